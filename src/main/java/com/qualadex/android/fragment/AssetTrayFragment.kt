/*
 * Hosts a tray of swipeable tabs, each showing one grouping's assets, and logs an analytics event
 * when a tab is viewed while the tray is open. onCreate reads the grouping id and repository from
 * the arguments and asks the view model to load data. The data the view model posts goes to
 * applyTabsData, which hands the tabs list to the pager adapter. The adapter backs both the
 * ViewPager2 pages and the tab headers built by configureTabView. Setting isOpened to true needs
 * tabLayout, so it must come after onViewCreated.
 */
package com.qualadex.android.fragment

import android.graphics.Typeface
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.GroupingAsset
import com.qualadex.android.ui.AssetTrayResizableHolderLayout.UserTabSelectedNotification
import com.qualadex.android.viewmodel.AssetTrayTabsViewModel
import com.qualadex.android.viewmodel.AssetTrayTabsViewModel.RepositoryImpl
import java.util.Locale

class AssetTrayFragment : BaseFragment() {
    private val assetTrayTabsViewModel: AssetTrayTabsViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 0) as () -> CreationExtras,
        factoryProducer = { AssetTrayTabsViewModel.factory }
    )
    private lateinit var tabLayout: TabLayout
    private lateinit var assetTrayViewPagerAdapter: AssetTrayViewPagerAdapter
    private lateinit var repository: RepositoryImpl

    var userTabSelectedNotification: UserTabSelectedNotification? = null

    /**
     * Opening the tray logs the tab that is already selected, because no selection event fires for
     * it then.
     */
    var isOpened = false
        set(value) {
            field = value

            if (value) {
                trackTabViewed(tabLayout.selectedTabPosition)
            }
        }
    private var groupingId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The repository is assigned before the view model is first accessed in loadData below.
        repository = getParcelable(arguments, ARGS_REPOSITORY, RepositoryImpl())
        // getInt already returns 0 for a missing key, so the elvis only covers a null arguments
        // bundle.
        groupingId = arguments?.getInt("key_id") ?: 0
        assetTrayTabsViewModel.loadData(activityContext, groupingId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_asset_tray, container, false)

        mainView = view

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        assetTrayViewPagerAdapter = AssetTrayViewPagerAdapter(this)

        assetTrayTabsViewModel.data.observe(viewLifecycleOwner, FragmentFunction1(this, 0) as (AssetTrayTabsViewModel.Data?) -> Unit)

        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        // Keeps two pages on each side of the current one alive, so nearby tab fragments are not
        // rebuilt on every swipe.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = assetTrayViewPagerAdapter

        tabLayout = view.findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTypeFace(tab, Typeface.BOLD)
                trackTabViewed(tab.position)
            }

            // Switching tabs fires the unselect callback for the old tab, so the holder is told of
            // the interaction once per switch; a reselect also counts as one.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTypeFace(tab, Typeface.NORMAL)

                userTabSelectedNotification?.interacted()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                userTabSelectedNotification?.interacted()
            }

            private fun setTypeFace(tab: TabLayout.Tab, style: Int) {
                val customView = tab.customView ?: return
                val assetTrayTabTextView = customView.findViewById<TextView?>(R.id.asset_tray_tab_text) ?: return
                // Rebuilds a plain face from the current one before the style is applied, so
                // repeated selections do not stack bold on an already bold face.
                val old = Typeface.create(assetTrayTabTextView.typeface, Typeface.NORMAL)
                assetTrayTabTextView.setTypeface(old, style)
            }
        })
        // The mediator builds one tab per adapter item and rebuilds the tabs when the adapter
        // reports a data change.
        TabLayoutMediator(tabLayout, viewPager, FragmentCallbacks(this, 2)).attach()
    }

    private fun applyTabsData(data: AssetTrayTabsViewModel.Data?) {
        // A null emission is ignored, leaving the current tabs in place.
        data?.let {
            assetTrayViewPagerAdapter.tabs = data.tabs
        }
    }

    private fun configureTabView(tab: TabLayout.Tab, position: Int) {
        // The parent is passed only for layout params; the mediator attaches the view through
        // tab.customView.
        val assetTrayTabView: View = LayoutInflater.from(activityContext).inflate(R.layout.asset_tray_tab, tab.view, false)
        val assetTrayTabTextView: TextView = assetTrayTabView.findViewById(
            R.id.asset_tray_tab_text
        )
        // Tab names may carry HTML markup, which is shown as styled text.
        assetTrayTabTextView.text = Html.fromHtml(
            assetTrayViewPagerAdapter.getTabTitle(position),
            Html.FROM_HTML_MODE_COMPACT
        )
        val newTabContentView: View = assetTrayTabView.findViewById(
            R.id.asset_tray_tab_new_content
        )
        newTabContentView.visibility = if (assetTrayViewPagerAdapter.hasNewContent(
                position
            )
        ) View.VISIBLE else View.GONE
        tab.customView = assetTrayTabView
    }

    class AssetTrayViewPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * Assigning a new list refreshes every page and, through the mediator, every tab header.
         */
        var tabs: ArrayList<GroupingAsset> = ArrayList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun createFragment(position: Int): Fragment {
            val assets = tabs[position].assets
            return AssetTrayTabFragment.newInstance(assets)
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        fun getTabTitle(position: Int): String? {
            return tabs[position].name
        }

        /**
         * Matching ignores case, so "NEW_CONTENT" and "new_content" both show the badge, while
         * null or any other value hides it.
         */
        fun hasNewContent(position: Int): Boolean {
            val assetAssociationDisplayType: String? = tabs[position].assetAssociationDisplayType
            return if (assetAssociationDisplayType == null) false else assetAssociationDisplayType.lowercase(
                Locale.ROOT
            ) == "new_content"
        }

        fun getTabGroupingId(position: Int): Int {
            return tabs[position].id
        }
    }

    private fun trackTabViewed(position: Int) {
        Debug.v("Is opened: %s", isOpened)
        // selectedTabPosition is -1 when no tab is selected, and events are sent only while the
        // tray is open.
        if (!isOpened || position < 0) return
        val tabName: String? = assetTrayViewPagerAdapter.getTabTitle(position)
        Debug.v("Tab Name: %s", tabName)
        // The event records the tab's name and grouping id together with the parent grouping this
        // fragment was created for.
        Analytics.trackEvent(
            activityContext, getString(R.string.event_viewed_tab_on_asset_tray),
            hashMapOf(
                getString(R.string.property_tab_name) to tabName,
                getString(R.string.property_parent_asset_id) to groupingId.toString(),
                getString(R.string.property_parent_asset_type) to "Grouping",
                getString(R.string.property_asset_id) to assetTrayViewPagerAdapter.getTabGroupingId(position).toString()
            )
        )
    }

    companion object {
        @JvmStatic
        fun configureTab(fragment: AssetTrayFragment, tab: TabLayout.Tab, position: Int) {
            fragment.configureTabView(tab, position)
        }

        @JvmStatic
        fun creationExtrasFor(fragment: AssetTrayFragment): CreationExtras = AssetTrayTabsViewModel.creationExtras(fragment.repository)

        @JvmStatic
        fun applyTabsData(owner: AssetTrayFragment, data: AssetTrayTabsViewModel.Data?) = owner.applyTabsData(data)

        private const val ARGS_REPOSITORY = "args_asset_tray_tabs_repository"

        /**
         * The overload lets Java callers pass only the grouping id and get a new RepositoryImpl.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(groupingId: Int, repository: RepositoryImpl = RepositoryImpl()): AssetTrayFragment {
            return AssetTrayFragment().apply {
                // These keys must match the ones read back in onCreate.
                arguments =  bundleOf(
                    "key_id" to groupingId,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }
}
