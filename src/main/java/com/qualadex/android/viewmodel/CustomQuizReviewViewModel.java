/*
 * Loads the flashcards of one user quiz and sums them up into a Data result. The quiz is the
 * navigation item given to setArguments, which must be called before doWork because doWork reads
 * that item. The result holds the card list and a CategoryInfoHolder with totals for correct
 * answers, incorrect answers and time. It also holds one CategoryInfo with the item's name and
 * longest streak.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class CustomQuizReviewViewModel extends BaseViewModel<CustomQuizReviewViewModel.Data> {

    public static class Data {
        public ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();
        public CategoryInfoHolder categoryInfoHolder = new CategoryInfoHolder();
    }

    private NavigationItemAsset mNavigationItemAsset;

    @Override
    public Data doWork(@NonNull Context context) {
        Debug.v();
        Data data = new Data();

        ArrayList<FlashcardAsset> flashcardAssets = data.flashcardAssets = AssetHelper.loadUserQuizFlashcards(context,
                mNavigationItemAsset.getResourceId());

        int all_correctTotal = 0;
        int timeInSeconds = 0;

        for (FlashcardAsset flashcardAsset : flashcardAssets) {
            // correct total
            if (flashcardAsset.getCorrect() != null && flashcardAsset.getCorrect()) {
                // getCorrect returns a Boolean, so null is checked first; a card counts here only
                // when its value is true.
                all_correctTotal++;
            }
            timeInSeconds += flashcardAsset.getTimeInSeconds();
        }

        CategoryState categoryState = AssetHelper.loadCategoryState(context, mNavigationItemAsset.getResourceId());

        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setName(mNavigationItemAsset.getName());
        // A missing category state gives a streak of 0 instead of a failure.
        categoryInfo.longestStreak = categoryState != null ? categoryState.getLongestStreak() : 0;

        data.categoryInfoHolder.categoryInfoList.add(categoryInfo);
        data.categoryInfoHolder.allCorrectTotal = all_correctTotal;
        // Incorrect is derived, not counted, so any card whose getCorrect is null or false is
        // counted as incorrect. For example, 10 cards with 7 true gives 10 - 7 = 3.
        data.categoryInfoHolder.allIncorrectTotal = data.flashcardAssets.size() - all_correctTotal;
        data.categoryInfoHolder.allTime = timeInSeconds;

        return data;
    }

    public void setArguments(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigation item: %s", navigationItemAsset);

        mNavigationItemAsset = navigationItemAsset;
    }
}
