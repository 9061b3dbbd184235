package com.qualadex.android

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.FlashcardShareData
import com.qualadex.android.model.HomeShareData
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.WidgetSocialProofConfig
import java.io.Serializable
import kotlin.jvm.JvmStatic
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Helper class for managing sharing the this app and/or flashcards.
 */
object ShareHelper {

    const val ACTION_SHARE = "com.qualadex.awwa.action_share"

    /**
     * Analytics calls will include any properties in this activity's intent that have this key.
     */
    private const val KEY_ANALYTICS_PROPERTIES = "key_analytics_properties"

    /**
     * Key to save if the user has been presented with or shared something on Home before.
     */
    private const val PREFS_HOME_SHARED_APP = "prefs_home_shared_app_"

    /**
     * Builds a URI with the given URL and SC params and returns it.
     *
     * @param url Base URL.
     * @param sc SC param.
     *
     * @return Built URI.
     */
    private fun buildFlashcardShareUri(url: String?, sc: String?, flashcardId: Int): Uri? {
        // Adds fid after sc, e.g. base?sc=abc&fid=42 for flashcard 42.
        return buildShareUri(url, sc)?.buildUpon()?.appendQueryParameter("fid", flashcardId.toString())?.build()
    }

    private fun buildShareUri(url: String?, sc: String?): Uri? {
        // Both a URL and a non-blank sc are required; otherwise null, and callers then skip
        // sharing.
        if (url != null && !sc.isNullOrBlank()) {
            return Uri.parse(url).buildUpon().appendQueryParameter("sc", sc).build()
        }
        return null
    }

    /**
     * Call to show the share message if necessary when loading Home.
     */
    @JvmStatic
    fun checkHomeShareMessage(activity: Activity) {
        val activeUserUUID = UserHelper.getActiveUser(activity)
        val userAsset = AssetHelper.loadUser(activity, activeUserUUID)
        if(userAsset != null){
            // Check if this is the first time the user has been shown a share message on Home and if they have
            // performed share this app on Home yet.
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // The flag is keyed per user id, so each user on the device tracks their own share
            // state.
            val user = preferences.getBoolean(PREFS_HOME_SHARED_APP + userAsset.id, false
            )
            // Once the user has tapped share on Home the message is never shown to them again,
            // whatever the interval.
            if (!user) {
                // Missing or incomplete share config silently skips the message.
                val homeShareData = getHomeShareData(activity) ?: return
                // Zero means the message has never been shown; it is measured from first purchase
                // until a showing writes a non-zero value.
                if (userAsset.lastShownShareMessage == 0L) {
                    // The user has not been shown a share message on Home yet.  Check how long since their
                    // first purchase.
                    val purchase = AssetHelper.loadPurchaseOrderFree(activity.contentResolver)
                    val firstPurchaseMillis =
                        if ((purchase != null) && (purchase.purchaseReceipt != null)) purchase.purchaseReceipt!!.purchasedAt else null
                    // Without a purchase receipt there is no start time to measure from, so a user
                    // who has never been shown the message is not shown it at all.
                    if (firstPurchaseMillis != null) {
                        val currentMillis = System.currentTimeMillis()
                        val durationMillis =
                            currentMillis - firstPurchaseMillis
                        val minDurationMillis =
                            homeShareData.message_delay * 24L * 3600 * 1000
                        // The comparison is strict, so the message is not shown at exactly the
                        // boundary, only after it.
                        if (durationMillis > minDurationMillis) {
                            showHomeShareMessage(activity, homeShareData, userAsset)
                        }
                    }
                } else {
                    // Check the time since the last share message interval.
                    val currentMillis = System.currentTimeMillis()
                    val lastMillis =
                        userAsset.lastShownShareMessage.toDuration(DurationUnit.SECONDS)
                            .inWholeMilliseconds
                    val durationMillis = currentMillis - lastMillis
                    val minDurationMillis =
                        homeShareData.message_interval * 24L * 3600 * 1000
                    if (durationMillis > minDurationMillis) {
                        showHomeShareMessage(activity, homeShareData, userAsset)
                    }
                }
            }
        }
    }

    /**
     * Get the flashcard sharing info from the DB.
     *
     * @param context Context to use.
     *
     * @return Share the flashcard data from the DB.
     */
    @JvmStatic
    fun getFlashcardShareData(context: Context): FlashcardShareData? {
        // Get the flashcard share message json from the DB.
        val flashcardShareMessageJson = AssetHelper.loadProductVar(context, context.getString(R.string.flashcard_share_message), null)
        if (!flashcardShareMessageJson.isNullOrBlank()) {
            // Parse the json.
            val data = Gson().fromJson(flashcardShareMessageJson, FlashcardShareData::class.java)
            // Gson can return null or leave fields null for partial JSON, so each field used for
            // sharing is checked before the data is accepted.
            if (data != null
                && !data.message_text.isNullOrBlank()
                && !data.url.isNullOrBlank()
                && !data.sc.isNullOrBlank()
            ) {
                return data
            }
        }

        // Either no share data or malformed data was saved to the DB.
        return null
    }

    /**
     * Get the share home app info from the DB.
     *
     * @param context Context to use.
     *
     * @return Share the app on Home data from the DB.
     */
    private fun getHomeShareData(context: Context): HomeShareData? {
        // Get the app share messageon Home json from the DB.
        val homeShareMessageJson = AssetHelper.loadProductVar(context, context.getString(R.string.home_share_message), null)
        if (!homeShareMessageJson.isNullOrBlank()) {
            // Parse the json.
            val data = Gson().fromJson(homeShareMessageJson, HomeShareData::class.java)
            // Every text shown in the dialog and the share link parts must be present, or no Home
            // message is offered.
            if (data != null
                && !data.title.isNullOrBlank()
                && !data.text.isNullOrBlank()
                && !data.button_text.isNullOrBlank()
                && !data.message_text.isNullOrBlank()
                && !data.url.isNullOrBlank()
                && !data.sc.isNullOrBlank()
            ) {
                return data;
            }
        }

        // Either no share data or malformed data was saved to the DB.
        return null
    }

    /**
     * Call to indicate that share has completed.
     *
     * Used as an intermediate step to track share analytics events based on choice of share content.
     *
     * @param context Context to use.
     * @param intent Triggering intent.
     */
    @JvmStatic
    fun onShareCompleted(context: Context, intent: Intent) {
        val properties: MutableMap<String?, Any?> = HashMap()

        // Track any properties sent to this event as an extra.
        var shareMethod: String? = null
        val extras = intent.extras
        if (extras != null) {
            // The cast assumes every intent reaching here carries the properties map under this
            // key; an intent with extras but no such entry would make the cast fail on null.
            properties.putAll((extras.getSerializable(KEY_ANALYTICS_PROPERTIES)) as HashMap<String?, Any?>)

            // Track the share method (which is also received as an extra).
            val componentName = extras[Intent.EXTRA_CHOSEN_COMPONENT] as ComponentName?
            if (componentName != null) {
                shareMethod = componentName.packageName
            }
        }

        // The share method is always recorded, as null when no target component was reported.
        properties[context.getString(R.string.property_share_method)] = shareMethod
        Analytics.trackEvent(
            context,
            context.getString(R.string.event_shared_asset),
            properties as Map<String, String>
        )
    }

    /**
     * Call to share a flashcard with the friend.
     *
     * @param activity         Activity to use.
     * @param flashcardShareData Data to use for flashcard sharing.
     * @param flashcardId      Id of the flashcard to share.
     */
    @JvmStatic
    fun shareFlashcard(
        activity: Activity, flashcardShareData: FlashcardShareData, flashcardId: Int, analyticsProperties: HashMap<String, String>) {
        val shareUri = buildFlashcardShareUri(
            flashcardShareData.url,
            flashcardShareData.sc,
            flashcardId
        )
        if (shareUri != null) {
            val shareMessage =
                flashcardShareData.message_text + ": " + shareUri.toString()
            val chooserTitle = activity.getString(R.string.share_flashcard)
            startShareChooserIntent(
                activity,
                shareMessage,
                chooserTitle,
                analyticsProperties
            )
        }
    }

    /**
     * Shows the share home app dialog.
     *
     * @param activity      Activity to use.
     * @param homeShareData Share data to use.
     * @param user          User object to update last share message time.
     */
    private fun showHomeShareMessage(activity: Activity, homeShareData: HomeShareData, user: UserAsset) {
        // Without a usable link the dialog is not shown and lastShownShareMessage is left
        // unchanged.
        val shareUri =
            buildShareUri(homeShareData.url, homeShareData.sc) ?: return

        // Show the modal.
        val attachment = AssetHelper.loadAttachment(activity, homeShareData.attachment_id)
        CustomDialogFragment.Builder(activity)
            .setIconUrl(attachment?.let{ Utils.getImagePreviewUrl(activity, it, 1) })
            .setIconHeight(R.dimen.dialog_icon_size_large)
            .setTitle(homeShareData.title)
            .setSubTitle(homeShareData.text)
            .setPositiveButton(homeShareData.button_text) { _, _ ->
                val shareMessage = homeShareData.message_text + ":" + shareUri
                val chooserTitle = activity.getString(R.string.share_this_app)
                startShareChooserIntent(
                    activity,
                    shareMessage,
                    chooserTitle,
                    hashMapOf(activity.getString(R.string.property_source) to activity.getString(R.string.value_refer_message))
                )

                // Save that they've performed share this app on Home.
                val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val editor = preferences.edit()
                // Set only when the share button is tapped, not when the dialog is dismissed;
                // dismissing just resets the interval clock.
                editor.putBoolean(PREFS_HOME_SHARED_APP + user.id, true)
                editor.apply()
            }
            .setNegativeButton(R.string.not_right_now, null)
            .create()
            .show()

        // Store that a share message has been displayed.
        user.lastShownShareMessage = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        // Saved as soon as the dialog is shown, so the interval counts from the showing, not from
        // the user's choice.
        AssetHelper.saveUser(activity, user)

        // Track that this was shown.
        val properties = hashMapOf(
            activity.getString(R.string.property_modal_title) to homeShareData.title,
            activity.getString(R.string.property_modal_text) to homeShareData.text,
            activity.getString(R.string.property_modal_type) to activity.getString(R.string.value_share))
        Analytics.trackEvent(
            activity, activity.getString(R.string.event_viewed_modal), properties)
    }

    /**
     * Starts the share intent chooser.
     *
     * @param activity    Activity to use.
     * @param shareMessage Message being shared.
     * @param chooserTitle Title for the share chooser.
     */
    private fun startShareChooserIntent(activity: Activity, shareMessage: String, chooserTitle: String, properties: HashMap<String, String>) {
        // Show the share intent chooser.
        val shareIntent = ShareCompat.IntentBuilder(activity)
            .setType("text/plain")
            .setText(shareMessage)
            .intent

        // Use a pending intent to be able to track which share method the user chooses.
        val pendingIntent: PendingIntent
        // An explicit component keeps the broadcast targeted at this app's receiver.
        val intent = Intent(activity, AppReceiver::class.java)
        intent.action = ACTION_SHARE

        // Include properties as extras so they can be used for analytics.
        intent.putExtra(KEY_ANALYTICS_PROPERTIES, properties as Serializable)

        // Create a pending intent to track when share completes.
        pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        // Passing the IntentSender makes the system broadcast the chosen component back to
        // AppReceiver for analytics.
        val chooser = Intent.createChooser(shareIntent, chooserTitle, pendingIntent.intentSender)
        // The check runs on the inner share intent, not the chooser, so nothing starts when no app
        // can handle plain text.
        if (shareIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(chooser)
        }
    }

    /**
     * Shows the social proof share app dialog.
     *
     * @param activity      Activity to use.
     * @param socialProofConfig Share data to use.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun onSocialProofShareMessageClicked(activity: Activity, socialProofConfig: WidgetSocialProofConfig, shareUri: Uri, dialog: DialogInterface?, which: Int) {
        val shareMessage = "${socialProofConfig.socialProofShareDescription} : $shareUri"
        val chooserTitle = activity.getString(R.string.share_this_app)
        startShareChooserIntent(activity, shareMessage, chooserTitle, hashMapOf(activity.getString(R.string.property_source) to activity.getString(R.string.value_social_proof)))
    }

    fun showSocialProofShareMessage(activity: Activity, socialProofConfig: WidgetSocialProofConfig) {
        val shareUri =
                buildShareUri(socialProofConfig.socialProofShareUrl, socialProofConfig.socialProofShareSc) ?: return

        // Show the modal.
        CustomDialogFragment.Builder(activity)
                .setTitle(socialProofConfig.socialProofShareTitle)
                .setPositiveButton(socialProofConfig.socialProofShareText, DialogClickListener(activity, 3, socialProofConfig, shareUri))
                .setNegativeButton(R.string.not_right_now, null)
                .create()
                .show()
    }
}
