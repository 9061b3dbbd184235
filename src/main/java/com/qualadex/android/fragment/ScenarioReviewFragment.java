package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ScenarioBoxView;

import java.util.ArrayList;

/**
 * Fragment displaying the results of an scenario activity.
 *
 */
public class ScenarioReviewFragment extends ReviewFragment {

    private ScenarioBoxView mScenarioBoxView;

    private TextView mTimeValue;

    private TextView mScoreValue;

    /**
     * Creates a new fragment given an NavigationItemAsset.
     * We do not recommend adding any other constructors: use this method instead
     * to ensure proper initialization of fragment arguments.
     *
     * @param navigationItemAsset The NavigationItemAsset that will be viewed on this page.
     * @return The page for viewing the specified NavigationItemAsset.
     */
    public static ScenarioReviewFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);

        ScenarioReviewFragment fragment = new ScenarioReviewFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        // Inflated in onCreateView; the child views are looked up in onViewCreated after the base
        // class has set up the list.
        mainView = inflater.inflate(R.layout.fragment_review_scenario, container, false);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        setToolbarTitle(navigationItemAsset.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.v();

        mScenarioBoxView = view.findViewById(R.id.scenario_box);
        mScoreValue = view.findViewById(R.id.score_value);
        mTimeValue = view.findViewById(R.id.time_value);

        if (mTopicAsset != null) {
            updateScenario();
        }
        updateStats();
    }

    @Override
    public void updateFlashcards() {
        Debug.v();

    }

    @Override
    public void updateScenario() {
        Debug.v();

        // Data can arrive before the view exists; returning early here leaves the scenario box to
        // be filled from onViewCreated.
        if (mScenarioBoxView == null) {
            return;
        }

        // The category is built from the navigation item, with no lookup of its own.
        CategoryAsset category = new CategoryAsset();
        category.setId(navigationItemAsset.getResourceId());
        category.setName(navigationItemAsset.getName());

        mScenarioBoxView.setScenarioBox(mTopicAsset, category, null);
    }

    @Override
    public void updateStats() {
        Debug.v();

        // Any of these may still be null when data arrives before or after the view; skipping then
        // leaves the stats to be redrawn from onViewCreated or the next flashcard load.
        if (mFlashcards == null || mTimeValue == null || mScoreValue == null) {
            return;
        }

        int numberFlashcards = mFlashcards.size();
        int numberCorrect = 0;

        long totalTime = 0;

        for (FlashcardAsset flashcard : mFlashcards) {
            FlashcardState flashcardState = flashcard.getFlashcardState();

            // Cards with no state count toward the total but add neither a correct answer nor any
            // time.
            if (flashcardState == null) {
                continue;
            }

            if (Boolean.TRUE.equals(flashcardState.getCorrect())) {
                numberCorrect++;
            }

            totalTime += flashcardState.getTimeInSeconds();
        }

        // Integer average over all cards, including unanswered ones; for example 125 seconds over
        // 2 cards gives 62.
        long averageTimeInSeconds = numberFlashcards > 0 ? totalTime / numberFlashcards : 0;

        // Split into minutes and seconds, so 62 seconds is passed as 1 and 2.
        mTimeValue.setText(getString(R.string.time_format, averageTimeInSeconds / 60, averageTimeInSeconds % 60));
        mScoreValue.setText(getString(R.string.stats_format, numberCorrect, numberFlashcards));
    }
}
