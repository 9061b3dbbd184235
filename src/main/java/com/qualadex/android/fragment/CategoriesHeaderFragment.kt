/*
 * Extends the category list with a header adapter that carries a filter state, and adds tooltip
 * tours. The filter state is chosen in setupAdapter, which the parent's onCreate calls, and it is
 * written to the saved state so it survives recreation. After the parent's onResume sets the title
 * and loads data, this class starts either step 3 of the category onboarding tour or step 1 of the
 * question bank tour, depending on a flag in the navigation item's extra bundle.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.R
import com.qualadex.android.TourHelper
import com.qualadex.android.adapter.CategoriesHeaderAdapter
import com.qualadex.android.adapter.CategoriesItemAdapter
import com.qualadex.android.model.FilterState
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.CategoriesViewModel

class CategoriesHeaderFragment : CategoriesFragment() {

    /**
     * Assigned in setupAdapter during onCreate, so it is set before onSaveInstanceState can read
     * it.
     */
    private lateinit var filterState: FilterState

    override fun onResume() {
        super.onResume()
        // If the extra bundle has no such key, getBoolean returns false and the question bank tour
        // is used.
        if (navigationItemAsset.extraBundle.getBoolean("key_onboarding_flow")) {
            // Shows the next onboarding step once the current one is done
            val showNextTourStep = FragmentFunction0(this, 2)
            TourHelper.checkForTour(
                activityContext,
                FragmentCallbacks(showNextTourStep, 3),
                "category_onboarding",
                activityContext.getString(R.string.tour_category_onboarding_3_title),
                activityContext.getString(R.string.tour_category_onboarding_3_text),
                null,
                "tag_category_filters_dont_know",
                true,
                3
            )
        } else {
            TourHelper.checkForTour(
                activityContext,
                "question_bank",
                activityContext.getString(R.string.tour_question_bank_1_title),
                activityContext.getString(R.string.tour_question_bank_1_text),
                null,
                "tag_category_filters_dont_know",
                true,
                1
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARGS_FILTER_STATE, filterState)
    }

    override fun setupAdapter(savedInstanceState: Bundle?): CategoriesItemAdapter {
        val extraBundle = navigationItemAsset.extraBundle
        // The saved state takes precedence, then the extra bundle, then a new FilterState: after a
        // rotation the saved filters win, while on first launch the navigation item's filters are
        // used.
        filterState = getParcelable(
            savedInstanceState,
            ARGS_FILTER_STATE,
            getParcelable(extraBundle, ARGS_FILTER_STATE, FilterState())
        )
        return CategoriesHeaderAdapter(
            activityContext,
            navigationItemAsset,
            filterState
        )
    }

    companion object {
        @JvmStatic
        fun showOnboardingTourStep4(fragment: CategoriesHeaderFragment) {
            val activityContext = fragment.activityContext
            TourHelper.checkForTour(
                activityContext,
                "category_onboarding",
                activityContext.getString(R.string.tour_category_onboarding_4_title),
                activityContext.getString(R.string.tour_category_onboarding_4_text),
                NavigationItemAsset().apply {
                    // This asset gives the tour step an action labelled by the string resource
                    // that navigates to "home".
                    name = activityContext.getString(R.string.tour_category_onboarding_4_action)
                    this.navigationDestination = "home"
                },
                null,
                true,
                4
            )
            // The checklist action is recorded whenever step 4 is shown, whether or not the user
            // follows the action.
            ChecklistHelper.completedChecklistAction(
                activityContext,
                "Complete Tooltips Tour"
            )
        }

        @JvmStatic
        fun onHeaderDismiss(showNextTourStep: () -> Any?) {
            // Calls the function it is given and discards the result.
            showNextTourStep()
        }

        const val ARGS_FILTER_STATE = "args_filter_state"

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: CategoriesViewModel.RepositoryImpl = CategoriesViewModel.RepositoryImpl()
        ): CategoriesHeaderFragment {
            return CategoriesHeaderFragment().apply {
                // Uses the same argument keys as the parent, so the parent's onCreate finds the
                // repository under ARGS_REPOSITORY.
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }
}
