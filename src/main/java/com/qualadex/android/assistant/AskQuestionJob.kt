/*
 * Runs one assistant question end to end: it calls Assistant.askQuestionTask with the asset,
 * question and instructions, then branches on the structured response. A missing or invalid
 * response deletes the message with originatedMessageId and reports through the callback on the
 * main thread. A valid response is first stored as an assistant message, and only then is the
 * callback invoked. Whatever the branch, the response data is audited afterwards on an IO
 * coroutine launched in the caller's scope.
 */
package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.Debug
import com.qualadex.android.model.Asset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AskQuestionJob(
    private val context: Context,
    private val asset: Asset,
    private val question: String?,
    private val additionalInstructions: String?,
    private val scopeKey: String?,
    private val originatedMessageId: Long,
    private val callback: (Assistant.ResponseResult) -> Unit) {
    
    /**
     * The scope passed in is used only for the fire-and-forget audit at the end; the API call and
     * database writes run in the calling coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        
        // Call API
        val data: Assistant.AiData =
            Assistant.askQuestionTask(context, asset, question, additionalInstructions, null, scopeKey)

        // Process response
        val structuredResponse = data.structured_response
        if (structuredResponse == null) {
            // Failure, delete originating message
            AppDatabase.getDatabase(context).messageDao().deleteById(originatedMessageId)
            withContext(Dispatchers.Main) {
                deliverWithoutResponse(callback, data)
            }
        } else if (!structuredResponse.isValid()) {
            // Failure, delete originating message
            AppDatabase.getDatabase(context).messageDao().deleteById(originatedMessageId)
            withContext(Dispatchers.Main) {
                deliverInvalidResponse(callback, data)
            }
        } else {
            Debug.v("Response is valid")

            // Insert new message
            val newMessage = MessageData(
                user = MessageData.User.ASSISTANT,
                content = structuredResponse.content,
                hint = structuredResponse.hint,
                title = structuredResponse.title,
                suggestions = structuredResponse.suggestions,
                responseId = data.response_id,
                scope = data.scope
            )
            // The insert finishes before the callback runs, so anything reacting to the delivered
            // response finds the message already stored.
            AppDatabase.getDatabase(context).messageDao().insert(newMessage)

            // Finally, deliver valid response
            withContext(Dispatchers.Main) {
                deliverValidResponse(callback, data)
            }
        }

        // Audit the response data in the background, whatever the outcome
        scope.launch(Dispatchers.IO) {
            // This launch is not awaited, so invoke can return while the audit is still running.
            Assistant.auditData(context, data)
        }
    }
}
