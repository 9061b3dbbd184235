/*
 * Fans one app's analytics out to Localytics, Airship, Firebase Analytics, Crashlytics, Facebook,
 * AppsFlyer, Apptimize and Mira through a single shared object. initialize registers a
 * purchase-receipt observer, then sets up the SDKs and marks the object initialized; Airship is
 * switched on separately through setAirshipInitialized. Per-SDK flags record which services came
 * up, and each tracking method checks them, so a call before or without a given SDK skips only
 * that service. The advertising id is read from preferences at once, then refreshed by a
 * background coroutine that writes it back to preferences and to adInfo on the main thread.
 * identify, updatePurchasedPackageInfo and updateTrialStatus turn the active user's account and
 * purchase data into profile attributes, custom dimensions and identifiers.
 */
package com.qualadex.android.analytics

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.apptimize.Apptimize
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.DailyStreakHelper
import com.qualadex.android.Debug
import com.qualadex.android.MessageHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.assistant.Mira
import com.qualadex.android.model.App
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.provider.DatabaseContract
import com.localytics.androidx.AnalyticsListenerAdapter
import com.localytics.androidx.Customer
import com.localytics.androidx.Localytics
import com.urbanairship.Airship
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.contacts.EmailRegistrationOptions
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushMessage
import java.math.BigDecimal
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Analytics.
 *
 * Note:
 * Since there are so many use cases to call these methods, we allow most of them to be called before
 * initialization.
 */
object Analytics {

    /**
     * Advertising id and limit-ad-tracking flag as last read from the platform or from the
     * preference cache; a missing id from the platform is stored as empty text.
     */
    data class AdInfo(val id: String, val lat: Boolean)

    /**
     * Null until updateAdInfo gets fresh or cached values; only this object can replace it, and
     * identify and Crashlytics setup read whatever it holds at that moment.
     */
    @JvmStatic
    var adInfo: AdInfo? = null
        private set
    /**
     * Created only when the Facebook SDK is already initialized during setup; while null, every
     * Facebook call in flush, trackEvent and trackPurchase is skipped.
     */
    @VisibleForTesting
    var facebookLogger: AppEventsLogger? = null
        private set
    /**
     * Null until setupThirdPartySDKs runs, so tagScreen, trackEvent and trackPurchase skip
     * Firebase before then.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Handle to the background advertising-id fetch, kept so cancelActiveJobs can stop it.
     */
    private var adIdInfoJob: Job? = null
    /**
     * Set only at the end of initialize, after the observer and SDK setup; the private
     * isInitialized() check reads it only to log a warning.
     */
    private var isInitialized = false

    /**
     * Preference keys for the cached advertising id and flag; updateAdInfo trusts the cache only
     * when both keys exist.
     */
    private const val PREFS_ADINFO_ID = "prefs_adinfo_id"
    private const val PREFS_ADINFO_LAT = "prefs_adinfo_lat"

    // region Flags (for third party libraries)
    private var isAirshipInitialized = false
    /**
     * Becomes true only when a non-empty Localytics key is found during setup; every Localytics
     * call in this object, other than the experiment events in syncAnalyticsData, is guarded by
     * it.
     */
    private var isLocalyticsInitialized = false
    /**
     * Becomes true only when the Crashlytics setup block finishes without throwing.
     */
    private var isCrashlyticsInitialized = false
    // endregion

    // region Localytics Custom Dimensions
    @IntDef(
        LocalyticsCustomDimensions.EMAIL,
        LocalyticsCustomDimensions.AI_QUESTIONS_ASKED,
        LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS,
        LocalyticsCustomDimensions.APP_NAME,
        LocalyticsCustomDimensions.BETA,
        LocalyticsCustomDimensions.HIGHEST_OWNED_PRODUCT_TIER,
        LocalyticsCustomDimensions.LOBBY_FRIENDS_COUNT,
        LocalyticsCustomDimensions.MARKETING_SEGMENT,
        LocalyticsCustomDimensions.PAYMENT_METHOD,
        LocalyticsCustomDimensions.RATE_LIMIT_TIMES_HIT,
        LocalyticsCustomDimensions.SESSION_COUNT,
        LocalyticsCustomDimensions.SUBSCRIPTION_PURCHASE_ORDER,
        LocalyticsCustomDimensions.TRIAL,
        LocalyticsCustomDimensions.UI_DARK_MODE,
        LocalyticsCustomDimensions.USER_ACCOUNT_TYPE,
        LocalyticsCustomDimensions.USER_CLASSIFICATION,
        LocalyticsCustomDimensions.USER_INSTITUTION,
        LocalyticsCustomDimensions.WEB_APP,
        LocalyticsCustomDimensions.WIFI,
        LocalyticsCustomDimensions.WUX
    )
    /**
     * Source-only IntDef lets lint check Int arguments against these constants; each value is the
     * dimension index handed to Localytics, and the numbers, not their order in the list above,
     * are what get sent.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LocalyticsCustomDimensions {
        /**
         * Indices 0 to 19, one per dimension; changing a number sends data to a different
         * Localytics dimension.
         */
        companion object {
            const val EMAIL = 0
            const val HIGHEST_OWNED_PRODUCT_TIER = 1
            const val TRIAL = 2
            const val WIFI = 3
            const val BETA = 4
            const val WEB_APP = 5
            const val APP_NAME = 6
            const val PAYMENT_METHOD = 7
            const val SUBSCRIPTION_PURCHASE_ORDER = 8
            const val SESSION_COUNT = 9
            const val ANSWERED_PRACTICE_QUESTIONS = 10
            const val WUX = 11
            const val USER_ACCOUNT_TYPE = 12
            const val USER_CLASSIFICATION = 13
            const val USER_INSTITUTION = 14
            const val MARKETING_SEGMENT = 15
            const val RATE_LIMIT_TIMES_HIT = 16
            const val UI_DARK_MODE = 17
            const val AI_QUESTIONS_ASKED = 18
            const val LOBBY_FRIENDS_COUNT = 19
        }
    }
    // endregion

    /**
     * Adds the time spent since app start to the usage time property and flushes the Facebook logger
     */
    @JvmStatic
    fun flush(context: Context, appStartTime: Long) {
        // Elapsed milliseconds since app start become whole seconds by integer division, so a
        // start 90,500 ms ago adds 90 to the usage-time profile attribute.
        val timeSpent = System.currentTimeMillis().minus(appStartTime)
        val timeSpentInSeconds = timeSpent.div(1000)
        val usageTimeProperty = context.getString(R.string.property_usage_time)
        incrementProfileProperty(usageTimeProperty, timeSpentInSeconds)
        // Runs after the increment; with no Facebook logger only the Localytics increment happens,
        // and that only when Localytics is initialized.
        facebookLogger?.flush()
    }

    /**
     * Runs the blocking advertising-id lookup in the given scope; any exception is logged and
     * becomes null, which makes updateAdInfo fall back to the cached preferences.
     */
    private fun getAdIdInfo(coroutineScope: CoroutineScope, context: Context): Job {
        return coroutineScope.launch {
            val adInfo = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                Debug.e(e)
                null
            }
            // Switches to the main dispatcher so adInfo and the preference cache are written from
            // the main thread.
            withContext(Dispatchers.Main) {
                updateAdInfo(context, adInfo)
            }
        }
    }

    /**
     * Shapes text for Firebase: event names and keys are cut to 40 characters, values to 100, then
     * lowercased in the default locale with spaces turned into underscores, so "Quiz Started"
     * becomes "quiz_started"; null gives an empty string.
     */
    private fun getFirebaseEventValidValue(eventOrProperty: String?, isEventOrKey: Boolean): String {
        if (eventOrProperty != null) {
            val maxLength = if (isEventOrKey) 40 else 100
            return eventOrProperty.substring(0, eventOrProperty.length.coerceAtMost(maxLength))
                .lowercase(Locale.getDefault())
                .replace(" ".toRegex(), "_")
        }
        return ""
    }

    /**
     * Returns the value of the given Localytics custom dimension, or null if Localytics has not been
     * initialized.
     */
    @JvmStatic
    fun getLocalyticsDimension(dimension: Int): String? {
        // Reads on the calling thread; incrementCustomDimension sends main-thread reads through
        // the off-main-thread variant instead.
        return if (isLocalyticsInitialized) {
            Localytics.getCustomDimension(dimension)
        } else {
            null
        }
    }

    /**
     * Reads the given Localytics custom dimension on a background dispatcher and passes it to the
     * callback on the main thread.
     */
    @JvmStatic
    fun getLocalyticsDimensionOffMainThread(dimension: Int, callback: (String?) -> Unit) {
        // The read runs on the Default dispatcher and the callback on Main, so callers may touch
        // UI in it; the callback gets null when Localytics is not initialized.
        val mainCoroutineScope = CoroutineScope(Dispatchers.Main)
        mainCoroutineScope.launch {
            val localyticsDimension = withContext(Dispatchers.Default) {
                if (isLocalyticsInitialized) {
                    Localytics.getCustomDimension(dimension)
                } else {
                    null
                }
            }
            callback(localyticsDimension)
        }
    }

    /**
     * Pushes the active user's identity and profile to every initialized SDK and tags login,
     * registration or logout from the result code; ends by refreshing purchase and trial
     * properties.
     */
    @JvmStatic
    fun identify(context: Context, identifyingProperties: Map<String, String>) {
        Debug.v()
        // Only logs a warning when initialize has not run; the method continues, as the class note
        // allows.
        isInitialized()

        // With no active user every user-derived value falls back: id 0, empty email and zip code,
        // null account type, classification, institution and segment.
        val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        Debug.v("user: %s", user)

        // A missing result code becomes 0, which matches no branch below, so nothing is tagged; a
        // value that is not a number makes toInt throw.
        val result = identifyingProperties[context.getString(R.string.property_result_code)]?.toInt()
            ?: 0
        val name = identifyingProperties[context.getString(R.string.first_name)] ?: ""
        val id = user?.id ?: 0
        val email = user?.email ?: ""
        val accountType = user?.accountType
        val classification = user?.classification
        val institution = user?.institution
        val zipCode = user?.zipCode ?: ""
        val marketingSegment = user?.marketingSegment

        // With no user the Crashlytics user id becomes "0" and the tester key false.
        if (isCrashlyticsInitialized) {
            FirebaseCrashlytics.getInstance().setUserId(id.toString())
            FirebaseCrashlytics.getInstance().setCustomKey(context.getString(R.string.property_user_tester), user?.isTester == true)
        }

        // Apptimize is called without any initialization flag, unlike the guarded SDKs.
        Apptimize.setCustomerUserId(id.toString())
        Apptimize.setUserAttribute(context.getString(R.string.property_user_classification), classification)
        Apptimize.setUserAttribute(context.getString(R.string.property_marketing_segment), marketingSegment)

        if (isLocalyticsInitialized) {
            // The email serves as both customer id and address, so an empty email gives an empty
            // customer id.
            val customer = Customer.Builder().setCustomerId(email).setEmailAddress(email).setFirstName(name).build()
            // adInfo may still be null here, in which case the id is null and the flag is sent as
            // the text "null".
            Localytics.setProfileAttribute(context.getString(R.string.property_google_advertising_id), adInfo?.id)
            Localytics.setProfileAttribute(context.getString(R.string.property_google_advertising_lat), adInfo?.lat.toString())
            Localytics.setProfileAttribute(context.getString(R.string.property_android_user), "true")
            Localytics.setProfileAttribute(context.getString(R.string.property_app_name), App.getInstance(context).productName)
            Localytics.setProfileAttribute(context.getString(R.string.first_name), customer.firstName)
            Localytics.setCustomDimension(LocalyticsCustomDimensions.EMAIL, email)
            Localytics.setCustomDimension(LocalyticsCustomDimensions.USER_ACCOUNT_TYPE, accountType)
            Localytics.setCustomDimension(LocalyticsCustomDimensions.USER_CLASSIFICATION, classification)
            Localytics.setCustomDimension(LocalyticsCustomDimensions.USER_INSTITUTION, institution)
            Localytics.setCustomDimension(LocalyticsCustomDimensions.MARKETING_SEGMENT, marketingSegment)
            Localytics.setCustomerId(customer.customerId)
            Localytics.setCustomerEmail(customer.emailAddress)
            Localytics.setCustomerFirstName(customer.firstName)

            // 201, 204 and 206 tag a login and 202, 205 and 207 a registration, with value_native,
            // value_facebook or value_google as the method; 203 tags a logout.
            when (result) {
                201 -> Localytics.tagCustomerLoggedIn(customer, context.getString(R.string.value_native), null)
                202 -> Localytics.tagCustomerRegistered(customer, context.getString(R.string.value_native), null)
                203 -> Localytics.tagCustomerLoggedOut(null)
                204 -> Localytics.tagCustomerLoggedIn(customer, context.getString(R.string.value_facebook), null)
                205 -> Localytics.tagCustomerRegistered(customer, context.getString(R.string.value_facebook), null)
                206 -> Localytics.tagCustomerLoggedIn(customer, context.getString(R.string.value_google), null)
                207 -> Localytics.tagCustomerRegistered(customer, context.getString(R.string.value_google), null)
            }

            // Update the Payment Method to the latest Purchase Receipt payment method for this user
            val ownedPurchaseOrders = AssetHelper.loadPurchaseOrdersOwned(
                context.contentResolver,
                user,
                App.getInstance(context).purchaseOrderTypeName,
                false,
                true,
                false,
                false,
                false
            )

            // The payment method comes from the last order in the list the loader returns; with no
            // owned orders the dimension keeps its earlier value.
            if (ownedPurchaseOrders.isNotEmpty()) {
                val lastReceipt = ownedPurchaseOrders.last().purchaseReceipt
                Localytics.setCustomDimension(LocalyticsCustomDimensions.PAYMENT_METHOD, lastReceipt?.paymentMethod)
            }
        }

        // Airship gets the contact email registered and identified, then one attribute batch; each
        // key and value passes through the MessageHelper normalizers.
        if (isAirshipInitialized) {
            // Airship
            Airship.getContact().registerEmail(email, EmailRegistrationOptions.options(null, null, false))
            Airship.getContact().identify(email)
            val attributeEditor = Airship.getContact().editAttributes()
            // The batch is sent only by attributeEditor.apply() further down, so every
            // setAttribute call must come before it.
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_app_name)), MessageHelper.normalizeAirshipValue(App.getInstance(context).productName))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.first_name)), MessageHelper.normalizeAirshipValue(name))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_id)), MessageHelper.normalizeAirshipValue(email))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_email)), MessageHelper.normalizeAirshipValue(email))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_user_classification)), MessageHelper.normalizeAirshipValue(classification))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_user_institution)), MessageHelper.normalizeAirshipValue(institution))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_marketing_segment)), MessageHelper.normalizeAirshipValue(marketingSegment))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_qotd_enabled)), MessageHelper.normalizeAirshipValue("true"))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_google_advertising_id)), MessageHelper.normalizeAirshipValue(adInfo?.id))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_google_advertising_lat)), MessageHelper.normalizeAirshipValue(adInfo?.lat.toString()))
            attributeEditor.setAttribute(
                MessageHelper.normalizeAirshipKey(context.getString(R.string.property_zip_code)),
                MessageHelper.normalizeAirshipValue(zipCode)
            )
            // The install time is multiplied by 1000 before Date, so it is taken to be in seconds.
            attributeEditor.setAttribute(
                MessageHelper.normalizeAirshipKey(context.getString(R.string.property_first_installed_app)),
                MessageHelper.normalizeAirshipValue(Date(Utils.getAppInstallTime(context) * 1000).toString())
            )

            // With no stored "LastOpenedApp" value the current time is used.
            val lastOpenedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("LastOpenedApp", System.currentTimeMillis())
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_last_opened_app)), MessageHelper.normalizeAirshipValue(Date(lastOpenedTime).toString()))

            // The daily streak comes from per-day answered-question counts loaded for all days,
            // since the second argument is null.
            val questionsAnsweredByDayList = AssetHelper.loadQuestionsAnsweredCounts(context.contentResolver, null)
            val dailyStreak = DailyStreakHelper.getDailyStreak(context, questionsAnsweredByDayList)
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_question_streak_days)), MessageHelper.normalizeAirshipValue(dailyStreak.toString()))

            // A user counts as active when no upgrade is offered (NO_UPGRADE_AVAILABLE or
            // NOT_UPGRADEABLE_APP), and as lapsed when an upgrade is offered but a first
            // subscription exists; for example, purchasedAt 0 with an upgrade available is
            // neither.
            val upgradeStatus = UserHelper.getUpgradeStatus(context)
            val subscription = upgradeStatus.firstPurchaseOrder
            val createdAt = subscription?.purchaseReceipt?.purchasedAt ?: 0L
            val canUserUpgrade = upgradeStatus.status != UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE && upgradeStatus.status != UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP
            val isActiveSubscriber = !canUserUpgrade
            val isLapsedSubscriber = createdAt > 0L && canUserUpgrade

            // first_subscribed is written only when a purchase time exists; otherwise any earlier
            // value stays.
            if (createdAt > 0) {
                attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_first_subscribed)), MessageHelper.normalizeAirshipValue(Date(createdAt).toString()))
            }
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_active_subscriber)), MessageHelper.normalizeAirshipValue(isActiveSubscriber.toString()))
            attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_lapsed_subscriber)), MessageHelper.normalizeAirshipValue(isLapsedSubscriber.toString()))
            attributeEditor.apply()

            // Mirrors the Localytics login, registration and logout tags as Airship custom events,
            // using the same code groups.
            when (result) {
                201,
                204,
                206 -> CustomEvent.newBuilder(context.getString(R.string.event_localytics_logged_in)).build().track()
                202,
                205,
                207 -> CustomEvent.newBuilder(context.getString(R.string.event_localytics_registered)).build().track()
                203 -> CustomEvent.newBuilder(context.getString(R.string.event_localytics_logged_out)).build().track()
            }
        }

        // AppsFlyer gets a completed-registration event for all three registration codes, without
        // any initialization flag.
        if (result == 202 || result == 205 || result == 207) {
            val eventValues = mapOf(AFInAppEventParameterName.CUSTOMER_USER_ID to id, AFInAppEventParameterName.PARAM_1 to email)
            AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.COMPLETE_REGISTRATION, eventValues)
        }

        // Refreshes owned-package and trial properties so they match the newly identified user.
        updatePurchasedPackageInfo(context)
        updateTrialStatus(context)

        if (isCrashlyticsInitialized) {
            // The store name is value_google_play only when the installer is the Play Store
            // package; any other installer, or none, gives property_unavailable.
            val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
            val storeName = if (installerPackageName == "com.android.vending") context.getString(R.string.value_google_play) else context.getString(R.string.property_unavailable)
            FirebaseCrashlytics.getInstance().setCustomKey(context.getString(R.string.property_app_store), storeName)
        }
    }

    /**
     * Increments the given Localytics custom dimension. Does nothing unless Localytics has been
     * initialized.
     */
    @JvmStatic
    fun incrementCustomDimension(context: Context, @LocalyticsCustomDimensions customDimension: Int) {
        // Also reached from the Localytics session listener for SESSION_COUNT; does nothing unless
        // Localytics is initialized.
        Debug.v()
        isInitialized()

        if (isLocalyticsInitialized) {
            // On the main thread the read goes through the background dispatcher and the increment
            // runs in the callback on Main; other threads read and increment right away.
            if (Looper.getMainLooper().isCurrentThread) {
                // Read the dimension off the main thread and increment it once it arrives
                val callback = { value: String? ->
                    Debug.v("value: %s", value)
                    incrementCustomDimension(context, customDimension, value)
                }
                getLocalyticsDimensionOffMainThread(customDimension, callback)
            } else {
                val value = getLocalyticsDimension(customDimension)
                Debug.v("value: %s", value)
                incrementCustomDimension(context, customDimension, value)
            }
        }
    }

    /**
     * Adds one to the stored value: null becomes "1", "49" becomes "50"; a stored value that is
     * not a number makes toInt throw.
     */
    private fun incrementCustomDimension(context: Context, @LocalyticsCustomDimensions customDimension: Int, currentValue: String?) {
        val intCurrentValue = currentValue?.toInt() ?: 0
        val value = (intCurrentValue + 1).toString()
        val normalizedValue = MessageHelper.normalizeAirshipValue(value)

        Debug.v("value: $currentValue, newValue: $normalizedValue")
        Localytics.setCustomDimension(customDimension, normalizedValue)

        // Crossing to exactly 50 answered practice questions fires the answered-50 event once;
        // later increments give other values and skip it.
        if (customDimension == LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS && normalizedValue == "50") {
            trackEvent(context, context.getString(R.string.event_answered_50_questions))
        }

        // Only SESSION_COUNT, ANSWERED_PRACTICE_QUESTIONS and RATE_LIMIT_TIMES_HIT are mirrored to
        // Airship; other dimensions apply an empty batch.
        if (isAirshipInitialized) {
            val attributeEditor = Airship.getContact().editAttributes()
            when (customDimension) {
                LocalyticsCustomDimensions.SESSION_COUNT -> attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_session_count)), normalizedValue)
                LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS -> attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_answered_practice_questions)), normalizedValue)
                LocalyticsCustomDimensions.RATE_LIMIT_TIMES_HIT -> attributeEditor.setAttribute(MessageHelper.normalizeAirshipKey(context.getString(R.string.property_rate_limit_times_hit)), normalizedValue)
            }
            attributeEditor.apply()
        }
    }

    /**
     * Increment the provided value count property
     * @param propertyToIncrement the name of the property to increment
     */
    @JvmStatic
    fun incrementProfileProperty(propertyToIncrement: String, valueToIncrement: Long) {
        // Used by flush for usage time; the increment is done by Localytics, so no current value
        // is read here.
        Debug.v()
        if (isLocalyticsInitialized) {
            Localytics.incrementProfileAttribute(propertyToIncrement, valueToIncrement)
        }
    }

    /**
     * Logs a warning when initialize has not finished; callers go on regardless, and the returned
     * flag lets a caller branch on it.
     */
    private fun isInitialized(): Boolean {
        return if (isInitialized) {
            true
        } else {
            Debug.w("Analytics not initialized!")
            false
        }
    }

    /**
     * Set the provided key and value tags
     * @param attributeKey the attribute key
     * @param attributeValue the attribute value
     */
    @JvmStatic
    fun setAirshipAttribute(attributeKey: String, attributeValue: String) {
        // Despite its name, the pair becomes an Airship associated identifier, not a contact
        // attribute.
        Debug.v("attributeKey: %s, attributeValue: %s", attributeKey, attributeValue)
        if (isAirshipInitialized) {
            Airship.getAnalytics().editAssociatedIdentifiers()
                .addIdentifier(attributeKey, attributeValue)
                .apply()
        }
    }

    /**
     * Set the provided value of the provided custom dimension on Localytics
     * @param dimension the dimension to set
     * @param value the value for the provided dimension
     */
    @JvmStatic
    fun setLocalyticsCustomDimension(dimension: Int, value: String) {
        // Does nothing unless Localytics is initialized.
        Debug.v("dimension: %s, value: %s")
        if (isLocalyticsInitialized) {
            Localytics.setCustomDimension(dimension, value)
        }
    }

    /**
     * Runs once from initialize, before isInitialized is set; the order matters because
     * Crashlytics setup reads adInfo and Localytics setup registers the listener that fills
     * session dimensions.
     */
    private fun setupThirdPartySDKs(application: Application) {
        // Loads any cached advertising id at once, so adInfo is available before the background
        // fetch finishes.
        updateAdInfo(application.applicationContext, null)
        // The fetch runs on the Default dispatcher in its own scope and is tracked for
        // cancellation.
        adIdInfoJob = getAdIdInfo(CoroutineScope(Dispatchers.Default), application.applicationContext)

        // The Facebook logger is created only when the Facebook SDK is already initialized;
        // otherwise facebookLogger stays null.
        if (FacebookSdk.isInitialized()) {
            val applicationId = FacebookSdk.getApplicationId()
            Debug.v("Facebook App Id: %s", applicationId)
            facebookLogger = AppEventsLogger.newLogger(application.applicationContext, applicationId)
            AppEventsLogger.activateApp(application)
            FacebookSdk.setIsDebugEnabled(false)
        }

        val firebaseApp = FirebaseApp.initializeApp(application.applicationContext)
        Debug.v("firebaseApp: %s", firebaseApp)
        firebaseAnalytics = FirebaseAnalytics.getInstance(application.applicationContext)

        // The Localytics key comes from product variables; when it is null or empty, Localytics
        // stays off and its flag stays false.
        val localyticsKey = AssetHelper.loadProductVar(application.applicationContext, application.applicationContext.getString(R.string.localytics_key), null)
        Debug.v("Localytics key: %s", localyticsKey)

        if (!localyticsKey.isNullOrEmpty()) {
            Localytics.setOption("ll_app_key", localyticsKey)
            Localytics.autoIntegrate(application)
            // Each session open refreshes Wi-Fi, app name and dark mode; fresh opens, not resumes,
            // bump SESSION_COUNT.
            Localytics.setAnalyticsListener(object : AnalyticsListenerAdapter() {
                override fun localyticsSessionWillOpen(isFirst: Boolean, isUpgrade: Boolean, isResume: Boolean) {
                    Localytics.setCustomDimension(LocalyticsCustomDimensions.WIFI, Utils.isWifiConnected(application.applicationContext).toString())
                    Localytics.setCustomDimension(LocalyticsCustomDimensions.APP_NAME, App.getInstance(application.applicationContext).productName)

                    if (!isResume) {
                        incrementCustomDimension(application.applicationContext, LocalyticsCustomDimensions.SESSION_COUNT)
                    }

                    // The first session seeds the tier, subscription, and trial dimensions with
                    // value_na and the beta and web-app flags with "false", so they have values
                    // before identify runs.
                    if (isFirst) {
                        Localytics.setCustomDimension(LocalyticsCustomDimensions.HIGHEST_OWNED_PRODUCT_TIER, application.applicationContext.getString(R.string.value_na))
                        Localytics.setCustomDimension(LocalyticsCustomDimensions.SUBSCRIPTION_PURCHASE_ORDER, application.applicationContext.getString(R.string.value_na))
                        Localytics.setCustomDimension(LocalyticsCustomDimensions.TRIAL, application.applicationContext.getString(R.string.value_na))
                        Localytics.setCustomDimension(LocalyticsCustomDimensions.BETA, "false")
                        Localytics.setCustomDimension(LocalyticsCustomDimensions.WEB_APP, "false")
                    }

                    Localytics.setCustomDimension(LocalyticsCustomDimensions.UI_DARK_MODE, Utils.isNightModeActive(application).toString())
                }
            })

            // Set after the listener is registered, so the flag guards every later Localytics
            // call.
            isLocalyticsInitialized = true
        }

        // Every Crashlytics custom key is set inside the try; the flag is set only when none of
        // these calls throws, and a failure is logged while the rest of setup goes on.
        try {
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey(application.applicationContext.getString(R.string.property_build_flavor), "production")
                setCustomKey(application.applicationContext.getString(R.string.property_build_type), "release")
                setCustomKey(application.applicationContext.getString(R.string.property_locale), Locale.getDefault().toString())
                setCustomKey(
                    application.applicationContext.getString(R.string.property_layout_direction),
                    if (application.applicationContext.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) "LTR" else "RTL"
                )
                // Uses adInfo as it is now, the cached value unless the background fetch has
                // already finished, or an empty string when none is known.
                setCustomKey(application.applicationContext.getString(R.string.property_advertising_id), adInfo?.id ?: "")
            }
            isCrashlyticsInitialized = true
        } catch (e: Exception) {
            Debug.w("Crashlytics setup failed")
        }

        // AppsFlyer
        AppsFlyerLib.getInstance().apply {
            setDebugLog(false)
            start(application, "YOUR_APPSFLYER_DEV_KEY")
        }

        // Apptimize
        val apptimizeKey = AssetHelper.loadProductVar(application.applicationContext, application.applicationContext.getString(R.string.apptimize_key), null)
        // Apptimize is set up only when a non-empty key is found among the product variables.
        if (!apptimizeKey.isNullOrEmpty()) {
            Debug.v("Apptimize key: %s", apptimizeKey)
            Apptimize.setup(application.applicationContext, apptimizeKey)
        }
    }

    /**
     * Sync all external analytics SDK data (e.g. Apptimize values, and A/B Tests) with Localytics
     * and Airship.
     */
    @JvmStatic
    fun syncAnalyticsData(context: Context) {
        // Copies Apptimize configuration and enrolled experiments into Localytics and Airship;
        // does nothing when there is no active user.
        Debug.v()
        isInitialized()

        val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        if (user != null) {
            val apptimizeConfig = ApptimizeHelper.getAllApptimizeValues(context)
            Debug.v("apptimizeConfig: %s", apptimizeConfig)

            if (isLocalyticsInitialized) {
                // Each Apptimize key and value becomes a Localytics profile attribute unchanged.
                for ((key, value) in apptimizeConfig) {
                    Localytics.setProfileAttribute(key, value)
                }
            }

            val testInfo = Apptimize.getTestInfo()

            if (testInfo != null) {
                // Each enrolled test becomes one experiment event with its name, variant and
                // "name-variant", for example "Onboarding-B".
                for ((_, value) in testInfo) {
                    if (value != null) {
                        val localyticsProperties : Map<String, String> = mapOf(
                            context.getString(R.string.property_name) to value.testName,
                            context.getString(R.string.property_variation) to value.enrolledVariantName,
                            context.getString(R.string.property_name_and_variation) to value.testName + "-" + value.enrolledVariantName
                        )

                        Localytics.tagEvent(context.getString(R.string.event_apptimize_experiment), localyticsProperties)
                    }
                }
            }

            if (isAirshipInitialized) {
                val associatedIdentifiersEditor = Airship.getAnalytics().editAssociatedIdentifiers()

                // Entries with null values are skipped for Airship, and the batch is sent once by
                // apply.
                for ((key, value1) in apptimizeConfig) {
                    if (value1 != null) {
                        associatedIdentifiersEditor.addIdentifier(key, value1)
                    }
                }

                associatedIdentifiersEditor.apply()
            }
        }
    }

    /**
     * Tag a screen on Localytics
     * @param tag the screen name
     */
    @JvmStatic
    fun tagScreen(tag: String) {
        // Screen names go to Localytics when initialized and to Firebase as a screen_view event
        // whenever Firebase Analytics exists.
        Debug.v("screenTag: %s", tag)

        if (isLocalyticsInitialized) {
            Localytics.tagScreen(tag)
        }

        val screenViewParams = bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to tag)
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenViewParams)
    }

    /**
     * Track an event with an empty extra event property map
     * @param event the event title
     */
    @JvmStatic
    fun trackEvent(context: Context, event: String) {
        // Forwards with an empty property map, so only the event name is sent.
        return trackEvent(context, event, emptyMap())
    }

    /**
     * Track an event with the given properties on all initialized analytics services
     * @param event the event title
     */
    @JvmStatic
    fun trackEvent(context: Context, event: String, properties: Map<out String?, Any?>) {
        Debug.v()
        // Callers build their maps with nullable keys and values of any type; entries without a
        // key or value are left out and the rest are sent as text.
        val eventProperties = properties.entries.filter { it.key != null && it.value != null }
            .associate { it.key.toString() to it.value.toString() }
        // Sends to Mira first and without a flag, then to each other service that is set up.
        isInitialized()

        // Mira
        Mira.trackEvent(context, event, eventProperties)

        // Facebook
        facebookLogger?.logEvent(event)

        // Localytics
        if (isLocalyticsInitialized) {
            Localytics.tagEvent(event, eventProperties)
        }

        // Airship
        if (isAirshipInitialized) {
            val customEventBuilder = CustomEvent.newBuilder(event)
            for ((key, value) in eventProperties) {
                // eventProperties values are already strings, so each property goes to Airship as
                // text.
                customEventBuilder.addProperty(key, value.toString())
            }
            customEventBuilder.build().track()
        }

        // Firebase
        firebaseAnalytics?.run {
            val bundle = bundleOf()

            for ((key, value) in eventProperties) {
                // Keys and values are shaped separately, so a key is cut at 40 characters and a
                // value at 100, and the event name is cut like a key.
                bundle.putString(getFirebaseEventValidValue(key, true), getFirebaseEventValidValue(value, false))
            }

            logEvent(getFirebaseEventValidValue(event, true), bundle)
        }

        // Crashlytics
        if (isCrashlyticsInitialized) {
            // Crashlytics keeps only the event name as a log line; properties are not logged.
            FirebaseCrashlytics.getInstance().log(event)
        }
    }

    @JvmStatic
    fun trackPurchase(context: Context, priceCents: Long, purchaseProperties: Map<String, String>) {
        // Records one purchase in every service; priceCents is in cents and is divided by 100
        // where a currency amount is needed.
        Debug.v()
        isInitialized()

        val currencyCode = purchaseProperties[context.getString(R.string.property_currency)]
        // For example 1999 cents gives 19.99.
        val price = priceCents.toFloat().div(100)

        // Facebook
        facebookLogger?.let {
            // A null or unknown currency code makes Currency.getInstance throw; the error is
            // logged and the default locale's currency is used.
            val currency = try {
                Currency.getInstance(currencyCode)
            } catch (e: Exception) {
                Debug.e(e)
                Currency.getInstance(Locale.getDefault())
            }
            it.logPurchase(BigDecimal(price.toDouble()), currency)
            it.logEvent(context.getString(R.string.event_track_charge))
        }

        // Localytics
        if (isLocalyticsInitialized) {
            // A missing product id becomes "0"; when no purchase order is found, both the receipt
            // id and the name sent to Localytics are value_na.
            val productId = purchaseProperties[context.getString(R.string.property_product_id)] ?: "0"
            val purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.contentResolver, productId)
            val receiptId = purchaseOrderAsset?.id?.toString() ?: context.getString(R.string.value_na)
            val name = purchaseOrderAsset?.name ?: context.getString(R.string.value_na)

            Localytics.tagPurchased(
                name,
                receiptId,
                null,
                priceCents,
                purchaseProperties
            )
        }

        // Airship
        if (isAirshipInitialized) {
            CustomEvent.newBuilder(context.getString(R.string.event_localytics_purchased)).run {
                // Airship gets the price in currency units, while Firebase and Apptimize get
                // cents.
                setEventValue(price.toDouble())
                for ((key, value) in purchaseProperties) {
                    addProperty(key, value ?: "null")
                }
                build().track()
            }
        }

        // Firebase
        firebaseAnalytics?.run {
            // Logs two Firebase events with the same bundle: the plain charge event and one
            // suffixed with the product id, both cut to 40 characters.
            val productId = purchaseProperties[context.getString(R.string.property_product_id)]
            val bundle = bundleOf(
                FirebaseAnalytics.Param.ITEM_ID to getFirebaseEventValidValue(productId, false),
                FirebaseAnalytics.Param.VALUE to priceCents,
                FirebaseAnalytics.Param.PRICE to priceCents,
                FirebaseAnalytics.Param.CURRENCY to currencyCode,
            )

            logEvent(getFirebaseEventValidValue(context.getString(R.string.event_track_charge), true), bundle)
            logEvent(getFirebaseEventValidValue("${context.getString(R.string.event_track_charge)}_$productId", true), bundle)
        }

        // AppsFlyer
        AppsFlyerLib.getInstance().let {
            // AppsFlyer runs without any initialization flag; price, revenue and receipt id come
            // straight from the property map and may be null.
            it.setCurrencyCode(currencyCode)
            it.logEvent(
                context,
                AFInAppEventType.PURCHASE,
                mapOf(
                    AFInAppEventParameterName.CURRENCY to currencyCode,
                    AFInAppEventParameterName.PRICE to purchaseProperties[context.getString(R.string.property_price)],
                    AFInAppEventParameterName.REVENUE to purchaseProperties[context.getString(R.string.property_price)],
                    AFInAppEventParameterName.CONTENT_ID to context.getString(R.string.property_product_id),
                    AFInAppEventParameterName.QUANTITY to 1,
                    AFInAppEventParameterName.CONTENT_TYPE to context.getString(R.string.event_track_charge),
                    AFInAppEventParameterName.RECEIPT_ID to purchaseProperties[context.getString(R.string.property_order_id)]
                )
            )
        }

        // Crashlytics
        if (isCrashlyticsInitialized) {
            FirebaseCrashlytics.getInstance().log(context.getString(R.string.event_track_charge))
        }

        // Apptimize
        Apptimize.track(context.getString(R.string.event_apptimize_purchased), priceCents.toDouble())

        // The second Apptimize event adds the purchase-order name to the event name and sends the
        // same cents value.
        val amountValuePlus18Value = priceCents.toDouble()
        Apptimize.track(
            context.getString(R.string.event_apptimize_purchased) + " " + purchaseProperties[context.getString(R.string.property_purchase_order_name)].toString(),
            amountValuePlus18Value
        )
    }

    /**
     * Track notification event
     *
     * @param notificationInfo, NotificationInfo
     * @param event, String
     */
    internal fun trackPushNotification(context: Context, notificationInfo: NotificationInfo, event: String) {
        // Tracks the message id and title under the given event; a null title is dropped by
        // trackEvent's filter.
        Debug.v("%s", notificationInfo)

        val messageId = notificationInfo.notificationId.toString()
        val messageTitle = notificationInfo.message.title

        Debug.v("message(id: %s, title: %s)", messageId, messageTitle)
        trackEvent(
            context,
            event,
            mapOf(
                context.getString(R.string.property_message_id) to messageId,
                context.getString(R.string.property_message_title) to messageTitle
            )
        )
    }

    /**
     * Fresh info is written to preferences and adInfo; with null info, adInfo is filled from the
     * cache only when both keys exist, and otherwise keeps its value, so it stays null on a first
     * run with no cache.
     */
    internal fun updateAdInfo(context: Context, info: AdvertisingIdClient.Info?) {
        Debug.v("info: %s", info)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val id: String
        val lat: Boolean

        if (info != null) {
            sharedPreferences.edit().apply {
                putString(PREFS_ADINFO_ID, info.id)
                putBoolean(PREFS_ADINFO_LAT, info.isLimitAdTrackingEnabled)
                apply()
            }
            // A null platform id is stored as empty text in adInfo, while the preference receives
            // the raw null.
            id = info.id ?: ""
            lat = info.isLimitAdTrackingEnabled
            adInfo = AdInfo(id, lat)
        } else {
            if (sharedPreferences.contains(PREFS_ADINFO_ID) && sharedPreferences.contains(PREFS_ADINFO_LAT)) {
                id = sharedPreferences.getString(PREFS_ADINFO_ID, "") ?: ""
                lat = sharedPreferences.getBoolean(PREFS_ADINFO_LAT, false)
                adInfo = AdInfo(id, lat)
            }
        }
    }

    @JvmStatic
    fun updateLastResetAt(context: Context) {
        Debug.v()
        // Formats the current time with the shared ISO 8601 helper and sends it to Localytics and
        // to Airship, each only when that SDK is initialized.
        val lastResetAt = Utils.formatCalendarAsISO8601(Calendar.getInstance(), true, false)

        if (isLocalyticsInitialized) {
            Localytics.setProfileAttribute(context.getString(R.string.property_last_progress_reset), lastResetAt)
        }
        setAirshipAttribute(context.getString(R.string.property_last_progress_reset), lastResetAt)
    }

    fun cancelActiveJobs() {
        // Cancels the advertising-id fetch only while it is still active; a finished or
        // never-started job is left alone.
        adIdInfoJob?.takeIf { it.isActive }?.cancel()
    }

    @VisibleForTesting
    fun getPurchaseOrderAnalyticsCode(purchaseOrderAsset: PurchaseOrderAsset?): String {
        // Builds the first two characters of the name plus the id, for example name "Premium" and
        // id 42 give "Pr (42)"; a null order gives an empty string.
        return if (purchaseOrderAsset == null) {
            ""
        } else {
            purchaseOrderAsset.name?.take(2) + " (" + purchaseOrderAsset.id + ")"
        }
    }

    /**
     * Call once with the application, before tracking relies on Localytics, Firebase or
     * Crashlytics.
     */
    fun initialize(application: Application) {
        Debug.v("Registering an observer for purchase receipts")
        // Listens only on the purchase-receipt URI itself, not on descendant URIs; the main-looper
        // handler makes onChange run on the main thread, refreshing trial status and owned
        // packages after each receipt change.
        application.applicationContext.contentResolver.registerContentObserver(
            DatabaseContract.PurchaseReceipts.CONTENT_URI,
            false,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    Debug.v("Update trial and owned products properties")
                    updateTrialStatus(application.applicationContext)
                    updatePurchasedPackageInfo(application.applicationContext)
                }
            }
        )

        setupThirdPartySDKs(application)

        // Set last, so calls made during setup still log the not-initialized warning.
        isInitialized = true
    }

    @JvmStatic
    fun logAirshipToken(token: String) {
        // Only logs the token; nothing is sent to any service.
        Debug.v("Airship - Token: %s", token)
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun logAirshipNotificationReceived(message: PushMessage, isForeground: Boolean) {
        Debug.v("Airship - Notification received")
    }

    /**
     * Turns Airship tracking on and attaches push token, push and notification listeners; the
     * given context is kept by the notification listener for later tracking.
     */
    fun setAirshipInitialized(context: Context) {
        Debug.v()

        // Set before the listeners are added, so Airship work triggered from here on passes the
        // flag checks.
        isAirshipInitialized = true

        Airship.getPush().addPushTokenListener(PushTokenUpdateListener())
        Airship.getPush().addPushListener(PushReceivedListener())
        Airship.getPush().notificationListener = object : NotificationListener {
            // A posted notification is tracked as the received-message event with its id and
            // title.
            override fun onNotificationPosted(message: NotificationInfo) {
                Debug.v("Airship - Notification Posted")
                trackPushNotification(context, message, context.getString(R.string.event_received_push_notification_message))
            }

            // Opening is tracked as the opened-message event; the method returns false.
            override fun onNotificationOpened(message: NotificationInfo): Boolean {
                Debug.v("Airship - Notification Opened")
                trackPushNotification(context, message, context.getString(R.string.event_opened_push_notification_message))
                return false
            }

            override fun onNotificationForegroundAction(message: NotificationInfo, actionButton: NotificationActionButtonInfo): Boolean {
                Debug.v("Airship - Notification Tapped")
                return false
            }

            override fun onNotificationBackgroundAction(message: NotificationInfo, actionButton: NotificationActionButtonInfo) {
                Debug.v("Airship - Notification Background Action Tapped")
            }

            override fun onNotificationDismissed(message: NotificationInfo) {
                Debug.v("Airship - Notification Dismissed")
            }
        }
    }

    @VisibleForTesting
    fun updatePurchasedPackageInfo(context: Context) {
        Debug.v()

        val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        if (user != null) {
            // Only set these Analytics properties once we have user information and are not logged out.
            val ownedProducts = UserHelper.getOwnedPackagesString(context, user)
            Debug.v("ownedProducts: %s", ownedProducts)

            val subsKeyResourceId = R.string.property_subscription_purchase_order
            // Falls back to the free purchase order when no subscription is owned, so the code is
            // empty only when both loads return null.
            val subsPO = AssetHelper.loadPurchaseOrderHighestOwned(
                context.contentResolver,
                user,
                "Subscription"
            ) ?: AssetHelper.loadPurchaseOrderFree(context.contentResolver)
            val subsPOValueString = getPurchaseOrderAnalyticsCode(subsPO)
            Debug.v("subsKeyResourceId: %s, subsPOValueString: %s", subsKeyResourceId, subsPOValueString)

            if (isLocalyticsInitialized) {
                Localytics.setProfileAttribute(context.getString(R.string.property_upgraded_packages), ownedProducts)

                // An empty code is not written as a profile attribute or identifier, but the
                // custom dimension is still set to it.
                if (subsPOValueString.isNotEmpty()) {
                    Localytics.setProfileAttribute(context.getString(subsKeyResourceId), subsPOValueString)
                }

                Localytics.setCustomDimension(LocalyticsCustomDimensions.SUBSCRIPTION_PURCHASE_ORDER, subsPOValueString)
            }

            if (isAirshipInitialized) {
                Airship.getAnalytics().editAssociatedIdentifiers().run {
                    addIdentifier(context.getString(R.string.property_upgraded_packages), ownedProducts)
                    if (subsPOValueString.isNotEmpty()) {
                        addIdentifier(context.getString(subsKeyResourceId), subsPOValueString)
                    }
                    apply()
                }
            }

            // Apptimize receives the order's name rather than the short code.
            if (subsPO != null) {
                Apptimize.setUserAttribute(context.getString(subsKeyResourceId), subsPO.name)
            }
        }
    }

    @VisibleForTesting
    fun updateTrialStatus(context: Context) {
        Debug.v()

        // Stays null without an active user, so every service then receives the text "null".
        var isTrialed: Boolean? = null
        val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        if (user != null) {
            val trialedOrdersList = AssetHelper.loadPurchaseOrdersOwned(
                context.contentResolver,
                user,
                null,
                false,
                true,
                false,
                false,
                false
            )
            // True when any owned order's receipt is in trial mode; an empty list gives false.
            isTrialed = trialedOrdersList.any { it.purchaseReceipt.isTrialMode }
        }

        if (isLocalyticsInitialized) {
            Localytics.setProfileAttribute(context.getString(R.string.property_trial), isTrialed.toString())
            Localytics.setCustomDimension(LocalyticsCustomDimensions.TRIAL, isTrialed.toString())
        }
        // Airship and Apptimize get the same trial text as Localytics, each sent only when that
        // SDK is set up.
        setAirshipAttribute(context.getString(R.string.property_trial), isTrialed.toString())
        Apptimize.setUserAttribute(context.getString(R.string.property_trial), isTrialed.toString())
    }
}
