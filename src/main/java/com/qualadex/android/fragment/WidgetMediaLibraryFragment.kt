/*
 * Shows a media-library widget as a snapping list of navigation items under a header that counts
 * purchased against total assets. The base class loads data through the view model and fills the
 * adapter. This class's override of updateWidgetAdapterData then sums counts over all items to set
 * the header. newInstance fills the arguments, including the repository, which the base class
 * reads back in onCreate.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.FragmentWidgetMediaLibraryBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.WidgetViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WidgetMediaLibraryFragment : WidgetNavItemsBaseFragment<FragmentWidgetMediaLibraryBinding>(FragmentWidgetMediaLibraryBinding::inflate) {

    // region Lifecycle Methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()

        // Attached after setupView so the list already has its adapter; onViewCreated runs once
        // per view, so each RecyclerView gets one helper.
        StartSnapHelper().attachToRecyclerView(recyclerView)
    }
    // endregion

    // region Public Methods

    override fun updateWidgetAdapterData(navigationItemAssets: ArrayList<NavigationItemAsset>) {
        super.updateWidgetAdapterData(navigationItemAssets)

        // Sums over every item, e.g. items at 2 of 5 and 1 of 3 give 3 purchased of 8 total,
        // passed to getStatusText with the singular and plural labels.
        var numAssetsPurchased = 0
        var numAssetsTotal = 0
        for (navItem in navigationItemAssets) {
            numAssetsPurchased += navItem.purchasedAssetsCount
        }
        for (navItem in navigationItemAssets) {
            numAssetsTotal += navItem.totalAssetsCount
        }

        binding.header.description.apply {
            text = Utils.getStatusText(activityContext, activityContext.getString(R.string.item), activityContext.getString(R.string.items), numAssetsPurchased, numAssetsTotal)
            // The header is hidden when no item has assets, including when the list is empty.
            visibility = when (numAssetsTotal != 0) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }
    // endregion

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, dashboardWidgetAsset: DashboardWidgetAsset, repository: WidgetViewModel.RepositoryImpl = WidgetViewModel.RepositoryImpl()): WidgetMediaLibraryFragment {
            Debug.v("dashboard widget: %s; navigation group id: %s", dashboardWidgetAsset.name, dashboardWidgetAsset.navigationGroupId)

            val widgetNavItemsFragment = WidgetMediaLibraryFragment()
            // Must come before the repository is added, since the safe call only writes into a
            // Bundle that already exists.
            widgetNavItemsFragment.setArguments(navigationItemAsset, dashboardWidgetAsset)

            // Append repository to fragment arguments.
            widgetNavItemsFragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)

            return widgetNavItemsFragment
        }
    }
}
