/*
 * Shows an upgrade screen that offers one purchase order and fills its texts from a JSON
 * configuration. onCreate reads the purchase order from the arguments, seeds the analytics
 * properties and, on the onboarding variant, loads an alternate configuration; setupConfig then
 * picks, parses and templates the configuration before any view exists. onViewCreated binds the
 * views and keeps the start button disabled until onPurchaseInfoReady passes billing details to
 * setupUIWithSubscriptionDetails, which picks trial, intro, non-renewing or renewing texts. The
 * configuration, the alternate string and the analytics map are shared by all of these steps, and
 * every analytics event sends the same map.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.SubscriptionHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PreferredPOConfig
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.ui.ContentSmartView
import com.samskivert.mustache.Mustache

class SubscriptionPreferredFragment : BaseUpgradeFragment() {
    private var preferredPOConfig: PreferredPOConfig? = null
    private var purchaseOrder: PurchaseOrderAsset? = null
    /**
     * Non-null only on the onboarding variant. When set, it takes the place of every other
     * configuration source, swaps which dismiss button is visible, puts the footer in front of the
     * price text and selects the "_alt" price strings.
     */
    private var alternateConfigString: String? = null
    /**
     * One map is built up across onCreate, setupConfig and setupUIWithSubscriptionDetails, then
     * sent with every tracked event, so later keys overwrite earlier ones (the screen type changes
     * from purchase to trial).
     */
    private val analyticsProperties: HashMap<String, String> = HashMap()
    /**
     * The lateinit views are assigned only in onViewCreated, so setupUIWithSubscriptionDetails
     * must not run before the view is created.
     */
    private lateinit var footerView: TextView
    private lateinit var startButton: Button
    private lateinit var billingDescription: TextView
    private lateinit var subscriptionDetails: TextView
    private lateinit var titleView: TextView
    /**
     * A null template gives null rather than an empty string, so callers can still tell an absent
     * text from an empty one.
     */
    private fun compileText(compiler: Mustache.Compiler, fields: Map<String, String?>, text: String?): String? {
        var compiledText: String? = null
        if (text != null) {
            compiledText = compiler.compile(text).execute(fields)
        }
        return compiledText
    }

    /**
     * Reads the product variable named by the string resource and parses it as JSON; a missing
     * variable gives null, and the caller then falls through to the next source.
     */
    private fun getPreferredPOConfig(@StringRes stringResProductVarId: Int): PreferredPOConfig? {
        return getPreferredPOConfig(AssetHelper.loadProductVar(activityContext, getString(stringResProductVarId), null))
    }

    private val isOnboardingUpgradeScreen: Boolean
        /**
         * Needs a non-null navigation item and extra bundle; getBoolean gives false when the key
         * is absent.
         */
        private get() = navigationItemAsset!!.extraBundle!!.getBoolean(KEY_EXTRA_PREFERRED_PO_ONBOARDING)

    /**
     * Picks the configuration in this order: alternate (onboarding) string, interested-user flag,
     * resource ID from the extra bundle, default product variable, and finally an empty object. An
     * alternate string that parses to null skips the later sources and goes straight to the empty
     * object.
     */
    private fun setupConfig() {
        Debug.v()

        // Check for alternate config.
        if (alternateConfigString != null) {
            // Use the alternate config.
            preferredPOConfig = getPreferredPOConfig(alternateConfigString)
        } else {

            // Check if the user is interested in the PO.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext)
            val userAsset = userAsset
            // The user ID fills the %1$s slot. With no user, String.format writes "null" into the
            // key, and that key is then checked like any other.
            val prefConfigFeatured = String.format(PREF_SHOW_PREFERRED_PO_INTERESTED_USER_CONFIG_USER_X, userAsset?.id)
            if (sharedPreferences.getBoolean(prefConfigFeatured, false)) {
                preferredPOConfig = getPreferredPOConfig(R.string.preferred_po_via_interested_user)

                // Remove the preference now that we've processed the interested user contextual screen.
                val editor = sharedPreferences.edit()
                // Removing the flag makes this one-off config appear only once per flagged user;
                // on later openings the bundle or default config is used.
                editor.remove(prefConfigFeatured)
                editor.apply()
            }

            // Do we have extra bundle params for a preferred config resource?
            if (preferredPOConfig == null) {
                // getInt gives 0 when the key is absent, and that 0 is why the code checks for 0
                // before loading.
                val configResId = navigationItemAsset!!.extraBundle!!.getInt(KEY_EXTRA_PREFERRED_PO_CONFIG_RES)
                if (configResId != 0) {
                    preferredPOConfig = getPreferredPOConfig(configResId)
                    if (preferredPOConfig != null) {
                        // The version tag is added only when the bundle-supplied config actually
                        // parsed, so analytics tell contextual screens apart from default ones.
                        analyticsProperties[getString(R.string.property_upgrade_screen_version)] = getString(R.string.value_contextual_upgrade_screen)
                    }
                }
            }

            // Load the default config.
            if (preferredPOConfig == null) {
                preferredPOConfig = getPreferredPOConfig(R.string.preferred_po_default)
            }
        }

        // Ensure the config object is never null (showing default texts).
        if (preferredPOConfig == null) {
            preferredPOConfig = PreferredPOConfig()
        }
        // These resource texts fill any text that the config leaves null; one-time subscriptions
        // get purchase wording and no footer.
        val titleText = getString(if (purchaseOrder?.isOneTimeSub == true) R.string.get_started else R.string.become_a_member)
        val footerText = if (purchaseOrder?.isOneTimeSub == true) null else getString(R.string.renews_automatically_cancel_anytime)
        val buttonText = getString(if (purchaseOrder?.isOneTimeSub == true) R.string.buy_now else R.string.become_a_member)
        // HTML escaping is off because the compiled texts later go through Html.fromHtml; the
        // default value makes missing fields render as empty. For example, "{{categoryItemCount}}
        // items in {{categoryName}}" with a count of 12 and name "Soups" gives "12 items in
        // Soups".
        val compiler = Mustache.compiler().escapeHTML(false).defaultValue("")
        val fields: MutableMap<String, String?> = HashMap()
        // An absent count key gives getInt's 0, so the template shows "0"; an absent name renders
        // as empty through the default value.
        fields["categoryItemCount"] = navigationItemAsset!!.extraBundle!!.getInt(KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_ITEM_COUNT).toString()
        fields["categoryName"] = navigationItemAsset!!.extraBundle!!.getString(KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_NAME)
        preferredPOConfig?.let {
            it.titleText = if (it.titleText != null) compileText(compiler, fields, it.titleText) else titleText
            // The no-trial title falls back to the resource title, not to the config's own
            // titleText, so a config that sets only titleText shows the generic title on no-trial
            // offers.
            var noTrialTitle: String? = titleText
            if (it.titleTextNoTrial != null) noTrialTitle = compileText(compiler, fields, it.titleTextNoTrial)
            it.titleTextNoTrial = noTrialTitle
            it.footerText = if (it.footerText != null) compileText(compiler, fields, it.footerText) else footerText
            var noTrialFooter = footerText
            if (it.footerTextNoTrial != null) noTrialFooter = compileText(compiler, fields, it.footerTextNoTrial)
            it.footerTextNoTrial = noTrialFooter
            // description and buttonTextTrial have no fallback here; they stay null, which hides
            // the details view and lets setupUIWithSubscriptionDetails build a trial button text.
            it.description = compileText(compiler, fields, it.description)
            it.buttonText = if (it.buttonText != null) compileText(compiler, fields, it.buttonText) else buttonText
            it.buttonTextTrial = compileText(compiler, fields, it.buttonTextTrial)
        }
        Debug.v("mPreferredPOConfig: %s", preferredPOConfig)
    }

    private fun setupUIWithSubscriptionDetails(details: SubscriptionHelper.Details) {
        Debug.v("details: %s", details)
        var titleText: String? = null
        var footerText: String? = null
        titleText = preferredPOConfig?.titleText
        footerText = preferredPOConfig?.footerText
        // With a billing client but no base plan price, the button only says "not available". It
        // stays disabled because nothing below runs.
        if (billingClient != null && details.basePlanPricingPhase == null) {
            startButton.text = getString(R.string.not_available)
            return
        }
        // Zero trial days switches to the no-trial title and footer. The footer may then be null,
        // for example for one-time subscriptions, and is hidden below.
        if (SubscriptionHelper.getTrialDays(billingClient, details) == 0) {
            titleText = preferredPOConfig?.titleTextNoTrial
            footerText = preferredPOConfig?.footerTextNoTrial
        }
        Debug.v("footerText: %s", footerText)

        // Update subscription details.
        var subscriptionText: String = if (alternateConfigString != null && !TextUtils.isEmpty(footerText)) {
            "$footerText "
        } else {
            ""
        }
        var buttonText: String? = preferredPOConfig?.buttonText
        // Branch order matters: a trial wins over intro pricing, which wins over non-renewing, and
        // anything else is shown as a renewing price per period.
        if (SubscriptionHelper.hasTrialPricing(billingClient, details)) {
            subscriptionText = subscriptionText + SubscriptionHelper.getSubscriptionTrialPeriodText(
                    activityContext, billingClient, details, alternateConfigString != null)
            buttonText = preferredPOConfig?.buttonTextTrial
            if (buttonText == null) {
                // Used only when the config has no trial button text, for example "Start free 7
                // day trial" when getTrialDays returns 7.
                buttonText = activityContext!!.getString(R.string.start_free_x_day_trial, SubscriptionHelper.getTrialDays(billingClient, details))
            }
            analyticsProperties[getString(R.string.property_screen_type)] = getString(R.string.value_trial)
        } else if (SubscriptionHelper.hasIntroPricing(billingClient, details)) {
            subscriptionText = subscriptionText + SubscriptionHelper.getSubscriptionIntroPeriodText(activityContext, billingClient, details, false)
        } else if (SubscriptionHelper.isNonRenewingSubscription(billingClient, details)) {
            val subscriptionPeriod = SubscriptionHelper.getSubscriptionPeriod(activityContext, billingClient, details, true)
            // A non-renewing offer without a resolvable period adds no price line, leaving only
            // the footer prefix or an empty string.
            if (subscriptionPeriod != null) {
                subscriptionText = subscriptionText + getString(if (alternateConfigString != null) R.string.non_renewing_price_alt else R.string.non_renewing_price,
                        SubscriptionHelper.getFormattedPrice(billingClient, details),
                        subscriptionPeriod)
            }
        } else {
            val subscriptionPeriod = SubscriptionHelper.getSubscriptionPeriod(activityContext, billingClient, details, false)
            subscriptionText = subscriptionText + getString(if (alternateConfigString != null) R.string.start_your_membership_just_x_per_y_alt else R.string.start_your_membership_just_x_per_y,
                    SubscriptionHelper.getFormattedPrice(billingClient, details),
                    subscriptionPeriod)
        }
        subscriptionDetails.text = Html.fromHtml(subscriptionText, Html.FROM_HTML_MODE_LEGACY)

        // Update the billing description.
        if (purchaseOrder?.isOneTimeSub == true) {
            // One time payment.
            billingDescription.setText(R.string.one_time_payment_subscription)
        } else {
            SubscriptionHelper.setRenewingBillingDescription(activityContext, billingClient, billingDescription, details)
        }

        // Update the button text.
        startButton.text = buttonText
        // Enabled only here, after prices are known, so a tap before billing info arrives cannot
        // start a purchase.
        startButton.isEnabled = true

        // Update the title text.
        titleView.text = titleText

        // Update the footer text.
        if (TextUtils.isEmpty(footerText)) {
            footerView.visibility = View.GONE
        } else {
            footerView.visibility = View.VISIBLE
            footerView.text = Html.fromHtml(footerText, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    override val purchaseOrderTypeName: String
        get() = "Subscription"

    override fun onClick(view: View) {
        Debug.v(view.id)
        val activity: Activity?
        when (view.id) {
            R.id.start_btn -> {
                // Records which screen started the purchase in the shared extra bundle before the
                // buy call.
                navigationItemAsset!!.extraBundle!!.putString(getString(R.string.property_purchase_screen), getString(R.string.value_preferred))
                val purchaseOrder = purchaseOrder
                if (purchaseOrder != null) {
                    onBuyButtonClick(purchaseOrder, SubscriptionHelper.getCurrentlySubscribedPurchaseOrder(activityContext))
                }
                // The event is tracked even when there is no purchase order and so no purchase
                // starts.
                Analytics.trackEvent(activityContext, getString(R.string.event_selected_start_subscription), analyticsProperties)
            }
            // Both dismiss buttons share the event; the base class handles the dismissal itself.
            R.id.btn_close, R.id.nrn_btn -> {
                Analytics.trackEvent(activityContext, getString(R.string.event_dismissed_preferred_subscription_screen), analyticsProperties)
                super.onClick(view)
            }
            R.id.more_options -> {
                // When no active user asset loads, the tap does nothing and no event is sent.
                val userAsset = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext))
                if (userAsset != null) {
                    navigationItemAsset!!.extraBundle!!.putString(getString(R.string.property_purchase_screen), getString(R.string.value_more_options))
                    // Reuses the same navigation item with a new destination, so the bundle
                    // extras, including the purchase screen value set above, carry over to the
                    // options screen.
                    navigationItemAsset!!.navigationDestination = FragmentFactory.getNavigationBaseUpgradeFragmentDestination(activityContext, userAsset)
                    activity = activityContext as Activity
                    FragmentFactory.setFragment(activity, navigationItemAsset)
                    Analytics.trackEvent(activityContext, getString(R.string.event_viewed_membership_options), analyticsProperties)
                }
            }
            else -> super.onClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The key matches the one written by newInstance; without it the screen never fills in
            // prices, because onPurchaseInfoReady needs a purchase order.
            purchaseOrder = arguments!!.getParcelable("args_purchase_order")
            Debug.v("mPurchaseOrder: %s", purchaseOrder)
            val purchaseOrder = purchaseOrder
            if (purchaseOrder != null) {
                purchaseOrderAssets.add(purchaseOrder)
                analyticsProperties[getString(R.string.property_purchase_order_id)] = purchaseOrder.id.toString()
                analyticsProperties[getString(R.string.property_purchase_order_name)] = purchaseOrder.name
            }
        }
        analyticsProperties[getString(R.string.property_screen_type)] = getString(R.string.value_purchase)
        Utils.addBundleExtras(navigationItemAsset, analyticsProperties)
        val upgradeStatus = UserHelper.getUpgradeStatus(activityContext)
        if (UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE == upgradeStatus.status) {
            // Milliseconds until the highest active trial's receipt expires; it can be negative if
            // the receipt has already expired.
            val timeLeft = upgradeStatus.highestTrialActivePurchaseOrder!!.purchaseReceipt.expiresAt - System.currentTimeMillis()
            analyticsProperties[getString(R.string.property_time_left_in_trial)] = timeLeft.toString()
        }
        // The alternate configuration must be loaded before setupConfig, which checks it first.
        if (isOnboardingUpgradeScreen) {
            val productVar = getString(R.string.onboarding_upgrade_screen)
            alternateConfigString = AssetHelper.loadProductVar(activityContext, productVar, null)
        }
        Debug.v("alternateConfig: %s", alternateConfigString)

        // Get the preferred config.
        setupConfig()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subscription_preferred, container, false)
        // mainView is stored for the base class, so it must be set before the view is returned.
        mainView = view
        return mainView
    }

    override fun onPause() {
        super.onPause()
        Debug.v()
    }

    /**
     * Called once billing info is available. Analytics count the screen as viewed here, not when
     * the view is created.
     */
    override fun onPurchaseInfoReady() {
        Debug.v()

        // Make sure we're still attached before updating
        if (!isAdded) {
            return
        }
        Debug.v("mPurchaseOrder: %s", purchaseOrder)

        // Update UI
        val purchaseOrder = purchaseOrder
        if (purchaseOrder != null) {
            setupUIWithSubscriptionDetails(SubscriptionHelper.Details(purchaseOrder))
            if (isOnboardingUpgradeScreen) {
                Analytics.trackEvent(activityContext, activityContext!!.getString(R.string.event_viewed_onboarding_upgrade_screen), analyticsProperties)
            } else {
                Analytics.trackEvent(activityContext, activityContext!!.getString(R.string.event_viewed_preferred_subscription_screen), analyticsProperties)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Debug.v()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Debug.v()
        view.findViewById<View>(R.id.btn_close).setOnClickListener(this)
        titleView = view.findViewById(R.id.title)
        footerView = view.findViewById(R.id.recurring_billing)
        subscriptionDetails = view.findViewById(R.id.subscription_details)
        val attachmentImage = view.findViewById<ImageView>(R.id.attachment_image)
        preferredPOConfig?.let {
            // An attachment ID of 0 means no image; the view keeps what the layout provides.
            if (attachmentImage != null && it.attachmentId != 0) {
                // The drawable is cleared and any earlier Glide request cancelled, so a stale
                // image cannot appear when there is no URL or a new load is slow.
                attachmentImage.setImageDrawable(null)
                val attachmentAsset = AssetHelper.loadAttachment(activityContext, it.attachmentId)
                var attachmentImagePreviewUrl: String? = null
                if (attachmentAsset != null) {
                    attachmentImagePreviewUrl = Utils.getImagePreviewUrl(activityContext, attachmentAsset, 1)
                }
                Glide.with(this).clear(attachmentImage)
                if (!TextUtils.isEmpty(attachmentImagePreviewUrl)) {
                    val requestManager = Glide.with(this)
                    requestManager.load(attachmentImagePreviewUrl).into(attachmentImage)
                }
            }
            val purchaseOrderDetails = view.findViewById<ContentSmartView>(R.id.purchase_order_details)
            // The details view is shown only for a non-empty compiled description; otherwise its
            // layout visibility stays as it is.
            if (purchaseOrderDetails != null && !TextUtils.isEmpty(it.description)) {
                purchaseOrderDetails.setContent(null, it.description)
                purchaseOrderDetails.visibility = View.VISIBLE
            }
        }
        startButton = view.findViewById<View>(R.id.start_btn) as Button
        startButton.isEnabled = false
        startButton.setOnClickListener(this)
        billingDescription = view.findViewById(R.id.billing_description)
        val nrnBtn = view.findViewById<TextView>(R.id.nrn_btn)
        nrnBtn.setOnClickListener(this)
        val moreOptions = view.findViewById<TextView>(R.id.more_options)
        moreOptions.setOnClickListener(this)

        // With an alternate config only the dismiss button is shown, otherwise only the more options button.
        if (alternateConfigString != null) {
            moreOptions.visibility = View.GONE
        } else {
            nrnBtn.visibility = View.GONE
        }
        setupLegalViews()
        // Product info is requested here only if the client is already ready; the start button
        // stays disabled until onPurchaseInfoReady runs.
        if (billingClient != null && billingClient!!.isReady) {
            getProductInfos()
        }
    }

    private fun getPreferredPOConfig(jsonConfig: String?): PreferredPOConfig? {
        // Gson returns null for null JSON input, so a missing product variable passes null to the
        // fallbacks in setupConfig.
        return Gson().fromJson(jsonConfig, PreferredPOConfig::class.java)
    }

    companion object {
        const val KEY_EXTRA_PREFERRED_PO_CONFIG = "key_extra_preferred_po_config"
        const val KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_NAME = "key_extra_preferred_po_config_category_name"
        const val KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_ITEM_COUNT = "key_extra_preferred_po_config_category_item_count"
        const val KEY_EXTRA_PREFERRED_PO_CONFIG_RES = "key_extra_preferred_po_config_res"
        const val KEY_EXTRA_PREFERRED_PO_ONBOARDING = "key_extra_preferred_po_onboarding"

        /* User interested in PO */
        const val PREF_SHOW_PREFERRED_PO_INTERESTED_USER_CONFIG_USER_X = "pref_show_preferred_po_interested_user_config_%1\$s"

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, purchaseOrderAsset: PurchaseOrderAsset): SubscriptionPreferredFragment {
            Debug.v()
            val fragment = SubscriptionPreferredFragment()
            val arguments = Bundle()
            arguments.putParcelable("key_navigation_item_asset", navigationItemAsset)
            arguments.putParcelable("args_purchase_order", purchaseOrderAsset)
            fragment.arguments = arguments
            return fragment
        }
    }
}
