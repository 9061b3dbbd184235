package com.qualadex.android.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Specifies valid constant Strings for the feature field.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Feature {
    /**
     * Retained at source only. Each value is the exact text matched against the feature field.
     */
    String PROGRESS = "Progress";
    String ADVANCED_FLASHCARD_STATS = "Advanced Flashcard Stats";
    String CUSTOM_QUIZZES = "Custom Quizzes";
}
