/*
 * Shows quiz results: a title, a label naming the root category, and a performance stats view.
 * Behaviour depends on the navigation destination. For "internal_quiz_review", onCreate starts a
 * category load through CategoriesViewModel, observed with FragmentObserver. For
 * "internal_quiz_grouping_review", the item name becomes the title, the longest-streak display is
 * hidden, and updateFlashcards computes the correct count and average time from mFlashcards. Views
 * are looked up in onViewCreated, and updateCategoriesData uses them, so category data must not be
 * applied before then. onCategoriesLoaded is the static entry that feeds a loaded holder into
 * updateCategoriesData.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.PerformanceStatsView;
import com.qualadex.android.viewmodel.CategoriesViewModel;

public class QuizReviewFragment extends ReviewFragment {

    private CategoriesViewModel mCategoriesViewModel;
    private CategoryInfo mParentCategoryInfo;
    private PerformanceStatsView mPerformanceStatsView;
    private TextView mQuizTitle;
    private TextView mQuizCategory;


    public QuizReviewFragment() {
    }

    /**
     * Follows parent ids recursively until it reaches id 0 or a parent that fails to load, then
     * returns the last category reached. For example, category 7 with parent 5, where category 5
     * has parent 0, returns category 5.
     */
    private CategoryAsset getRootCategory(@NonNull CategoryAsset asset) {
        int parentCategoryId = asset.getParentCategoryId();

        if (parentCategoryId == 0) {
            return asset;
        } else {
            CategoryAsset parent = AssetHelper.loadCategory(activityContext, parentCategoryId, false, false);
            if (parent != null) {
                return getRootCategory(parent);
            } else {
                return asset;
            }
        }
    }

    @Override
    public void updateStats() {
        // Not Implemented
        Debug.v();
    }

    @Override
    public void updateFlashcards() {
        Debug.v();

        // Reapplies the current holder, refreshing the title and stats view with whatever category
        // data is already stored.
        updateCategoriesData(mCategoryInfoHolder);

        if ("internal_quiz_grouping_review".equals(navigationItemAsset.getNavigationDestination())) {
            int total = 0;
            int correct = 0;
            int totalSeconds = 0;
            int averageSeconds = 0;

            total = mFlashcards.size();

            for(FlashcardAsset flashcard : mFlashcards) {
                // Boolean.TRUE.equals treats a null result the same as an incorrect one.
                if (Boolean.TRUE.equals(flashcard.getCorrect())) {
                    correct++;
                }

                totalSeconds += flashcard.getTimeInSeconds();
            }

            // Integer division truncates: times of 10, 20 and 25 seconds give 55 / 3 = 18. An
            // empty list leaves the average at 0 and avoids dividing by zero.
            if (total != 0) {
                averageSeconds = totalSeconds / total;
            }

            mPerformanceStatsView.startPerformanceSectionAnimations(correct,
                    total,
                    0,
                    averageSeconds,
                    0);
        }
    }

    @Override
    public void updateScenario() {
        Debug.v();
    }

    public static QuizReviewFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        QuizReviewFragment fragment = new QuizReviewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void updateCategoriesData(CategoryInfoHolder categoryInfoHolder) {
        mCategoryInfoHolder = categoryInfoHolder;
        updateQuizTitle();
        mPerformanceStatsView.setData(navigationItemAsset, mCategoryInfoHolder, mParentCategoryInfo, false, true);
    }

    private void updateQuizTitle() {
        Debug.v();

        // Only the first entry of the list is used as the quiz's category; a null or empty holder
        // leaves the title untouched.
        if(mCategoryInfoHolder != null && mCategoryInfoHolder.categoryInfoList.size() != 0) {
            mParentCategoryInfo = mCategoryInfoHolder.categoryInfoList.get(0);

            if(mParentCategoryInfo != null) {
                boolean isRoot = false; // Is mParentCategoryInfo root category?

                // CategoryInfo is passed where a CategoryAsset is expected, so the root search
                // starts from the quiz category itself.
                CategoryAsset root = getRootCategory(mParentCategoryInfo);
                if (root.getName() != null){
                    // Root status is decided by comparing names, not ids. If the root's name is
                    // null, isRoot stays false.
                    isRoot = root.getName().equals(mParentCategoryInfo.getName());
                }

                mQuizTitle.setText(mParentCategoryInfo.getName());

                if(isRoot){
                    // Once hidden, the category label is not made visible again by this method.
                    mQuizCategory.setVisibility(View.GONE);
                } else{
                    mQuizCategory.setText(root.getName());
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The category id extra is placed on a new NavigationItemAsset built from the current one,
        // using its resource id as the category to load.
        if (navigationItemAsset.getNavigationDestination().equals("internal_quiz_review")) {
            NavigationItemAsset navigationItemAssetCopy = new NavigationItemAsset(activityContext, navigationItemAsset);
            navigationItemAssetCopy.getExtraBundle().putInt("extra_categories_category_id", navigationItemAssetCopy.getResourceId());
            // The view model is created by calling its factory directly, so each onCreate makes a
            // new instance.
            mCategoriesViewModel = CategoriesViewModel.getFactory().create(CategoriesViewModel.class, CategoriesViewModel.creationExtras(new CategoriesViewModel.RepositoryImpl()));
            // Using the fragment as lifecycle owner ties delivery of the loaded data to the
            // fragment's lifecycle.
            mCategoriesViewModel.getData().observe(this, new FragmentObserver(this, 14));
            mCategoriesViewModel.loadData(activityContext, navigationItemAssetCopy);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_review_quiz, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mQuizCategory = view.findViewById(R.id.lbl_quiz_category);
        mQuizTitle = view.findViewById(R.id.lbl_quiz_title);
        mPerformanceStatsView = view.findViewById(R.id.performance_stats);
        // Runs before any category load has finished, so the holder and parent info may still be
        // null at this point.
        mPerformanceStatsView.setData(navigationItemAsset, mCategoryInfoHolder, mParentCategoryInfo, false, true);

        if ("internal_quiz_grouping_review".equals(navigationItemAsset.getNavigationDestination())) {
            mQuizTitle.setText(navigationItemAsset.getName());
            mPerformanceStatsView.setLongestStreakVisible(false);
            view.findViewById(R.id.lbl_longest_streak).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume so the title is reapplied each time the fragment comes back to the
        // foreground.
        setToolbarTitle(getString(R.string.quiz_results));
    }

    static void onCategoriesLoaded(QuizReviewFragment fragment, CategoryInfoHolder data) {
        fragment.updateCategoriesData(data);
    }
}
