/*
 * Exposes one chat thread's messages to the UI and runs the question-and-answer cycle with the
 * assistant. loadMessagesForThread swaps which DAO LiveData feeds the mediator, so messages
 * follows only the most recently chosen thread until clearMessages detaches it. submitQuestion
 * writes a user message and a LOADING placeholder through the repository, calls Mira.askQuestion,
 * and in its callback removes the placeholder and stores an ERROR message on failure.
 * cancelCurrentRequest undoes that same pair of rows. The job handle in ongoingRequest and the
 * mediator's current source are the state these calls share.
 */
package com.qualadex.android.assistant.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.qualadex.android.R
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MessageViewModel(
    private val application: Application,
    private val repository: MiraRepository
) : AndroidViewModel(application) {

    /**
     * Remembers the DAO LiveData attached to _messages so it can be removed before another is
     * added; otherwise an earlier thread's query would keep pushing its lists into messages.
     */
    private var currentMessageSource: LiveData<List<MessageData>>? = null
    /**
     * Set by submitQuestion and cancelled by cancelCurrentRequest.
     */
    private var ongoingRequest: Job? = null

    private val messageDao: MessageDao = repository.messageDao
    private val _messages = MediatorLiveData<List<MessageData>>()
    val messages: LiveData<List<MessageData>> = _messages

    // Delete a message
    fun deleteMessage(message: MessageData) = viewModelScope.launch {
        messageDao.delete(message)
    }

    // Insert a message
    suspend fun insert(message: MessageData): Long? {
        // Returns the new row id, or null when the repository did not insert; submitQuestion reads
        // null as a missing thread.
        return repository.insertMessageAndUpdateThread(message)
    }

    // Cancels the ongoing request and removes the pending loading message with the user message before it
    fun cancelCurrentRequest() = viewModelScope.launch {
        // Cancelling this job does not reach coroutines that the askQuestion callback starts with
        // viewModelScope.launch, because those are children of viewModelScope, not of this job.
        ongoingRequest?.let { job ->
            job.cancel()
            ongoingRequest = null
        }

        val currentMessages = _messages.value ?: return@launch
        // Searches the last list the mediator emitted, not a fresh query, and takes the last
        // LOADING row; submitQuestion inserts the user row just before it.
        val loadingIndex = currentMessages.indexOfLast { it.type == MessageType.LOADING }

        // Ensure the indices are within bounds
        if (loadingIndex > 0) {
            // indexOfLast gives -1 when there is no LOADING row, and 0 means it has no row before
            // it; both skip deletion. For [user, loading] the index is 1, so the rows at 1 and 0
            // are deleted.
            val loadingMessage = currentMessages[loadingIndex]
            val userMessage = currentMessages[loadingIndex - 1]

            messageDao.deleteById(loadingMessage.id)
            messageDao.deleteById(userMessage.id)
        }
    }

    // Loads the AI event asset from the repository
    suspend fun loadAiEventAsset(eventId: Int) =
        repository.loadAiEventAssetById(eventId)

    /**
     * Replaces the current messages source with the messages of the given thread.
     */
    fun loadMessagesForThread(threadId: Long) {
        // Detaching first keeps exactly one thread's query feeding the mediator.
        currentMessageSource?.let {
            _messages.removeSource(it)
        }
        val messageSource = messageDao.getMessagesForThread(threadId)
        // Emissions are forwarded only while the mediator itself has active observers.
        _messages.addSource(messageSource) { messages ->
            _messages.value = messages
        }
        currentMessageSource = messageSource
    }

    /**
     * Removes a previous error with its user message, inserts the user message and a loading
     * message, then asks the question and stores an error message if the request fails.
     */
    fun submitQuestion(
        aiEventAsset: AiEventAsset,
        contextAsset: Asset?,
        thread: ThreadData,
        extras: String? = null,
        onResult: (ResponseResult) -> Unit
    ) {
        ongoingRequest = viewModelScope.launch {

            // Fetch any existing error message
            val existingErrorMessage = repository.getLastErrorMessageForThread(threadId = thread.id)
            // Only the latest error row is cleared, together with the user message it points to,
            // so a retry does not leave the failed question in the thread twice.
            existingErrorMessage?.let {
                // Fetch and delete the associated user message if it exists
                it.original_user_message_id?.let { userMessageId ->
                    val userMessage = repository.getMessageById(userMessageId)
                    userMessage?.let { message ->
                        messageDao.delete(message)
                    }
                }

                // Delete the existing error message itself
                messageDao.delete(it)
            }

            // Determine MessageData and construct it
            val promptText = when {
                // Highlight shortcut: the highlighted text is filled into the prompt
                aiEventAsset.event_type == "shortcut_event" && aiEventAsset.context == "highlight" -> {
                    // Fills the highlight placeholder with the selected text passed in extras.
                    val replacements = mutableMapOf<String, String?>("highlight" to extras)
                    Mira.replacePlaceholders(
                        aiEventAsset.user_prompt ?: "",
                        replacements
                    )
                }
                // Other shortcuts use the event name
                aiEventAsset.event_type == "shortcut_event" -> {
                    aiEventAsset.event_name
                }
                // Otherwise the prompt itself
                else -> {
                    aiEventAsset.user_prompt
                }
            }

            val userMessage = MessageData(
                thread_id = thread.id,
                type = MessageType.USER,
                ai_event_id = aiEventAsset.id,
                content = promptText,
                status = MessageStatus.POSTED
            )

            // The loading row is inserted only after the user row succeeds, so the placeholder
            // directly follows its question.
            val userMessageId: Long? = repository.insertMessageAndUpdateThread(userMessage)

            if (userMessageId != null) {
                val loadingMessageId = repository.insertMessageAndUpdateThread(
                    MessageData(
                        thread_id = thread.id,
                        type = MessageType.LOADING,
                    )
                )

                if (loadingMessageId != null) {
                    // Read after both inserts and handed to askQuestion together with the thread
                    // id.
                    val prevResponseId = messageDao.getLastResponseIdForThread(thread.id)
                    Mira.askQuestion(
                        application.applicationContext,
                        aiEventAsset,
                        contextAsset,
                        thread.id,
                        prevResponseId,
                        extras
                    ) { result ->
                        viewModelScope.launch {
                            // The placeholder is removed whether the request succeeded or failed.
                            messageDao.deleteById(loadingMessageId)
                            if (!result.success) {
                                // Keeping original_user_message_id and extras lets the next
                                // submitQuestion find and delete this error together with its
                                // question.
                                val errorMessage = MessageData(
                                    thread_id = thread.id,
                                    type = MessageType.ERROR,
                                    ai_event_id = aiEventAsset.id,
                                    content = result.message ?: application.getString(R.string.something_went_wrong),
                                    status = MessageStatus.POSTED,
                                    original_user_message_id = userMessageId,
                                    extras = extras
                                )
                                repository.insertMessageAndUpdateThread(errorMessage)
                            }
                        }
                        // Runs right after launching the database coroutine, so the caller may see
                        // the result before the loading row is deleted or the error row stored.
                        onResult(result)
                    }
                } else {
                    // The thread might be deleted
                    onResult(ResponseResult(false, application.getString(R.string.message_thread_was_deleted_or_not_found)))
                }
            } else {
                // The thread might be deleted
                onResult(ResponseResult(false, application.getString(R.string.message_thread_was_deleted_or_not_found)))
            }
        }
    }

    // Update a message rating
    fun updateMessageRating(id: Long, rating: MessageRating?) = viewModelScope.launch {
        // A null rating is passed through to the DAO unchanged.
        messageDao.updateMessageRating(id, rating)
    }

    fun updateMessageStatus(id: Long, status: MessageStatus) = viewModelScope.launch {
        messageDao.updateMessageStatus(id, status)
    }

    /**
     * currentMessageSource stays set here; a later loadMessagesForThread removes it again, which
     * MediatorLiveData ignores for a source it no longer holds.
     */
    fun clearMessages() {
        currentMessageSource?.let {
            _messages.removeSource(it)
        }
        // Emits an empty list so observers clear at once instead of keeping the last thread's
        // messages.
        _messages.value = emptyList()
    }
}
