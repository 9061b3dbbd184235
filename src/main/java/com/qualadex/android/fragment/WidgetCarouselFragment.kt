/*
 * Builds a vertical stack of horizontally scrolling card carousels, one section per navigation
 * item in the view model's data. onCreate reads the repository from the arguments, creates an
 * inflater and subscribes to the view model, and onResume asks the view model to load data.
 * onNavigationItemsChanged rebuilds the container from scratch, inflating a header and a snapping
 * RecyclerView for each item. onCarouselHeaderClicked either opens the upgrade screen or navigates
 * to the item, depending on its purchase state.
 */
package com.qualadex.android.fragment

import android.app.Activity
import androidx.lifecycle.viewmodel.CreationExtras
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.adapter.WidgetCarouselCardsAdapter
import com.qualadex.android.databinding.FragmentWidgetCarouselItemBinding
import com.qualadex.android.databinding.FragmentWidgetContainerBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.WidgetCarouselViewModel
import com.qualadex.android.viewmodel.WidgetViewModel

// Shows a carousel section for every navigation item of the widget.
class WidgetCarouselFragment : WidgetBaseFragment<FragmentWidgetContainerBinding>(FragmentWidgetContainerBinding::inflate) {
    /**
     * The `viewModels` delegate is lazy, so the view model is first created when onCreate calls
     * `observe`, after `repository` has been assigned.
     */
    private val widgetCarouselViewModel: WidgetCarouselViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 10) as () -> CreationExtras,
        factoryProducer = { WidgetCarouselViewModel.factory }
    )

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var repository: WidgetCarouselViewModel.RepositoryImpl

    private lateinit var layoutInflater: LayoutInflater

    /**
     * The label depends on the destination and on whether the item is free or premium-purchased.
     * For example, a free "quizzes" item gets view_all, and a purchased "bookmarks" item (not
     * listed) gets view. Any item that is neither free nor purchased gets unlock, whatever its
     * destination.
     */
    private fun getViewTextResourceId(carouselNavigationItem: NavigationItemAsset): Int {
        return when (carouselNavigationItem.navigationDestination) {
            "scenario_categories",
            "flashcard_categories",
            "terminology",
            "flashcards",
            "topics",
            "attachments",
            "term_categories",
            "messages",
            "quiz_categories",
            "attachment_categories",
            "quizzes",
            "topic_categories",
            "navigation_group" -> {
                if (carouselNavigationItem.isPurchaseOrderFree(activityContext) ||
                    carouselNavigationItem.isPurchaseOrderPremiumPurchased
                ) {
                    R.string.view_all
                } else {
                    R.string.unlock
                }
            }

            else -> {
                if (carouselNavigationItem.isPurchaseOrderFree(activityContext) ||
                    carouselNavigationItem.isPurchaseOrderPremiumPurchased
                ) {
                    R.string.view
                } else {
                    R.string.unlock
                }
            }
        }
    }

    private fun setupCarouselItemView(carouselNavigationItem: NavigationItemAsset) {
        Debug.v("Carousel Item Name: %s", carouselNavigationItem.name)
        // Inflating with attachToParent false takes layout params from the container without
        // adding the view yet. It is added explicitly at the end of this method, once it is fully
        // configured.
        val carouselItemBinding = FragmentWidgetCarouselItemBinding.inflate(layoutInflater, binding.widgetContainer, false)

        setupHeader(carouselItemBinding, carouselNavigationItem)
        carouselItemBinding.recyclerView.apply {
            // Setup accessibility tagging for Snap Carousel
            this.contentDescription = carouselNavigationItem.name
            layoutManager = LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false)
            adapter = WidgetCarouselCardsAdapter(activityContext, carouselNavigationItem)
            // Add StartSnapHelper
            StartSnapHelper().attachToRecyclerView(this)
        }
        // Every child of widgetContainer is added here, so each one holds a recycler_view with a
        // WidgetCarouselCardsAdapter, which onConfigurationChanged relies on.
        binding.widgetContainer.addView(carouselItemBinding.root)
    }

    private fun setupHeader(carouselItemBinding: FragmentWidgetCarouselItemBinding, carouselNavigationItem: NavigationItemAsset) {
        carouselItemBinding.header.apply {
            // Set Header Container Content Description
            root.contentDescription = activityContext.getString(R.string.section_x, carouselNavigationItem.name)
            // Set Header Title
            title.text = if (dashboardWidgetAsset.name.isNullOrEmpty()) {
                carouselNavigationItem.name
            } else {
                dashboardWidgetAsset.name
            }
            // Set "description" text view and hide it if the text is empty/null
            description.apply {
                // When the extras hold no string under this key, the text is empty, so the
                // description is hidden.
                text = carouselNavigationItem.extraBundle.getString("extra_widget_carousel_description")
                if (text.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
            // Set Header View All Text
            viewAll.apply {
                setText(getViewTextResourceId(carouselNavigationItem))
                // The label is always shown, even when it reads unlock.
                visibility = View.VISIBLE
            }
            // Set Header Container Click Listener
            // The whole header row is the click target, not just the view-all label.
            root.setOnClickListener(FragmentClickListener2(carouselNavigationItem, this@WidgetCarouselFragment, 23))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments carry no repository, a new default RepositoryImpl is used.
        repository = getParcelable(
            bundle = arguments,
            key = ARGS_REPOSITORY,
            fallback = WidgetCarouselViewModel.RepositoryImpl()
        )

        // Built from activityContext and reused for every section inflated in
        // setupCarouselItemView.
        layoutInflater = LayoutInflater.from(activityContext)

        widgetCarouselViewModel.data.observe(this, FragmentFunction1(this, 9) as (WidgetViewModel.Data?) -> Unit)
    }

    // Reloads the carousel data whenever the fragment resumes
    override fun onResume() {
        super.onResume()
        // The carousel shows no per-item counts, so they are not loaded.
        widgetCarouselViewModel.loadData(
            context = activityContext,
            widgetNavigationItemAsset = navigationItemAsset,
            navigationGroupAssetId = dashboardWidgetAsset.navigationGroupId,
            includeNavItemCounts = false
        )
    }

    // Handles configuration changes such as language changes or device rotation
    // by updating the adapter of every carousel RecyclerView manually.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinding each adapter in place keeps the existing sections rather than rebuilding them
        // from the view model.
        binding.widgetContainer.children.forEach { carouselView ->
            val recyclerView = carouselView.findViewById<RecyclerView>(R.id.recycler_view)
            (recyclerView.adapter as WidgetCarouselCardsAdapter).updateAdapter()
        }
    }

    companion object {
        @JvmStatic
        fun createViewModelExtras(fragment: WidgetCarouselFragment): CreationExtras = WidgetCarouselViewModel.creationExtras(fragment.repository)

        private const val ARGS_REPOSITORY = "args_widget_carousel_repository"

        @JvmOverloads
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, dashboardWidgetAsset: DashboardWidgetAsset, repository: WidgetCarouselViewModel.RepositoryImpl = WidgetCarouselViewModel.RepositoryImpl()): WidgetCarouselFragment {
            Debug.v("dashboard widget: %s; navigation group id: %s", dashboardWidgetAsset.name, dashboardWidgetAsset.navigationGroupId)

            return WidgetCarouselFragment().apply {
                setArguments(navigationItemAsset, dashboardWidgetAsset)
                // If setArguments leaves `arguments` null, the repository is not stored and
                // onCreate falls back to a default one.
                arguments?.putParcelable(ARGS_REPOSITORY, repository)
            }
        }

        /**
         * Called each time new data arrives. Since onResume reloads the data on every resume,
         * clearing first keeps the sections from being duplicated.
         */
        @JvmStatic fun onNavigationItemsChanged(fragment: WidgetCarouselFragment, data: WidgetViewModel.Data?) {
            Debug.v("navigation items: %s", data?.navigationItems)
            // The container is cleared before the null check, so null data or a null item list
            // leaves the carousel empty.
            fragment.binding.widgetContainer.removeAllViews()

            val navigationItems = data?.navigationItems ?: return
            navigationItems.forEach {
                fragment.setupCarouselItemView(carouselNavigationItem = it)
            }
        }

        @JvmStatic
        fun onCarouselHeaderClicked(navigationItemAsset: NavigationItemAsset, widgetCaroselFragment: WidgetCarouselFragment, view: View) {
            // The upgrade screen is shown only when all three conditions hold. A "bookmarks" item
            // therefore always navigates, even when it is neither free nor purchased.
            if (!navigationItemAsset.isPurchaseOrderFree(widgetCaroselFragment.activityContext) &&
                !navigationItemAsset.isPurchaseOrderPremiumPurchased &&
                navigationItemAsset.navigationDestination != "bookmarks") {
                // The source string embeds the item's id, so the upgrade screen can tell which
                // header was tapped.
                FragmentFactory.showUpgradeScreen(
                    widgetCaroselFragment.activityContext,
                    widgetCaroselFragment.activityContext.getString(
                        R.string.property_upgrade_screen_source_home_screen_nav_item_header_x,
                        navigationItemAsset.id
                    ),
                    null
                )
            } else {
                // The cast assumes activityContext is an Activity.
                FragmentFactory.setFragment(
                    widgetCaroselFragment.activityContext as Activity,
                    navigationItemAsset
                )
            }
        }
    }
}
