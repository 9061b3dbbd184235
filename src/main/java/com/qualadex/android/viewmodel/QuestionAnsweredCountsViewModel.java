/*
 * Hands the content resolver to AssetHelper.loadQuestionsAnsweredCounts and returns its date-keyed
 * map unchanged, so the map's keys and their date format are whatever that helper produces.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;

import java.util.HashMap;

/**
 * Loads the number of questions answered per day, keyed by the formatted date, for the daily
 * streak and goal shown on a flashcard.
 */
public class QuestionAnsweredCountsViewModel extends BaseViewModel<HashMap<String, Integer>> {

    @Override
    public HashMap<String, Integer> doWork(@NonNull Context context) {
        // No user filter, the same as the other readers of these counts.
        return AssetHelper.loadQuestionsAnsweredCounts(context.getContentResolver(), null);
    }
}
