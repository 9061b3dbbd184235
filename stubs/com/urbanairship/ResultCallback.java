// Stand-in for Airship's ResultCallback (not served by Maven here).
package com.urbanairship;

public interface ResultCallback<T> {
    void onResult(T result);
}
