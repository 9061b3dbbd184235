package com.qualadex.android.assistant

import android.content.Context

import com.qualadex.android.AssetHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType

// Used when a user triggers anything that fires an event with an associate event name in an asset
internal suspend fun trackEventForAssets(context: Context, eventName: String, eventProperties: Map<String,String>?) {
    val repository = MiraRepository(context.applicationContext)
    // With no AI events loaded, nothing is tracked and no message is stored.
    val assets = Mira.aiEvents ?: return

    // Filter events by the current event name
    val matchingAssets = assets.filter {
        it.event_name.equals(eventName, ignoreCase = true)
    }

    for (asset in matchingAssets) {
        // A null repeat_count means no limit; a value below 1 disables the asset. With
        // repeat_count 3, a fourth matching event is skipped once three messages have been
        // counted.
        val repeatCount = asset.repeat_count?.toInt()
        if (repeatCount != null) {
            if (repeatCount < 1) {
                continue
            }
            val messageCount = repository.getMessageIdCount(asset.id)
            if (messageCount >= repeatCount) {
                continue
            }
        }

        // Grab Localytics stored attributes to add to filterValues to check
        val evtPropertyMap = (eventProperties ?: emptyMap()).toMutableMap<String, String?>()

        // These two keys overwrite any caller-supplied property of the same name, so filters
        // always see the stored dimension values.
        evtPropertyMap["session_count"] = Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.SESSION_COUNT)
        evtPropertyMap["question_count"] = Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS)

        // Filter assets by evtPropertyMap
        val filteredAssets = Mira.propertiesMatchFilters(evtPropertyMap, asset.parsedFilters)
        if (!filteredAssets) continue

        // check this asset event to see whether we should display depending on free/paid settings
        val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        val isPaidUser = user != null && user.isPaid

        // A paid user needs paid_user set and a free user needs free_user set; an asset with both
        // flags off never fires. A missing user counts as free.
        if (!(
                    ((isPaidUser && asset.paid_user)) || // if paid asset
                    ((!isPaidUser && asset.free_user)) // if free asset
                    )


        ) continue


        // Get our thread and grab last_response_id for any future messages
        val threadRepository = MiraRepository(context)
        // Each asset gets its own thread, so lastResponseId continues only that asset's
        // conversation.
        val scope = "event_" + asset.id
        val thread = threadRepository.getOrCreateThreadForScope(scope)
        val lastResponseId = threadRepository.messageDao.getLastResponseIdForThread(thread.id)

        // Ask Question and get workflow response
        val workflowResponseData = Mira.askQuestionTask(context, asset, null, lastResponseId)

        // if we have a valid structured response, send it and store message ID
        val workflowResponse = workflowResponseData.structured_response
        // An invalid or missing structured response stores nothing and leaves the count untouched,
        // so it does not use up the repeat limit.
        if (workflowResponse == null || !workflowResponse.isValid()) {
            continue
        }

        val messageData = MessageData(
            type = MessageType.ASSISTANT,
            ai_event_id = asset.id,
            content = workflowResponse.content,
            hint = workflowResponse.hint,
            title = workflowResponse.title,
            action = workflowResponse.action,
            status = MessageStatus.POSTED,
            show_in_app_message = asset.show_in_app_message,
            event_name = asset.event_name,
            suggestions = workflowResponse.suggestions,
            thread_id = thread.id,
            response_id = workflowResponseData.response_id
        )

        // Insert message data
        threadRepository.insertMessageAndUpdateThread(messageData)

        // Increment asset impression count
        threadRepository.incrementMessageIdCount(asset.id)
    }
}
