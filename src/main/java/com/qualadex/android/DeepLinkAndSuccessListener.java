/*
 * Serves two unrelated callbacks from one shared payload object, and the payload must have the
 * type that the firing callback expects. It must be a Context when a deep link arrives and a
 * String when a task succeeds.
 */
package com.qualadex.android;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.urbanairship.actions.DeepLinkListener;

public final class DeepLinkAndSuccessListener implements DeepLinkListener, OnSuccessListener {

    public DeepLinkAndSuccessListener(Object func) {
        this.payload = func;
    }

    @Override
    public boolean onDeepLink(String deepLink) {
        // The deep-link result is whatever handleDeeplink returns, and a payload that is not a
        // Context makes the cast throw ClassCastException.
        return AirshipAutopilot.handleDeeplink((Context) this.payload, deepLink);
    }

    @Override
    public void onSuccess(Object result) {
        AssetHelper.onPracticeQuestionTracked((String) this.payload, (Void) result);
    }

    public final Object payload;
}
