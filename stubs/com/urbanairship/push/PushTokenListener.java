// Stand-in for Airship's PushTokenListener (not served by Maven here).
package com.urbanairship.push;

public interface PushTokenListener {
    void onPushTokenUpdated(String token);
}
