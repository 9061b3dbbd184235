/*
 * Passes each updated Airship push token string unchanged to Analytics.logAirshipToken.
 */
package com.qualadex.android.analytics;

import com.urbanairship.push.PushTokenListener;

public final class PushTokenUpdateListener implements PushTokenListener {
    @Override
    public final void onPushTokenUpdated(String s) {
        Analytics.logAirshipToken(s);
    }
}
