/*
 * Forwards each received Airship push message and its boolean flag unchanged to
 * Analytics.logAirshipNotificationReceived.
 */
package com.qualadex.android.analytics;

import com.urbanairship.push.PushListener;
import com.urbanairship.push.PushMessage;

public final class PushReceivedListener implements PushListener {
    @Override
    public final void onPushReceived(PushMessage pushMessage, boolean z) {
        Analytics.logAirshipNotificationReceived(pushMessage, z);
    }
}
