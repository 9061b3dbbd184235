// Stand-in for Airship's PushListener (not served by Maven here).
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
