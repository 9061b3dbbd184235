package com.qualadex.android.assistant

import android.content.Context
import android.content.SharedPreferences
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.FlashcardState
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

class Assistant {

    companion object {

        private const val KEY_CALL_TIMESTAMPS = "call_timestamps"

        private fun describeFlashcardState(state: FlashcardState): CharSequence {
            val flashcardId = state.flashcardId
            val categoryId = state.categoryId
            val answerCorrect = state.correct
            val timeInSeconds = state.timeInSeconds
            val mobileCreatedAt = state.mobileCreatedAt
            val dateString = convertTimestampToIso(mobileCreatedAt)
            // These short keys keep each state compact when many are joined into one prompt.
            return "f_id: $flashcardId, c_id: $categoryId, c: $answerCorrect, ts: $timeInSeconds, date: $dateString"
        }

        private fun quote(text: String) : CharSequence {
            return "\"$text\""
        }

        private fun createInstructionHash(instruction: String) : String {
            // toByteArray() uses UTF-8, so the same instruction text always yields the same
            // 64-character lowercase hex digest.
            val bytes = MessageDigest.getInstance("SHA-256").digest(instruction.toByteArray())
            return bytes.joinToString("") {
                String.format("%02x", it)
            }
        }

        private fun getInstructionSavedHash(context: Context) : String? {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "Assistant", Context.MODE_PRIVATE
            )
            return sharedPreferences.getString("instruction_hash", null)
        }

        private fun hasNotifications(): Boolean {
            // This is true only when config is non-null and its notifications are non-empty.
            return !config?.notifications.isNullOrEmpty()
        }

        private fun convertTimestampToIso(timestampMillis: Long): String {
            // The pattern ends in a literal 'Z', but the zone is the device default, so the output
            // is local time labelled as UTC.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            formatter.timeZone = java.util.TimeZone.getDefault()
            val date = Date(timestampMillis)
            return formatter.format(date)
        }

        /**
         * Checks whether a new AI call exceeds the configured call counts over the last minute, hour and day.
         *
         * Records the current call's timestamp in SharedPreferences if no limit is exceeded.
         *
         * Note: Each limit is only enabled if its maxCalls<N> > 0.
         *
         * @param context         Context for SharedPreferences access.
         * @return Boolean True if a rate limit is exceeded, false if the call is allowed.
         */
        private fun isRateLimitExceeded(
            context: Context
        ): Boolean {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("shared_prefs_assistant_rate_limit_safeguards", Context.MODE_PRIVATE)
            val currentTimeMillis = System.currentTimeMillis()

            // Define time windows in milliseconds
            val oneMinuteAgo = currentTimeMillis - TimeUnit.MINUTES.toMillis(1)
            val oneHourAgo = currentTimeMillis - TimeUnit.HOURS.toMillis(1)
            val oneDayAgo = currentTimeMillis - TimeUnit.DAYS.toMillis(1)

            // A missing key yields an empty set, so the first call on a device sees zero usage in
            // every window and is allowed unless a limit is misconfigured.
            val stringSet = sharedPreferences.getStringSet(KEY_CALL_TIMESTAMPS, emptySet()) ?: emptySet()

            // Stored entries that fail to parse as a Long are dropped, and anything older than 24
            // hours is discarded. Because the set saved below is built from this filtered list,
            // each successful check also prunes the stored history down to one day.
            val timestamps = stringSet.mapNotNull { it.toLongOrNull() }.filter { timestamp ->
                timestamp > oneDayAgo
            }

            // The comparison is strict, so a call made exactly one minute ago no longer counts
            // toward the minute window.
            val callsPerMinute = timestamps.count { it >  oneMinuteAgo }
            val callsPerHour = timestamps.count { it > oneHourAgo }
            val callsPerDay = timestamps.size  // already filtered to last 24 hours

            Debug.v("Rate limit check current usage: perMinute: %d, perHour: %d, perDay: %d", callsPerMinute, callsPerHour, callsPerDay)

            // Early returns on limits
            if (
                rateLimitSafeguards?.let { rateLimitSafeguards ->
                    // Check minute limit
                    if ((rateLimitSafeguards.maxCallsPerMinute ?: 0) > 0 && callsPerMinute >= rateLimitSafeguards.maxCallsPerMinute!!) {
                        Debug.v("Rate limit triggered: maxCallsPerMinute (Limit: %d, Current: %d)", rateLimitSafeguards.maxCallsPerMinute, callsPerMinute)
                        Analytics.trackEvent(context, context.getString(R.string.event_ai_assistant_safeguard_rate_limited_exceeded), hashMapOf(
                            context.getString(R.string.property_value) to context.getString(R.string.property_per_minute),
                            context.getString(R.string.property_count) to callsPerMinute.toString(),
                        ))
                        true
                    // Check hour limit
                    } else if ((rateLimitSafeguards.maxCallsPerHour ?: 0) > 0 && callsPerHour >= rateLimitSafeguards.maxCallsPerHour!!) {
                        Debug.v("Rate limit triggered: maxCallsPerHour (Limit: %d, Current: %d)", rateLimitSafeguards.maxCallsPerHour, callsPerHour)
                        Analytics.trackEvent(context, context.getString(R.string.event_ai_assistant_safeguard_rate_limited_exceeded), hashMapOf(
                            context.getString(R.string.property_value) to context.getString(R.string.property_per_hour),
                            context.getString(R.string.property_count) to callsPerHour.toString(),
                        ))
                        true
                    // Check day limit
                    } else if ((rateLimitSafeguards.maxCallsPerDay ?: 0) > 0 && callsPerDay >= rateLimitSafeguards.maxCallsPerDay!!) {
                        Debug.v("Rate limit triggered: maxCallsPerDay (Limit: %d, Current: %d)", rateLimitSafeguards.maxCallsPerDay, callsPerDay)
                        Analytics.trackEvent(context, context.getString(R.string.event_ai_assistant_safeguard_rate_limited_exceeded), hashMapOf(
                            context.getString(R.string.property_value) to context.getString(R.string.property_per_day),
                            context.getString(R.string.property_count) to callsPerDay.toString(),
                        ))
                        true
                    } else {
                        false
                    }
                } == true) {
                return true
            }

            // Rate limit not exceeded, record this call's timestamp
            val updatedTimestamps = timestamps + currentTimeMillis
            val editor = sharedPreferences.edit()
            // Timestamps are stored as strings in a set, so two calls in the same millisecond
            // collapse into one entry and count once.
            editor.putStringSet(KEY_CALL_TIMESTAMPS, updatedTimestamps.map { it.toString() }.toSet())
            // apply() writes asynchronously, so two checks running close together can both read
            // the old set and each allow a call.
            editor.apply()

            return false
        }

        /**
         * Recursively parse a JsonElement into native Kotlin types.
         */
        private fun parseJsonElement(element: JsonElement?): Any? =
            when (element) {
                null -> null
                is JsonPrimitive -> when {
                    element.isString -> element.content
                    // Booleans are tried before numbers and longs before doubles, so "1" becomes a
                    // Long and "1.5" a Double. Quoted strings are returned as-is, even if they
                    // look numeric.
                    element.booleanOrNull != null -> element.boolean
                    element.longOrNull != null -> element.long
                    element.doubleOrNull != null -> element.double
                    else -> element.content
                }
                is JsonObject -> element
                is JsonArray -> element.mapNotNull { parseJsonElement(it) }
            }
    }

    /**
     * Serializable record of an AI assistant event: its prompt and response together with
     * context, timing and token usage.
     *
     * @property event The name of the AI event.
     * @property userData User data sent with the event.
     * @property context Contextual information related to the event.
     * @property prompt The prompt sent to the AI model.
     * @property response The response returned by the AI model.
     * @property additionalInstructions Extra instructions sent with the prompt.
     * @property time The time value of the event.
     * @property timestamp The timestamp of the event.
     * @property responseId The identifier of the AI's response.
     * @property inputTokens The number of input tokens.
     * @property outputTokens The number of output tokens.
     * @property totalTokens The total number of tokens.
     */
    @Serializable
    data class AiData (
        val event: String? = null,
        @SerialName("user_data")
        val userData: String? = null,
        val context: String? = null,
        val prompt: String? = null,
        val response: String? = null,
        @SerialName("additional_instructions")
        val additionalInstructions: String? = null,
        val time: Long? = null,
        val timestamp: Long? = null,
        @SerialName("response_id")
        val responseId: String? = null,
        @SerialName("input_tokens")
        val inputTokens: Int? = null,
        @SerialName("output_tokens")
        val outputTokens: Int? = null,
        @SerialName("total_tokens")
        val totalTokens: Int? = null
    )
}
