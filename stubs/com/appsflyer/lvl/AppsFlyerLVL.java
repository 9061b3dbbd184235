/*
 * Stand-in for AppsFlyer's licence-verification add-on (com.appsflyer.lvl), which no registry
 * here serves and which the AppsFlyer SDK calls when it starts. Like any licence check that can't
 * be had, it always refuses: every check reports a failure.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception exception);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        // Reports failure at once, while the real add-on asks the Google Play licensing service
        // and answers later.
        listener.onLvlFailure(new Exception("licence verification is not available"));
    }
}
