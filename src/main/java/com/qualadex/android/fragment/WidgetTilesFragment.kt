/*
 * Shows a dashboard widget's navigation items as tiles, leaving view setup to
 * WidgetNavItemsBaseFragment with the tiles binding inflater. The companion factory packs the
 * navigation item, the widget and a repository into the fragment arguments, where the base
 * fragment and later code can read them back.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import com.qualadex.android.Debug
import com.qualadex.android.databinding.FragmentWidgetTilesBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.WidgetViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WidgetTilesFragment :
    WidgetNavItemsBaseFragment<FragmentWidgetTilesBinding>(FragmentWidgetTilesBinding::inflate) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetViewModel.RepositoryImpl = WidgetViewModel.RepositoryImpl(),
        ): WidgetTilesFragment {
            Debug.v(
                "dashboard widget: %s; navigation group id: %s",
                dashboardWidgetAsset.name,
                dashboardWidgetAsset.navigationGroupId
            )
            val fragment = WidgetTilesFragment()
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            // The repository is stored as a Parcelable under args_widget_repository, so it is kept
            // with the other arguments if the fragment is recreated; the safe call skips storing
            // it if setArguments left no Bundle.
            fragment.arguments?.putParcelable("args_widget_repository", repository)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
    }
}
