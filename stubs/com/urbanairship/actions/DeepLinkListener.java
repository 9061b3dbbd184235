// Stand-in for Airship's DeepLinkListener (not served by Maven here).
package com.urbanairship.actions;

public interface DeepLinkListener {
    /** Returns true when the app handled the deep link. */
    boolean onDeepLink(String deepLink);
}
