/*
 * Evaluates trees of event filters against event property maps, and builds assistant questions
 * from study assets and dispatches them. A filter list passes only when every filter passes; the
 * logical operators recurse back into the same evaluator. A question follows one path: an
 * availability check, then a user query and app context, then asset placeholder substitution, then
 * the lower-level askQuestion overload, with an optional callback. SharedPreferences in the
 * private "Assistant" file hold an instruction hash and a one-shot welcome-message flag. The
 * nested classes are plain holders for filters, triggers, actions, chat messages and response
 * results.
 */
package com.qualadex.android.assistant

import android.content.Context
import androidx.core.content.edit
import com.qualadex.android.Debug
import com.qualadex.android.model.Asset
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * All behaviour sits in the companion object, so callers never need an instance; the only state
 * kept between calls is in SharedPreferences.
 */
class Assistant {
    companion object {
        /**
         * Returns false at the first failing filter, so the list acts as a logical AND; a null or
         * empty list matches everything. Leaf operators dereference filter.property with !!, so a
         * null property throws rather than failing. For example, {level: 3} with [greater_than
         * level 2, exists level] passes both filters and returns true.
         */
        internal fun propertiesMatchFilters(properties: Map<String, Any?>, filters: List<EventFilter>?): Boolean {
            if ((filters == null) || filters.isEmpty())
                return true
            for (filter in filters) {
                // Operators match case-insensitively, so "Equals" and "EQUALS" behave like
                // "equals".
                when (filter.operator.lowercase(Locale.getDefault())) {
                    "equals" -> {
                        // A missing key or a null value fails at once. Otherwise the raw property
                        // is compared with whatever parseJsonElement yields, using Kotlin
                        // equality.
                        val value = properties[filter.property!!] ?: return false
                        if (value != parseJsonElement(filter.value))
                            return false
                    }

                    "not_equals" -> {
                        // Even not_equals fails when the property is absent or null, so absence
                        // never counts as "different".
                        val value = properties[filter.property!!] ?: return false
                        if (value == parseJsonElement(filter.value))
                            return false
                    }

                    "starts_with" -> {
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        // Both sides must be strings, and the prefix test is case-sensitive.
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
                        // Works on strings (substring test) or lists (element membership); any
                        // other property type fails.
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
                        // A string property passes when the filter value is not a string, and a
                        // list passes when the parsed value is null. Absent properties and other
                        // types still fail.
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
                        // Regex.matches needs the whole string to match: "abc" against "b" fails,
                        // but against ".*b.*" passes. An invalid pattern makes the filter fail.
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
                        // containsMatchIn rejects any partial match, so "abc" against "b" fails
                        // here. An invalid pattern also fails rather than passing.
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
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        // The comparison is strict and done in doubles, so 5 against 5 fails;
                        // mixed Int and Double values compare by numeric value.
                        if (value !is Number || filterValue !is Number || value.toDouble() <= filterValue.toDouble())
                            return false
                    }

                    "less_than" -> {
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is Number || filterValue !is Number || value.toDouble() >= filterValue.toDouble())
                            return false
                    }

                    "between" -> {
                        val value = properties[filter.property!!] ?: return false
                        // Reads the raw filter.value, unparsed, as an object with numeric "min"
                        // and "max". Both bounds are inclusive: with min 1 and max 10, 10 passes
                        // and 10.5 fails. A missing or non-numeric bound fails.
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
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        // Both sides are parsed with Instant.parse, so they must be ISO-8601
                        // instant strings; only DateTimeParseException is caught and turned into a
                        // failure.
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
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue == null || filterValue.toString().isEmpty()) return false
                        try {
                            val date = Instant.parse(value)
                            val compareDate = Instant.parse(filterValue.toString())
                            // Strictly before: an identical instant fails, as it does in
                            // date_after.
                            if (!date.isBefore(compareDate))
                                return false
                        } catch (e: DateTimeParseException) {
                            return false
                        }
                    }

                    "date_on" -> {
                        val value = properties[filter.property!!] ?: return false
                        val filterValue = parseJsonElement(filter.value)
                        if (value !is String || filterValue == null || filterValue.toString().isEmpty()) return false
                        try {
                            // Both instants are reduced to their UTC calendar day, so two
                            // different times on the same UTC date match even if they fall on
                            // different local days.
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
                        // Null entries are dropped by mapNotNull before membership is tested; a
                        // filter value that is not a JSON array fails.
                        val value = properties[filter.property!!] ?: return false
                        if (filter.value !is JsonArray) return false
                        val filterValues = (filter.value as JsonArray).mapNotNull { parseJsonElement(it) }
                        if (!filterValues.contains(value))
                            return false
                    }

                    "not_in" -> {
                        // An absent property fails here too, even though it is not in the list.
                        val value = properties[filter.property!!] ?: return false
                        if (filter.value !is JsonArray) return false
                        val filterValues = (filter.value as JsonArray).mapNotNull { parseJsonElement(it) }
                        if (filterValues.contains(value))
                            return false
                    }

                    "in" -> {
                        // Same logic as one_of.
                        val value = properties[filter.property!!] ?: return false
                        if (filter.value !is JsonArray) return false
                        val filterValues = (filter.value as JsonArray).mapNotNull { parseJsonElement(it) }
                        if (!filterValues.contains(value))
                            return false
                    }

                    // Null/existence operators
                    "is_null" -> {
                        // Passes when the key is absent or when it maps to null.
                        if (properties.containsKey(filter.property!!) && properties[filter.property] != null)
                            return false
                    }

                    "is_not_null" -> {
                        // Needs the key to be present and its value to be non-null.
                        if (!properties.containsKey(filter.property!!) || properties[filter.property] == null)
                            return false
                    }

                    "exists" -> {
                        // Tests only the key, so a key mapped to null still exists.
                        if (!properties.containsKey(filter.property!!))
                            return false
                    }

                    "not_exists" -> {
                        if (properties.containsKey(filter.property!!))
                            return false
                    }

                    "and" -> {
                        // The whole child list must pass, using the same AND logic. Unlike at the
                        // top level, an empty or null child list fails.
                        if (filter.filters.isNullOrEmpty() || !propertiesMatchFilters(properties, filter.filters)) return false
                    }

                    "or" -> {
                        // Each child is tested on its own; at least one must pass. An empty child
                        // list fails.
                        if (filter.filters.isNullOrEmpty() || filter.filters!!.none { propertiesMatchFilters(properties, listOf(it)) }) return false
                    }

                    "not" -> {
                        // Fails if any child passes, so this acts as NOR over the children; an
                        // empty child list fails.
                        if (filter.filters.isNullOrEmpty() || filter.filters!!.any { propertiesMatchFilters(properties, listOf(it)) }) return false
                    }

                    // Unknown operators never match
                    else -> return false
                }
            }
            // Reached only when no filter returned false.
            return true
        }

        /**
         * Applies the replacements one after another, each time on the text produced so far. A
         * replacement value that itself contains another {{key}} can therefore be replaced again,
         * depending on HashMap iteration order.
         */
        private fun replacePlaceholders(content: String, values: Map<String, String?>): String {
            var result = content
            for (entry in values.entries) {
                // The string template gives {{key}}. With ignoreCase, "Area: {{AREA}}" with
                // area=Math becomes "Area: Math"; a null value removes the placeholder.
                result = result.replace("{{${entry.key}}}", entry.value ?: "", ignoreCase = true)
            }
            return result
        }

        //--------------------------------------------------------------------------------------------------------
        //region Instruction hash persistence
        //--------------------------------------------------------------------------------------------------------

        private fun saveInstructionHash(context: Context, hash: String) {
            // androidx edit {} applies the change asynchronously (apply, not commit).
            val prefs = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE)
            prefs.edit { putString("instruction_hash", hash) }
        }

        /**
         * One-shot flag: it defaults to true, so the first call returns true and stores false, and
         * every later call returns false.
         */
        private fun shouldPostWelcomeMessage(context: Context): Boolean {
            val prefs = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE)
            val shouldPost = prefs.getBoolean("post_welcome_message", true)
            if (shouldPost)
                prefs.edit { putBoolean("post_welcome_message", false) }
            return shouldPost
        }

        //endregion

        //--------------------------------------------------------------------------------------------------------
        //region askQuestion (async / callback)
        //--------------------------------------------------------------------------------------------------------

        fun askQuestion(context: Context, asset: Asset?, question: String, title: String?, subtitle: String?, timeout: Long, callback: (ResponseResult?) -> Unit) {
            Debug.v("Assistant (asset: %s, question: %s)", asset, question)

            if (!isAvailable()) {
                Debug.v("Assistant is not available")
                callback.invoke(ResponseResult(false))
                return
            }

            GlobalScope.launch(Dispatchers.IO) {
                askQuestionCoroutine(context, asset, question, title, subtitle, timeout, callback)
            }
        }

        /**
         * Suspend form: it returns the result and also passes the same value to the callback when
         * one is given.
         */
        suspend fun askQuestionCoroutine(context: Context, asset: Asset?, question: String, title: String?, subtitle: String?, timeout: Long, callback: ((ResponseResult?) -> Unit)?): ResponseResult? {
            Debug.v("Assistant (coroutine, asset: %s, question: %s)", asset, question)

            if (!isAvailable()) {
                Debug.v("Assistant is not available")
                // The callback gets the failure result before it is returned.
                return ResponseResult(false).also { callback?.invoke(it) }
            }

            // Build user query
            val userQuery = mutableMapOf<String, Any?>()
            // The user query starts from buildUserProfile's entries; the title and subtitle are
            // added later.
            userQuery.putAll(buildUserProfile())
            // Build app context
            val appContext = mutableMapOf<String, Any?>()
            appContext.putAll(buildAppContext())
            if (asset != null) {
                // Replace question placeholders and add asset context
                val assetContent = asset.content
                val assetType = asset.type
                val clean = AppContentHelper.removeHtml(assetContent).replace("\n", " ")
                // {{current_question}} is replaced first, case-sensitively, with the asset content
                // after HTML removal and with newlines flattened to spaces.
                var s = question.replace("{{current_question}}", if (clean.isEmpty()) "" else clean)
                val replacements: MutableMap<String, String?> = HashMap()
                // Null fields map to empty strings, so their placeholders are removed rather than
                // left in the question.
                replacements["area"] = asset.area?:""
                replacements["chapter"] = asset.chapter?:""
                replacements["section"] = asset.section?:""
                replacements["id"] = asset.id?:""
                replacements["title"] = asset.title?:""
                // These fields are read through asset.get and stringified with toString. The
                // "question" key is separate from {{current_question}}.
                for (name in arrayOf("difficulty",
                                        "incorrect_answers",
                                        "question",
                                        "correct_answers",
                                        "source_text",
                                        "code_snippet")) {
                    val value = asset.get<Any>(name)
                    replacements[name] = value?.toString() ?: ""
                }
                // The remaining placeholders are replaced case-insensitively.
                s = replacePlaceholders(s, replacements)

                // Add asset as a top-level field for the assistant
                appContext["asset"] = mapOf(
                    "query" to s,
                    "area" to getAssetArea(asset),
                    "category" to getAssetCategory(asset)
                )
            }
            // Build final user query, including title and subtitle if available
            if (title != null && !title.isEmpty()) {
                // Empty titles and subtitles are skipped the same way as null ones.
                userQuery["title"] = title
            }
            if (subtitle != null && !subtitle.isEmpty()) {
                userQuery["subtitle"] = subtitle
            }

            // Ask question
            val result = askQuestion(context, Json.encodeToJsonElement(userQuery["user_profile"]?:"" as String).jsonArray, asset, js(appContext), timeout)
            // The callback receives exactly the returned result, which may be null.
            return result.also { callback?.invoke(result) }
        }
        //endregion
    }

    /**
     * Mutable filter node. Leaf operators use property and value, while and/or/not use filters. An
     * empty operator falls to the else branch and never matches.
     */
    class EventFilter {
        var property: String? = null
        var operator: String = ""
        var value: JsonElement? = null
        var filters: List<EventFilter>? = null
    }

    /**
     * propertyFilters has the shape propertiesMatchFilters takes, where null imposes no
     * restriction.
     */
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

    /**
     * Mutable counterpart of the trigger data, with an optional timeout in place of property
     * filters.
     */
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

    /**
     * The unavailable path sets only success=false, which leaves timeSaved null by default.
     */
    data class ResponseResult(
        val success: Boolean,
        val timeSaved: Int? = null
    )

}
