package com.qualadex.android.assistant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.ThreadData

import kotlinx.coroutines.launch

/**
 * Manages shared state and events for the Mira AI assistant UI.
 *
 * Responsibilities include:
 * - Tracking the active thread and scope for the assistant.
 * - Handling thread selection from history.
 * - Managing message display and interaction events.
 * - Listening for new actionable messages.
 *
 * @param repository The repository for accessing message data.
 */
class MiraSharedViewModel(
	private val repository: MiraRepository
) : ViewModel() {

	/**
	 * Tracks the currently active thread.
	 */
	private val _activeThread = MutableLiveData<ThreadData?>()
	val activeThread: LiveData<ThreadData?> = _activeThread

	/**
	 * Holds the thread that was selected from the history screen
	 * to be opened by the main screen.
	 */
	private val _threadSelectedFromHistory = MutableLiveData<ThreadData?>()
	val threadSelectedFromHistory: LiveData<ThreadData?> = _threadSelectedFromHistory

	/**
	 * Tracks the current scope for context-based features.
	 */
	private val _currentScope = MutableLiveData<String?>()
	val currentScope: LiveData<String?> = _currentScope

	/**
	 * Holds a message ID to be displayed if the app is opened from a notification.
	 */
	private val _messageFromNotification = MutableLiveData<Long?>()
	val messageFromNotification: LiveData<Long?> = _messageFromNotification

	/**
	 * Holds a fully-formed message to be shown via an in-app banner.
	 */
	private val _pendingInAppMessage = MutableLiveData<MessageData?>()
	val pendingInAppMessage: LiveData<MessageData?> = _pendingInAppMessage

	/**
	 * An event that fires when a new, actionable message arrives.
	 */
	private val _actionableMessageEvent = MutableLiveData<MessageData?>()
	val actionableMessageEvent: LiveData<MessageData?> = _actionableMessageEvent

	/**
	 * Observes the database for new actionable messages.
	 */
	private val liveActionableMessage: LiveData<MessageData?> =
		repository.messageDao.getLatestActionableMessageLiveData()

	/**
	 * The ID of the last actionable message that was handled to prevent processing it multiple times.
	 */
	private var lastHandledActionId: Long = -1L

	/**
	 * observeForever has no lifecycle owner, so this observer is removed explicitly in onCleared.
	 */
	private val actionableMessageObserver = Observer<MessageData?> { messageData ->
		if (messageData != null && messageData.id != lastHandledActionId) {
			// Recording the id before posting means a repeated emission of the same message is
			// dropped even if the event was consumed and cleared.
			lastHandledActionId = messageData.id
			// postValue is used because the observer callback may run off the main thread;
			// several posts before the main thread runs keep only the last.
			_actionableMessageEvent.postValue(messageData)
		}
	}

	init {
		// Listen for new actionable messages from the database
		liveActionableMessage.observeForever(actionableMessageObserver)
	}

	/**
	 * Checks if there are any pending messages to be shown as in-app banners.
	 */
	fun checkForPendingMessage() {
		viewModelScope.launch {
			// The flag is cleared before posting, so a second call cannot return the same message
			// again.
			repository.getNextInAppMessage()?.let { nextMessage ->
				// Found a message. Clear its flag so we don't show it again.
				repository.clearInAppMessageFlag(nextMessage.id)

				_pendingInAppMessage.postValue(nextMessage)
			}
		}
	}

	fun dismissInAppMessage(messageId: Long) {
		viewModelScope.launch {
			repository.clearInAppMessageFlag(messageId)
		}
	}

	// ==================== SECTION: Public Methods ====================


	/**
	 * Sets the current scope context for the assistant.
	 */
	fun updateScope(scope: String) {
		// Assigning an equal value would still notify observers, so unchanged scopes are skipped.
		if (_currentScope.value != scope) {
			_currentScope.value = scope
		}
	}

	/**
	 * Sets the thread that is currently loaded.
	 */
	fun setActiveThread(thread: ThreadData?) {
		// Only update if the thread is actually different to avoid loops.
		if (_activeThread.value?.id != thread?.id) {
			// Comparison is by id only; a thread with the same id but changed fields is not
			// republished.
			_activeThread.value = thread
		}
	}

	/**
	 * Called from the UI when a thread is selected.
	 * This posts the event for the main screen to observe and handle.
	 */
	fun selectThread(thread: ThreadData) {
		_threadSelectedFromHistory.value = thread
	}

	/**
	 * This writes the acted status to the database and leaves the actionable event value
	 * untouched.
	 */
	fun markActionAsHandled(messageId: Long) {
		viewModelScope.launch {
			repository.messageDao.updateActedStatus(messageId, true)
		}
	}

	/**
	 * Clears the actionable message event after it has been handled.
	 */
	fun onActionEventConsumed() {
		// Setting null makes observers see null, so they must ignore it rather than treat it as a
		// new event.
		_actionableMessageEvent.value = null
	}

	/**
	 * Resets the thread selection state (called by the main screen after handling it).
	 */
	fun onThreadSelected() {
		_threadSelectedFromHistory.value = null
	}

	/**
	 * Open to specific message from notification
	 */
	fun openToMessage(messageId: Long) {
		_messageFromNotification.value = messageId
	}

	/**
	 * Clear the open to message state
	 */
	fun onMessageOpened() {
		_messageFromNotification.value = null
	}

	/**
	 * Clear the in-app message state after it's been shown.
	 */
	fun onInAppMessageShown() {
		_pendingInAppMessage.value = null
	}

	override fun onCleared() {
		liveActionableMessage.removeObserver(actionableMessageObserver)
		super.onCleared()
	}
}
