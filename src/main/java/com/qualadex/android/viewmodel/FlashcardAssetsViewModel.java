/*
 * Loads the flashcards for the navigation item given to setArguments. It uses the quiz-grouping
 * loader when the destination is "internal_quiz_grouping_review" and the regular loader otherwise.
 * Cards of type "Cloze / Dropdown" or "Highlight" then get their answers reloaded from the content
 * resolver and their earlier selections restored. Cards of other types are returned as loaded.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.Utils;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class FlashcardAssetsViewModel extends BaseViewModel<ArrayList<FlashcardAsset>> {

    private NavigationItemAsset mNavigationItemAsset;

    @Override
    public ArrayList<FlashcardAsset> doWork(@NonNull Context context) {
        Debug.v();
        ArrayList<FlashcardAsset> flashcardAssets;

        // The constant is on the left of equals, so a null destination falls to the regular loader
        // instead of throwing.
        if ("internal_quiz_grouping_review".equals(mNavigationItemAsset.getNavigationDestination())) {
            flashcardAssets = AssetHelper.loadQuizGroupingFlashcards(context, mNavigationItemAsset.getResourceId());
        } else {
            flashcardAssets = AssetHelper.loadFlashcards(context, mNavigationItemAsset.getResourceId(), true);
        }

        // Ensure that answers are loaded for cloze / dropdown and highlight questions
        for (FlashcardAsset flashcardAsset : flashcardAssets) {
            if (("Cloze / Dropdown".equals(flashcardAsset.getQuestionType()) ||
                    "Highlight".equals(flashcardAsset.getQuestionType()))) {
                // This is a ".. cloze / dropdown" or "highlight" question type, restore any previously selected choices..
                flashcardAsset.setAnswers(AssetHelper.loadAnswers(context.getContentResolver(), String.valueOf(flashcardAsset.getId())));

                // This runs after setAnswers, so the stored selection state is applied to the
                // answers just loaded, not to the card's earlier answer list.
                Utils.restoreAnswerSelectionFromState(flashcardAsset);
            }
        }

        return flashcardAssets;
    }

    public void setArguments(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigation item: %s", navigationItemAsset);

        mNavigationItemAsset = navigationItemAsset;
    }
}
