/*
 * Runs one assistant exchange as a coroutine-scope extension: it checks cancellation and
 * availability, asks Mira for a structured answer, validates it, stores it as a posted assistant
 * message in the given thread, and reports success or an error message through the callback. When
 * the scope is cancelled, it returns without calling the callback, so callers must not assume a
 * callback always arrives.
 */
package com.qualadex.android.assistant

import android.content.Context

import com.qualadex.android.R
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.ApiJobData
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Ask Mira for question, save message to database, and pass resulting [ResponseResult] to [callback].
 */
suspend fun CoroutineScope.askQuestionAndSave(
    callback: (result: ResponseResult) -> Unit,
    context: Context,
    aiEventAsset: AiEventAsset,
    asset: Asset?,
    lastResponseId: String?,
    extras: String?,
    threadId: Long
) {
    // Stop if the scope was cancelled.
    if (!isActive) return

    // Setup.
    if (!Mira.isAvailable()) {
        // When Mira is unavailable, this reports failure without an error message, and no
        // repository is created.
        callback(ResponseResult(false))
        return
    }
    val repository = MiraRepository(context)

    // Ask.
    val apiJobData: ApiJobData = Mira.askQuestionTask(context, aiEventAsset, asset, lastResponseId, extras)

    // Stop if the scope was cancelled.
    if (!isActive) return

    val representation = apiJobData.structured_response
    // A missing or invalid structured response is not saved, and the job's error message is passed
    // on instead.
    if (representation == null || !representation.isValid()) {
        callback(ResponseResult(false, apiJobData.error_message))
        return
    }

    // Save.
    val messageData = MessageData(
        type = MessageType.ASSISTANT,
        thread_id = threadId,
        ai_event_id = aiEventAsset.id,
        content = representation.content,
        hint = representation.hint,
        title = representation.title,
        action = representation.action,
        suggestions = representation.suggestions,
        response_id = apiJobData.response_id,
        status = MessageStatus.POSTED
    )
    // A null id means nothing was inserted, which is reported below as a deleted or missing
    // thread.
    val insertedId = repository.insertMessageAndUpdateThread(messageData)

    // Return.
    if (insertedId != null) {
        // A successful result can still carry the job's error message.
        callback(ResponseResult(true, apiJobData.error_message))
    } else {
        callback(ResponseResult(false, context.getString(R.string.message_thread_was_deleted_or_not_found)))
    }
}
