/*
 * Shows the user's progress screen: a questions-answered summary, an overall performance header
 * and a list of categories. It can be opened at the top level or for one parent category.
 * newInstance packs the asset, optional parent category and two repositories into the arguments,
 * and onCreate reads them back. onCreate then builds the adapter and starts loading through two
 * view models, whose LiveData results are cached in fields by updateCategories and updateStats.
 * onViewCreated re-applies those cached values whenever a view is rebuilt. onResume shows a
 * subscribe dialog while the feature is locked, and onPause dismisses it. The companion's static
 * functions run the dialog's button and dismiss actions and the performance info screen, each
 * taking the fragment as an explicit argument.
 */
package com.qualadex.android.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.CreationExtras
import com.qualadex.android.FragmentFactory
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.R
import com.qualadex.android.adapter.ProgressAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentProgressBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CategoriesViewModel
import com.qualadex.android.viewmodel.CategoriesViewModel.RepositoryImpl
import com.qualadex.android.viewmodel.UserMetricsViewModel
import java.util.Objects

class ProgressFragment : BaseBindingFragment<FragmentProgressBinding>(FragmentProgressBinding::inflate) {

    companion object {
        /**
         * Reads the lateinit categoriesRepository, so it must not run before onCreate has assigned
         * it, or the access throws.
         */
        @JvmStatic
        fun categoriesCreationExtras(fragment: ProgressFragment): CreationExtras =
            CategoriesViewModel.creationExtras(fragment.categoriesRepository)

        @JvmStatic
        fun userMetricsCreationExtras(fragment: ProgressFragment): CreationExtras =
            UserMetricsViewModel.creationExtras(fragment.userMetricsRepository)

        /** Upgrade now, from the locked progress dialog. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onDialogClick(fragment: ProgressFragment, dialog: DialogInterface, which: Int) {
            // Opens the upgrade screen, passing the locked-progress source string and the current
            // asset's id as text; the dialog and which arguments are ignored.
            FragmentFactory.showUpgradeScreen(fragment.activityContext,
                fragment.getString(R.string.property_upgrade_screen_source_locked_progress_modal),
                fragment.navigationItemAsset.id.toString())
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun showPerformanceInfo(fragment: ProgressFragment, view: View) {
            // Builds a new asset only to carry the toolbar title and body text in its extraBundle
            // under the keys set below, then commits an InformationFragment for it on the parent
            // fragment manager.
            val asset = NavigationItemAsset()
            val extraBundle = asset.extraBundle
            extraBundle.putString("key_toolbar_title", fragment.getString(R.string.performance))
            extraBundle.putString("key_content", fragment.getString(R.string.performance_info_dialog))
            FragmentFactory.commitFragment(fragment.parentFragmentManager, InformationFragment.newInstance(asset))
            Analytics.trackEvent(fragment.activityContext, fragment.getString(R.string.event_viewed_informational_progress_modal))
        }

        /**
         * Runs the same way for every dismissal, whatever value is passed: it always navigates
         * back and logs the event.
         */
        @JvmStatic
        fun onDialogDismiss(fragment: ProgressFragment, value: Any?) {
            // Navigate back when dismissed
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()

            // Analytics
            Analytics.trackEvent(fragment.activityContext, fragment.getString(R.string.event_dismissed_locked_progress_modal))
        }

        private const val ARGS_PARENT_CATEGORY_INFO = "args_parent_category_info"
        private const val ARGS_CATEGORIES_REPOSITORY = "args_categories_repository"
        private const val ARGS_USER_METRICS_REPOSITORY = "args_user_metrics_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            parentCategoryInfo: CategoryInfo? = null,
            categoriesRepository: RepositoryImpl = RepositoryImpl(),
            userMetricsRepository: UserMetricsViewModel.RepositoryImpl = UserMetricsViewModel.RepositoryImpl()
        ) = ProgressFragment().apply {
            // bundleOf throws IllegalArgumentException for a value type a Bundle cannot hold, so
            // both repository types must be storable there; a null parentCategoryInfo is stored as
            // a null entry.
            arguments = bundleOf(
                "key_navigation_item_asset" to navigationItemAsset,
                ARGS_PARENT_CATEGORY_INFO to parentCategoryInfo,
                ARGS_CATEGORIES_REPOSITORY to categoriesRepository,
                ARGS_USER_METRICS_REPOSITORY to userMetricsRepository,
            )
        }
    }

    /**
     * Created lazily on first access through viewModels, with the factory taken from
     * CategoriesViewModel.
     */
    private val categoriesViewModel: CategoriesViewModel by viewModels(
        extrasProducer = ProgressFragmentFunction(this, 0) as () -> CreationExtras,
        factoryProducer = { CategoriesViewModel.factory })
    private val userMetricsViewModel: UserMetricsViewModel by viewModels(
        extrasProducer = ProgressFragmentFunction(this, 1) as () -> CreationExtras,
        factoryProducer = { UserMetricsViewModel.factory })
    /**
     * Both repositories are assigned in onCreate from the arguments and are read by the
     * companion's creation-extras functions.
     */
    private lateinit var categoriesRepository: RepositoryImpl
    private lateinit var userMetricsRepository: UserMetricsViewModel.RepositoryImpl
    /**
     * Latest categories result, kept so that onViewCreated can refill the header and list after
     * the view is recreated; it stays null until the first load reports.
     */
    private var categoryInfoHolder: CategoryInfoHolder? = null
    private var parentCategoryInfo: CategoryInfo? = null
    /**
     * Starts as an empty Data, so onViewCreated always has a non-null value to show before any
     * metrics arrive.
     */
    private var data = UserMetricsViewModel.Data()
    private lateinit var progressAdapter: ProgressAdapter
    /**
     * Non-null only while a subscribe dialog is showing; onResume uses it so that a second dialog
     * is never stacked on the first.
     */
    private var subscribeDialogFragment: CustomDialogFragment? = null

    /**
     * Receives each categories result from the LiveData observer, caches it, refreshes the
     * performance header and replaces the adapter's list. A null holder gives an empty list, so
     * the list is cleared instead of keeping stale rows.
     */
    private fun updateCategories(categoryInfoHolder: CategoryInfoHolder?) {
        this.categoryInfoHolder = categoryInfoHolder
        binding.performanceStats.setData(
            navigationItemAsset,
            categoryInfoHolder,
            parentCategoryInfo,
            true,
            true,
        )

        val categoryInfoList = categoryInfoHolder?.categoryInfoList ?: ArrayList()
        progressAdapter.updateData(categoryInfoList, true)
    }

    /**
     * A null result is replaced by an empty Data, so the question counts are always set from a
     * non-null object.
     */
    private fun updateStats(data: UserMetricsViewModel.Data?) {
        this.data = data ?: UserMetricsViewModel.Data()
        binding.progressMetrics.questionCounts = this.data.questionCounts
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parse data
        parentCategoryInfo =
            getParcelable(arguments, ARGS_PARENT_CATEGORY_INFO, CategoryInfo::class.java)
        categoriesRepository =
            getParcelable(arguments, ARGS_CATEGORIES_REPOSITORY, RepositoryImpl())
        userMetricsRepository =
            getParcelable(arguments, ARGS_USER_METRICS_REPOSITORY, UserMetricsViewModel.RepositoryImpl())

        // Progress adapter
        progressAdapter = ProgressAdapter(activityContext, navigationItemAsset,
            Objects.requireNonNull(parentFragmentManager))

        // Observe categories
        categoriesViewModel.data.observe(this, this::updateCategories)
        // The three string keys are passed to the view model exactly as they stand.
        categoriesViewModel.loadData(
            activityContext,
            navigationItemAsset,
            "flashcard_categories",
            "flashcards",
            "flashcard_quickstart"
        )

        // Observe metrics
        userMetricsViewModel.data.observe(this, this::updateStats)
        userMetricsViewModel.loadData(activityContext)

        // Analytics
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_my_progress))
    }

    /**
     * Clearing the reference after dismissing lets onResume show the dialog again when the user
     * comes back while the feature is still locked.
     */
    override fun onPause() {
        super.onPause()

        // Dialog -- dismiss on pause
        subscribeDialogFragment?.dismiss()
        subscribeDialogFragment = null
    }

    override fun onResume() {
        super.onResume()

        // Dialog -- subscribe to unlock
        if (subscribeDialogFragment == null &&
            !PurchaseOrderHelper.getInstance(activityContext).purchaseData.purchasedFeatures.contains("Progress") &&
            !navigationItemAsset.extraBundle.getBoolean("key_extra_item_unlocked")) {
            // Shown only when no dialog is already up, "Progress" is not among the purchased
            // features and the asset's extras do not flag it unlocked. A missing flag reads as
            // false, so it counts as locked. The negative button has no listener of its own.
            subscribeDialogFragment = CustomDialogFragment.Builder(activityContext)
                .setIcon(R.drawable.ic_daily_progress)
                .setIconHeight(R.dimen.dialog_ic_daily_progress_height)
                .setTitle(R.string.ready_for_your_exam)
                .setSubTitle(R.string.subscribe_to_unlock_performance)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.upgrade_now), BaseDialogClickListener(this, 2))
                .setNegativeButton(R.string.not_right_now, null)
                .setOnDismissListener(FragmentCallbacks(this, 12))
                .create().apply { show() }

            // Analytics
            Analytics.trackEvent(activityContext, getString(R.string.event_viewed_locked_progress_modal))
        }

        // Toolbar
        toolbarTitle = parentCategoryInfo?.name ?: getString(R.string.my_progress)
    }

    /**
     * The metrics block appears only at the top level, meaning there is no parent category and the
     * destination is not "progress_grouping". updateStats then re-applies the cached data to the
     * new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stats
        if (parentCategoryInfo == null && navigationItemAsset.navigationDestination != "progress_grouping") {
            binding.progressMetricsUpperDivider.visibility = View.VISIBLE
            binding.progressMetricsLowerDivider.visibility = View.VISIBLE
            binding.progressMetrics.apply {
                visibility = View.VISIBLE
                setTitle(getString(R.string.questions_answered))
                updateStats(data)
            }
        }

        // Performance stats
        binding.performanceStats.apply {
            // The last argument is true only while no categories result has arrived yet, whereas
            // updateCategories always passes true there.
            setData(
                navigationItemAsset,
                categoryInfoHolder,
                parentCategoryInfo,
                true,
                categoryInfoHolder == null
            )
            setTitle(getString(R.string.overall_performance), FragmentClickListener(this@ProgressFragment, 6))
        }

        // Update list data
        categoryInfoHolder?.let { progressAdapter.updateData(it.categoryInfoList, false) }

        // Recycler view
        binding.recyclerView.apply {
            // The adapter was made in onCreate and outlives the view, so each new RecyclerView
            // reuses it with the list data it already holds.
            addItemDecoration(RecyclerViewListDivider(activityContext))
            isNestedScrollingEnabled = false
            adapter = progressAdapter
        }
    }
}
