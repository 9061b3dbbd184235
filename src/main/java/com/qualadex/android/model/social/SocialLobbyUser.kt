/*
 * Models one social lobby user as stored in Firestore and passed between Android components as a
 * Parcelable. Firestore maps each field through the snake_case keys in the companion object, puts
 * the document's own ID in userId, and the daily practice count is derived when read.
 */
package com.qualadex.android.model.social

import android.os.Parcelable
import android.text.format.DateUtils
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin emits the no-argument constructor Firestore
 * needs before it calls the setters.
 */
@Parcelize
data class SocialLobbyUser(
        @DocumentId
        var userId: String = "",
        @get:PropertyName(FIELD_INVITE_CODE)
        @set:PropertyName(FIELD_INVITE_CODE)
        var inviteCode: String = "",
        @get:PropertyName(FIELD_EMAIL)
        @set:PropertyName(FIELD_EMAIL)
        var email: String = "",
        @get:PropertyName(FIELD_DISPLAY_NAME)
        @set:PropertyName(FIELD_DISPLAY_NAME)
        var displayName: String = "",
        @get:PropertyName(FIELD_IS_ONLINE)
        @set:PropertyName(FIELD_IS_ONLINE)
        var isOnline: Boolean = false,
        @get:PropertyName(FIELD_IS_VIP)
        @set:PropertyName(FIELD_IS_VIP)
        var isVip: Boolean = false,
        @get:PropertyName(FIELD_PRACTICE_QUESTIONS_TODAY)
        @set:PropertyName(FIELD_PRACTICE_QUESTIONS_TODAY)
        var practiceQuestionsToday: Long = 0,
        @get:PropertyName(FIELD_PRACTICE_QUESTIONS_TOTAL)
        @set:PropertyName(FIELD_PRACTICE_QUESTIONS_TOTAL)
        var practiceQuestionsTotal: Long = 0,
        @get:PropertyName(FIELD_LAST_PRACTICE_DATE)
        @set:PropertyName(FIELD_LAST_PRACTICE_DATE)
        var lastPracticeDate: Date? = null,
        @get:PropertyName(FIELD_BADGES)
        @set:PropertyName(FIELD_BADGES)
        var badges: List<String> = emptyList(),
        @get:PropertyName(FIELD_LAST_ACTIVE)
        @set:PropertyName(FIELD_LAST_ACTIVE)
        var lastActive: Date? = null,
        @get:PropertyName(FIELD_CREATED_AT)
        @set:PropertyName(FIELD_CREATED_AT)
        var createdAt: Date? = null
) : Parcelable {

    companion object {
        const val COLLECTION_NAME = "social_lobby_users"

        const val FIELD_INVITE_CODE = "invite_code"
        const val FIELD_EMAIL = "email"
        const val FIELD_DISPLAY_NAME = "display_name"
        const val FIELD_IS_ONLINE = "is_online"
        const val FIELD_IS_VIP = "is_vip"
        const val FIELD_PRACTICE_QUESTIONS_TODAY = "practice_questions_today"
        const val FIELD_PRACTICE_QUESTIONS_TOTAL = "practice_questions_total"
        const val FIELD_LAST_PRACTICE_DATE = "last_practice_date"
        const val FIELD_BADGES = "badges"
        const val FIELD_LAST_ACTIVE = "last_active"
        const val FIELD_CREATED_AT = "created_at"
    }

    // The stored daily count applies only if the last practice fell on today in the device's time
    // zone. For example, 12 logged yesterday yields 0, and a null date also yields 0.
    val todaysPracticeQuestions: Long
        get() = lastPracticeDate?.let {
            if (DateUtils.isToday(it.time)) practiceQuestionsToday else 0
        } ?: 0
}
