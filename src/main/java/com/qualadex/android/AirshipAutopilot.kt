package com.qualadex.android

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.qualadex.android.analytics.Analytics
import com.urbanairship.Airship
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot

class AirshipAutopilot : Autopilot() {

    /**
     * Initialize Airship.
     *
     * @param context A Context object.
     * @return The AirshipConfigOptions object.
     */
    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? {
        Debug.v()

        // Get Airship credentials.
        var appKey = AssetHelper.loadProductVar(context, context.getString(R.string.airship_app_key), null)
        var appSecret =
            AssetHelper.loadProductVar(context, context.getString(R.string.airship_app_secret), null)

        // Correct values if bad.
        if (!MessageHelper.isValidKey(appKey)) {
            // An invalid key is swapped for a well-formed placeholder of the same length, so the
            // builder below always receives a value that passes format checks.
            appKey = "0000000000000000000000"
        }
        if (!MessageHelper.isValidKey(appSecret)) {
            // Same placeholder rule as the app key; both fall back independently.
            appSecret = "0000000000000000000000"
        }
        Debug.v("appKey: $appKey")

        // Build configuration.
        return AirshipConfigOptions.newBuilder()
            .setSite(AirshipConfigOptions.Site.SITE_US)
            .setAppKey(appKey)
            .setAppSecret(appSecret)
            .setNotificationChannel("hlt_notification_channel_general")
            .setNotificationAccentColor(ContextCompat.getColor(context, R.color.primary))
            .setNotificationIcon(R.drawable.ic_notification)
            .setUrlAllowListScopeOpenUrl(arrayOf("*"))
            .build()
    }

    /**
     * Called once Airship is ready.
     *
     * @param context A Context object.
     */
    override fun onAirshipReady(context: Context) {
        Debug.v()

        // Signal that Airship is ready
        Handler(Looper.getMainLooper()).post {
            Analytics.setAirshipInitialized(context)
        }

        // Notify us when a channel is created
        Airship.getChannel().addChannelListener(ChannelCreatedListener())

        // If enabled, turn on all notifications.
        if (NotificationHelper.isGeneralChannelEnabled(context)) {
            // Notifications are only ever switched on here, never off; a disabled general channel
            // leaves the current Airship setting as it is.
            Airship.getPush().userNotificationsEnabled = true
        }

        // Notify us when there's a deep link; returns true if the app was able to handle it.
        Airship.setDeepLinkListener(DeepLinkAndSuccessListener(context))
    }

    companion object {
        @JvmStatic
        fun logChannelId(channelId: String) {
            Debug.v("Airship channelId: $channelId")
        }

        /** Takes Airship off from a background thread, with this autopilot's configuration. */
        @JvmStatic
        fun onBackgroundTakeOff(context: Context) {
            Debug.v()

            Autopilot.automaticTakeOff(context.applicationContext as Application)
        }

        /** Handles an Airship deep link; returns true if the app was able to handle it. */
        @JvmStatic
        fun handleDeeplink(context: Context, deepLink: String?): Boolean {
            Debug.v("deeplink: $deepLink")

            // Assumes the context is the App instance; with no resumed activity the link is
            // reported as unhandled.
            val activity = (context as App).resumedActivity
            if (null != activity) {
                // Get the precise navigation item asset associated with the link.
                val navigationItemAsset = Utils.getNavigationItemAssetFromUri(
                    context,
                    deepLink?.let { Uri.parse(it) }
                )
                Debug.v("navigationItemAsset: $navigationItemAsset")
                if (null != navigationItemAsset) {
                    FragmentFactory.startDeeplinkNavigationItem(activity, navigationItemAsset)
                    return true
                }
            }
            // Returning false tells Airship the link was not handled, so it can apply its own
            // default handling.
            return false
        }
    }
}
