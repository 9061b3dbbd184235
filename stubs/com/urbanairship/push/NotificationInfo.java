// Stand-in for Airship's NotificationInfo (not served by Maven here): a posted notification and
// the push it shows.
package com.urbanairship.push;

public class NotificationInfo {
    private final PushMessage mMessage;
    private final int mNotificationId;

    public NotificationInfo(PushMessage message, int notificationId) {
        mMessage = message;
        mNotificationId = notificationId;
    }

    public PushMessage getMessage() {
        return mMessage;
    }

    public int getNotificationId() {
        return mNotificationId;
    }
}
