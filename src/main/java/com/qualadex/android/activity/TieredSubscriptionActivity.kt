/*
 * Shows one subscription tier page per purchase order in a swipeable pager, with tabs only when
 * there is more than one order. onCreate builds the view model through its factory with a
 * repository, observes its data and then asks it to load. Each result goes to updateUI, which
 * picks the header title, installs a new pager adapter and links the tabs to the pager. The
 * adapter gives every page its own order, plus the first order that has an active receipt.
 * configureTab inflates each tab's custom view, and updateTab restyles that view as tabs gain or
 * lose selection.
 */
package com.qualadex.android.activity

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.fragment.TieredSubscriptionFragment
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.viewmodel.TieredSubscriptionPurchaseOrderViewModel

class TieredSubscriptionActivity : ViewActivity() {

    private lateinit var tieredSubscriptionPurchaseOrderViewModel: TieredSubscriptionPurchaseOrderViewModel
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var headerTitle: TextView

    override fun getContentView() = R.layout.activity_tiered_subscription

    /**
     * Reads the pager position, so it is only valid once onCreate has assigned viewPager.
     */
    fun getCurrentItem() = viewPager.currentItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()

        headerTitle = findViewById(R.id.header_title)
        viewPager = findViewById(R.id.view_pager)
        // Keeps one page on each side of the current one created ahead of display.
        viewPager.offscreenPageLimit = 1
        tabLayout = findViewById(R.id.tabs)
        findViewById<View>(R.id.close).setOnClickListener(ActivityClickListener(this, 1))

        val tieredSubscriptionPurchaseOrderViewModelimpl =
            TieredSubscriptionPurchaseOrderViewModel.RepositoryImpl()
        tieredSubscriptionPurchaseOrderViewModel = TieredSubscriptionPurchaseOrderViewModel.factory.create(
            TieredSubscriptionPurchaseOrderViewModel::class.java,
            TieredSubscriptionPurchaseOrderViewModel.creationExtras(tieredSubscriptionPurchaseOrderViewModelimpl)
        )

        // The observer is registered before loadData, so the first result reaches updateUI; every
        // later emission rebuilds the adapter and tabs.
        tieredSubscriptionPurchaseOrderViewModel.data.observe(this) { purchaseOrderAssets ->
            updateUI(purchaseOrderAssets)
        }
        tieredSubscriptionPurchaseOrderViewModel.loadData(mContext)
    }

    override fun onResume() {
        super.onResume()
        Debug.v()

    }

    override fun onPause() {
        super.onPause()
        Debug.v()

    }

    private fun updateTab(tab: TabLayout.Tab, checked: Boolean) {
        Debug.v()

        // Tabs without a custom view are left unstyled; on this screen configureTab supplies one
        // for every tab.
        tab.customView?.let { customView ->
            // Shadows are hidden on the selected tab
            val visibility = if (checked) View.GONE else View.VISIBLE
            val color = ContextCompat.getColor(
                mContext,
                if (checked) R.color.mastery_orange else R.color.text_tertiary_70_transparent
            )

            customView.findViewById<View>(R.id.shadow_left).visibility = visibility
            customView.findViewById<View>(R.id.shadow_right).visibility = visibility
            customView.findViewById<View>(R.id.shadow_bottom).visibility = visibility

            // A missing background gives null here, so the indicator tint step is skipped.
            val tabBackground = customView.findViewById<View>(R.id.tab_bg).background
                    as LayerDrawable?
            tabBackground?.let { layerDrawable ->
                val tabIndicator = layerDrawable.findDrawableByLayerId(R.id.tab_indicator)
                tabIndicator?.setTint(color)
            }

            // TabLayout copies tab.text into a text1 TextView inside a custom view, which is why
            // the label is found by this id.
            customView.findViewById<TextView>(android.R.id.text1)?.setTextColor(color)
        }
    }

    fun updateUI(purchaseOrderAssets: ArrayList<PurchaseOrderAsset>?) {
        // A null or empty list only hides the tabs; the header and pager keep whatever they showed
        // before.
        if (purchaseOrderAssets.isNullOrEmpty()) {
            tabLayout.visibility = View.GONE
            return
        }

        // A single one-time order is enough to switch the header to the simple title, so the scan
        // stops at the first match.
        var oneTimeSubscription = false
        for (asset in purchaseOrderAssets) {
            if (asset.isOneTimeSub) {
                oneTimeSubscription = true
                break
            }
        }
        headerTitle.setText(
            if (oneTimeSubscription) R.string.tiered_subscription_upgrade_screen_title_simple
            else R.string.tiered_subscription_upgrade_screen_title
        )

        // A fresh adapter replaces any earlier one, so the pages always match the latest list.
        viewPager.adapter = TieredSubscriptionPagerAdapter(
            mContext as FragmentActivity,
            mNavigationItemAsset,
            purchaseOrderAssets
        )

        // With exactly one order the page is shown alone, without a tab strip.
        if (purchaseOrderAssets.size > 1) {
            tabLayout.visibility = View.VISIBLE
            TabLayoutMediator(
                tabLayout,
                viewPager
            ) { tab, position ->
                configureTab(this, purchaseOrderAssets, tab, position)
            }.attach()
            // Keeps the selected tab highlighted with its shadows hidden, and restores shadows and
            // the muted colour on the tab being left.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    Debug.v(tab.text)
                    updateTab(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    Debug.v(tab.text)
                    updateTab(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    Debug.v()
                    updateTab(tab, true)
                }
            })
            // Opens on the last tier: with three orders, tab 2 is selected, the mediator moves the
            // pager there and onTabSelected styles it.
            tabLayout.getTabAt(purchaseOrderAssets.size - 1)?.select()

        } else {
            tabLayout.visibility = View.GONE
        }
    }

    class TieredSubscriptionPagerAdapter(
        fragmentActivity: FragmentActivity,
        private val navigationItemAsset: NavigationItemAsset,
        private val purchaseOrderAssets: ArrayList<PurchaseOrderAsset>
    ) : FragmentStateAdapter(fragmentActivity) {

        /**
         * Returns the first order whose receipt exists, has a positive id and is active now
         * according to UserHelper, or null if none qualifies. It is re-evaluated for each
         * fragment, so pages created later use the clock at their creation.
         */
        private fun getActivePurchaseOrder(): PurchaseOrderAsset? {
            Debug.v()

            var activePurchaseOrder: PurchaseOrderAsset? = null
            for (purchaseOrderAsset in purchaseOrderAssets) {
                val purchaseReceiptAsset = purchaseOrderAsset.purchaseReceipt
                if (purchaseReceiptAsset != null &&
                    purchaseReceiptAsset.id > 0 &&
                    UserHelper.isPurchaseReceiptActive(
                        purchaseReceiptAsset,
                        System.currentTimeMillis()
                    )
                ) {
                    activePurchaseOrder = purchaseOrderAsset
                    break
                }
            }
            return activePurchaseOrder
        }

        override fun getItemCount(): Int {
            return purchaseOrderAssets.size
        }

        /**
         * Position ranges over 0 until getItemCount, matching an index in purchaseOrderAssets.
         */
        override fun createFragment(position: Int): Fragment {
            return TieredSubscriptionFragment.newInstance(
                navigationItemAsset,
                purchaseOrderAssets[position],
                getActivePurchaseOrder(),
                position
            )
        }
    }

    /**
     * onCloseClick ends the activity; the view argument is not used.
     */
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onCloseClick(activity: TieredSubscriptionActivity, view: View) = activity.finish()

        /**
         * The mediator calls this once per position when attached, with a position that indexes
         * purchaseOrderAssets. The layout is inflated without a parent and becomes the tab's
         * custom view, which updateTab later searches by id.
         */
        @JvmStatic
        fun configureTab(
            activity: TieredSubscriptionActivity,
            purchaseOrderAssets: ArrayList<PurchaseOrderAsset>,
            tab: TabLayout.Tab,
            position: Int
        ) {
            Debug.v("position: %d", position)
            val asset = purchaseOrderAssets[position]
            tab.customView = LayoutInflater.from(activity)
                .inflate(R.layout.tiered_subscription_tab, null)
            tab.text = asset.name
        }
    }
}
