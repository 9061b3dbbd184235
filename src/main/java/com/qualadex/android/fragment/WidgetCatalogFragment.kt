/*
 * Shows a snapping list of catalog pages for one dashboard widget and hides its whole view
 * whenever that list is empty. newInstance packs the navigation item, the widget asset and a
 * parcelable repository into the arguments. onCreate reads the repository back, builds the adapter
 * and subscribes to the view model. Each resume asks the view model to load again, and every
 * emission replaces the adapter's pages and recomputes visibility. Tapping the header opens the
 * catalog navigation item, tagged with this widget's source properties.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.adapter.WidgetCatalogAdapter
import com.qualadex.android.databinding.FragmentWidgetCatalogBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.WidgetCatalogViewModel

class WidgetCatalogFragment : WidgetBaseFragment<FragmentWidgetCatalogBinding>(FragmentWidgetCatalogBinding::inflate) {
    private lateinit var widgetCatalogAdapter: WidgetCatalogAdapter
    private lateinit var repository: WidgetCatalogViewModel.RepositoryImpl
    private val widgetCatalogViewModel: WidgetCatalogViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 11) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(0) as () -> ViewModelProvider.Factory,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new RepositoryImpl is used when the argument is missing. Because repository is
        // lateinit, it must be assigned here before getViewModelCreationExtras reads it.
        repository = getParcelable(arguments, ARGS_REPOSITORY, WidgetCatalogViewModel.RepositoryImpl())
        widgetCatalogAdapter = WidgetCatalogAdapter(activityContext, dashboardWidgetAsset)

        // The fragment itself is the lifecycle owner here, not the view, so the subscription lasts
        // for the fragment's whole lifecycle.
        widgetCatalogViewModel.data.observe(this, FragmentFunction1(this, 10) as (WidgetCatalogViewModel.Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded on every resume, not only on first creation, so returning to the screen
        // refreshes the pages.
        widgetCatalogViewModel.loadData(activityContext, dashboardWidgetAsset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        // This runs before any data arrives, so the root stays hidden until the adapter holds at
        // least one page.
        updateVisibility()

        binding.header.run {
            viewAll.visibility = View.VISIBLE
            root.setOnClickListener(FragmentClickListener(this@WidgetCatalogFragment, 13))
        }

        binding.recyclerViewCatalog.run {
            adapter = widgetCatalogAdapter
            StartSnapHelper().attachToRecyclerView(this)
        }
    }

    private fun updateVisibility() {
        // Visible only while the adapter has at least one page. With zero pages the whole fragment
        // view is hidden.
        binding.root.isVisible = widgetCatalogAdapter.catalogPageAssets.isNotEmpty()
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = getViewModelFactory()

        private const val ARGS_REPOSITORY = "args_widget_catalog_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetCatalogViewModel.RepositoryImpl = WidgetCatalogViewModel.RepositoryImpl(),
        ): WidgetCatalogFragment = WidgetCatalogFragment().apply {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
            setArguments(navigationItemAsset, dashboardWidgetAsset)
            // The safe call skips storing the repository if setArguments left arguments null.
            arguments?.putParcelable(ARGS_REPOSITORY, repository)
        }

        @JvmStatic
        fun WidgetCatalogFragment.onDataChanged(data: WidgetCatalogViewModel.Data?) {
            // A null emission, or null pages, becomes an empty list, which then hides the view.
            widgetCatalogAdapter.catalogPageAssets = data?.catalogPages ?: arrayListOf()
            updateVisibility()
        }

        @JvmStatic
        fun WidgetCatalogFragment.onHeaderClicked(view: View) {
            val navigationItemAsset = navigationItemFor("catalog")
            // Source id, name and type of this widget are stored under localized property names,
            // so the opened screen receives where it was launched from.
            navigationItemAsset.extraBundle.putSerializable(
                "bundle_extra_analytics_source_catalog_home_screen",
                hashMapOf(
                    activityContext.getString(R.string.property_source_id) to dashboardWidgetAsset.id.toString(),
                    activityContext.getString(R.string.property_source_name) to dashboardWidgetAsset.name,
                    activityContext.getString(R.string.property_source_type) to dashboardWidgetAsset.type,
                ),
            )
            // This cast throws if activityContext is not an Activity.
            FragmentFactory.setFragment(activityContext as Activity, navigationItemAsset)
        }

        @JvmStatic
        fun WidgetCatalogFragment.getViewModelCreationExtras(): CreationExtras =
            WidgetCatalogViewModel.creationExtras(repository)

        private fun getViewModelFactory(): ViewModelProvider.Factory =
            WidgetCatalogViewModel.factory
    }
}
