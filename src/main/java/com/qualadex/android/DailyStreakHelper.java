/*
 * Counts consecutive days with answers. It steps a Calendar back one day at a time and looks up
 * each day, by its formatted date, in a map of answered counts. A second method picks the singular
 * or the plural text for the streak.
 */
package com.qualadex.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.model.QuestionsAnsweredCountState;

import java.util.Calendar;
import java.util.Map;

/**
 * The daily streak: the number of days in a row, up to today, on which the user answered at
 * least one question.
 */
public class DailyStreakHelper {

    /**
     * @param questionsAnsweredCounts answered question counts keyed by day, in the form of
     *                                {@link QuestionsAnsweredCountState#getFormattedDate(Calendar)}
     */
    public static int getDailyStreak(@NonNull Context context, @Nullable Map<String, Integer> questionsAnsweredCounts) {
        if (questionsAnsweredCounts == null) {
            return 0;
        }
        // Starts at the current local date in the device's default time zone.
        Calendar day = Calendar.getInstance();
        // A streak is not broken before today is over, so a day without answers yet still counts
        // the days before it.
        if (!hasAnswers(questionsAnsweredCounts, day)) {
            // For example, with answers yesterday and the day before but none yet today, counting
            // starts at yesterday and gives 2. With no answers today or yesterday, the result is
            // 0.
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int streak = 0;
        while (hasAnswers(questionsAnsweredCounts, day)) {
            streak++;
            // Adding -1 to DAY_OF_MONTH rolls across month and year boundaries, so March 1 steps
            // back to the last day of February.
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        Debug.v("streak: %d", streak);
        return streak;
    }

    @NonNull
    public static String getDailyStreakText(@NonNull Context context, int streak) {
        // Only a streak of exactly 1 uses the singular text; 0 and every other value use the
        // plural.
        return context.getString(streak == 1 ? R.string.streak_x_day_singular : R.string.streak_x_day_plural, streak);
    }

    private static boolean hasAnswers(@NonNull Map<String, Integer> questionsAnsweredCounts, @NonNull Calendar day) {
        Integer count = questionsAnsweredCounts.get(QuestionsAnsweredCountState.getFormattedDate(day));
        // A missing day, or a count of zero or less, ends the streak.
        return count != null && count > 0;
    }
}
