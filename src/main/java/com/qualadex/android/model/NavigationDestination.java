/*
 * Classifies navigation destination strings by membership in fixed string sets built once when the
 * class loads. Each predicate is a single contains test, or an equals test for dashboard and qotd,
 * so a null or unknown destination is false everywhere. The class holds no state beyond these
 * sets. Because the sets overlap, a caller that branches on several predicates can get a different
 * result depending on which it tests first. isSupported joins the two routing sets, INSIDE_TAB and
 * STARTED, with one extra destination.
 */
package com.qualadex.android.model;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Groups the navigation_destination strings of {@link NavigationItemAsset} by what the screen for
 * them does. A destination may belong to several groups: a quiz review is a quiz and a review, a
 * custom quiz item is a quiz and a user quiz. A null destination belongs to none.
 */
public final class NavigationDestination {

    // Questions answered one card at a time whose back side is shown after the answer.
    private static final Set<String> FLASHCARD = of(
            "flashcard", "flashcards", "flashcard_categories", "flashcard_category",
            "flashcard_quickstart", "internal_rete_limit_questions", "internal_discussion_flashcard",
            "qotd", "internal_lesson", "internal_learning_module_asset",
            "internal_user_quiz_item_questions_style");

    // Plain practice questions, as against quizzes, terminology and question of the day.
    private static final Set<String> PLAIN_PRACTICE_QUESTION = of(
            "flashcard", "flashcards", "flashcard_categories", "flashcard_category",
            "flashcard_quickstart");

    /**
     * The two category-list destinations; both are also in FLASHCARD and PLAIN_PRACTICE_QUESTION.
     */
    private static final Set<String> PRACTICE_QUESTION_CATEGORY = of(
            "flashcard_categories", "flashcard_category");

    // Quizzes including their custom quiz items, groupings and reviews.
    private static final Set<String> QUIZ = of(
            "quiz", "quizzes", "quiz_categories", "internal_quiz_grouping",
            "internal_user_quiz_item_quiz_style", "internal_user_quiz_item_questions_style",
            "internal_quiz_review", "internal_custom_quiz_review", "internal_quiz_grouping_review");

    /**
     * All three are also in QUIZ, and internal_quiz_grouping_review is also in QUIZ_GROUPING, so
     * each answers true to several predicates.
     */
    private static final Set<String> QUIZ_REVIEW = of(
            "internal_quiz_review", "internal_custom_quiz_review", "internal_quiz_grouping_review");

    private static final Set<String> QUIZ_GROUPING = of(
            "internal_quiz_grouping", "internal_quiz_grouping_review");

    /**
     * Both are in QUIZ, and internal_user_quiz_item_questions_style is also in FLASHCARD.
     */
    private static final Set<String> USER_QUIZ = of(
            "internal_user_quiz_item_quiz_style", "internal_user_quiz_item_questions_style");

    /**
     * Neither entry is in QUIZ, so isQuiz is false for custom_quiz and custom_quiz_grouping.
     */
    private static final Set<String> CUSTOM_QUIZZES = of(
            "custom_quiz", "custom_quiz_grouping");

    /**
     * Includes the review, so isScenario is true wherever isScenarioReview is.
     */
    private static final Set<String> SCENARIO = of(
            "scenario", "scenario_categories", "internal_scenario_review");

    private static final Set<String> SCENARIO_REVIEW = of(
            "internal_scenario_review");

    /**
     * term is in STARTED and term_categories in INSIDE_TAB; terminology is in neither routing set,
     * so isSupported is false for it.
     */
    private static final Set<String> TERMINOLOGY = of(
            "term", "term_categories", "terminology");

    /**
     * internal_learning_module_asset is also in FLASHCARD and NO_CATEGORY, so a module card is at
     * once a learning module destination, a flashcard and category-free.
     */
    private static final Set<String> LEARNING_MODULE = of(
            "learning_module", "learning_modules", "learning_module_categories",
            "internal_learning_module_asset");

    /**
     * Both entries are in CATEGORY_INDIFFERENT; only internal_lesson is also in FLASHCARD.
     */
    private static final Set<String> LESSON = of(
            "internal_lesson", "internal_lesson_review");

    private static final Set<String> TOPIC = of(
            "topic", "topics", "topic_categories");

    private static final Set<String> ATTACHMENT = of(
            "attachment", "attachments", "attachment_categories");

    /**
     * Spans both routing sets: three internal upgrade fragment destinations are in INSIDE_TAB and
     * the other five are in STARTED.
     */
    private static final Set<String> UPGRADE = of(
            "upgrade", "upgrade_subscription", "purchase_order",
            "internal_upgrade_fragment_subs_options", "internal_upgrade_fragment_subs_preferred",
            "internal_upgrade_fragment_subs_tiered", "internal_upgrade_fragment_inapp_catalog",
            "internal_upgrade_fragment_inapp_tiers");

    /**
     * home_reference counts as home here; both entries are also in INSIDE_TAB.
     */
    private static final Set<String> HOME = of(
            "home", "home_reference");

    // Cards shown outside any category of the user's (single cards opened by id, question of the
    // day, custom quizzes, quiz sets, lessons): they are looked up through whichever product
    // association makes them visible.
    private static final Set<String> CATEGORY_INDIFFERENT = of(
            "flashcard", "term", "qotd", "internal_discussion_flashcard",
            "internal_user_quiz_item_quiz_style", "internal_user_quiz_item_questions_style",
            "internal_custom_quiz_review", "internal_quiz_grouping", "internal_quiz_grouping_review",
            "internal_lesson", "internal_lesson_review");

    // Cards of a learning module, which belong to it rather than to a category: they are looked up
    // through their category-free product association.
    private static final Set<String> NO_CATEGORY = of(
            "internal_learning_module_asset");

    // Destinations FragmentFactory.getFragment builds a fragment for, so a bottom navigation tab
    // can host them, plus the group of inner dashboards.
    private static final Set<String> INSIDE_TAB = of(
            "internal_profile_edit", "internal_profile_name_edit", "internal_profile_notifications",
            "internal_profile_help_and_support", "internal_profile_account",
            "internal_profile_additional_settings", "internal_content_source", "library",
            "internal_library_list", "internal_asset_description_list", "scenario_categories",
            "flashcard_categories", "term_categories", "attachments", "quiz_categories",
            "attachment_categories", "quizzes", "learning_module_categories", "learning_modules",
            "interactive_case_studies", "grouping_categories", "user_account", "home_reference",
            "dashboard", "home", "internal_start_widget_expanded", "navigation_group", "topic",
            "interactive_case_study", "internal_checklist", "custom_quiz", "custom_quiz_grouping",
            "internal_player", "internal_custom_quiz_review", "internal_quiz_grouping_review",
            "internal_quiz_review", "internal_scenario_review", "internal_lesson_review",
            "internal_performance_pop_details", "internal_social_proof_details", "catalog",
            "catalog_page", "internal_upgrade_fragment_subs_options",
            "internal_upgrade_fragment_subs_preferred", "internal_upgrade_fragment_inapp_catalog",
            "todo_list", "bookmarks", "discussions", "internal_user_quiz_builder",
            "progress_grouping", "progress", "dashboard_group");

    // Destinations FragmentFactory starts an activity or a pager for.
    private static final Set<String> STARTED = of(
            "internal_asset_description", "internal_upgrade_fragment_inapp_tiers",
            "internal_upgrade_fragment_subs_tiered", "quiz", "scenario", "search", "topics",
            "topic_categories", "purchase_order", "upgrade_subscription", "upgrade", "email",
            "messages", "questionnaire", "learning_module", "attachment",
            "internal_discussion_flashcard", "flashcard", "term", "flashcard_quickstart",
            "flashcard_category", "internal_user_quiz_item_quiz_style",
            "internal_user_quiz_item_questions_style", "internal_rete_limit_questions",
            "in_app_review", "card", "deck", "qotd", "category");

    /**
     * Private, so the class serves only its static predicates.
     */
    private NavigationDestination() {
        // No instances.
    }

    /**
     * Builds a HashSet from the arguments, so a repeated string is kept once. contains(null) on
     * such a set returns false, which is why a null destination matches no group.
     */
    private static Set<String> of(String... destinations) {
        return new HashSet<>(Arrays.asList(destinations));
    }

    /**
     * attachment is in STARTED, while attachments and attachment_categories are in INSIDE_TAB.
     */
    public static boolean isAttachment(@Nullable String destination) {
        return ATTACHMENT.contains(destination);
    }

    public static boolean isCategoryIndifferentDestination(@Nullable String destination) {
        return CATEGORY_INDIFFERENT.contains(destination);
    }

    public static boolean isCustomQuizzes(@Nullable String destination) {
        return CUSTOM_QUIZZES.contains(destination);
    }

    public static boolean isDashboard(@Nullable String destination) {
        // Exact match only: dashboard_group is not a dashboard here, although both are in
        // INSIDE_TAB.
        return "dashboard".equals(destination);
    }

    /**
     * True also for qotd, lessons, module cards and one user quiz style, not only for plain
     * practice questions.
     */
    public static boolean isFlashcard(@Nullable String destination) {
        return FLASHCARD.contains(destination);
    }

    public static boolean isHome(@Nullable String destination) {
        return HOME.contains(destination);
    }

    public static boolean isLearningModule(@Nullable String destination) {
        return LEARNING_MODULE.contains(destination);
    }

    public static boolean isLesson(@Nullable String destination) {
        return LESSON.contains(destination);
    }

    /**
     * Tests only INSIDE_TAB, so a STARTED destination such as quiz gives false here but true from
     * isSupported.
     */
    public static boolean isNavigationItemSupportedInsideTab(@Nullable String destination) {
        return INSIDE_TAB.contains(destination);
    }

    /**
     * True only for internal_learning_module_asset, which is not in CATEGORY_INDIFFERENT, so the
     * two lookups never both apply.
     */
    public static boolean isNoCategoryDestination(@Nullable String destination) {
        return NO_CATEGORY.contains(destination);
    }

    /**
     * False for qotd and internal_lesson, which isFlashcard accepts.
     */
    public static boolean isPlainPracticeQuestion(@Nullable String destination) {
        return PLAIN_PRACTICE_QUESTION.contains(destination);
    }

    public static boolean isPracticeQuestionCategory(@Nullable String destination) {
        return PRACTICE_QUESTION_CATEGORY.contains(destination);
    }

    public static boolean isQuestionOfTheDay(@Nullable String destination) {
        // Exact match; qotd is also in FLASHCARD and CATEGORY_INDIFFERENT.
        return "qotd".equals(destination);
    }

    /**
     * Also true for quiz reviews and groupings, so a caller that must tell a review apart has to
     * test isQuizReview before isQuiz.
     */
    public static boolean isQuiz(@Nullable String destination) {
        return QUIZ.contains(destination);
    }

    public static boolean isQuizGrouping(@Nullable String destination) {
        return QUIZ_GROUPING.contains(destination);
    }

    public static boolean isQuizReview(@Nullable String destination) {
        return QUIZ_REVIEW.contains(destination);
    }

    public static boolean isScenario(@Nullable String destination) {
        return SCENARIO.contains(destination);
    }

    public static boolean isScenarioReview(@Nullable String destination) {
        return SCENARIO_REVIEW.contains(destination);
    }

    /**
     * Whether the app has a screen for the destination, so a deep link to it can be followed.
     */
    public static boolean isSupported(@Nullable Context context, @Nullable String destination) {
        // Home itself opens Mira's chat at the message an assistant notification links to.
        return INSIDE_TAB.contains(destination) || STARTED.contains(destination)
                || "internal_assistant_notification".equals(destination);
    }

    public static boolean isTerminology(@Nullable String destination) {
        return TERMINOLOGY.contains(destination);
    }

    /**
     * topic is in INSIDE_TAB, while topics and topic_categories are in STARTED, so the three open
     * differently although isTopic treats them alike.
     */
    public static boolean isTopic(@Nullable String destination) {
        return TOPIC.contains(destination);
    }

    public static boolean isUpgradeDestination(@Nullable String destination) {
        return UPGRADE.contains(destination);
    }

    public static boolean isUserQuiz(@Nullable String destination) {
        return USER_QUIZ.contains(destination);
    }
}
