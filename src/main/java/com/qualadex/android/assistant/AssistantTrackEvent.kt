/*
 * Matches an app event against the assistant's configured event rules and asks the assistant for a
 * message for each rule that passes. An enabled rule must get past a repeat-count cap, property
 * filters and a free/paid user check, and its count is incremented only after all of these pass.
 * The caller's properties, merged with session and answered-question counts, are scrubbed and
 * substituted into the rule's prompt and instructions before askQuestionTask is called. A valid
 * structured response is stored as an assistant message in the local database, and the whole
 * response goes to a follow-up task on the IO dispatcher.
 */
package com.qualadex.android.assistant

import android.content.Context
import android.text.Html
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.trackEvent(eventName: String, eventProperties: Map<String, String>?, context: Context) {
    val config = Assistant.getConfig() ?: return
    // A missing config or events list ends the call. A name that matches no rule leaves the loop
    // empty, and matching ignores case.
    val filterEvents = config.events?.filter { it.event.equals(eventName, ignoreCase = true) } ?: return
    for (event in filterEvents) {
        Debug.v("Matched: event: %s, props: %s", eventName, eventProperties)
        if (!event.isEnabled) continue
        val count = event.repeat_count
        val eventId = event.id
        if (count != null && eventId != null) {
            val countInt = count.toInt()
            val eventIdInt = eventId.toInt()
            val actualCount = Assistant.getMessageIdCount(context, eventIdInt, "type_message")
            Debug.v("Event id: %d, count: %d", eventIdInt, actualCount)
            // A rule with repeat_count 3 that has already been shown 3 times is skipped, and a
            // count of 0 or below always skips the rule. Rules lacking either repeat_count or id
            // have no cap.
            if (countInt <= 0 || actualCount >= countInt) {
                Debug.v("Skipping event as it has been shown %d times", actualCount)
                continue
            }
        }
        // The caller's properties are added afterwards, so a caller key named session_count
        // replaces the analytics value.
        val enhancedProperties = mutableMapOf<String, String?>("session_count" to Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.SESSION_COUNT), "question_count" to Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS))
        if (eventProperties != null) {
            enhancedProperties.putAll(eventProperties)
        }
        Debug.v("enhancedProperties: %s", enhancedProperties)
        if (!Assistant.propertiesMatchFilters(enhancedProperties, event.filters)) {
            Debug.v("Properties do not match filters")
            continue
        }
        val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        val paidUser = user?.isPaid ?: false
        Debug.v("paidUser: %b", paidUser)
        // The event applies to free users, paid users, or both, depending on its flags
        val freeAndPaid = event.free_user == true && !paidUser
        val paidOnly = event.paid_user == true && paidUser
        // For example, a rule with only free_user set to true fires for an unpaid user but not for
        // a paid one. A user that fails to load counts as unpaid.
        val chargeUser = freeAndPaid || paidOnly
        Debug.v("userMatchesPaidFlags: %b", chargeUser)
        if (!chargeUser) continue
        // The count is incremented only once filters and user checks have passed.
        if (count != null && eventId != null) {
            Assistant.incrementMessageIdCount(context, eventId.toInt(), "type_message")
        }
        // Scrub strings
        for ((key, value) in enhancedProperties) {
            // For example, "Tom & Jerry!" is escaped to "Tom &amp; Jerry!", then decoded back to
            // "Tom & Jerry!", and finally stripped of characters outside the allowed set, giving
            // "Tom  Jerry". Null values stay null.
            enhancedProperties[key] = value?.let { Html.fromHtml(Html.escapeHtml(it), Html.FROM_HTML_MODE_COMPACT).toString().replace("[^A-Za-z0-9 .,=:_-]".toRegex(), "") } ?: value
        }
        var prompt = event.prompt.orEmpty()
        var instructions = event.instructions.orEmpty()
        // Replace tokens
        for ((key, value) in enhancedProperties) {
            val token = "{{$key}}"
            // Tokens match without regard to case, so "{{Session_Count}}" is also replaced, and a
            // null value becomes an empty string.
            prompt = prompt.replace(token, value ?: "", ignoreCase = true)
            instructions = instructions.replace(token, value ?: "", ignoreCase = true)
        }
        // Log the instructions together with the properties
        val propertiesString = enhancedProperties.map { "${it.key}=${it.value}" }.joinToString(", ")
        Debug.v("instructions: %s", "$instructions Event Properties: $propertiesString")
        val type = Assistant.askQuestionTask(context, null, prompt, instructions, event.event, null)
        Debug.v("aiData: %s", type)
        val structuredResponse = type.structured_response
        // Only a valid structured response is stored as a message.
        if (structuredResponse != null && structuredResponse.isValid()) {
            val data = MessageData(
                user = MessageData.User.ASSISTANT,
                typeId = event.id!!,
                content = structuredResponse.content,
                hint = structuredResponse.hint,
                title = structuredResponse.title,
                action = structuredResponse.action,
                showInAppMessage = event.show_in_app_message == true,
                messageType = event.event!!,
                suggestions = structuredResponse.suggestions,
                serverResponseId = type.response_id,
            )
            AppDatabase.getDatabase(context).messageDao().insert(data)
        }
        // Runs whether or not a message was stored, in the scope this function extends.
        launch(Dispatchers.IO) { launchAiDataTask(context, type) }
    }
}
