/*
 * Runs the splash screen's startup work in a view model and reports the outcome as a
 * SplashResults. RepositoryImpl.getData resets the app singletons, preloads the welcome images,
 * and syncs flashcard states for the active user. It then identifies the user to analytics,
 * acknowledges owned Play Billing purchases, and works out whether an upgrade or onboarding
 * upgrade screen should appear. loadData stores the launch Bundle and intent Uri on the repository
 * before calling onLoadData, and getData reads both. The companion builds the view model from
 * CreationExtras, so a repository has to be supplied through creationExtras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.apptimize.Apptimize
import com.bumptech.glide.Glide
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FirebaseABHelper
import com.qualadex.android.PurchaseHelper
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.QuestionnaireHelper
import com.qualadex.android.R
import com.qualadex.android.SplashResults
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.TodoListHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.UserUtils
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.App
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.PreferredPOConfig
import com.qualadex.android.sync.SyncUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.coroutines.resume

/**
 * Takes its repository from creation extras, and its dispatcher defaults to Dispatchers.IO.
 * loadData casts the repository to RepositoryImpl, so any other repository type fails there.
 */
class SplashActivityViewModel(
    override val repository: Repository<SplashResults>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<SplashResults>() {

    @Parcelize
    class RepositoryImpl() : Repository<SplashResults>, Parcelable {

        /*
         * Members
         */

        @IgnoredOnParcel
        var args: Bundle? = null
        @IgnoredOnParcel
        var intentData: Uri? = null

        /*
         * Override Repository Methods
         */

        override suspend fun getData(context: Context): SplashResults {
            // Start time of the load; the minimum-load-time delay at the end is measured against
            // it.
            val start = System.currentTimeMillis()
            // Collects every decision made below; fields not assigned here keep whatever defaults
            // SplashResults gives them.
            val data = SplashResults()

            // Reset the singletons.
            App.destroy()
            App.getInstance(context)
            FlashcardStatus.destroy()
            FlashcardStatus.getInstance(context)

            // A null user skips the whole sync, analytics, billing and upgrade-popup block below,
            // so userAccountResultCode is never read from args in that case.
            var user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))

            // Set up sync account
            SyncUtils.setupSyncAccount(context)

            // Set up purchase order helper singleton
            PurchaseOrderHelper.getInstance(context).recreateNow()

            UserUtils.restoreUserForAppReset(context)

            // Load and cache background attachment data
            var id = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.welcome_screen_background_attachment_id),
                0
            )
            // A product var of 0 means no background attachment is configured, and nothing is
            // preloaded.
            if (id != 0) {
                val attachment = AssetHelper.loadAttachment(context, id)
                val url = attachment?.largeContentUrl
                if (!url.isNullOrEmpty()) {
                    // submit() starts a Glide load with no view target and nothing waits for it,
                    // so the image is only warmed into Glide's cache and a failure here does not
                    // stop the splash load.
                    Glide.with(context).load(url).submit()
                }
            }

            // Load and cache logo attachment data
            id = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.welcome_screen_logo_attachment_id),
                0
            )
            // Same preload as the background image, using the logo attachment's product var.
            if (id != 0) {
                val attachment = AssetHelper.loadAttachment(context, id)
                val url = attachment?.largeContentUrl
                if (!url.isNullOrEmpty()) {
                    Glide.with(context).load(url).submit()
                }
            }

            // Local states are uploaded before remote states are downloaded, and updateSyncLogic
            // runs after both.
            if (user != null) {
                // Upload flashcard states.
                Debug.v("States upload started")
                SyncUtils.uploadStatesNetworkRequest(context, user)
                Debug.v("States upload completed")

                // Download flashcard states.
                Debug.v("States download started")
                SyncUtils.downloadStatesNetworkRequest(context, user)
                Debug.v("States download completed")

                SyncUtils.updateSyncLogic(context, user)

                // Reload user in case of state changes
                user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
                // The user is loaded again after sync and can now be null, which skips analytics,
                // A/B setup, study goals and the questionnaire.
                if (user != null) {
                    // Identify user to analytics
                    val apiResultCodeKey = context.getString(R.string.property_result_code)
                    // A missing args Bundle or key gives 0, and 0 matches none of the 202/205/207
                    // cases below.
                    val result = args?.getInt(apiResultCodeKey) ?: 0
                    data.userAccountResultCode = result
                    val attributes = hashMapOf(
                        Pair(apiResultCodeKey, result.toString()),
                        Pair(context.getString(R.string.first_name), user.firstName)
                    )
                    // The API result code is sent as a string next to the user's first name.
                    Analytics.identify(context, attributes)

                    // Set up Apptimize
                    if (user.isABTestOptOut) {
                        // Opted-out users get Apptimize disabled, and Firebase A/B setup runs only
                        // for users who have not opted out.
                        Apptimize.disable()
                    } else {
                        FirebaseABHelper.setupABTests()
                    }

                    // Set default user study goal if needed.
                    if (StudyGoalHelper.getUserStudyGoal(context) <= 0) {
                        // Only goals of zero or less are replaced, so an existing positive goal is
                        // kept; the new default is 10.
                        StudyGoalHelper.setUserStudyGoal(context, 10, false)
                    }

                    // Schedule study goal push notifications if needed.
                    StudyGoalHelper.schedulePushNotification(context)

                    // Make sure the main todo list has been generated for these account results.
                    @Suppress("KotlinConstantConditions", "SwitchIntDef")
                    when (data.userAccountResultCode) {
                        202, 205, 207 -> {
                            TodoListHelper.generateTodoList(context, "main", true)
                        }
                    }

                    // queue up on boarding questionnaire navigation item
                    Debug.v("Checking onboarding questionnaire")
                    data.questionnaireNavigationItem = QuestionnaireHelper.getQuestionnaireNavigationItem(context, user)
                }

                // Read before the null check on user, but it is only used inside the let block
                // below.
                val inAppAppTypeName = App.getInstance(context).purchaseOrderTypeName
                Debug.v("appType: %s", inAppAppTypeName)
                // let runs only if the reloaded user is non-null, so billing and upgrade checks
                // are skipped when the reload returns null.
                user?.let { it ->
                    // Do not run billing processing when Stripe is enabled for this user.
                    if (!App.isStripeEnabled(context, it)) {
                        // A null client means the connection did not reach OK, and every
                        // acknowledgement step is skipped.
                        val client = setupBillingClient(context)
                        if (client != null) {
                            // Subscriptions are acknowledged only when the purchase order type
                            // name is exactly "Subscription"; in-app purchases are acknowledged
                            // for every type.
                            if (inAppAppTypeName == "Subscription") {
                                acknowledgeSubscriptions(context, client)
                            }
                            acknowledgeInAppPurchases(context, client)
                            // Each acknowledge call suspends until its continuation resumes, so
                            // the connection is closed only after both have finished.
                            client.endConnection()
                        }
                    }

                    val upgradeStatus = UserHelper.getUpgradeStatus(context)
                    Debug.v("upgradeStatus: %s", upgradeStatus.status)
                    @Suppress("SwitchIntDef")
                    when (upgradeStatus.status) {
                        UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE,
                        UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP -> {
                            // Do nothing.
                        }
                        else -> {
                            Debug.v("User is free, checking for upgrade pop up requirements")

                            // If the user was just created (within the past 24 hours),
                            // auto-display the upgrade screen.
                            @Suppress("IntroduceWhenSubject")
                            if ((user!!.createdAt * 1000) + DateUtils.DAY_IN_MILLIS > System.currentTimeMillis()) {
                                Debug.v("User is in the first 24 hour period. Display upgrade screen")
                                data.showUpgrade = true
                            } else {
                                // Auto popup every x # of sessions based on the product var.
                                // e.g. 3 for every 3rd session. 5 for every 5th session.
                                val displayUpgradeSessionInterval = AssetHelper.loadProductVar(context,
                                    context.getString(R.string.display_upgrade_session_interval),
                                    3)
                                Debug.v("displayUpgradeSessionInterval: %d", displayUpgradeSessionInterval)
                                // An interval of zero or less turns the session-based popup off.
                                // With the default of 3, session counts 0, 3, 6 and so on show it.
                                if (displayUpgradeSessionInterval > 0) {
                                    val sessionCountString = Analytics.getLocalyticsDimension(9)
                                    Debug.v("sessionCountString: %s", sessionCountString)
                                    // An empty or null dimension counts as session 0, and 0 %
                                    // interval is 0, so the popup is shown in that case.
                                    val sessionCount = if (TextUtils.isEmpty(sessionCountString))
                                        0
                                    else
                                        sessionCountString!!.toInt()

                                    if (sessionCount % displayUpgradeSessionInterval == 0) {
                                        Debug.v("Display upgrade screen")
                                        data.showUpgrade = true
                                    }
                                }
                            }

                            Debug.v("checking for lapsed trial/subscription")
                            // Loads owned "Subscription" purchase orders, with the flags as passed
                            // here, to look for one whose receipt is no longer active.
                            val lapsedPurchaseOrders = AssetHelper.loadPurchaseOrdersOwned(
                                context.contentResolver,
                                "Subscription",
                                true, true,
                                false, false,
                                false
                            )
                            val now = System.currentTimeMillis()
                            // Only the first order with a non-null, inactive receipt matters; it
                            // sets the per-user preference and the loop stops.
                            for (purchaseOrder in lapsedPurchaseOrders) {
                                if (purchaseOrder.purchaseReceipt != null &&
                                    !UserHelper.isPurchaseReceiptActive(
                                        purchaseOrder.purchaseReceipt,
                                        now)) {
                                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                                    // The preference key ends with the user id, so each account on
                                    // the device keeps its own flag.
                                    val key = String.format(
                                        "pref_show_preferred_po_interested_user_config_%1\$s",
                                        user.id)
                                    val editor = prefs.edit()
                                    editor.putBoolean(key, true)
                                    editor.apply()
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // check if user should have the onboarding upgrade screen shown
            Debug.v("checking for user sign up onboarding flow")
            @Suppress("KotlinConstantConditions", "SwitchIntDef")
            when (data.userAccountResultCode) {
                // The default "{}" lets Gson parse even when no config product var is set.
                202, 205, 207 -> {
                    Debug.v("checking for onboarding flow config")
                    val upgradeScreenPref = context.getString(R.string.onboarding_upgrade_screen)
                    val upgradeScreenPrefVal = AssetHelper.loadProductVar(context, upgradeScreenPref, "{}")
                    try {
                        val preferredPOConfig = Gson().fromJson<PreferredPOConfig>(upgradeScreenPrefVal,
                            object : TypeToken<PreferredPOConfig>() {

                            }.type)
                        Debug.v("preferredPOConfig: $preferredPOConfig")
                        // Any non-zero purchase_order_id turns the onboarding upgrade screen on; a
                        // parse exception leaves showOnboardingUpgrade as it was.
                        data.showOnboardingUpgrade = preferredPOConfig.purchase_order_id != 0
                    } catch (e: Exception) {
                        // Parsing error
                    }
                }
            }

            // Check if upgrade screen should be disabled entirely for this user
            Debug.v("Checking for upgrade screen disabled flag")
            // This runs after every place that sets showUpgrade, so the disabled flag and the
            // deep-link check below override all earlier decisions.
            if (UserHelper.isUpgradeScreenPopupDisabled(context)) {
                data.showUpgrade = false
            }

            // Disable upgrade screen for any deep link session.
            if (Utils.isDeeplinkUri(intentData)) {
                data.showUpgrade = false
            }

            Debug.v("showUpgrade: %b, showOnboardingUpgrade: %b",
                data.showUpgrade,
                data.showOnboardingUpgrade)

            // The minimum load time is 4000 ms only when args carry true for
            // "args_ab_test_reviews"; otherwise it is 0 and no delay is added.
            var minLoadTime: Long = if (args?.getBoolean("args_ab_test_reviews") == true) {
                AB_TEST_REVIEWS_START_DELAY
            } else {
                0L
            }
            // Pads the elapsed time up to the minimum. For example, 1500 ms of work gives diff
            // 2500 and a 2500 ms delay; 5000 ms of work gives a negative diff and no delay.
            val diff = minLoadTime - (System.currentTimeMillis() - start)
            if (diff > 0) {
                delay(diff)
            }
            Debug.v("time: %dms", System.currentTimeMillis() - start)

            return data
        }

        /*
         * Private Methods
         */

        private suspend fun setupBillingClient(context: Context) : BillingClient? {
            // Set up billing service.
            Debug.v("Starting billing client")

            // Set up pending purchases params
            val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build()
            // The purchases-updated listener ignores every update, so only the queries made in
            // this class process purchases during the splash.
            val billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection()
                .setListener { _, _ -> }
                .build()

            // Set up billing client and wait until it's ready before attempting to access it.
            val asyncBillingResult = billingClientAsyncOperation { continuation ->
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        val success = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        attemptResume(continuation, success)
                    }

                    override fun onBillingServiceDisconnected() {
                        attemptResume(continuation, false)
                    }
                })
            }

            // The client is returned only after a successful setup; on failure it is dropped
            // without endConnection being called.
            if (asyncBillingResult) {
                return billingClient
            }

            return null
        }

        private suspend fun acknowledgeSubscriptions(context: Context, billingClient: BillingClient) {
            // The SplashBillingContinuation is cast to the block type that
            // billingClientAsyncOperation expects, and the Boolean it resumes with is ignored.
            billingClientAsyncOperation(SplashBillingContinuation(billingClient, context, this) as (CancellableContinuation<Boolean>) -> Unit)
        }

        private suspend fun acknowledgeInAppPurchases(context: Context, billingClient: BillingClient) {
            // Acknowledge in-app purchases for all app types regardless of whether they are
            // an in-app type or subscription type.

            billingClientAsyncOperation(SplashBillingContinuation(billingClient, this, context) as (CancellableContinuation<Boolean>) -> Unit)
        }

        /**
         * Suspends until the block resumes the continuation. An exception thrown while the block
         * runs resumes false, but a block that never resumes leaves the caller suspended until it
         * is cancelled.
         */
        private suspend fun billingClientAsyncOperation(block: (CancellableContinuation<Boolean>) -> Unit) : Boolean {
            return suspendCancellableCoroutine { continuation ->
                try {
                    block.invoke(continuation)
                } catch (e: Exception) {
                    Debug.v("BillingClient Error: %s", e)
                    attemptResume(continuation, false)
                }
            }
        }

        private fun attemptResume(continuation: CancellableContinuation<Boolean>, result: Boolean) {
            // Guards against a second resume, for example a disconnect after setup has already
            // finished, or a continuation that was cancelled; resuming twice would throw.
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }

        companion object {
            @JvmStatic
            fun awaitSubscriptions(context: Context, repository: RepositoryImpl, continuation: CancellableContinuation<Boolean>, billingClient: BillingClient) {
                Debug.v("Acknowledge owned subscriptions")

                val params = PurchaseHelper.buildQueryPurchasesParamsWithProductType(
                    ProductType.SUBS)
                // Queries owned SUBS purchases, and the continuation is resumed through the
                // response handler rather than here.
                billingClient.queryPurchasesAsync(params, PurchasesResponseHandler(context, repository, continuation, billingClient))
            }

            @JvmStatic
            fun handleSubscriptionsResponse(context: Context, repository: RepositoryImpl, continuation: CancellableContinuation<Boolean>, billingClient: BillingClient, billingResult: BillingResult, purchases: List<Purchase>) {
                // A non-OK response skips processing, but the continuation still resumes true, so
                // callers cannot tell a failed query from a successful one.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // acknowledge subscription purchases
                    for (purchase in purchases) {
                        PurchaseHelper.processPurchase(context, billingClient, purchase,
                            null, null, true)
                    }

                    // Update the states of the start free trial todo items
                    if (purchases.isNotEmpty()) {
                        TodoListHelper.updateTodoListItemStatesForTodoItemType(context,
                            "start_free_trial")
                    }
                }
                repository.attemptResume(continuation, true)
            }

            @JvmStatic
            fun awaitInAppPurchases(context: Context, repository: RepositoryImpl, continuation: CancellableContinuation<Boolean>, billingClient: BillingClient) {
                Debug.v("Acknowledge owned in-app purchases")
                val params = PurchaseHelper.buildQueryPurchasesParamsWithProductType(
                    ProductType.INAPP)
                // Same as the subscription query but for INAPP products, and the handler arguments
                // are in a different order.
                billingClient.queryPurchasesAsync(params, PurchasesResponseHandler(repository, continuation, context, billingClient))
            }

            @JvmStatic
            fun handleInAppPurchasesResponse(context: Context, repository: RepositoryImpl, continuation: CancellableContinuation<Boolean>, billingClient: BillingClient, billingResult: BillingResult, purchases: List<Purchase>) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // acknowledge in-app purchases
                    for (purchase in purchases) {
                        PurchaseHelper.processPurchase(context, billingClient, purchase,
                            null, null, true)
                    }
                }
                // Resumes true whatever the response code was, matching the subscription handler.
                repository.attemptResume(continuation, true)
            }
        }
    }

    /*
     * Companion Object
     */

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): SplashActivityViewModel = with(extras) {
            // CreationExtras returns null for a missing key, so leaving out creationExtras
            // produces a view model with a null repository.
            SplashActivityViewModel(
                repository = this[CREATIONS_EXTRA_REPOSITORY]
            )
        }


        /**
         * In milliseconds; used as the minimum load time when the reviews A/B flag is set.
         */
        private const val AB_TEST_REVIEWS_START_DELAY = 4000L

        /**
         * Lookups match this exact key object, so only extras built through creationExtras provide
         * the repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Public read-only access to the private factory below.
         */
        val factory: ViewModelProvider.Factory get() = Factory

        private val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(27) as CreationExtras.() -> SplashActivityViewModel)
        }

        /**
         * Used with factory when the view model is requested, so createFromExtras can find the
         * repository under the shared key.
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    /*
     * Public Methods
     */

    fun loadData(context: Context, args: Bundle?, intentData: Uri? = null) {
        (repository as RepositoryImpl).apply {
            // getData reads these fields, so they are assigned on the repository before onLoadData
            // is called.
            this.args = args
            this.intentData = intentData
        }
        onLoadData(context)
    }
}
