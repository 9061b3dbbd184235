/*
 * Describes an earnable badge as a Parcelable data class, with a companion that holds the fixed
 * set of badge ids and getAllBadges, which builds one Badge per id. Each call returns a new list
 * of eleven badges. Their names and descriptions are read from string resources through the given
 * Context, so the text follows that Context's locale. The Category strings group the list: social,
 * questions and streak get three entries each, and performance gets two.
 */
package com.qualadex.android.model.social

import android.content.Context
import android.os.Parcelable
import com.qualadex.android.R
import kotlinx.parcelize.Parcelize

/**
 * Represents a badge that can be earned by users.
 */
@Parcelize
data class Badge(
    /**
     * Unique identifier for the badge
     */
    var badgeId: String = "",

    /**
     * Display name
     */
    var name: String = "",

    /**
     * Description of what the badge represents
     */
    var description: String = "",

    /**
     * Resource ID for badge icon
     */
    var iconResId: Int = 0,

    /**
     * Category of badge (for grouping)
     */
    var category: String = Category.GENERAL,

    /**
     * Required count for progress badges (e.g., 10 questions, 7 day streak)
     */
    var requiredCount: Long = 0
) : Parcelable {

    /**
     * Badge categories
     */
    object Category {
        /**
         * The category field stores one of these strings by value rather than an enum, so nothing
         * limits it to this set.
         */
        const val SOCIAL = "social"
        const val PERFORMANCE = "performance"
        const val STREAK = "streak"
        const val QUESTIONS = "questions"
        /**
         * GENERAL is the constructor default, yet no badge built by getAllBadges uses it, so it
         * appears only on badges constructed without a category.
         */
        const val GENERAL = "general"
    }

    /**
     * Each id constant is the badgeId of exactly one entry in getAllBadges. The stored values are
     * spelled-out strings such as "five_friends" rather than the digit-style constant names, so
     * code matching ids should use these constants, not hand-typed text.
     */
    companion object {
        // Social badges
        const val BADGE_FIRST_FRIEND = "first_friend"
        /**
         * In getAllBadges the social thresholds rise 1, 5, 10 in requiredCount, and the
         * first-friend badge counts as a progress badge with a target of one.
         */
        const val BADGE_5_FRIENDS = "five_friends"
        const val BADGE_10_FRIENDS = "ten_friends"

        // Question milestone badges
        const val BADGE_10_QUESTIONS = "ten_questions"
        /**
         * The question thresholds are 10, 100 and 500. The number in each constant name matches
         * the requiredCount it is given in getAllBadges.
         */
        const val BADGE_100_QUESTIONS = "hundred_questions"
        const val BADGE_500_QUESTIONS = "five_hundred_questions"

        // Streak badges
        const val BADGE_7_DAY_STREAK = "seven_day_streak"
        /**
         * The streak thresholds are 7, 30 and 100, taken from the description of requiredCount as
         * days of streak.
         */
        const val BADGE_30_DAY_STREAK = "thirty_day_streak"
        const val BADGE_100_DAY_STREAK = "hundred_day_streak"

        // Performance badges
        const val BADGE_PERFECT_SCORE = "perfect_score"
        /**
         * Both performance badges are built with requiredCount 1. Every badge in getAllBadges gets
         * iconResId 0, and each name and description passes through requireNotNull, which throws
         * IllegalArgumentException if a lookup yields null. Badge's generated equals compares all
         * six fields. So two copies of the same badge built under different locales have different
         * names and are not equal, even with the same badgeId.
         */
        const val BADGE_TOP_PERFORMER = "top_performer"

        /**
         * Get all available badge definitions
         */
        fun getAllBadges(context: Context): List<Badge> = listOf(
            Badge(
                badgeId = BADGE_FIRST_FRIEND,
                name = requireNotNull(context.getString(R.string.badge_first_friend_name)),
                description = requireNotNull(context.getString(R.string.badge_first_friend_description)),
                iconResId = 0,
                category = Category.SOCIAL,
                requiredCount = 1
            ),
            Badge(
                badgeId = BADGE_5_FRIENDS,
                name = requireNotNull(context.getString(R.string.badge_five_friends_name)),
                description = requireNotNull(context.getString(R.string.badge_five_friends_description)),
                iconResId = 0,
                category = Category.SOCIAL,
                requiredCount = 5
            ),
            Badge(
                badgeId = BADGE_10_FRIENDS,
                name = requireNotNull(context.getString(R.string.badge_ten_friends_name)),
                description = requireNotNull(context.getString(R.string.badge_ten_friends_description)),
                iconResId = 0,
                category = Category.SOCIAL,
                requiredCount = 10
            ),
            Badge(
                badgeId = BADGE_10_QUESTIONS,
                name = requireNotNull(context.getString(R.string.badge_ten_questions_name)),
                description = requireNotNull(context.getString(R.string.badge_ten_questions_description)),
                iconResId = 0,
                category = Category.QUESTIONS,
                requiredCount = 10
            ),
            Badge(
                badgeId = BADGE_100_QUESTIONS,
                name = requireNotNull(context.getString(R.string.badge_hundred_questions_name)),
                description = requireNotNull(context.getString(R.string.badge_hundred_questions_description)),
                iconResId = 0,
                category = Category.QUESTIONS,
                requiredCount = 100
            ),
            Badge(
                badgeId = BADGE_500_QUESTIONS,
                name = requireNotNull(context.getString(R.string.badge_five_hundred_questions_name)),
                description = requireNotNull(context.getString(R.string.badge_five_hundred_questions_description)),
                iconResId = 0,
                category = Category.QUESTIONS,
                requiredCount = 500
            ),
            Badge(
                badgeId = BADGE_7_DAY_STREAK,
                name = requireNotNull(context.getString(R.string.badge_seven_day_streak_name)),
                description = requireNotNull(context.getString(R.string.badge_seven_day_streak_description)),
                iconResId = 0,
                category = Category.STREAK,
                requiredCount = 7
            ),
            Badge(
                badgeId = BADGE_30_DAY_STREAK,
                name = requireNotNull(context.getString(R.string.badge_thirty_day_streak_name)),
                description = requireNotNull(context.getString(R.string.badge_thirty_day_streak_description)),
                iconResId = 0,
                category = Category.STREAK,
                requiredCount = 30
            ),
            Badge(
                badgeId = BADGE_100_DAY_STREAK,
                name = requireNotNull(context.getString(R.string.badge_hundred_day_streak_name)),
                description = requireNotNull(context.getString(R.string.badge_hundred_day_streak_description)),
                iconResId = 0,
                category = Category.STREAK,
                requiredCount = 100
            ),
            Badge(
                badgeId = BADGE_PERFECT_SCORE,
                name = requireNotNull(context.getString(R.string.badge_perfect_score_name)),
                description = requireNotNull(context.getString(R.string.badge_perfect_score_description)),
                iconResId = 0,
                category = Category.PERFORMANCE,
                requiredCount = 1
            ),
            Badge(
                badgeId = BADGE_TOP_PERFORMER,
                name = requireNotNull(context.getString(R.string.badge_top_performer_name)),
                description = requireNotNull(context.getString(R.string.badge_top_performer_description)),
                iconResId = 0,
                category = Category.PERFORMANCE,
                requiredCount = 1
            )
        )
    }
}
