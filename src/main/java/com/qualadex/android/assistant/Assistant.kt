/*
 * Builds and sends assistant requests from the companion object and defines the configuration,
 * event-filter and notification types that drive them. askQuestionTask loads the active user and
 * their answered practice questions, adds the current flashcard context, turns these into
 * role-tagged input items, wraps them in a JSON body, checks a local rate limit, posts the body
 * and unpacks the reply, token usage and structured answer into an AiData. auditData can later
 * post that AiData. propertiesMatchFilters evaluates EventFilter trees against event properties.
 * The companion shares config, rateLimitSafeguards and a mutex, and keeps the instruction hash,
 * call timestamps and message counters in SharedPreferences.
 */
package com.qualadex.android.assistant

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.database.model.RateLimitSafeguards
import com.qualadex.android.assistant.database.model.StructuredResponse
import com.qualadex.android.assistant.util.InputItemFactory
import com.qualadex.android.assistant.util.InputItemFactory.InputItem
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.jvm.JvmStatic

/**
 * Instances hold no state; all behavior lives in the companion object and the nested types.
 */
class Assistant {

    /**
     * Record of one assistant exchange, filled step by step by askQuestionTask and serialized by
     * auditData; fields left null stay null when a step is skipped or fails.
     */
    @Serializable
    data class AiData(
        // The first four properties are kept locally and are not serialized.
        @Transient
        var user: UserAsset? = null,
        @Transient
        var structured_response: StructuredResponse? = null,
        @Transient
        var scope: String? = null,
        @Transient
        var error_message: String? = null,
        var event: String? = null,
        var user_data: String? = null,
        var context: String? = null,
        var prompt: String? = null,
        var response: String? = null,
        var additional_instructions: String? = null,
        var time: Long? = null,
        var timestamp: Long? = null,
        var response_id: String? = null,
        var input_tokens: Int? = null,
        var output_tokens: Int? = null,
        var total_tokens: Int? = null
    )

    /**
     * State here is process-wide, so every caller of askQuestionTask and the availability checks
     * sees the same config and safeguards.
     */
    companion object {
        private const val PREFS_NAME = "Assistant"
        private const val HASH_KEY = "instruction_hash"
        private const val TYPE_EVENT = "type_message"
        private const val POST_WELCOME_MESSAGE = "post_welcome_message"
        const val TYPE_NOTIFICATION = "type_notification"
        private const val SHARED_PRES_ASSISTANT_RATE_LIMIT_SAFEGUARDS = "shared_prefs_assistant_rate_limit_safeguards"
        private const val SHARED_PREFS_ASSISTANT_SETTINGS = "shared_prefs_assistant_settings"

        private const val KEY_CALL_TIMESTAMPS = "call_timestamps"
        private const val MESSAGE_COUNT = "assistant_message_count_"

        /**
         * When null, isAvailable and isNotificationValidById return false, and the non-null
         * assertions in askQuestionTask throw, which its catch block absorbs so an AiData with few
         * fields set is returned.
         */
        private var config: Config? = null
        /**
         * When null, the let block in isRateLimitExceeded yields null, which is not true, so no
         * limit is enforced and the call is still recorded.
         */
        private var rateLimitSafeguards: RateLimitSafeguards? = null

        // Kotlin callers read the config through this getter; the field itself stays private.
        fun getConfig(): Config? = config

        /**
         * Disabled when no user is loaded, or the user is a demo user or on any trial or override
         * trial.
         */
        @JvmStatic
        fun isAssistantEnabledForUser(context: Context): Boolean {
            val user = AssistantDataSource.user(context)
            return user != null && !user.isDemoUser && !user.isAnyTrialOrOverrideTrial
        }

        @JvmStatic
        fun scheduleAssistantWorker(context: Context) {
            // Scheduling is gated by the same user check, so demo and trial users never get the
            // worker scheduled from here.
            if (isAssistantEnabledForUser(context)) {
                Mira.scheduleAssistantWorker(context)
            }
        }

        /**
         * Shared parser for the endpoint reply and for StructuredResponse; ignoreUnknownKeys lets
         * the reply carry fields these models lack, and isLenient accepts loosely quoted JSON.
         */
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
        /**
         * Lets only one askQuestionTask run at a time, which also keeps the rate-limit timestamp
         * read-modify-write from interleaving between calls.
         */
        private val mutex = Mutex()

        private fun describeFlashcardState(state: FlashcardState): CharSequence {
            val flashcardId = state.flashcardId
            val categoryId = state.categoryId
            val answerCorrect = state.correct
            val timeInSeconds = state.timeInSeconds
            val mobileCreatedAt = state.mobileCreatedAt
            val dateString = convertTimestampToIso(mobileCreatedAt)
            return "f_id: $flashcardId, c_id: $categoryId, c: $answerCorrect, ts: $timeInSeconds, date: $dateString"
        }

        private fun quote(text: String) : CharSequence {
            return "\"$text\""
        }

        /**
         * Returns the SHA-256 digest as 64 lowercase hex characters, two per byte, so any change
         * in the instruction text yields a different stored value.
         */
        private fun createInstructionHash(instruction: String) : String {
            val bytes = MessageDigest.getInstance("SHA-256").digest(instruction.toByteArray())
            return bytes.joinToString("") {
                String.format("%02x", it)
            }
        }

        /**
         * Reads the same preference file and key that saveInstructionHash writes; null when
         * nothing is stored yet, which never equals a computed hash, so the first call always
         * sends the instructions.
         */
        private fun getInstructionSavedHash(context: Context) : String? {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "Assistant", Context.MODE_PRIVATE
            )
            return sharedPreferences.getString("instruction_hash", null)
        }

        private fun hasNotifications(): Boolean {
            return !config?.notifications.isNullOrEmpty()
        }

        /**
         * Formats in the device's default time zone, matching the "current / local time" wording
         * in the user data; a new formatter is made per call because SimpleDateFormat instances
         * are not thread-safe.
         */
        private fun convertTimestampToIso(timestampMillis: Long): String {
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
            // Timestamps live in their own preference file as a string set of epoch milliseconds.
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("shared_prefs_assistant_rate_limit_safeguards", Context.MODE_PRIVATE)
            val currentTimeMillis = System.currentTimeMillis()

            // Define time windows in milliseconds
            val oneMinuteAgo = currentTimeMillis - TimeUnit.MINUTES.toMillis(1)
            val oneHourAgo = currentTimeMillis - TimeUnit.HOURS.toMillis(1)
            val oneDayAgo = currentTimeMillis - TimeUnit.DAYS.toMillis(1)

            // Because the store is a set, two calls recorded in the same millisecond collapse into
            // one entry.
            val stringSet = sharedPreferences.getStringSet(KEY_CALL_TIMESTAMPS, emptySet()) ?: emptySet()

            // Entries that fail to parse or are a day old or more are dropped here, and only this
            // filtered list is written back, so each allowed call also prunes the stored set.
            val timestamps = stringSet.mapNotNull { it.toLongOrNull() }.filter { timestamp ->
                timestamp > oneDayAgo
            }

            // Worked example: stamps 30 s, 20 min and 5 h old give perMinute 1, perHour 2 and
            // perDay 3; all windows are strict, so a stamp exactly one minute old no longer counts
            // for the minute.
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
            editor.putStringSet(KEY_CALL_TIMESTAMPS, updatedTimestamps.map { it.toString() }.toSet())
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
                    element.booleanOrNull != null -> element.boolean
                    // Long is tried before double, so 3 becomes Long 3 while 3.5 becomes Double
                    // 3.5; equality-based operators therefore need properties stored as Long,
                    // since Int 3 does not equal Long 3.
                    element.longOrNull != null -> element.long
                    element.doubleOrNull != null -> element.double
                    else -> element.content
                }
                is JsonObject -> element
                is JsonArray -> element.mapNotNull { parseJsonElement(it) }
            }

        /**
         * Every filter in the list must pass and the first failure returns false; a null or empty
         * list matches everything. Operators that read a property assert it non-null, and a
         * missing key or null value fails them.
         */
        internal fun propertiesMatchFilters(properties: Map<String, Any?>, filters: List<EventFilter>?): Boolean {
            if ((filters == null) || filters.isEmpty())
                return true
            for (filter in filters) {
                // Operators are matched case-insensitively, so "EQUALS" and "equals" behave the
                // same.
                when (filter.operator.lowercase(Locale.getDefault())) {
                    "equals" -> {
                        // Uses Kotlin equality after parsing, so a String property "5" does not
                        // equal the numeric filter value 5.
                        val value = properties[filter.property!!] ?: return false
                        if (value != parseJsonElement(filter.value))
                            return false
                    }

                    "not_equals" -> {
                        val value = properties[filter.property!!] ?: return false
                        if (value == parseJsonElement(filter.value))
                            return false
                    }

                    "starts_with" -> {
                        // Both sides must be strings, otherwise the filter fails rather than
                        // comparing text forms.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue !is String || !value.startsWith(filterValue))
                            return false
                    }

                    "ends_with" -> {
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue !is String || !value.endsWith(filterValue))
                            return false
                    }

                    "contains" -> {
                        // For a String property the filter must be a substring; for a List
                        // property the parsed value must be an element; any other property type
                        // fails.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value is String) {
                            if (filterValue !is String || !value.contains(filterValue)) {
                                return false
                            }
                        } else if (value is List<*>) {
                            if (!value.contains(filterValue)) {
                                return false
                            }
                        } else {
                            return false
                        }
                    }

                    "not_contains" -> {
                        // Passes when the filter value is not a string for a String property, or
                        // is null for a List property, because only a found match fails it; other
                        // property types fail outright.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value is String) {
                            if (filterValue is String && value.contains(filterValue)) {
                                return false
                            }
                        } else if (value is List<*>) {
                            if (filterValue != null && value.contains(filterValue)) {
                                return false
                            }
                        } else {
                            return false
                        }
                    }

                    "regex_match" -> {
                        // Requires the regex to match the whole string, so pattern "ab" fails
                        // against "xaby"; an invalid pattern fails the filter instead of throwing.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue !is String) return false
                        try {
                            val regex = Regex(filterValue)
                            if (!regex.matches(value))
                                return false
                        } catch (e: Exception) {
                            return false
                        }
                    }

                    "not_matches" -> {
                        // Fails when the pattern occurs anywhere in the value, so pattern "ab"
                        // against "xaby" fails here too even though regex_match also fails; an
                        // invalid pattern also fails.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue !is String) return false
                        try {
                            val regex = Regex(filterValue)
                            if (regex.containsMatchIn(value))
                                return false
                        } catch (e: Exception) {
                            return false
                        }
                    }

                    // Numeric comparators
                    "greater_than" -> {
                        // Both sides are compared as doubles, so Int, Long and Double properties
                        // mix freely here, unlike with equals.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is Number || filterValue !is Number || value.toDouble() <= filterValue.toDouble())
                            return false
                    }

                    "less_than" -> {
                        // Strictly less: a value equal to the filter value fails, as it does for
                        // greater_than.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is Number || filterValue !is Number || value.toDouble() >= filterValue.toDouble())
                            return false
                    }

                    "between" -> {
                        // Expects an object with numeric "min" and "max"; bounds are inclusive, so
                        // 5 passes for min 5 and max 10, and a missing or non-numeric bound fails.
                        val value = properties[filter.property!!] ?: return false
                        if (value !is Number || filter.value !is JsonObject) return false
                        val minValue = (filter.value as JsonObject)["min"]?.jsonPrimitive?.doubleOrNull
                        val maxValue = (filter.value as JsonObject)["max"]?.jsonPrimitive?.doubleOrNull
                        if (minValue == null || maxValue == null)
                            return false
                        val numValue = value.toDouble()
                        if (numValue < minValue || numValue > maxValue)
                            return false
                    }

                    // Date comparison operators
                    "date_after" -> {
                        // Both sides must parse as ISO-8601 instants in UTC "Z" form; an
                        // unparsable string fails rather than throwing, and equal instants fail
                        // because the check is strictly after.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue == null || filterValue.toString().isEmpty()) return false
                        try {
                            val date = Instant.parse(value)
                            val compareDate = Instant.parse(filterValue.toString())
                            if (!date.isAfter(compareDate))
                                return false
                        } catch (e: DateTimeParseException) {
                            return false
                        }
                    }

                    "date_before" -> {
                        // Strictly before, with the same parsing and failure rules as date_after.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue == null || filterValue.toString().isEmpty()) return false
                        try {
                            val date = Instant.parse(value)
                            val compareDate = Instant.parse(filterValue.toString())
                            if (!date.isBefore(compareDate))
                                return false
                        } catch (e: DateTimeParseException) {
                            return false
                        }
                    }

                    "date_on" -> {
                        // Compares calendar days in UTC, so two instants on the same UTC day match
                        // regardless of time of day or the device's zone.
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue == null || filterValue.toString().isEmpty()) return false
                        try {
                            val date = Instant.parse(value).atZone(ZoneOffset.UTC)
                            val compareDate = Instant.parse(filterValue.toString()).atZone(ZoneOffset.UTC)
                            if (date.toLocalDate() != compareDate.toLocalDate())
                                return false
                        } catch (e: DateTimeParseException) {
                            return false
                        }
                    }

                    // Set operators
                    "one_of" -> {
                        // The filter value must be a JSON array; elements are parsed the same way,
                        // with JSON nulls becoming the string "null".
                        val value = properties[filter.property!!] ?: return false
                        if (filter.value !is JsonArray) return false
                        val filterValues = (filter.value as JsonArray).mapNotNull { parseJsonElement(it) }
                        if (!filterValues.contains(value))
                            return false
                    }

                    "not_in" -> {
                        // Passes when the property value is absent from the array; a non-array
                        // filter value still fails the filter.
                        val value = properties[filter.property!!] ?: return false
                        if (filter.value !is JsonArray) return false
                        val filterValues = (filter.value as JsonArray).mapNotNull { parseJsonElement(it) }
                        if (filterValues.contains(value))
                            return false
                    }

                    "in" -> {
                        // Behaves exactly like one_of.
                        val value = properties[filter.property!!] ?: return false
                        if (filter.value !is JsonArray) return false
                        val filterValues = (filter.value as JsonArray).mapNotNull { parseJsonElement(it) }
                        if (!filterValues.contains(value))
                            return false
                    }

                    // Null/existence operators
                    "is_null" -> {
                        // Passes when the key is missing or maps to null.
                        if (properties.containsKey(filter.property!!) && properties[filter.property] != null)
                            return false
                    }

                    "is_not_null" -> {
                        // Needs the key present with a non-null value.
                        if (!properties.containsKey(filter.property!!) || properties[filter.property] == null)
                            return false
                    }

                    "exists" -> {
                        // Only key presence counts, so a key mapped to null still exists.
                        if (!properties.containsKey(filter.property!!))
                            return false
                    }

                    "not_exists" -> {
                        if (properties.containsKey(filter.property!!))
                            return false
                    }

                    "and" -> {
                        // Nested filters must all pass; an empty or missing nested list fails
                        // instead of matching everything.
                        if (filter.filters.isNullOrEmpty() || !propertiesMatchFilters(properties, filter.filters)) return false
                    }

                    "or" -> {
                        // At least one nested filter must pass, each evaluated alone; an empty
                        // list fails.
                        if (filter.filters.isNullOrEmpty() || filter.filters!!.none { propertiesMatchFilters(properties, listOf(it)) }) return false
                    }

                    "not" -> {
                        // Passes only when no nested filter passes; an empty list fails rather
                        // than negating nothing.
                        if (filter.filters.isNullOrEmpty() || filter.filters!!.any { propertiesMatchFilters(properties, listOf(it)) }) return false
                    }

                    // Unknown operators never match
                    else -> return false
                }
            }
            return true
        }

        /**
         * Replaces each "{{key}}" ignoring case, with null values becoming empty text; with
         * flashcard_id mapped to "42", "See {{Flashcard_ID}}" becomes "See 42", and placeholders
         * with no entry stay as written.
         */
        private fun replacePlaceholders(content: String, values: Map<String, String?>): String {
            var result = content
            for (entry in values.entries) {
                result = result.replace("{{${entry.key}}}", entry.value ?: "", ignoreCase = true)
            }
            return result
        }

        //--------------------------------------------------------------------------------------------------------
        //region Instruction hash persistence
        //--------------------------------------------------------------------------------------------------------

        private fun saveInstructionHash(context: Context, hash: String) {
            // Writes the file and key that getInstructionSavedHash reads.
            val prefs = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE)
            prefs.edit { putString("instruction_hash", hash) }
        }

        private fun shouldPostWelcomeMessage(context: Context): Boolean {
            val prefs = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE)
            val shouldPost = prefs.getBoolean("post_welcome_message", true)
            if (shouldPost)
                prefs.edit { putBoolean("post_welcome_message", false) }
            return shouldPost
        }

        //endregion

        // ==================== ASK QUESTION TASK ====================

        // Sends the prompt together with the user's data and the current screen context
        // to the responses endpoint and collects the answer and token usage.
        // Calls are serialized through the mutex.
        suspend fun askQuestionTask(
            context: Context,
            asset: Asset?,
            prompt: String,
            additionalInstructions: String?,
            event: String?,
            scope: String?
        ) : AiData {
            // The log runs before the mutex, so it appears even while another call still holds the
            // lock.
            Debug.v("Assistant (asset: %s, question: %s)", asset, prompt)

            // Locked before the try, and the finally block unlocks on every path, including the
            // rate-limit early return and thrown exceptions.
            mutex.lock()
            // timestamp marks when the request started, while time below stores the elapsed
            // milliseconds.
            val aiData = AiData().apply {
                timestamp = System.currentTimeMillis()
                this.event = event
                this.scope = scope
            }
            try {
                val startTime = System.currentTimeMillis()

                // Initialize user data and fetch user already
                var currentUserData: String? = null
                var userNameString: String? = null
                var isPaidString: String? = null
                var user: UserAsset? = null
                // With no loaded user, the name, paid and history strings stay null and
                // aiData.user stays null, which also makes auditData skip this exchange.
                val userId = UserHelper.getActiveUser(context)
                user = AssetHelper.loadUser(context, userId)
                if (user != null) {
                    aiData.user = user

                    // Basic information
                    val userName = user.firstName
                    if (!userName.isNullOrEmpty()) {
                        userNameString = "User's name is $userName."
                    }
                    val isPaidUser = user.isPaid
                    isPaidString = if (isPaidUser) "User is a paid user." else "User is not a paid user."

                    // Flashcard states
                    val flashcardStateList = mutableListOf<FlashcardState>()
                    // The URI is scoped to this user's id, only five columns are read, and rows
                    // come back ordered by creation time so the history is chronological.
                    context.contentResolver.query(
                        DatabaseContractHelper.addOverrideUserId(
                            DatabaseContract.FlashcardStates.CONTENT_URI,
                            user.id.toString()
                        ),
                        arrayOf(
                            "flashcard_states.flashcard_id",
                            "flashcard_states.category_id",
                            "flashcard_states.correct",
                            "flashcard_states.time_in_seconds",
                            "flashcard_states.mobile_created_at"
                        ),
                        null,
                        null,
                        "flashcard_states.mobile_created_at"
                    )?.use {
                        while (it.moveToNext()) {
                            flashcardStateList.add(FlashcardState(it))
                        }
                    }
                    Debug.v("flashcardStates size: %d", flashcardStateList.size)

                    if (flashcardStateList.isNotEmpty()) {
                        // Each answer becomes text like "f_id: 12, c_id: 3, c: true, ts: 8, date:
                        // ...", and answers are joined with "; ".
                        val flashcardStates = flashcardStateList.joinToString("; ") { flashcardState ->
                            "f_id: " + flashcardState.flashcardId +
                            ", c_id: " + flashcardState.categoryId +
                            ", c: " + flashcardState.correct +
                            ", ts: " + flashcardState.timeInSeconds +
                            ", date: " + convertTimestampToIso(flashcardState.mobileCreatedAt) +
                            ""
                        }
                        val currentTimeString = convertTimestampToIso(System.currentTimeMillis())
                        currentUserData = "User's current / local time is " + currentTimeString + " " +
                            "User has completed / answered the following practice questions below where 'f_id' is the question id, 'c_id' is the category id, 'c' is whether the question was answered correctly, 'ts' is the time in seconds it took the use to answer the question and 'date' is when the user answered / completed the practice question. " +
                            "Here is the data: " + flashcardStates + " "
                    } else {
                        currentUserData = "User has not completed / answered any practice questions yet."
                    }
                }
                // Measures only user loading and history building, for the log below.
                val userDataTime = System.currentTimeMillis() - startTime
                Debug.v("time: %s, userDataString: %s", userDataTime, currentUserData)



                // Pass out prompt template values
                val promptTokenMap = mutableMapOf<String, String?>()
                // These values fill matching placeholders in the prompt and additional
                // instructions; flashcard_id is added only for flashcard screens.
                promptTokenMap.put("session_count", Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.SESSION_COUNT))
                promptTokenMap.put("question_count", Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS))

                // Get asset data
                val flashcardContextString: String?
                val flashcardContextImageURLs: List<FlashcardContextBuilder.InputImage>
                val lastResponseScope: String?
                when (asset) {
                    is FlashcardAsset -> {
                        // A flashcard counts as answered once its state has a correctness value,
                        // which switches the context between answering and viewing the rationale.
                        val answered = (asset.flashcardState?.correct != null)
                        val flashcardContextResult = FlashcardContextBuilder.build(context, asset, asset.flashcardState, answered)

                        flashcardContextImageURLs = flashcardContextResult.imageUrls
                        Debug.v("flashcardContextResult.description: %s", flashcardContextResult.flashcardDescription)
                        Debug.v("flashcardContextResult.imageUrls: %s", flashcardContextImageURLs)

                        val flashcardId = asset.id

                        // Both variants name the flashcard id and append the builder's
                        // description.
                        flashcardContextString = if (!answered) {
                            "User is currently answering practice question f_id: $flashcardId.\n" +
                                flashcardContextResult.flashcardDescription
                        } else {
                            "User is currently viewing rationale for answered practice question f_id: $flashcardId.\n" +
                                flashcardContextResult.flashcardDescription
                        }

                        promptTokenMap.put("flashcard_id", flashcardId.toString())
                        // Gives each flashcard its own conversation thread, so a follow-up on the
                        // same card continues its earlier response; other screens use a null
                        // scope.
                        lastResponseScope = "flashcard_" + asset.id
                    }

                    else -> {
                        // Use defaults
                        flashcardContextString = null
                        flashcardContextImageURLs = listOf<FlashcardContextBuilder.InputImage>()
                        lastResponseScope = null
                    }
                }
                Debug.v("Screen context: %s", flashcardContextString)
                aiData.context = flashcardContextString



                // Various strings
                val vectorStoreString = config!!.vector_store_ids.joinToString(
                    separator = ", ",
                    prefix = "[",
                    postfix = "]"
                ) { id -> "\"$id\"" }

                // The raw prompt and instructions are stored, while the placeholder-filled
                // versions are what gets sent.
                aiData.prompt = prompt
                aiData.additional_instructions = additionalInstructions
                val inputString = replacePlaceholders(prompt, promptTokenMap)
                val additionalInstructionsString = replacePlaceholders(additionalInstructions ?: "", promptTokenMap)



                // Input data
                val jsonInputList = mutableListOf<InputItem>()
                // The last response id for this scope, if any, is sent as previous_response_id to
                // continue that conversation.
                val lastResponse = AppDatabase.getDatabase(context).messageDao().getLastResponseIdByScope(lastResponseScope)
                Debug.v("lastResponse (scope: %s, id: %s)", lastResponseScope, lastResponse)


                // First messages: developer instructions are sent when they changed or when no previous response is continued
                val instructions = config!!.instructions!!
                // The hash is saved as soon as it changes, before the request is sent, so later
                // calls in a scope that already has a previous response skip the instructions even
                // if this call fails.
                val instructionSavedHash = getInstructionSavedHash(context)
                val instructionHash = createInstructionHash(instructions)
                if (instructionSavedHash != instructionHash) {
                    saveInstructionHash(context, instructionHash)
                }
                // Instructions go out when they changed or when no earlier response is continued;
                // otherwise the endpoint is relied on to keep them from the continued thread.
                if (instructionSavedHash != instructionHash || lastResponse.isNullOrEmpty()) {
                    jsonInputList.add(InputItemFactory.text("developer", config!!.instructions!!))
                    Debug.v("Adding developer instructions")
                }

                // Assistant messages
                if (additionalInstructionsString.isNotEmpty()) {
                    // Added only when non-empty after placeholder replacement.
                    jsonInputList.add(InputItemFactory.text("assistant", additionalInstructionsString))
                }
                val userString = "" + userNameString + " " + isPaidString + " " + currentUserData
                aiData.user_data = userString
                // Sent on every call, so the answer history accompanies every question.
                jsonInputList.add(InputItemFactory.text("assistant", userString))
                if (flashcardContextString != null) {
                    jsonInputList.add(InputItemFactory.text("assistant", flashcardContextString))
                }

                // Images are sent as user items with their caption, after the text context and
                // before the question.
                for (flashcardImageURL in flashcardContextImageURLs) {
                    jsonInputList.add(InputItemFactory.image("user", flashcardImageURL.message, flashcardImageURL.imageURL))
                }

                // User messages
                jsonInputList.add(InputItemFactory.text("user", inputString))

                // Serialized with the shared json instance into the array placed under "input".
                val jsonInput = json.encodeToString(ListSerializer(InputItem.serializer()), jsonInputList)
                Debug.v("jsonInputList: %s", jsonInput)



                // Serialized metadata, text inputs
                val serializedPrevResponse = if (lastResponse.isNullOrEmpty()) {
                    ""
                } else {
                    """, 
                        "previous_response_id": "$lastResponse" 
                        """
                }
                val reasoningEffort = config!!.reasoning_effort
                // With effort "low" the body gains "reasoning": {"effort": "low"} after the model;
                // null or empty adds nothing.
                val reasoningString = if (reasoningEffort.isNullOrEmpty()) {
                    ""
                } else {
                    """,
                        "reasoning": { "effort": "$reasoningEffort" }"""
                }
                val temperature = config?.temperature
                // Omitted entirely when null, leaving the endpoint default.
                val temperatureString = if (temperature == null) {
                    ""
                } else {
                    """,
                        "temperature": $temperature
                        """
                }

                // The email is encoded through JsonPrimitive so quotes and backslashes are
                // escaped; other values are inserted as raw text, and response_format is inserted
                // via the object's JSON text.
                val content = """
                        {
                            "model": "${config!!.model}"$reasoningString$temperatureString,
                            "tools": [{
                                "type": "file_search",
                                "vector_store_ids": $vectorStoreString,
                                "max_num_results": 20
                            }]$serializedPrevResponse,
                            "metadata": {
                                "app_id": "YOUR_APP_ID",
                                "app_version": "10.05.7031",
                                "user_id": "${user?.id ?: ""}",
                                "user_email": ${JsonPrimitive(user?.email ?: "")},
                                "user_paid": "${if (user?.isPaid == true) "true" else "false"}",
                                "user_tester": "${if (user?.isTester == true) "true" else "false"}",
                                "questions_asked": "${Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.AI_QUESTIONS_ASKED)}",
                                "platform": "${context.getString(R.string.api_header_platform_android)}"
                            },
                            "text":
                                {
                                    "format": ${config!!.response_format}
                                },
                            "input": $jsonInput
                        }
                    """.trimIndent()
                Debug.v("content: %s", content)
                val contentType = "application/json".toMediaType()
                // The JSON media type is set on the body, and the same header is also added
                // explicitly below.
                val contentRequestBody: RequestBody = content.toRequestBody(contentType)



                // Set client timeouts
                val client = OkHttpClient.Builder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .build()



                // Set runtime request configuration
                val request = Request.Builder()
                    .url("https://api.openai.com/v1/responses")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer ${config!!.api_key}")
                    .post(contentRequestBody)
                    .build()

                // Checked after the request is built but before anything is sent; a refused call
                // returns with only error_message and the early fields set, and time stays null.
                if (isRateLimitExceeded(context)) {
                    Debug.v("Rate limit exceeded. Skipping API call.")
                    val rateLimitError = context.getString(R.string.rate_limit_exceeded)
                    aiData.error_message = rateLimitError
                    return aiData
                }


                // Call the endpoint
                val response = client.newCall(request).execute()
                // A failed HTTP status leaves response, token and structured fields null; only the
                // log records the code and body.
                if (response.isSuccessful) {
                    val body = response.body?.string()
                    if (body != null) {

                        Debug.v("body: %s", body)
                        val jsonElement = json.parseToJsonElement(body)
                        val jsonObject = jsonElement.jsonObject
                        // Takes the first output item of type "message", skipping other item types
                        // that may come first.
                        val output = jsonObject["output"]
                            ?.jsonArray
                            ?.find { it ->
                                val obj = it.jsonObject
                                obj["type"]?.jsonPrimitive?.content == "message"
                            }
                            ?.jsonObject

                        // Log usage
                        val usage = jsonObject["usage"]?.jsonObject
                        // Missing usage fields or non-integer values leave the counts null rather
                        // than failing.
                        aiData.input_tokens = usage?.get("input_tokens")?.jsonPrimitive?.intOrNull
                        aiData.output_tokens = usage?.get("output_tokens")?.jsonPrimitive?.intOrNull
                        aiData.total_tokens = usage?.get("total_tokens")?.jsonPrimitive?.intOrNull

                        Debug.v("Token usage - input: %d, output: %d, total: %d",
                            aiData.input_tokens, aiData.output_tokens, aiData.total_tokens)



                        // Get response
                        val response_id = jsonObject["id"]?.jsonPrimitive?.content
                        // Within that message, takes the first content part of type "output_text"
                        // and reads its text.
                        val text = output?.get("content")
                            ?.jsonArray
                            ?.find { it ->
                                val obj = it.jsonObject
                                obj["type"]?.jsonPrimitive?.content == "output_text"
                                }
                            ?.jsonObject
                            ?.get("text")?.jsonPrimitive?.content



                        // Track output data
                        Debug.v("response_id: %s", response_id)
                        Debug.v("text: %s", text)
                        aiData.response_id = response_id
                        aiData.response = text



                        // Parse text
                        if (text != null) {
                            // The text itself must be JSON matching StructuredResponse; if
                            // decoding throws, the catch keeps response and response_id set but
                            // leaves structured_response and time null.
                            val structuredResponse = json.decodeFromString<StructuredResponse>(text)
                            Debug.v("structuredResponse: %s", structuredResponse)
                            aiData.structured_response = structuredResponse
                        }
                    }
                } else {
                    val code = response.code
                    val errorBody = response.body?.string()
                    Debug.e("HTTP ${code} - $errorBody")
                }

                // Set only when the try block reaches its end, so errors and rate-limit refusals
                // leave it null.
                aiData.time = System.currentTimeMillis() - startTime
            }
            catch (e: Exception) {
                // Every exception ends here and the partly filled AiData is still returned;
                // error_message is not set on this path.
                Debug.v("Error: %s", e)
            }
            finally {
                mutex.unlock()
            }

            return aiData
        }

        // checks if assistant is available to use
        fun isAvailable(): Boolean {
            // Needs a loaded config with a non-empty api_key and model.
            return config?.isValid() == true
        }

        fun isNotificationValidById(id: Int): Boolean {
            // The first notification with the given id decides; no match or no config returns
            // false.
            config?.notifications?.forEach {
                if (it.id == id) {
                    return it.isEnabled()
                }
            }
            return false
        }

        fun isNotificationsEnabled(context: Context): Boolean {
            return NotificationHelper.isAssistantChannelEnabled(context)
        }

        fun isAssistantSettingsEnabled(context: Context): Boolean {
            // Defaults to true when the setting was never written.
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHARED_PREFS_ASSISTANT_SETTINGS, true)
        }

        fun setAssistantSettingsEnabled(context: Context, enabled: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context).edit {
                putBoolean(SHARED_PREFS_ASSISTANT_SETTINGS, enabled)
            }
        }

        fun getMessageIdCount(context: Context, id: Int, type: String): Int {
            // Both methods build the same key from type and id, so a change to the key format must
            // be made in both.
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(MESSAGE_COUNT+type+"_"+id+"}", 0)
        }

        fun incrementMessageIdCount(context: Context, id: Int, type: String) {
            // The read and the write are separate steps, so concurrent increments of the same key
            // can lose a count.
            val key = "$MESSAGE_COUNT${type}_${id}}"
            val value = getMessageIdCount(context, id, type) + 1
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences.edit { putInt(key, value) }
        }

        fun auditData(context: Context, aiData: AiData){
            if (aiData.user != null){
                try {
                    // Uses the default Json rather than the shared instance; transient fields are
                    // left out and, because defaults are not encoded, properties still null are
                    // omitted too.
                    var jsonb = Json.encodeToString(aiData)
                    Debug.v("Audit data json: %s", jsonb)
                    // Runs a synchronous network call authenticated as aiData.user; any failure is
                    // only logged.
                    val result = NetworkClient.Builder(context)
                        .userAsset(aiData.user!!)
                        .url("https://api.example/api/v3/audits")
                        .method(NetworkClient.Method.POST)
                        .requestBody(jsonb)
                        .buildAndRunSynchronously()
                    Debug.v("Audit response: %s", result)
                } catch (e: Exception) {
                    Debug.v("Audit Error: %s", e)
                }
            }
        }
    }

    @Serializable
    class EventFilter {
        /**
         * Names the event property read by value operators; those operators assert it non-null.
         */
        var property: String? = null
        /**
         * Matched case-insensitively by propertiesMatchFilters; an operator it does not recognize
         * makes the filter fail.
         */
        var operator: String = ""
        /**
         * Interpreted per operator: a scalar for most, an array for one_of/in/not_in, an object
         * with min and max for between.
         */
        var value: JsonElement? = null
        /**
         * Used only by and, or and not, each of which fails when this is null or empty.
         */
        var filters: List<EventFilter>? = null
    }

    data class EventTrigger(
        val eventName: String,
        val screenName: String?,
        val assetID: String?,
        val propertyFilters: List<EventFilter>?
    )

    data class Action(
        val type: String,
        val value: String?,
        val condition: String
    )

    class InternalEventTrigger {
        var eventName: String = ""
        var screenName: String? = null
        var assetID: String? = null
        var eventTimeout: Int? = null
    }

    @Serializable
    data class Message(
        val role: String,
        val content: String
    )

    data class ResponseResult(
        val success: Boolean,
        val timeSaved: Int? = null
    )

    @Serializable
    class Config (
        val api_key: String? = null,
        val model: String? = null,
        val reasoning_effort: String? = null,
        val temperature: Float? = null,
        val instructions: String? = null,
        val welcome_message: String? = null,
        val vector_store_ids: List<String> = emptyList(),
        val response_format: JsonObject? = null,
        val notifications: List<Notification> = emptyList(),
        val events: List<Event> = emptyList(),
        val shortcuts: Map<String, List<Shortcut>> = emptyMap()
    ) {
        /**
         * Only the fields needed to reach the endpoint are checked; askQuestionTask additionally
         * asserts instructions non-null.
         */
        fun isValid(): Boolean {
            return !api_key.isNullOrEmpty() && !model.isNullOrEmpty()
        }
    }

    /**
     * A singleton object, so the LiveData is shared by every observer in the process.
     */
    object SettingsViewModel : ViewModel() {
        @JvmStatic
        val shouldRecreate: MutableLiveData<Boolean> = MutableLiveData()
    }

    @Serializable
    data class Shortcut(
        val name: String? = null,
        val prompt: String? = null,
        val instructions: String? = null,
    ) {
        // A shortcut needs both a name and a prompt; instructions are optional.
        fun isValid(): Boolean {
            // An empty string counts as missing, so name "" with any prompt is invalid.
            return listOf(name, prompt).none { it.isNullOrEmpty() }
        }
    }

    // region Notifications

    /**
     * Settings for an assistant notification. Every field is optional and defaults to null.
     */
    @Serializable
    data class Notification(
        val id: Int? = null,
        val enabled: Boolean? = null,
        val paid_user: Boolean? = null,
        val free_user: Boolean? = null,
        val prompt: String? = null,
        val hour_of_day: Int? = null,
        val delay_hours: Int? = null,
        val repeat_count: Int? = null,
        val instructions: String? = null,
        val show_notification: Boolean? = null,
        val show_in_app_message: Boolean? = null
    ) {

        // Enabled only when the flag is set and a prompt is present.
        fun isEnabled(): Boolean {
            return enabled == true && listOf<String?>(prompt).none { it.isNullOrEmpty() }
        }

    }

    // endregion

    @Serializable
    data class Event(
        val id: Int? = null,
        val enabled: Boolean? = null,
        val paid_user: Boolean? = null,
        val free_user: Boolean? = null,
        val repeat_count: Int? = null,
        val event: String? = null,
        val prompt: String? = null,
        val instructions: String? = null,
        val filters: List<EventFilter>? = null,
        val show_in_app_message: Boolean? = null
    ) {

        // returns a boolean indication if the event is valid
        fun isEnabled(): Boolean {
            // Needs the flag set, a non-zero id and non-empty event and prompt; id 0 with
            // everything else set is still disabled.
            return (enabled == true
                    && id != null && id != 0
                    && (listOf(event, prompt).all { it?.isNotEmpty() == true }))
        }
    }  // end Event definition
}
