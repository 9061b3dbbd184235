/*
 * Shows the subscription purchase orders as a list of selectable option views, and drives the
 * start button and billing text from whichever option is selected. onCreate reads the active
 * subscription and the preferred order, observes the view model and starts loading. updateData
 * stores the loaded list; it calls getProductInfos when the billing client is ready, and calls
 * onPurchaseInfoReady directly when Stripe is enabled. onPurchaseInfoReady inflates one option
 * view per order, tags it with its PurchaseOrderAsset and marks one as selected. Later taps reach
 * the companion functions, which call back into updateSelectedView and startPurchase using the
 * views bound in onViewCreated.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.SubscriptionHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.App
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PreferredPOConfig
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.viewmodel.PurchaseOrderUpgradeViewModel
import com.qualadex.android.viewmodel.PurchaseOrderUpgradeViewModel.PurchaseOrderUpgradeViewModelFactory
import com.qualadex.android.viewmodel.PurchaseOrderUpgradeViewModel.RepositoryImpl

class SubscriptionOptionsFragment : BaseUpgradeFragment() {

    private lateinit var purchaseOrderUpgradeViewModel: PurchaseOrderUpgradeViewModel

    private lateinit var optionsHolder: ViewGroup
    /**
     * Read from the navigation item's extra bundle in onCreate, and used only in onViewCreated to
     * choose a header image.
     */
    private var preferredPOConfig: PreferredPOConfig? = null

    // Optional purchase order to show as default selected
    private var preferredPurchaseOrderAsset: PurchaseOrderAsset? = null

    // Current subscribed plan for this user
    private var activePurchaseOrderAsset: PurchaseOrderAsset? = null

    /**
     * Passed to loadData as the type of purchase orders to fetch.
     */
    override val purchaseOrderTypeName: String
        get() = "Subscription"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Debug.v()

        val factory = PurchaseOrderUpgradeViewModelFactory(RepositoryImpl())
        // Uses the fragment as the ViewModelStoreOwner, so the view model is scoped to this
        // fragment and survives configuration changes.
        purchaseOrderUpgradeViewModel = ViewModelProvider(this, factory)[PurchaseOrderUpgradeViewModel::class.java]

        // See if the user has an active subscription
        activePurchaseOrderAsset = SubscriptionHelper.getCurrentlySubscribedPurchaseOrder(
            activityContext
        )

        // Grab the starting purchase order if found so we can show is as selected if possible
        val args = arguments
        if (args != null) {
            // Uses the same key that newInstance writes; the value may be null.
            preferredPurchaseOrderAsset = args.getParcelable("args_purchase_order")
            // Comes from navigationItemAsset's extra bundle rather than from args, and is read
            // only when arguments exist.
            preferredPOConfig = navigationItemAsset.extraBundle.getParcelable("key_extra_preferred_po_config")
        }

        // Each emitted list goes through updateData, which may rebuild the option views.
        purchaseOrderUpgradeViewModel.data.observe(this) {
            updateData(it)
        }

        purchaseOrderUpgradeViewModel.loadData(activityContext, purchaseOrderTypeName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_subscription_options, container, false)
        mainView = view
        return view
    }

    override fun onPurchaseInfoReady() {
        Debug.v()

        // purchaseOrderAssets is owned by the base class and is set by updateData.
        if (purchaseOrderAssets == null) return

        val size = purchaseOrderAssets.size
        Debug.v("size: %d", size)

        if (size > 0) {
            // Clearing first means a later call rebuilds the list instead of appending duplicate
            // options.
            optionsHolder.removeAllViews()

            val inflater = LayoutInflater.from(activityContext)

            // Figure out which option to select by default.
            // Favor currently active PO, then look
            // for a matching preferred PO if provided
            var selectedPosition = 0
            // The active plan wins over the preferred one. For example, with no active plan, a
            // preferred id of 7 and ids [3, 7, 9], the loop picks position 1. With no match,
            // position 0 stays selected.
            val targetPurchaseOrderAsset: BaseAsset? = activePurchaseOrderAsset ?: preferredPurchaseOrderAsset

            if (targetPurchaseOrderAsset != null) {
                for (i in 0 until purchaseOrderAssets.size) {
                    // The element is cast to a nullable type and then asserted non-null, so a null
                    // element throws here.
                    val purchaseOrderAsset = purchaseOrderAssets[i] as PurchaseOrderAsset?

                    if (purchaseOrderAsset!!.id == targetPurchaseOrderAsset.id) {
                        selectedPosition = i
                        break
                    }
                }
            }

            for (i in 0 until size) {
                val purchaseOrderAsset = purchaseOrderAssets[i] as PurchaseOrderAsset
                val optionView = inflater.inflate(R.layout.view_subscription_option, optionsHolder, false)
                optionView.tag = purchaseOrderAsset
                optionView.contentDescription = purchaseOrderAsset.name
                // The second argument tells this option listener (0) apart from the start button's
                // listener (1).
                optionView.setOnClickListener(SubscriptionOptionsClickListener(this, 0))
                // userSelect is false, so the default selection is not tracked as a user choice.
                updateSelectedView(optionView, purchaseOrderAsset, i == selectedPosition, false)
                optionsHolder.addView(optionView)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        Debug.v()
    }

    private fun updateData(purchaseOrderAssets : ArrayList<PurchaseOrderAsset>?) {
        Debug.v("purchaseOrderAssets: %s", purchaseOrderAssets)

        // A null list becomes empty, so onPurchaseInfoReady sees size 0 and adds no options.
        this.purchaseOrderAssets = purchaseOrderAssets ?: ArrayList()

        // We need both purchase options and product info from the play store to continue
        val billingClient = billingClient
        if (billingClient != null && billingClient.isReady) {
            getProductInfos()
        }

        // Skip Google and Play Store info if Stripe is enabled
        val userAsset = userAsset
        // Both branches can run on the same update.
        if (userAsset != null && App.isStripeEnabled(activityContext, userAsset)) {
            onPurchaseInfoReady()
        }
    }

    private lateinit var imageView: ImageView
    private lateinit var startButton: Button
    private lateinit var billingDescription : TextView

    private fun updateSelectedView(optionView: View,
                                   purchaseOrderAsset: PurchaseOrderAsset,
                                   selected: Boolean,
                                   userSelect: Boolean) {
        Debug.v()

        // startPurchase later scans for this flag to find the chosen option.
        optionView.isSelected = selected

        val details = SubscriptionHelper.Details(purchaseOrderAsset)

        // Grab the original offer period text as a backup if we don't have configured intro offer
        val introOfferPeriodText = SubscriptionHelper.getSubscriptionIntroPeriodText(activityContext, billingClient, details, true)
        // The intro-offer text is preferred; the regular period text is the fallback only when the
        // intro text is null.
        var periodText = introOfferPeriodText ?: SubscriptionHelper.getSubscriptionPeriodText(activityContext, billingClient, details)

        Debug.v("subscriptionPeriodText: %s", periodText)

        val title = optionView.findViewById<TextView>(R.id.title)

        // Sometimes period text is an empty string, only update if we have anything to show
        if (!TextUtils.isEmpty(periodText)) {
            // TextUtils.isEmpty is true for null, so the non-null assertion only runs on non-empty
            // text. That text is rendered as HTML.
            title.text = Html.fromHtml(periodText!!, Html.FROM_HTML_MODE_COMPACT)
        }

        // Only the selected option writes to the shared start button and billing description. When
        // optionClick deselects every option and then selects one, the last call decides what they
        // show.
        if (selected) {
            var buttonText: String?

            if (SubscriptionHelper.isNonRenewingSubscription(billingClient, details)) {
                buttonText  = activityContext.getString(R.string.buy_now)
                billingDescription.setText(R.string.one_time_payment_subscription)
            }
            else {
                // Give the button a free trial days text if available. otherwise use standard Become a Member copy
                val trialDays = SubscriptionHelper.getTrialDays(billingClient, details)
                // For example, 7 trial days formats start_free_x_day_trial with 7; zero or fewer
                // falls back to become_a_member.
                buttonText = if (trialDays > 0) {
                    activityContext.getString(R.string.start_free_x_day_trial, trialDays)
                }
                else {
                    activityContext.getString(R.string.become_a_member)
                }

                SubscriptionHelper.setRenewingBillingDescription(activityContext, billingClient,
                    billingDescription, details)
            }

            // onViewCreated leaves the button disabled, so it becomes usable only once some option
            // is shown as selected.
            startButton.isEnabled = true

            // Adjust button accordingly if this user is currently subscribed.
            if (activePurchaseOrderAsset != null) {
                // Compares with equals. Selecting the plan already owned disables the button and
                // labels it current_plan; any other plan is labelled change_plan.
                buttonText = if (activePurchaseOrderAsset == purchaseOrderAsset) {
                    startButton.isEnabled = false
                    activityContext.getString(R.string.current_plan)
                }
                else {
                    activityContext.getString(R.string.change_plan)
                }
            }

            startButton.text = buttonText
        }

        // Only real taps, which come through optionClick, report the selection.
        if (userSelect) {
            // Track when user selects another option
            trackSelectedPurchaseOrder(purchaseOrderAsset)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imageView = mainView.findViewById(R.id.purchase_order_image)

        // preferredPOConfig is set in onCreate, which runs before this method. A listAttachmentId
        // of 0 skips the image.
        preferredPOConfig?.let { config ->
            if (config.listAttachmentId != 0) {
                // The old drawable and any pending Glide request are cleared before the new load,
                // so a previous image is not left showing.
                imageView.setImageDrawable(null)

                val manager: RequestManager = Glide.with(activityContext)
                manager.clear(imageView)

                val assetAttachment = AssetHelper.loadAttachment(activityContext, config.listAttachmentId)

                assetAttachment?.let { attachment ->
                    val url = Utils.getImagePreviewUrl(activityContext, attachment, 1)

                    // Nothing is loaded when no preview URL can be built.
                    if (!TextUtils.isEmpty(url)) {
                        Glide.with(activityContext)
                            .load(url)
                            .into(imageView)
                    }
                }
            }
        }

        optionsHolder = view.findViewById(R.id.options_holder)

        startButton = view.findViewById(R.id.start_btn)
        // The button stays disabled until updateSelectedView enables it for a selected option.
        startButton.isEnabled = false
        startButton.setOnClickListener(SubscriptionOptionsClickListener(this, 1))
        billingDescription = view.findViewById(R.id.billing_description)

        // setupLegalViews runs after all views are bound.
        setupLegalViews()
    }

    private fun startPurchase() {
        Debug.v()

        // Find the currently selected option and trigger its buy button
        for (i in 0 until optionsHolder.childCount) {
            val optionView = optionsHolder.getChildAt(i)

            if (optionView.isSelected) {
                val selectedPurchaseOrderAsset = optionView.tag as PurchaseOrderAsset
                // The current subscription is read again at purchase time rather than taken from
                // activePurchaseOrderAsset. It is passed to onBuyButtonClick together with the
                // chosen order.
                val purchaseReplacePoCreate = SubscriptionHelper.getCurrentlySubscribedPurchaseOrder(activityContext)
                onBuyButtonClick(selectedPurchaseOrderAsset, purchaseReplacePoCreate)
                break
            }
        }
    }

    companion object {
        /** An option was tapped: deselect every option in its holder, then select the tapped one. */
        @JvmStatic
        fun optionClick(fragment: SubscriptionOptionsFragment, clickedView: View) {
            Debug.v()

            // The tapped view's parent is treated as the options holder, and every child must
            // carry a PurchaseOrderAsset tag.
            val optionsHolder = clickedView.parent as ViewGroup
            for (index in 0 until optionsHolder.childCount) {
                val childView = optionsHolder.getChildAt(index)
                val childPurchaseOrderAsset = childView.tag as PurchaseOrderAsset
                // The tapped view is deselected too, without tracking. For example, tapping the
                // second of three options makes three deselect calls and then one select call with
                // tracking.
                fragment.updateSelectedView(childView, childPurchaseOrderAsset, false, false)
            }

            val clickedPurchaseOrderAsset = clickedView.tag as PurchaseOrderAsset
            fragment.updateSelectedView(clickedView, clickedPurchaseOrderAsset, true, true)
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun startPurchaseClick(fragment: SubscriptionOptionsFragment, view: View) = fragment.startPurchase()

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, purchaseOrderAsset: PurchaseOrderAsset?): SubscriptionOptionsFragment {
            Debug.v()

            val fragment = SubscriptionOptionsFragment()
            val args = Bundle()

            // onCreate does not read this key directly; it reads preferredPOConfig through
            // navigationItemAsset.
            args.putParcelable("key_navigation_item_asset", navigationItemAsset)
            // A null order is allowed and simply leaves no preferred selection.
            args.putParcelable("args_purchase_order", purchaseOrderAsset)
            fragment.arguments = args

            return fragment
        }
    }

}
