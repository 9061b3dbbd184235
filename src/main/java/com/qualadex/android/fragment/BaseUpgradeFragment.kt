package com.qualadex.android.fragment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.qualadex.android.AssetHelper
import com.qualadex.android.Callback
import com.qualadex.android.Debug
import com.qualadex.android.PurchaseHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.UserUtils
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.dialog.LoadingDialogFragment
import com.qualadex.android.model.App
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.model.PurchaseReceiptAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.sync.SyncUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base fragment for purchases. Handles billing through either stripe or google billing; subclasses
 * supply the purchase order type and react once the purchase information is ready.
 */
abstract class BaseUpgradeFragment : BaseFragment(), BillingClientStateListener, PurchasesUpdatedListener {

    companion object {
        const val ARGS_ACTIVE_PURCHASE_ORDER = "args_active_purchase_order"
        const val ARGS_PURCHASE_ORDER = "args_purchase_order"

        @JvmStatic
        fun onProductDetails(fragment: BaseUpgradeFragment, result: BillingResult, productDetailsResult: QueryProductDetailsResult) =
            fragment.onProductDetails(result, productDetailsResult)

        @JvmStatic
        fun runDeferred(fragment: BaseUpgradeFragment) = fragment.onPurchaseInfoReady()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun openPrivacyPolicy(fragment: BaseUpgradeFragment, view: View) {
            Utils.openUrlInCustomTabs(fragment.activityContext, "https://www.partner.example/privacy-policy/", fragment.activityContext.getString(R.string.value_upgrade))
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun openTermsConditions(fragment: BaseUpgradeFragment, view: View) {
            Utils.openUrlInCustomTabs(fragment.activityContext, "https://www.publisher.example/eula", fragment.activityContext.getString(R.string.value_upgrade))
        }
    }

    /**
     * Data related to the current active [UserAsset] loaded from the database.
     */
    var userAsset: UserAsset? = null

    /**
     * Client for the google billing library.
     */
    var billingClient: BillingClient? = null

    /**
     * List of [PurchaseOrderAsset] that match the type to purchase.
     */
    var purchaseOrderAssets: ArrayList<PurchaseOrderAsset> = ArrayList()

    /**
     * Id of the current [PurchaseOrderAsset] being purchased. This is important for legacy stripe
     * purchases.
     */
    private var purchaseFlowStartedPoId = 0

    /**
     * Counts how many times the client has reconnected. Only allowed to reconnect a certain number of
     * times.
     */
    private var reconnectCount = 0

    /**
     * Return the purchase order type name (required).
     */
    abstract val purchaseOrderTypeName: String

    /**
     * Callback for billing.
     */
    override fun onBillingServiceDisconnected() {
        Debug.v()
        reconnectClient(this)
    }

    /**
     * Callback for billing. Fired once the server api connection has been initialized.
     * Must get product information from server api here in order to be able to display it.
     * This should always be represented as a success state if it was initialized properly.
     *
     * @param billingResult containing success code
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Debug.v()
        val responseCode = billingResult.responseCode

        // Got back success response
        if (responseCode == BillingResponseCode.OK) {

            // Query for product details
            getProductInfos()
        }
    }

    /**
     * Callback for billing.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Debug.v()

        // Sanity check data values
        val billingClient = billingClient
        if (billingClient == null) {
            return
        }

        val responseCode = billingResult.responseCode
        Debug.v("responseCode: %d", responseCode)

        // Log through analytics the raw response data
        run {
            val props: HashMap<String, String> = HashMap()
            props[activityContext.getString(R.string.property_billing_service_purchase_response_code)] = responseCode.toString()
            props[activityContext.getString(R.string.property_billing_raw_data)] = purchases?.toString() ?: ""
            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_billing_service_raw_purchase_response), props)
        }

        // Track event for if a valid purchase reference was found
        val props: HashMap<String, String> = HashMap()
        props[activityContext.getString(R.string.property_billing_service_valid_purchase_data)] = "false"
        props[activityContext.getString(R.string.property_billing_service_purchase_response_code)] = responseCode.toString()

        // Parse success button click cases
        when (responseCode) {

            // Everything ok
            BillingResponseCode.OK -> {
                // Several purchases may arrive in one update; the shared props map is overwritten
                // per purchase, so the tracked product and order ids belong to the last purchase
                // processed.
                var isPurchaseFound = false
                purchases?.forEach { purchase ->
                    Debug.v("purchase: %s", purchase)
                    val productId = PurchaseHelper.getProductIdFromPurchase(purchase)

                    props[activityContext.getString(R.string.property_billing_raw_data)] = purchase.toString()
                    props[activityContext.getString(R.string.property_product_id)] = productId
                    props[activityContext.getString(R.string.property_order_id)] = purchase.orderId ?: ""

                    // Obtain purchase order reference
                    val purchaseOrderAsset = purchaseOrderAssets.firstOrNull { it.googleProductId == productId }

                    // Attempt to process the purchase
                    val success = PurchaseHelper.processPurchase(activityContext, billingClient, purchase, purchaseOrderAsset, navigationItemAsset.extraBundle, false)
                    if (success) {
                        isPurchaseFound = true
                        props[activityContext.getString(R.string.property_billing_service_valid_purchase_data)] = "true"
                    }
                }

                // If a purchase was found, track the event
                if (isPurchaseFound) {
                    // Verification and restart run once per update, however many purchases
                    // succeeded.
                    onPurchaseCompleted(props, purchaseFlowStartedPoId)
                }
            }

            // User canceled the transaction
            BillingResponseCode.USER_CANCELED -> {
                Debug.v("Purchase Canceled")

                // We must call to see if this is a known issue of google play not returning proper canceled eventidentifier
                val query = PurchaseHelper.buildQueryPurchasesParamsWithPurchaseType(purchaseOrderTypeName)
                if (query != null) {

                    // Query google play for existing purchase data
                    billingClient.queryPurchasesAsync(query) { billingResponse, purchases ->

                        // One was found and purchase was successful
                        var isSuccess = false

                        // Only look at the purchases if the query succeeded
                        if (billingResponse.responseCode == BillingResponseCode.OK) {

                            // Only process it if the purchase was made in the last 5 minutes
                            // (this limit is required since we did not purchase anything and wouldn't want to
                            // process old receipts)
                            for (purchase in purchases) {
                                // A purchase counts only if its purchaseTime (epoch millis) is
                                // later than now minus 300000 ms; a purchase made 6 minutes ago is
                                // skipped so that receipts from earlier sessions are not
                                // reprocessed as a new purchase.
                                val fiveMinutesAgo = System.currentTimeMillis() - 1000 * 60 * 5
                                if (purchase.purchaseTime > fiveMinutesAgo) {
                                    val productId = PurchaseHelper.getProductIdFromPurchase(purchase)

                                    // Obtain purchase order reference
                                    val purchaseOrderAsset = purchaseOrderAssets.firstOrNull { it.googleProductId == productId }

                                    val success = PurchaseHelper.processPurchase(activityContext, billingClient, purchase, purchaseOrderAsset, navigationItemAsset.extraBundle, false)

                                    if (success) {
                                        isSuccess = true
                                        props[activityContext.getString(R.string.property_billing_service_valid_purchase_data)] = "true"
                                        props[activityContext.getString(R.string.property_product_id)] = productId
                                        props[activityContext.getString(R.string.property_order_id)] = purchase.orderId ?: ""
                                        // Only set when a recent purchase was recovered through
                                        // the cancel path, so analytics can separate these from
                                        // normal OK responses.
                                        props[getString(R.string.property_caught_google_play_response_bug)] = "true"
                                    }
                                }
                            }
                        }

                        // Track the results of what happened
                        if (isSuccess) {
                            onPurchaseCompleted(props, purchaseFlowStartedPoId)
                        } else {

                            // Remember that the active user showed interest
                            Debug.v("Set interested user shared pref")

                            // Start to initialize a shared preference editor
                            val editor  = PreferenceManager
                                .getDefaultSharedPreferences(activityContext)
                                .edit()

                            // Set the shared preference for the active user
                            editor.putBoolean(String.format("pref_show_preferred_po_interested_user_config_%1\$s", UserHelper.getActiveUser(activityContext)), true)
                            editor.apply()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the user's selected [PurchaseOrderAsset] in a new custom tabs browser to complete the
     * purchase if stripe is used.
     *
     * If google billing is used, then this will launch the native google play store purchase flow.
     *
     * This function automatically tracks the selected [PurchaseOrderAsset] for the button click in
     * events.
     *
     * Invoke this function once a [PurchaseOrderAsset] has been selected for purchase.
     *
     * @param purchaseOrderAsset the selected object.
     */
    fun onBuyButtonClick(purchaseOrderAsset: PurchaseOrderAsset) {
        Debug.v("purchaseOrderAsset: %s", purchaseOrderAsset)
        onBuyButtonClick(purchaseOrderAsset, null)
    }

    /**
     * Same as [onBuyButtonClick] with the added support to allow updating the subscription
     *
     * Invoke this function once a [PurchaseOrderAsset] has been selected for purchase.
     *
     * @param purchaseOrderAsset    the selected object.
     * @param oldPurchaseOrderAsset if provided, this is a subscription update; may be `null`
     */
    fun onBuyButtonClick(purchaseOrderAsset: PurchaseOrderAsset, oldPurchaseOrderAsset: PurchaseOrderAsset?) {
        Debug.v(purchaseOrderAsset)

        // Launch transaction
        val activity = requireActivity()
        purchaseItem(activity, purchaseOrderAsset, oldPurchaseOrderAsset, true)

        // Log event
        val props: HashMap<String, String> = HashMap()
        props[activityContext.getString(R.string.property_purchase_order_id)] = purchaseOrderAsset.id.toString()
        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_started_purchase_transaction), props)
        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_upgrade_button_pressed), props)
    }

    /**
     * Respond to user click for pressing the close button or no thanks button.
     *
     * @param view the view that was pressed
     */
    override fun onClick(view: View) {
        Debug.v(view.id)
        when (view.id) {
            R.id.btn_close, R.id.nrn_btn -> requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * First hook in the fragment lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()

        // Load the user so we know which billing system to use
        userAsset = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext))

        // Create a pending purchase builder specification
        val pendingPurchasesParams = PendingPurchasesParams
            .newBuilder().enableOneTimeProducts().enablePrepaidPlans().build()

        // Create and configure the settings for the billing client
        val userAsset = userAsset
        if (userAsset != null) {
            // With no loaded user neither billing path is set up, and purchaseItem then does
            // nothing.
            if (App.isStripeEnabled(activityContext, userAsset)) {
                Debug.v("Using stripe")
            } else {
                Debug.v("Using billing client")
                // Only non-stripe users get a billing client; a null billingClient elsewhere
                // therefore selects the stripe path in purchaseItem and skips product queries.
                billingClient = BillingClient.newBuilder(activityContext)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .enableAutoServiceReconnection()
                    .setListener(this)
                    .build()
                billingClient?.startConnection(this)
            }
        }

        // Set the title
        toolbarTitle = navigationItemAsset.name
        // Defaults the result to cancelled so backing out tells the caller nothing changed;
        // purchaseValidatedRestartApp later switches it to RESULT_OK.
        setResults(Activity.RESULT_CANCELED)
    }

    /**
     * Ends the billing connection when the fragment is destroyed
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ends the connection opened in onCreate; a no-op for stripe users, whose client is null.
        billingClient?.endConnection()
    }

    /**
     * Hook into the normal app lifecycle activities resume.
     * We must check that we didn't finish a card payment somewhere else.
     */
    override fun onResume() {
        super.onResume()
        Debug.v()

        // Fire purchase callback immediately if we are a stripe user
        val userAsset = userAsset
        if (userAsset != null) {
            if (App.isStripeEnabled(activityContext, userAsset)) {
                // Stripe users have no billing client and no product query, so the subclass is
                // told the purchase info is ready right away.
                onPurchaseInfoReady()
            }
        }

        Debug.v("mPurchaseFlowStartedPoId: %s", purchaseFlowStartedPoId)
        // A positive id means a stripe cart was opened in custom tabs; returning to the fragment
        // is the only signal that the web checkout may have finished, so verification runs on
        // every resume while the id stays set.
        if (purchaseFlowStartedPoId > 0) {
            onPurchaseCompleted(HashMap(), purchaseFlowStartedPoId)
        }
    }

    /**
     * Called internally when the user returns to the app.
     */
    private fun onPurchaseCompleted(properties: HashMap<String, String>, purchaseOrderId: Int) {
        Debug.v("purchaseOrderId: %s", purchaseOrderId)

        // Track event finish transaction flow
        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_billing_service_purchase_response), properties)

        // Sanity check activity context
        if (activityContext != null) {

            // Show a loading alert if valid purchase data
            val alert = LoadingDialogFragment.newInstance(activityContext.getString(R.string.verifying_purchase))

            // Show the progress
            alert.show(activityContext as FragmentActivity)

            // Create callback to pass into job
            val callback: Callback = object : Callback {

                // Called after the sync job finishes
                override fun onCompleted(success: Boolean) {
                    Debug.v()

                    // Sanity check we can still communicate with parent activity
                    if (!(activityContext as Activity).isFinishing) {
                        alert.cancel()

                        // With a known purchase order id the app restarts only if a receipt for it
                        // was downloaded; with id 0 (billing purchases) it restarts
                        // unconditionally.
                        if (purchaseOrderId > 0) {

                            // Check to see if we can find a receipt
                            val purchaseReceiptAsset = AssetHelper.loadPurchaseReceipt(activityContext, purchaseOrderId)
                            Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset)

                            // We found a receipt, meaning our purchase was successful!
                            if (purchaseReceiptAsset != null) {
                                purchaseValidatedRestartApp()
                            }
                        } else {
                            purchaseValidatedRestartApp()
                        }
                    }
                }
            }

            // Start a job to run requests
            lifecycleScope.launch {
                // Both try blocks swallow every exception so the dialog is still dismissed through
                // the callback.
                withContext(Dispatchers.IO) {
                    Debug.v("Updating user and receipt data from api")
                    try {
                        // Load the active user
                        val userAsset = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext))
                        if (userAsset != null) {

                            // Wait a few seconds to ensure all server side processes have finished
                            delay(3000)

                            // Re-download users data
                            try {
                                SyncUtils.downloadStates(activityContext, userAsset, UserAsset::class.java)
                                SyncUtils.downloadStates(activityContext, userAsset, PurchaseReceiptAsset::class.java)
                            } catch (e: Exception) {
                                // ignore sync exceptions
                            }
                        }
                    } catch (e: Exception) {
                        // ignore sync exceptions
                    }
                }
                // Always reports success, even if loading or syncing threw; the receipt lookup in
                // the callback decides the outcome.
                callback.onCompleted(true)
            }
        }
    }

    /**
     * Hook for subclass that fires once all purchase data has been loaded.
     */
    abstract fun onPurchaseInfoReady()

    /**
     * Call this to initiate purchasing of a specific item. Pops up intent from google play.
     *
     * @param activity                    current activity context
     * @param purchaseOrderAssetToPurchase object to perform transaction on
     * @param oldPurchaseOrderAsset       if provided, this is a subscription update; may be `null`
     * @param allowDisconnectRetry        if the purchase should attempt a reconnection to the billing client if it fails
     */
    private fun purchaseItem(activity: Activity,
                             purchaseOrderAssetToPurchase: PurchaseOrderAsset,
                             oldPurchaseOrderAsset: PurchaseOrderAsset?,
                             allowDisconnectRetry: Boolean) {
        Debug.v()

        // Perform purchase via google billing
        if (billingClient != null) {
            Debug.v("Using google billing")
            val productDetails = purchaseOrderAssetToPurchase.productDetails
            Debug.v("productDetails: %s, purchaseOrderAsset: %s", productDetails, purchaseOrderAssetToPurchase)

            // Sanity check data values
            if (productDetails == null
                || TextUtils.isEmpty(productDetails.productId)
                || TextUtils.isEmpty(productDetails.productType)) {
                return
            }

            // Obtain product details params
            val productDetailsParams = PurchaseHelper.buildProductDetailsParams(productDetails)

            // Obtain subscriptionUpdateParams (returns null if oldPurchaseOrderAsset is null)
            val subscriptionUpdateParams = PurchaseHelper.buildSubscriptionUpdateParams(oldPurchaseOrderAsset)

            // Handle if we are attempting to update a subscription, but something went wrong
            if (oldPurchaseOrderAsset != null && subscriptionUpdateParams == null) {

                // Show toast, because this is an internal error message a user wouldn't be able to fix
                Debug.v("Unable to change subscription. Missing old subscription data")
                Toast.makeText(activityContext, R.string.cannot_modify_subscription, Toast.LENGTH_LONG).show()
                return
            }

            // Obtain billing flow params
            val flowParams = PurchaseHelper.buildBillingFlowParams(
                productDetailsParams, subscriptionUpdateParams)

            // Launch intent!
            if (flowParams != null) {
                // The result only covers launching the flow; the purchase outcome arrives later in
                // onPurchasesUpdated.
                val billingResult = billingClient!!.launchBillingFlow(activity, flowParams)

                // Log for debug
                Debug.v("Launch billing response: %d", billingResult.responseCode)

                // Handle some more cases
                when (billingResult.responseCode) {

                    // Service disconnected. Reconnect the client and try again.
                    BillingResponseCode.SERVICE_DISCONNECTED -> {
                        // The retry passes false, so at most one relaunch per click;
                        // reconnectClient also caps total reconnects.
                        if (allowDisconnectRetry) {
                            reconnectClient(object : BillingClientStateListener {

                                override fun onBillingServiceDisconnected() {
                                    // Ignore
                                }

                                override fun onBillingSetupFinished(billingResult: BillingResult) {
                                    if (billingResult.responseCode == BillingResponseCode.OK) {

                                        // Attempt purchasing item again
                                        purchaseItem(activity, purchaseOrderAssetToPurchase, oldPurchaseOrderAsset, false)
                                    }
                                }
                            })
                        }
                    }

                    // Attempt to reset
                    BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        Debug.v("Attempted to purchase owned item. Resetting activity...")
                        // An already owned item means the local state is stale, so the app is
                        // reset to reload entitlements.
                        UserUtils.resetActivity(activity)
                    }
                }

                // Track event that transaction has started
                run {
                    val props: HashMap<String, String> = HashMap()
                    props[activityContext.getString(R.string.property_billing_service_purchase_response_code)] = billingResult.responseCode.toString()
                    props[activityContext.getString(R.string.property_product_id)] = productDetails.productId
                    Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_billing_service_launch_purchase_flow_response), props)
                }
            }
        // Perform purchase via stripe
        } else {

            Debug.v("Using stripe billing")

            // Ensure we have an active user
            val userAsset = userAsset
            if (userAsset != null) {

                // Ensure we have a cart url, otherwise return
                val cartUrl = App.getInstance(activityContext).cartUrl
                Debug.v("cartUrl: %s", cartUrl)
                if (TextUtils.isEmpty(cartUrl)) {
                    return
                }

                // Build URL for web cart add item request
                val poId = purchaseOrderAssetToPurchase.id.toString()
                val email = Uri.encode(userAsset.email)
                val token = Uri.encode(userAsset.authenticationToken)
                val platformKey = activityContext.getString(R.string.api_header_platform)
                val platformValue = activityContext.getString(R.string.api_header_platform_android)
                // The email and token are URI-encoded because they go into query parameters; the
                // token grants account access to the web cart.
                val url = "https://$cartUrl/cart/add?purchase_order_id=$poId&email=$email&token=$token&$platformKey=$platformValue"

                // Keep the authentication token out of the log
                Debug.v("url: %s", url.replace("token=$token", "token=***"))

                // Launch custom tabs with our url
                Utils.openUrlInCustomTabs(activityContext, url, null)

                // Keep track of the item
                purchaseFlowStartedPoId = purchaseOrderAssetToPurchase.id
            }
        }
    }

    /**
     * Handle when the purchase receipt has been validated so that we can properly respond to the
     * user and reset the app.
     */
    private fun purchaseValidatedRestartApp() {
        Debug.v()

        // Indicate that we don't need this activity anymore
        setResults(Activity.RESULT_OK)

        // Reset the entire application
        UserUtils.resetActivity(activityContext)
    }

    /**
     * If the client is disconnected, we must reconnect it (only a certain number of times).
     */
    private fun reconnectClient(billingClientStateListener: BillingClientStateListener) {
        Debug.v()

        if (billingClient != null) {
            // Allows two reconnects for the whole fragment lifetime; the count is shared by the
            // disconnect callback and the purchase retry and is never reset.
            if (reconnectCount < 2) {

                // Attempt to establish connection again
                billingClient!!.startConnection(billingClientStateListener)

                // Increment how many times we have reconnected
                reconnectCount += 1
            }
        }
    }

    /**
     * Sets results so that the calling activity knows if we need reloading
     * @param results Activity.RESULT_CANCELED | Activity.RESULT_OK
     */
    private fun setResults(results: Int) {
        Debug.v("results: %d", results)

        // Pass results into parent activity in order to finish
        (activityContext as Activity).apply {
            // Passes back the activity's own intent along with the code.
            setResult(results, intent)
        }
    }

    /**
     * Get all purchase information again so that we are able to represent it
     */
    fun getProductInfos() {
        Debug.v("purchaseOrders: %s", purchaseOrderAssets)

        // Sanity check if we have our purchase orders yet
        if (purchaseOrderAssets.isNotEmpty()) {

            val billingClient = billingClient
            if (billingClient != null) {

                // Build query params
                val query = PurchaseHelper.buildQueryProductDetailsParams(purchaseOrderAssets, purchaseOrderTypeName)

                // Perform query via the billing client
                if (query != null) {
                    billingClient.queryProductDetailsAsync(query, FragmentCallbacks(this, 0))
                }
            }
        }
    }

    /**
     * Receives the product details queried in [getProductInfos].
     */
    private fun onProductDetails(result: BillingResult, productDetailsResult: QueryProductDetailsResult) {
        // Sanity check that we are still communicating
        if (isAdded) {
            val responseCode = result.responseCode
            Debug.v("Response code: %d", responseCode)

            // Get our details
            val buffer = StringBuilder()
            // On a failed query the raw data logged holds only the response code,
            // and onPurchaseInfoReady still fires with no details attached.
            if (responseCode == BillingResponseCode.OK) {
                val productDetailsList = productDetailsResult.productDetailsList
                for (productDetails in productDetailsList) {

                    // Build a data structure to represent the data
                    buffer.append(productDetails.toString())
                    buffer.append("; ")

                    // Obtain purchase order reference
                    val productId = productDetails.productId
                    val purchaseOrderAsset = purchaseOrderAssets.firstOrNull { it.googleProductId == productId }
                    // Details whose product id matches no purchase order are
                    // ignored; the first order with a matching google product id
                    // receives them.
                    purchaseOrderAsset?.productDetails = productDetails
                }
            }

            // Log event, including what googleplay returned
            buffer.append("Response code: ").append(responseCode)
            val props: HashMap<String, String> = HashMap()
            props[activityContext.getString(R.string.property_billing_raw_data)] = buffer.toString()
            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_billing_service_info_response), props)

            // Post this back on the main thread
            handler.post(FragmentRunnable2(this, 2))
        }
    }

    /**
     * Apply the click listeners for the legal links and handle accordingly.
     */
    fun setupLegalViews() {
        Debug.v()

        mainView.findViewById<View>(R.id.privacy_policy)?.setOnClickListener(BaseUpgradeClickListener(this, 0))

        mainView.findViewById<View>(R.id.terms_conditions)?.setOnClickListener(BaseUpgradeClickListener(this, 1))
    }

    /**
     * Call this after selecting a purchase order in order to log the event with analytics.
     *
     * @param purchaseOrderAsset the item that was selected by the user
     */
    fun trackSelectedPurchaseOrder(purchaseOrderAsset: PurchaseOrderAsset) {
        Debug.v()

        // Get customer properties
        val props: HashMap<String, String> = HashMap()
        props[getString(R.string.property_purchase_order_id)] = purchaseOrderAsset.id.toString()
        props[getString(R.string.property_purchase_order_name)] = purchaseOrderAsset.name

        // Include extra data in analytics
        val extraBundle = navigationItemAsset.extraBundle
        // Every extra entry is copied as a string and may overwrite the purchase order id or name
        // keys set above if a key is the same.
        extraBundle?.let { bundle ->
            bundle.keySet().forEach { key ->
                val value = bundle.get(key)
                if (value != null) {
                    props[key] = value.toString()
                }
            }
        }

        // Track the selection
        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_selected_subscription_type), props)
    }
}
