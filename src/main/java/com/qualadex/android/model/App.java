package com.qualadex.android.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Class to hold the currently loaded app asset.
 */
public class App {

    private static AppAsset sInstance;

    /**
     * Destroy the currently loaded instance.
     */
    public static void destroy() {
        Debug.v();
        // The next getInstance call loads the asset again from the content resolver.
        sInstance = null;
    }

    /**
     * Gets the instance of the asset.
     *
     * @return instance
     */
    public static synchronized AppAsset getInstance(@NonNull Context context) {
        Debug.v();
        // Loads the app asset once and caches it; later calls return the same object until destroy
        // is called.
        if (sInstance == null) {
            // id of the app asset to load
            sInstance = AssetHelper.loadAppAsset(
                    context.getContentResolver(),
                    965030055);
            // Falls back to an empty AppAsset when loading yields nothing, so callers never
            // receive null.
            if (sInstance == null) {
                sInstance = new AppAsset();
            }
        }
        return sInstance;
    }

    /**
     * Checks if stripe is enabled.
     *
     * @param context to access system
     * @param user to compare platform with
     * @return true if enabled
     */
    public static boolean isStripeEnabled(Context context, UserAsset user) {
        Debug.v();
        boolean enabled;
        // An unpaid user depends on the app's checkout setting, matched case-insensitively. A paid
        // user is enabled for any last paid platform other than Android, including a null
        // platform.
        if (!user.isPaid()) {
            // user has never purchased
            // check for android checkout platform value
            enabled = "stripe".equalsIgnoreCase(
                    getInstance(context)
                            .getAndroidCheckout());
        } else {
            // user has purchased
            // check that the user's last paid platform is not android
            enabled = !context.getString(R.string.api_purchase_receipt_platform_android)
                    .equalsIgnoreCase(user.getPaidPlatform());
        }
        return enabled;
    }
}
