/*
 * Dashboard widget that lists progress categories, shows at most three of them, and locks itself
 * when the "Progress" feature is not purchased. newInstance stores a Parcelable repository in the
 * arguments, and onCreate reads it back before the view model is first touched. The extras built
 * for the view model read that same repository. onResume reloads data on every resume, using the
 * navigation item derived from the widget config. Each data update goes to the adapter.
 * onViewCreated wires the click handlers and the lock overlay.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.adapter.ProgressAdapter
import com.qualadex.android.databinding.FragmentWidgetPerformanceCategoryBinding
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CategoriesViewModel

class WidgetPerformanceCategory :
    WidgetPerformanceBase<FragmentWidgetPerformanceCategoryBinding>(FragmentWidgetPerformanceCategoryBinding::inflate) {

    private val categoriesViewModel by viewModels<CategoriesViewModel>(
        extrasProducer = FragmentFunction0(this, 17) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(6) as () -> ViewModelProvider.Factory
    )

    /**
     * lateinit, assigned in onCreate; categoriesViewModelExtras reads it, so calling that earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: CategoriesViewModel.RepositoryImpl
    private lateinit var progressAdapter: ProgressAdapter

    /**
     * Recomputed on each read from the current purchase data; true when purchasedFeatures lacks
     * "Progress".
     */
    private val isProgressLocked
        get() = !PurchaseOrderHelper.getInstance(activityContext)
            .purchaseData.purchasedFeatures.contains("Progress")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh RepositoryImpl is passed as the fallback value for the lookup.
        repository = getParcelable(arguments, ARGS_REPOSITORY, CategoriesViewModel.RepositoryImpl())
        progressAdapter = ProgressAdapter(activityContext, navigationItemAsset, parentFragmentManager)
        // Accessing data here is the first use of the lazy view model, which happens after
        // repository has been assigned on the line above.
        categoriesViewModel.data.observe(this) {
            updateCategories(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once.
        categoriesViewModel.loadData(
            activityContext,
            createNavigationItem(),
            "flashcard_categories",
            "flashcards",
            "flashcard_quickstart"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        binding.apply {
            header.apply {
                // The header and the view-all button always open progress, whatever the lock
                // state. Only widgetClick switches to the upgrade listener.
                root.setOnClickListener(createClickListenerProgress())
                viewAll.visibility = View.VISIBLE
            }
            recyclerViewProgressCategory.apply {
                addItemDecoration(
                    RecyclerViewListDivider(activityContext)
                )
                isNestedScrollingEnabled = false
                adapter = progressAdapter
            }
            widgetClick.setOnClickListener(
                if (isProgressLocked) {
                    createClickListenerUpgrade()
                } else {
                    createClickListenerProgress()
                }
            )
            viewAllButton.setOnClickListener(createClickListenerProgress())
            // isProgressLocked is read again here, so the overlay and the widgetClick listener
            // agree unless purchases change between the two reads.
            lockOverlay.visibility = if (isProgressLocked) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun updateCategories(categoryInfoHolder: CategoryInfoHolder?) {
        progressAdapter.updateData(
            categoryInfoHolder?.categoryInfoList ?: arrayListOf(),
            true,
            LIST_LIMIT
        )
    }

    companion object {
        @JvmStatic
        fun createCategoriesViewModelFactory(): ViewModelProvider.Factory = CategoriesViewModel.factory

        @JvmStatic
        fun categoriesViewModelExtras(fragment: WidgetPerformanceCategory): CreationExtras = CategoriesViewModel.creationExtras(fragment.repository)

        private const val ARGS_REPOSITORY = "args_widget_performance_category_repository"
        private const val LIST_LIMIT = 3

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: CategoriesViewModel.RepositoryImpl = CategoriesViewModel.RepositoryImpl()
        ) = WidgetPerformanceCategory().apply {
            setArguments(navigationItemAsset, dashboardWidgetAsset)
            // The safe call skips storing the repository if arguments is still null after
            // setArguments.
            arguments?.putParcelable(ARGS_REPOSITORY, repository)
        }
    }
}
