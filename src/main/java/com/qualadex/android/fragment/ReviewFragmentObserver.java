/*
 * Hands each observed value for the review fragment to the matching static handler. Kind 0 takes a
 * topic asset, kind 1 a list of flashcard assets, and any other kind custom quiz review data.
 */
package com.qualadex.android.fragment;

import androidx.lifecycle.Observer;

import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewmodel.CustomQuizReviewViewModel;

import java.util.ArrayList;

public final class ReviewFragmentObserver implements Observer {
    public final int kind;
    public final ReviewFragment fragment;

    public ReviewFragmentObserver(ReviewFragment reviewFragment, int i) {
        this.kind = i;
        this.fragment = reviewFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ReviewFragment.onScenarioTopicLoaded(this.fragment, (TopicAsset) obj);
                return;
            case 1:
                // Only the raw ArrayList class is checked by this cast, so a wrong element type
                // surfaces only when the handler reads an element.
                ReviewFragment.onFlashcardAssetsLoaded(this.fragment, (ArrayList) obj);
                return;
            default:
                ReviewFragment.onCustomQuizDataLoaded(this.fragment, (CustomQuizReviewViewModel.Data) obj);
                return;
        }
    }
}
