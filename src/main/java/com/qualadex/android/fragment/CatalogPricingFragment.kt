/*
 * Shows a catalog page's tiered pricing screen: a marquee of slides, then one or two swipeable
 * pages of purchase cards (add-ons and, when there are any, extensions). The view model delivers
 * page data to onUpdateData, which rebuilds the base class's purchaseOrderAssets, refreshes
 * product info when billing is ready and calls updateUI to bind the pagers and tabs. Each page is
 * an AddOnItemsFragment that gets the billing client from this parent and draws one card per
 * product. Purchase clicks go to the listener that this fragment hands to each child as it
 * attaches. When the receipt is unrealized, an activation dialog is posted after a delay, and a
 * successful activation can open the app dashboard before the activity finishes.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qualadex.android.AssetHelper
import com.qualadex.android.CatalogHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.SubscriptionHelper
import com.qualadex.android.Utils
import com.qualadex.android.adapter.CatalogMarqueeAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.CatalogPageAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.model.PurchaseReceiptAsset
import com.qualadex.android.viewmodel.CatalogPageDataViewModel
import com.qualadex.android.viewmodel.CatalogPageDataViewModel.CatalogPageData

/**
 * Acts as the BillingClientProvider that each AddOnItemsFragment page finds through
 * parentFragment.
 */
class CatalogPricingFragment : BaseUpgradeFragment(), BillingClientProvider {

    /**
     * Runs for each data delivery from the view model, reached through the static onDataChanged
     * entry point.
     */
    private fun onUpdateData(data: CatalogPageData?) {
        catalogPageData = data

        catalogPageData?.let {
            catalogPageData?.apply {
                // Update any asset data from response
                purchaseOrderAssets.apply {
                    // Clearing first stops repeated deliveries from stacking duplicates; the
                    // result keeps add-ons ahead of extensions, so 2 add-ons and 1 extension give
                    // a list of 3 with the extension last.
                    clear()
                    addAll(addOns)
                    addAll(extensions)
                }

                // Refresh product information if the billing client is already ready
                if (billingClient?.isReady == true) {
                    // When billing is not ready yet, product info is fetched later and
                    // onPurchaseInfoReady runs updateUI again.
                    getProductInfos()
                }

                // Update UI
                updateUI()
            }
        }
    }

    override val purchaseOrderTypeName: String get() = "Tiered Pricing"

    override fun onPurchaseInfoReady() {
        Debug.v()
        // The isAdded check stops getString and tracking on a fragment that is no longer attached
        // to an activity.
        if (isAdded) {
            updateUI()
            val context = activityContext
            val event = activityContext.getString(R.string.event_viewed_upgrade_screen)
            Analytics.trackEvent(context, event, analyticsProperties)
        }
    }

    // Passed on to every attached AddOnItemsFragment
    private var onPurchaseSelectedListener: AddOnItemsFragment.OnPurchaseSelectedListener? = null

    fun setOnPurchaseSelectedListener(listener: AddOnItemsFragment.OnPurchaseSelectedListener?) {
        Debug.v()
        onPurchaseSelectedListener = listener
    }

    /**
     * Draws one page of purchase cards, where position 0 holds add-ons and position 1 holds
     * extensions, using the arguments set by newInstance.
     */
    class AddOnItemsFragment : Fragment() {
        override fun onAttach(context: Context) {
            super.onAttach(context)
            // The safe cast leaves the provider null when the parent is not a
            // BillingClientProvider, so a null billing client then reaches SubscriptionHelper.
            billingClientProvider = parentFragment as? BillingClientProvider
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            Debug.v()
            arguments?.run {
                position = getInt(ARGS_POSITION)
                catalogPageAsset = getParcelable(ARGS_CATALOG_PAGE)
                catalogPageData = getParcelable(ARGS_CATALOG_PAGE_DATA)
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            Debug.v()
            return inflater.inflate(R.layout.fragment_addon_items, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            catalogPageData?.run {
                catalogPageAsset?.also { catalogPageAsset ->
                    val billingClient = billingClientProvider?.billingClient

                    // Adjust layout if this tabs holds unavailable items
                    if (position == 1 && purchaseReceiptAsset == null) {
                        // On the extensions page with no purchase receipt, the info text explains
                        // that the add-on must be bought first, with an empty string used when the
                        // catalog title is null.
                        view.findViewById<TextView>(R.id.info).text =
                            Html.fromHtml(getString(R.string.addon_requires_addon_purchase, catalogPageAsset.title ?: ""), 0)
                    }

                    // Build out card layout
                    view.findViewById<ViewGroup>(R.id.cards_holder).run {
                        val layoutInflater = LayoutInflater.from(this@AddOnItemsFragment.context)

                        val addons = addOns
                        val extensions = extensions
                        // Any position other than 0 or 1 gives an empty list, so that page shows
                        // no cards.
                        val products = when (position) {
                            0 -> addons
                            1 -> extensions
                            else -> listOf()
                        }
                        products.forEach { product ->
                            // Create view for product item
                            val cardView = layoutInflater.inflate(R.layout.item_addon_card, this, false)

                            // Product name
                            cardView.findViewById<TextView>(R.id.name).text = product.name

                            // Product price if available
                            val priceView = cardView.findViewById<TextView>(R.id.price)
                            val purchaseBtn = cardView.findViewById<Button>(R.id.button)

                            val details = SubscriptionHelper.Details(product)
                            priceView.text = SubscriptionHelper.getFormattedOneTimePrice(billingClient, details)
                            val priceAvailable = SubscriptionHelper.hasOneTimePrice(billingClient, details)
                            // Extensions stay locked until a receipt exists; add-on cards are
                            // never locked by this check. For example, position 1 with a null
                            // receipt gives false, so the button stays disabled even when a price
                            // is known.
                            val extensionEnabled = purchaseReceiptAsset != null || position != 1
                            if (priceAvailable && extensionEnabled) {
                                purchaseBtn.isEnabled = true
                                purchaseBtn.alpha = 1.0f
                            } else {
                                purchaseBtn.isEnabled = false
                                // A disabled button is dimmed to 0.3 alpha, so both a missing
                                // price and a locked extension look the same.
                                purchaseBtn.alpha = 0.3f
                            }

                            purchaseBtn.setOnClickListener { onPurchaseClicked(product, it) }

                            addView(cardView)
                        }
                    }
                }
            }
        }

        private fun onPurchaseClicked(product: PurchaseOrderAsset, view: View) {
            Debug.v("onPurchaseSelectedListener: %s", onPurchaseSelectedListener)
            // Nothing happens when no listener was set, which is the case when the parent's
            // listener was null as this page attached.
            onPurchaseSelectedListener?.onPurchaseSelected(product)
        }

        companion object {
            private const val ARGS_POSITION = "args_position"
            private const val ARGS_CATALOG_PAGE_DATA = "args_catalog_page_data"
            private const val ARGS_CATALOG_PAGE = "args_catalog_page"

            /**
             * Both assets go in as Parcelables so that a page recreated by the
             * FragmentStateAdapter can rebuild itself in onCreate.
             */
            fun newInstance(
                position: Int,
                catalogPageAsset: CatalogPageAsset,
                pageData: CatalogPageData
            ) = AddOnItemsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_POSITION, position)
                    putParcelable(ARGS_CATALOG_PAGE_DATA, pageData)
                    putParcelable(ARGS_CATALOG_PAGE, catalogPageAsset)
                }
            }
        }

        /**
         * Listens for events from the selection of purchase items via the view layout
         */
        fun interface OnPurchaseSelectedListener {
            fun onPurchaseSelected(purchaseOrderAsset: PurchaseOrderAsset)
        }

        /**
         * Selects which list the page draws; it stays 0 when there are no arguments.
         */
        private var position: Int = 0
        private var catalogPageData: CatalogPageData? = null
        private var catalogPageAsset: CatalogPageAsset? = null
        private var onPurchaseSelectedListener: OnPurchaseSelectedListener? = null
        private var billingClientProvider: BillingClientProvider? = null

        fun setOnPurchaseSelectedListener(listener: OnPurchaseSelectedListener?) {
            Debug.v()
            onPurchaseSelectedListener = listener
        }
    }

    /**
     * Feeds the packages ViewPager2, making a new AddOnItemsFragment for each page position.
     */
    class PackagesAdapter(
        fragment: Fragment,
        private val mCatalogPageAsset: CatalogPageAsset,
        private val mCatalogPageData: CatalogPageData,
    ) : FragmentStateAdapter(fragment) {
        /**
         * The context is read once at construction; if the fragment had none then, every tab title
         * comes back null.
         */
        private val context = fragment.context

        override fun getItemCount(): Int {
            // A page with no extensions gets a single add-ons page; otherwise it gets 2, so
            // position 1 exists only when extensions are present.
            return if (hideExtensions(mCatalogPageData)) 1 else 2
        }

        override fun createFragment(position: Int): Fragment = AddOnItemsFragment
            .newInstance(position, mCatalogPageAsset, mCatalogPageData)

        fun getTabTitle(position: Int): String? {
            context?.also { context ->
                return when (position) {
                    0 -> context.getString(R.string.addon_packages)
                    1 -> context.getString(R.string.addon_extensions)
                    else -> null
                }
            }

            return null
        }
    }

    private lateinit var viewPagerSlides: ViewPager2
    private lateinit var pageIndicator: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var tabHolder: View
    private lateinit var tabLayout: TabLayout
    private lateinit var catalogPageDataViewModel: CatalogPageDataViewModel

    private var catalogPageAsset: CatalogPageAsset? = null
    private var catalogPageData: CatalogPageData? = null
    /**
     * Start page for the packages pager, read from the navigation item's extra bundle in onCreate.
     */
    private var tabIndex = 0
    /**
     * Starts at -1 so that the first tab selection always counts as a change and is tracked.
     */
    private var activeTabIndex = -1

    private val analyticsProperties = HashMap<String, String>()

    private fun updateUI() {
        Debug.v()
        // Binding needs both assets and at least one product; with empty add-on and extension
        // lists nothing is built. The views used below are lateinit and are only bound in
        // onViewCreated.
        if(catalogPageData == null || catalogPageAsset == null || purchaseOrderAssets.isEmpty()) {
            return
        }

        catalogPageData?.let { catalogPageData ->
            catalogPageAsset?.let { catalogPageAsset ->
                // Setup marquee
                viewPagerSlides.apply {
                    adapter = CatalogMarqueeAdapter(activityContext, catalogPageAsset.marqueeAssets)
                    TabLayoutMediator(pageIndicator, this, FragmentCallbacks(this@CatalogPricingFragment, 1)).attach()
                }

                // Setup view pager
                val catalogPageAdapter = PackagesAdapter(this, catalogPageAsset, catalogPageData)
                viewPager.apply {
                    adapter = catalogPageAdapter
                    // Jumps without animation to the tab chosen by the navigation extras.
                    setCurrentItem(tabIndex, false)
                }

                // With no extensions, the whole tab strip is hidden, matching the single page that
                // PackagesAdapter reports.
                val hideTabHolder = hideExtensions(catalogPageData)
                with (tabHolder) {
                    if (hideTabHolder)
                        visibility = View.GONE
                    else {
                        visibility = View.VISIBLE

                        // Setup tabs
                        with (tabLayout) {
                            addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                                override fun onTabUnselected(tab: TabLayout.Tab) {
                                    // Not used
                                }

                                override fun onTabSelected(tab: TabLayout.Tab) {
                                    Debug.v()
                                    trackTabSelected(tab)
                                }

                                override fun onTabReselected(tab: TabLayout.Tab) {
                                    // NO-OP
                                }
                            })
                            TabLayoutMediator(this, viewPager, { tab, position ->
                                setTabTitle(catalogPageAdapter, tab, position)
                            }).attach()
                        }
                    }
                }

                // If there's an unrealized purchase receipt, offer to activate it
                catalogPageData.purchaseReceiptAsset?.takeIf { it.isUnrealized }?.apply {
                    // Runs the dialog after the delay set in resources; showActivatePurchaseDialog
                    // checks isAdded again because the fragment may detach in the meantime.
                    handler.postDelayed(
                        { showActivatePurchaseDialog(this@CatalogPricingFragment, this, catalogPageAsset) },
                        resources.getInteger(R.integer.upgrade_activate_purchase_delay).toLong()
                    )
                }
            }
        }
    }

    private fun trackTabSelected(tab: TabLayout.Tab) {
        Debug.v()
        val tabIndex = tab.position
        // Reselecting the same index, or a reselection reported again through a second mediator,
        // sends no duplicate analytics event.
        if(activeTabIndex != tabIndex) {
            activeTabIndex = tabIndex
            val eventName = when(tabIndex) {
                0 -> {
                    // The purchase screen value is written into the navigation item's extra
                    // bundle, so addBundleExtras below copies it into the event properties and it
                    // stays there for later reads of those extras.
                    navigationItemAsset.extraBundle.putString(
                        getString(R.string.property_purchase_screen),
                        getString(R.string.value_add_on)
                    )
                    R.string.event_viewed_add_on_tab
                }
                1 -> {
                    navigationItemAsset.extraBundle.putString(
                        getString(R.string.property_purchase_screen),
                        getString(R.string.value_extension)
                    )
                    R.string.event_viewed_extensions_tab
                }
                else -> return // Skip event if the tab selection is outside the expected range
            }

            val properties = HashMap<String, String>()
            Utils.addBundleExtras(navigationItemAsset, properties)
            Analytics.trackEvent(activityContext, getString(eventName), properties)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each child page gets the listener value held at the moment it attaches; a listener set
        // after the pages attach does not reach pages that already exist.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            Debug.v("childFragment: %s", fragment)
            if (fragment is AddOnItemsFragment) {
                fragment.setOnPurchaseSelectedListener(onPurchaseSelectedListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
        arguments?.run {
            catalogPageAsset = getParcelable(KEY_CATALOG_PAGE)
        }

        // Bundle.getInt returns 0 when the key is absent, so the add-ons tab is the default.
        tabIndex = navigationItemAsset.extraBundle.getInt("extra_bundle_add_on_tab_index")

        Debug.v("tabIndex: %d, catalogPageAsset: %s", tabIndex, catalogPageAsset)
        // These properties are filled once here and reused by the viewed upgrade screen event in
        // onPurchaseInfoReady.
        Utils.addBundleExtras(navigationItemAsset, analyticsProperties)

        catalogPageDataViewModel = ViewModelProvider(this)[CatalogPageDataViewModel::class.java].apply {
            catalogPageAsset?.let {
                setCatalogPageAsset(it)
            }
        }

        // Observing with the fragment as owner means LiveData only delivers once the fragment is
        // started, after onViewCreated has bound the lateinit views.
        catalogPageDataViewModel.data.observe(this, FragmentFunction1(this, 1) as (CatalogPageData?) -> Unit)
        catalogPageDataViewModel.loadData(activityContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mainView is kept so onViewCreated can look up the pager and tab views from it.
        mainView = inflater.inflate(R.layout.fragment_addon_pricing, container, false)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(mainView) {
            viewPagerSlides = findViewById(R.id.marquee)
            pageIndicator = findViewById(R.id.marquee_page_indicator)
            viewPager = findViewById(R.id.packages)
            tabHolder = findViewById(R.id.tabs_holder)
            tabLayout = findViewById(R.id.tabs)
        }
        // The close button uses this fragment as its click listener.
        view.findViewById<View>(R.id.btn_close).setOnClickListener(this@CatalogPricingFragment)
        view.findViewById<TextView>(R.id.product_name).text = catalogPageAsset?.title
    }

    companion object {
        /**
         * Gives outside callers a static way into the private onUpdateData.
         */
        @JvmStatic
        fun onDataChanged(fragment: CatalogPricingFragment, data: CatalogPageData?) = fragment.onUpdateData(data)

        private const val KEY_CATALOG_PAGE: String = "key_catalog_page"

        private fun hideExtensions(catalogPageData: CatalogPageData): Boolean =
            catalogPageData.extensions.isEmpty()

        @JvmStatic
        fun newInstance(
            source: NavigationItemAsset,
            catalogPageAsset: CatalogPageAsset,
        ) = CatalogPricingFragment().apply {
            // onCreate reads KEY_CATALOG_PAGE back from these arguments.
            arguments = Bundle().apply {
                putParcelable("key_navigation_item_asset", source)
                putParcelable(KEY_CATALOG_PAGE, catalogPageAsset)
            }
        }

        @JvmStatic fun showActivatePurchaseDialog(
            fragment: CatalogPricingFragment,
            purchaseReceiptAsset: PurchaseReceiptAsset,
            catalogPageAsset: CatalogPageAsset,
        ) {
            // Returns early when the delayed call arrives after the fragment has been removed,
            // since getString and activityContext need an attached fragment.
            if (!fragment.isAdded) {
                return
            }

            val addOnUpgradeScreenName = fragment.getString(R.string.value_add_on_upgrade_screen)

            // Source name and source type both carry the same add-on upgrade screen value.
            val properties = hashMapOf(
                fragment.getString(R.string.property_source_name) to addOnUpgradeScreenName,
                fragment.getString(R.string.property_source_type) to addOnUpgradeScreenName
            )

            CatalogHelper.displayActivatePurchaseReceiptDialog(
                fragment.activityContext, purchaseReceiptAsset, properties,
                FragmentCallbackListener(fragment, catalogPageAsset)
            )
        }

        private fun setTabTitle(
            adapter: PackagesAdapter,
            tab: TabLayout.Tab,
            position: Int,
        ) {
            // Positions other than 0 and 1 give a null title.
            tab.text = adapter.getTabTitle(position)
        }

        // Marquee indicator tabs need no configuration
        @JvmStatic fun configureTab(
            tab: TabLayout.Tab,
            position: Int,
        ) {
        }

        // Opens the catalog app dashboard after a successful activation, then closes the activity
        @JvmStatic fun openDashboardOrFinish(
            fragment: CatalogPricingFragment,
            catalogPageAsset: CatalogPageAsset,
            result: Any?,
        ) {
            val activity: Activity? = fragment.activity

            // Comparing Any? with true means only a Boolean true result loads a dashboard asset;
            // null, false or any other type skips it.
            val appDashboardAsset = if (result == true)
                AssetHelper.loadCatalogAppDashboardAsset(fragment.activityContext, catalogPageAsset.id)
            else
                null
            if (appDashboardAsset != null && activity != null) {
                CatalogHelper.openDashboard(activity, appDashboardAsset.id)
            }

            // The activity is finished whether or not a dashboard was opened, and nothing happens
            // when the fragment is already detached from its activity.
            activity?.finish()
        }
    }
}
