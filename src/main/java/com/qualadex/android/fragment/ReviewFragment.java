/*
 * Shows the flashcard results of a finished quiz, custom quiz or scenario, and leaves the actual
 * drawing to subclasses through three abstract hooks. onCreate builds the adapter and then,
 * depending on the navigation destination, starts one or two view models whose LiveData is
 * observed with this fragment as lifecycle owner. onViewCreated attaches that same adapter to the
 * recycler view. The public static onXLoaded methods are the entry points for loaded data. They
 * forward to private handlers, which store the results in protected fields, push the flashcards to
 * the adapter and call the hooks. onDestroy logs a reviewed-quiz analytics event.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.ReviewAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.CustomQuizReviewViewModel;
import com.qualadex.android.viewmodel.FlashcardAssetsViewModel;
import com.qualadex.android.viewmodel.ScenarioReviewViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract fragment displaying a review screen.
 * <p/>
 * This fragment loads different data depending on the navigation destination
 * that is being reviewed.
 *
 */
abstract class ReviewFragment extends BaseFragment {

    /**
     * Created in onCreate, before any view exists, so the view models can be wired up first and
     * the recycler view can take this same instance once onViewCreated runs.
     */
    protected ReviewAdapter mAdapter;

    protected RecyclerView mRecyclerView;

    /**
     * Replaced as a whole by each flashcard or custom quiz load, and null until the first one
     * arrives; subclass stats code checks for that null before counting.
     */
    protected ArrayList<FlashcardAsset> mFlashcards;

    /**
     * Set only on the custom quiz path, so it stays null for every other destination.
     */
    protected CategoryInfoHolder mCategoryInfoHolder;

    /**
     * Set only on the scenario path, through handleScenarioTopic; subclasses must treat it as
     * possibly null.
     */
    protected TopicAsset mTopicAsset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        mAdapter = new ReviewAdapter(activityContext, navigationItemAsset);

        //noinspection ConstantConditions
        switch (navigationItemAsset.getNavigationDestination()) {
            // Both quiz destinations share the flashcard loader. The scenario destination starts
            // two separate loaders, so its subclass can receive the flashcard hooks and
            // updateScenario. Any destination not listed here starts no loading, and the list
            // stays empty.
            case "internal_quiz_review":
            case "internal_quiz_grouping_review":
                initFlashcardAssetsViewModel();
                break;
            case "internal_custom_quiz_review":
                initCustomQuizReviewViewModel();
                break;
            case "internal_scenario_review":
                initFlashcardAssetsViewModel();
                initScenarioReviewViewModel();
                break;
        }
    }

    @Override
    public void onDestroy() {
        HashMap<String, String> properties = new HashMap<>();

        // Grouping reviews send the event without a category id; every other destination adds the
        // resource id as text, so id 42 becomes "42".
        if (!"internal_quiz_grouping_review".equals(navigationItemAsset.getNavigationDestination())) {
            properties.put(getString(R.string.property_quiz_category_id), String.valueOf(navigationItemAsset.getResourceId()));
        }

        // Sent before the base class teardown, while getString and activityContext are still
        // usable.
        Analytics.trackEvent(activityContext, getString(R.string.event_reviewed_quiz), properties);

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // Load layout items
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        mRecyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Initializes the custom quiz review view model ready for use.
     */
    private void initCustomQuizReviewViewModel() {
        Debug.v();

        // ViewModelProvider(this) scopes the model to this fragment, so a recreated fragment gets
        // the same instance back. Its arguments are still set and loading is started again on each
        // onCreate.
        CustomQuizReviewViewModel model = new ViewModelProvider(this).get(CustomQuizReviewViewModel.class);
        model.setArguments(navigationItemAsset);
        // Observing with this fragment as owner stops delivery once its lifecycle is destroyed.
        model.getData().observe(this, new ReviewFragmentObserver(this, 2));
        model.loadData(activityContext);
    }

    /**
     * Initializes the flashcard assets review view model ready for use.
     */
    private void initFlashcardAssetsViewModel() {
        Debug.v();

        FlashcardAssetsViewModel model = new ViewModelProvider(this).get(FlashcardAssetsViewModel.class);
        model.setArguments(navigationItemAsset);
        // The scenario destination also passes through here, so flashcards load next to the
        // scenario topic.
        model.getData().observe(this, new ReviewFragmentObserver(this, 1));
        model.loadData(activityContext);
    }

    /**
     * Initializes the scenario review view model ready for use.
     */
    private void initScenarioReviewViewModel() {
        ScenarioReviewViewModel model = new ViewModelProvider(this).get(ScenarioReviewViewModel.class);
        model.setArguments(navigationItemAsset);
        model.getData().observe(this, new ReviewFragmentObserver(this, 0));
        model.loadData(activityContext);
    }

    /**
     * Handles the given custom quiz review data.
     *
     * @param data The data.
     */
    private void handleCustomQuizData(CustomQuizReviewViewModel.Data data) {
        Debug.v();

        // Unlike the flashcard path, this path calls only updateFlashcards and never updateStats.
        mCategoryInfoHolder = data.categoryInfoHolder;
        mFlashcards = data.flashcardAssets;

        mAdapter.setFlashcards(mFlashcards);
        // Exposes the row count to accessibility services; for example, 12 cards gives "List
        // length: 12".
        mRecyclerView.setContentDescription("List length: " + mAdapter.getItemCount());

        updateFlashcards();
    }

    /**
     * Handles the given flashcard assets.
     *
     * @param flashcardAssets The flashcard assets.
     */
    private void handleFlashcardAssets(ArrayList<FlashcardAsset> flashcardAssets) {
        Debug.v();

        mFlashcards = flashcardAssets;
        mAdapter.setFlashcards(mFlashcards);
        mRecyclerView.setContentDescription("List length: " + mAdapter.getItemCount());

        // Stats are refreshed before the flashcard hook, so both see the newly stored list.
        updateStats();
        updateFlashcards();
    }

    /**
     * Handles the given scenario topic.
     *
     * @param topicAsset The topic asset.
     */
    private void handleScenarioTopic(TopicAsset topicAsset) {
        Debug.v();

        mTopicAsset = topicAsset;
        updateScenario();
    }

    /**
     * Called when the flashcards have been loaded.
     */
    public abstract void updateFlashcards();

    /**
     * Called when the scenario topic has been loaded.
     */
    public abstract void updateScenario();

    /**
     * Called to update the statistics on the page.
     */
    public abstract void updateStats();

    /**
     * Static forwarders let code outside this class hand data to the private handlers when it
     * holds only a fragment reference.
     */
    public static void onScenarioTopicLoaded(ReviewFragment fragment, TopicAsset topicAsset) {
        fragment.handleScenarioTopic(topicAsset);
    }

    public static void onFlashcardAssetsLoaded(ReviewFragment fragment, ArrayList<FlashcardAsset> flashcardAssets) {
        fragment.handleFlashcardAssets(flashcardAssets);
    }

    public static void onCustomQuizDataLoaded(ReviewFragment fragment, CustomQuizReviewViewModel.Data data) {
        fragment.handleCustomQuizData(data);
    }
}
