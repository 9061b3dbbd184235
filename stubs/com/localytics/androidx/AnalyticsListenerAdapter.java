// Stand-in for Localytics' AnalyticsListenerAdapter (not served by Maven here): session callbacks
// that do nothing unless overridden.
package com.localytics.androidx;

public class AnalyticsListenerAdapter {
    /**
     * Called as a session opens. isFirst: the first session of this install; isUpgrade: the first
     * after an app update; isResume: the app came back before the previous session timed out.
     */
    public void localyticsSessionWillOpen(boolean isFirst, boolean isUpgrade, boolean isResume) {
    }
}
