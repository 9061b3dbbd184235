/*
 * Groups the string constants that name each widget kind. The annotation is kept only in source,
 * so nothing of it reaches the class files, while its constant fields stay usable as ordinary
 * compile-time strings.
 */
package com.qualadex.android.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Definition of possible widget types.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WidgetType {
    String BLOCK = "block";

    String CAROUSEL = "carousel";

    String CAROUSEL_DECK = "carousel_deck";

    String CATALOG = "catalog";

    String CHECKLIST = "checklist";

    String COUNTDOWN = "countdown";

    String CUSTOM_QUIZ = "custom_quiz";

    String LESSON = "lesson";

    String MEDIA_LIBRARY = "media_library";

    String PERFORMANCE_CATEGORY = "performance_category";

    String PERFORMANCE_OVERALL = "performance_overall";

    /**
     * The value spells out the full phrase rather than the short constant name, so code comparing
     * raw strings must use this value.
     */
    String PERFORMANCE_POP = "performance_possibility_of_passing";

    String PERFORMANCE_QUESTIONS_ANSWERED = "performance_questions_answered";

    String QUESTION_OF_THE_DAY = "question_of_the_day";

    String RATE_LIMIT = "rate_limit";

    String RESUME = "resume";

    String SEARCH = "search";

    String SHOWCASE = "showcase";

    String SOCIAL_LOBBY = "social_lobby";

    String SOCIAL_PROOF = "social_proof";

    String START = "start";

    String STREAK_AND_GOAL = "streak_and_goal";

    String TILES = "tiles";

    String TODAY = "today";

    String TODO_LIST = "todo_list";

    String UPGRADE = "upgrade";
}
