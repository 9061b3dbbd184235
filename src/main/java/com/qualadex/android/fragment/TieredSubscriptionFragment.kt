/*
 * Shows one subscription tier as a page of a tiered upgrade screen and lets the user buy it or
 * switch to it. onCreate reads the tier and the already active tier from the arguments that
 * newInstance writes, and logs a view event. onViewCreated binds the views, shows the tier's HTML
 * description and calls updateViewState, which fills the button, price, period, trial and billing
 * text through SubscriptionHelper. updateViewState runs again from onPurchaseInfoReady once
 * pricing is known. Purchase updates reach the base class only when this page's index is the
 * activity's current item.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.SubscriptionHelper
import com.qualadex.android.Utils
import com.qualadex.android.activity.TieredSubscriptionActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.ui.ContentWebView
import java.util.HashMap

class TieredSubscriptionFragment : BaseUpgradeFragment() {

    /**
     * Position of this page in the host activity's pager, compared against getCurrentItem in
     * onPurchasesUpdated.
     */
    private var index = 0
    private var purchaseOrderAsset: PurchaseOrderAsset? = null
    /**
     * Tier the user already holds; when it equals purchaseOrderAsset the button shows the
     * current-subscription state.
     */
    private var activePurchaseOrderAsset: PurchaseOrderAsset? = null
    private lateinit var contentWebView: ContentWebView
    private lateinit var button: Button
    private lateinit var price: TextView
    private lateinit var period: TextView
    private lateinit var details: TextView
    private lateinit var billingDescription: TextView

    override val purchaseOrderTypeName: String
        get() = "Subscription"

    private fun updateViewState() {
        Debug.v()
        // This can run from onPurchaseInfoReady after the fragment is detached, and getString
        // needs an attached fragment, so it returns early.
        if (!isAdded) {
            return
        }
        purchaseOrderAsset?.let { purchaseOrderAsset ->
            val subscriptionDetails = SubscriptionHelper.Details(purchaseOrderAsset)
            // A billing client with no base-plan pricing phase marks the tier unavailable and
            // skips the price fields. With a null billing client this check is skipped and the
            // helpers are called with null.
            if (billingClient != null && subscriptionDetails.basePlanPricingPhase == null) {
                button.text = getString(R.string.not_available)
                button.isEnabled = false
                button.alpha = 0.6f
                details.visibility = View.GONE
                return
            }
            val isNonRenewingSubscription = SubscriptionHelper.isNonRenewingSubscription(billingClient, subscriptionDetails)
            val trialDays = SubscriptionHelper.getTrialDays(billingClient, subscriptionDetails)
            Debug.v("trialDays: %d", trialDays)
            // The button state is chosen in order: the same tier as the active one gives a
            // disabled current label, any other active tier gives "switch to", and otherwise the
            // label depends on the offer. For example, a 7-day trial shows upgrade_now even when
            // the tier is non-renewing.
            if (purchaseOrderAsset == activePurchaseOrderAsset) {
                button.setText(R.string.current_subscription)
                button.isEnabled = false
                button.alpha = 0.6f
            } else if (activePurchaseOrderAsset != null) {
                button.text = activityContext.getString(R.string.switch_to_x, purchaseOrderAsset.name)
                button.isEnabled = true
                button.alpha = 1f
            } else {
                button.setText(
                    if (trialDays > 0) R.string.upgrade_now else if (isNonRenewingSubscription) R.string.buy_now else R.string.become_a_member
                )
                button.isEnabled = true
                button.alpha = 1f
            }
            if (isNonRenewingSubscription) {
                billingDescription.setText(R.string.one_time_payment_subscription)
            } else {
                SubscriptionHelper.setRenewingBillingDescription(activityContext, billingClient, billingDescription, subscriptionDetails)
            }
            price.text = SubscriptionHelper.getFormattedPrice(billingClient, subscriptionDetails)
            val subscriptionPeriod = SubscriptionHelper.getSubscriptionPeriod(activityContext, billingClient, subscriptionDetails, isNonRenewingSubscription)
            // One-time tiers use the for_period wording and renewing tiers use per_period, each
            // around the same period string.
            period.text = activityContext.getString(
                if (isNonRenewingSubscription) R.string.for_period else R.string.per_period,
                subscriptionPeriod
            )
            // A trialDays value of zero or less hides the details line.
            if (trialDays > 0) {
                details.visibility = View.VISIBLE
                details.text = activityContext.getString(R.string.your_first_x_days_are_free, trialDays)
            } else {
                details.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
        val bundle = arguments
        if (bundle != null) {
            // These keys must match the ones written in newInstance.
            purchaseOrderAsset = bundle.getParcelable("args_purchase_order")
            activePurchaseOrderAsset = bundle.getParcelable("args_active_purchase_order")
            purchaseOrderAsset?.let {
                // Adds this tier to the inherited purchaseOrderAssets list before the view exists,
                // so the list is already filled when onViewCreated may call getProductInfos.
                purchaseOrderAssets.add(it)
            }
            index = bundle.getInt(ARGS_INDEX)

            // Analytics
            val extras: HashMap<String?, String?> = HashMap()
            // The analytics extras start from the navigation item's values, and the tier id and
            // name are added when a tier is present.
            Utils.addBundleExtras(navigationItemAsset, extras)
            purchaseOrderAsset?.let { purchaseOrderAsset ->
                extras[activityContext.getString(R.string.property_purchase_order_id)] = purchaseOrderAsset.id.toString()
                extras[activityContext.getString(R.string.property_purchase_order_name)] = purchaseOrderAsset.name
            }
            Analytics.trackEvent(
                activityContext,
                activityContext.getString(R.string.event_viewed_upgrade_screen),
                extras
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tiered_subcription, container, false)
        // The inflated view is also kept in the inherited mainView field.
        mainView = view
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentWebView = view.findViewById(R.id.content_web_view)
        button = view.findViewById(R.id.button)
        // The fragment is its own listener; onClick acts only on this button's id.
        button.setOnClickListener(this)
        price = view.findViewById(R.id.price)
        period = view.findViewById(R.id.period)
        details = view.findViewById(R.id.details)
        billingDescription = view.findViewById(R.id.billing_description)
        if (isAdded) {
            purchaseOrderAsset?.let { purchaseOrderAsset ->
                view.contentDescription = "${purchaseOrderAsset.id}:${purchaseOrderAsset.name}"
                // A null descriptionHtml loads empty content, but the content description is still
                // set to null.
                contentWebView.setContent(null, purchaseOrderAsset.descriptionHtml ?: "")
                contentWebView.contentDescription = purchaseOrderAsset.descriptionHtml
                updateViewState()
            }
        }
        setupLegalViews()
        // When the client is not ready yet, no product info is requested here, and the text set
        // above stays until onPurchaseInfoReady runs.
        if (billingClient?.isReady == true) {
            getProductInfos()
        }
    }

    override fun onClick(v: View) {
        Debug.v("id: %d", v.id)
        if (v.id == R.id.button) {
            // Without a tier, a click does nothing.
            purchaseOrderAsset?.let {
                onBuyButtonClick(it, activePurchaseOrderAsset)
            }
        }
    }

    override fun onPurchaseInfoReady() {
        Debug.v()
        updateViewState()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Debug.v()
        // If the host is not a TieredSubscriptionActivity, the update is dropped.
        val tieredSubscriptionActivity = activityContext as? TieredSubscriptionActivity
        if (tieredSubscriptionActivity != null) {
            val currentItem = tieredSubscriptionActivity.getCurrentItem()
            Debug.v("currentItem: %d, index: %d", currentItem, index)
            // Several pages can be alive at once in the pager. With pages 0, 1 and 2 and current
            // item 1, only the page with index 1 forwards the result, so the purchase is handled
            // once.
            if (index == currentItem) {
                super.onPurchasesUpdated(billingResult, purchases)
            }
        }
    }

    companion object {
        private const val ARGS_INDEX = "args_index"

        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            purchaseOrderAsset: PurchaseOrderAsset?,
            activePurchaseOrderAsset: PurchaseOrderAsset?,
            index: Int
        ): TieredSubscriptionFragment {
            Debug.v()
            val fragment = TieredSubscriptionFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_navigation_item_asset", navigationItemAsset)
            bundle.putParcelable("args_purchase_order", purchaseOrderAsset)
            bundle.putParcelable("args_active_purchase_order", activePurchaseOrderAsset)
            bundle.putInt(ARGS_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
