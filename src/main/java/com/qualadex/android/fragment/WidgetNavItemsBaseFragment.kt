/*
 * Base for widget fragments that list navigation items in a RecyclerView. onCreate reads the
 * repository from the arguments, builds the adapter for the widget type and subscribes to the view
 * model's data. onResume asks the view model to load, and each emission goes through
 * onWidgetViewModelData into updateWidgetAdapterData, which subclasses extend. setupView attaches
 * the adapter, so it needs onCreate to have run first.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.adapter.WidgetAdapter
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.WidgetViewModel
import java.util.Objects

abstract class WidgetNavItemsBaseFragment<T : ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T) : WidgetBaseFragment<T>(bindingInflater) {

    // region Members

    lateinit var repository: WidgetViewModel.RepositoryImpl

    /**
     * Created in onCreate; setupView or updateWidgetAdapterData before that would throw on the
     * uninitialized lateinit.
     */
    private lateinit var widgetAdapter: WidgetAdapter
    // endregion

    // region View Models

    private val widgetViewModel: WidgetViewModel by viewModels(
        { this },
        FragmentFunction0(this, 16) as () -> CreationExtras,
        StaticInvokeFunction0(5) as () -> ViewModelProvider.Factory
    )
    // endregion

    // region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to a fresh RepositoryImpl when the arguments lack one, so the property is
        // always set after this line.
        repository = getParcelable(arguments, ARGS_REPOSITORY, WidgetViewModel.RepositoryImpl())

        // Throws NullPointerException if the widget asset has no widget type.
        widgetAdapter = WidgetAdapter(activityContext, Objects.requireNonNull(dashboardWidgetAsset.widgetType))

        // Bound to the fragment's lifecycle rather than the view's, so updates arrive only while
        // the fragment is at least started.
        widgetViewModel.data.observe(this, FragmentFunction1(this, 14) as (WidgetViewModel.Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so data is reloaded each time the widget comes
        // back to the foreground.
        widgetViewModel.loadData(activityContext, navigationItemAsset, dashboardWidgetAsset.navigationGroupId, true)
    }
    // endregion

    // region ViewBinding (Public Methods)

    override fun setupView() {
        super.setupView()

        recyclerView.adapter = widgetAdapter
    }
    // endregion

    // region Public Methods

    open fun updateWidgetAdapterData(navigationItemAssets: ArrayList<NavigationItemAsset>) {
        Debug.v("navigation items: %s", navigationItemAssets)

        // Replaces the adapter's list as a whole rather than merging into it.
        widgetAdapter.navigationItemAssets = navigationItemAssets
    }
    // endregion

    // region View Accessors

    val recyclerView: RecyclerView
        get() = binding.root.findViewById(R.id.recycler_view)
    // endregion

    companion object {

        // region Private Accessors

        @JvmStatic
        fun createWidgetViewModelExtras(fragment: WidgetNavItemsBaseFragment<*>): CreationExtras {
            // Reads the lateinit repository, so calling this before onCreate has set it throws.
            return WidgetViewModel.creationExtras(fragment.repository)
        }

        @JvmStatic
        fun createWidgetViewModelFactory(): ViewModelProvider.Factory {
            return WidgetViewModel.factory
        }

        @JvmStatic
        fun onWidgetViewModelData(fragment: WidgetNavItemsBaseFragment<*>, data: WidgetViewModel.Data?) {
            // Null data or a null list becomes an empty list, which clears the adapter and, in
            // subclasses like the media library, can hide summary views.
            val navigationItems = data?.navigationItems ?: ArrayList()
            fragment.updateWidgetAdapterData(navigationItems)
        }
        // endregion

        const val ARGS_REPOSITORY = "args_widget_repository"
    }
}
