/*
 * Runs the assistant chat screen: it picks the active thread for the current scope, shows that
 * thread's messages in a RecyclerView, and sends typed text, shortcuts and highlighted text
 * through MessageViewModel. Control runs in a loop: onResume, updateScope or a history result
 * calls refreshActiveThread, which sets the active thread on the activity-scoped shared ViewModel;
 * the activeThread observer loads its messages, and the messages observer submits them to the
 * adapter and then tries an automatic scroll. The companion functions take the fragment as their
 * target and do the work behind the listeners and observers. The isAwaitingResponse flag drives
 * the send/cancel icon and blocks new submissions. Two sets of item positions decide when the list
 * is ready to scroll.
 */
package com.qualadex.android.assistant.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.adapter.MessageAdapter
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.util.ScopeKeys
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.assistant.viewmodel.MessageViewModel
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.assistant.viewmodel.MiraViewModelFactory
import com.qualadex.android.databinding.FragmentMiraBinding
import com.qualadex.android.fragment.BaseBindingFragment
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationItemAsset
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

class MiraFragment : BaseBindingFragment<FragmentMiraBinding>(FragmentMiraBinding::inflate) {

    /**
     * Implemented by the host context; onAttach keeps it only when the context implements it, and
     * contextAsset supplies the asset the assistant is shown over.
     */
    interface BackdropListener {
        val contextAsset: Asset?
    }

    companion object {
        const val MIRA_EXPANDED_WIDTH = 0.94

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            Debug.v()
            val fragment = MiraFragment()
            val args = Bundle()
            args.putParcelable("key_navigation_item_asset", navigationItemAsset)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun ignoreSubmitResult(result: ResponseResult): Any = Unit

        @JvmStatic
        fun getMessageViewModelFactory(fragment: MiraFragment): ViewModelProvider.Factory =
            MiraViewModelFactory(fragment.requireActivity().application)

        @JvmStatic
        fun getSharedViewModelFactory(fragment: MiraFragment): ViewModelProvider.Factory =
            MiraViewModelFactory(fragment.requireActivity().application)

        @JvmStatic
        fun onHistoryResult(target: MiraFragment, key: String, bundle: Bundle): Any {
            if (bundle.getBoolean("history_closed")) {
                target.refreshActiveThread()
            }
            return Unit
        }

        @JvmStatic
        fun onAssistantMessageRendered(target: MiraFragment, message: MessageData): Any {
            if (message.type == MessageType.ASSISTANT && message.status == MessageStatus.POSTED) {
                target.messageViewModel.updateMessageStatus(message.id, MessageStatus.VIEWED)
            }
            return Unit
        }

        @JvmStatic
        fun onMessageViewHolderShown(target: MiraFragment, position: Int): Any {
            target.renderedViewHolderPositions.add(position)
            target.checkAndScrollIfReady()
            return Unit
        }

        @JvmStatic
        fun submitMessageRating(target: MiraFragment, message: MessageData, rating: MessageRating?): Any {
            target.messageViewModel.updateMessageRating(message.id, rating)
            return Unit
        }

        @JvmStatic
        fun onShortcutTapped(target: MiraFragment, shortcut: AiEventAsset): Any {
            target.submitText(shortcut, null)
            target.binding.recyclerView.postDelayed(MiraFragmentRunnable(target, 1), 300)
            return Unit
        }

        @JvmStatic
        fun onRetryRequested(target: MiraFragment, errorMessage: MessageData): Any {
            target.retryRequest(errorMessage)
            return Unit
        }

        @JvmStatic
        fun onViewTouched(target: MiraFragment, v: View, event: MotionEvent): Boolean {
            target.binding.chatInputText.clearFocus()
            return false
        }

        @JvmStatic
        fun onHistoryClicked(target: MiraFragment, v: View) {
            // A host that is not a BaseActivity makes the cast yield null, and the click does
            // nothing; the current scope is handed to the history fragment.
            val baseActivity = target.activityContext as? BaseActivity
            baseActivity?.openHistoryFragment(MiraHistoryFragment.newInstance(target.navigationItemAsset, target.currentScope))
        }

        @JvmStatic
        fun onCloseClicked(target: MiraFragment, v: View) {
            val baseActivity = target.activityContext as? BaseActivity
            baseActivity?.closeMira()
        }

        @JvmStatic
        fun onChatInputClicked(target: MiraFragment, v: View) {
            Analytics.trackEvent(
                target.activityContext,
                target.getString(R.string.event_mira_opened_chat)
            )
        }

        @JvmStatic
        fun onSendClicked(target: MiraFragment, v: View) {
            if (target.isAwaitingResponse) {
                target.messageViewModel.cancelCurrentRequest()
            } else {
                val text = target.binding.chatInputText.text.toString().trim()
                if (text.isNotEmpty()) {
                    target.hideKeyboard()
                    target.binding.chatInputText.setText("")
                    Mira.aiUser?.let {
                        // Writes the prompt into the shared Mira.aiUser object, which submitText
                        // then passes on as the event asset.
                        it.user_prompt = text
                        target.submitText(it, null)
                    }

                    Analytics.trackEvent(
                        target.activityContext,
                        target.getString(R.string.event_mira_sent_chat),
                        hashMapOf(
                            target.getString(R.string.property_description) to text
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun onActiveThreadChanged(target: MiraFragment, thread: ThreadData?): Any {
            if (thread != null) {
                // A null thread clears the list instead of loading one.
                target.messageViewModel.loadMessagesForThread(thread.id)
            } else {
                target.messageViewModel.clearMessages()
            }
            return Unit
        }

        @JvmStatic
        fun onFocusedMessageChanged(target: MiraFragment, messageId: Long?): Any {
            if (messageId != null) {
                // Looks up the message and its thread off the main flow; if either is missing
                // nothing changes and the notification id stays pending.
                target.lifecycleScope.launch {
                    val messageData = target.repository.messageDao.getMessageById(messageId) ?: return@launch

                    val targetThread = target.repository.getThreadById(messageData.thread_id) ?: return@launch

                    // Set the target thread as active; the activeThread observer then loads its messages.
                    target.sharedViewModel.setActiveThread(targetThread)

                    // The scrolling will be handled by checkAndScrollIfReady() once the new list is ready.
                }
            }
            return Unit
        }

        @JvmStatic
        fun onMessagesChanged(target: MiraFragment, messages: List<MessageData>): Any {
            Debug.v()

            // --- Reset rendering state for the new list ---
            target.boundViewHolderPositions.clear()
            target.renderedViewHolderPositions.clear()

            val wasAwaitingResponse = target.isAwaitingResponse

            // A LOADING item in the list means a request is in flight; this alone sets the
            // awaiting state below.
            val isLoading = messages.any { it.type == MessageType.LOADING }
            // The commit callback runs once DiffUtil has applied the list, so positions used for
            // scrolling match the new items. Example: the previous list had no LOADING item and
            // the new one has, so it scrolls to the bottom once; later lists that still hold
            // LOADING do not scroll again.
            target.messageAdapter.submitList(messages) {
                // This callback fires when the list update is committed.
                target.checkAndScrollIfReady()

                // If loading was just added, scroll to it.
                if (!wasAwaitingResponse && isLoading) {
                    target.scrollToBottom()
                }
            }

            target.binding.emptyState.visibility = if (messages.isNotEmpty()) View.GONE else View.VISIBLE
            // Shortcuts are rebuilt on every emission; addShortcuts removes them once a USER or
            // ASSISTANT message exists.
            target.addShortcuts()

            target.setAwaitingResponseState(isLoading)
            return Unit
        }

        @JvmStatic
        fun onHighlightSubmitted(target: MiraFragment) {
            target.scrollToBottom()
        }

        @JvmStatic
        fun requestScrollToBottom(target: MiraFragment) {
            target.scrollToBottom()
        }

        @JvmStatic
        fun scrollToBottomNow(target: MiraFragment) {
            // The guard avoids scrolling to position -1 when the adapter is empty.
            if (target.messageAdapter.itemCount > 0) {
                target.binding.recyclerView.smoothScrollToPosition(target.messageAdapter.itemCount - 1)
            }
        }

        @JvmStatic
        fun onShortcutSubmitted(target: MiraFragment) {
            target.scrollToBottom()
        }
    }

    /**
     * Scope key used to get or create the thread; it starts at "home" until the host calls
     * updateScope.
     */
    private var currentScope: String = "home"
    private var isOpened = false
    /**
     * Mirrors whether the latest message list holds a LOADING item; it is written only by
     * setAwaitingResponseState.
     */
    private var isAwaitingResponse = false
    private var backdropListener: BackdropListener? = null

    private lateinit var repository: MiraRepository

    /**
     * Built lazily through the companion factory, so first access needs the fragment attached to
     * an activity.
     */
    private val messageViewModel: MessageViewModel by viewModels { getMessageViewModelFactory(this) }

    private val sharedViewModel: MiraSharedViewModel by activityViewModels { getSharedViewModelFactory(this) }

    private lateinit var messageAdapter: MessageAdapter

    // --- Automatic Scrolling State ---
    private val boundViewHolderPositions = mutableSetOf<Int>()
    /**
     * Positions the adapter reported as rendered; a scroll runs only when this set contains every
     * attached position.
     */
    private val renderedViewHolderPositions = mutableSetOf<Int>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BackdropListener) {
            backdropListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()

        // The repository must exist before onResume, because refreshActiveThread and the
        // notification lookup use it.
        repository = MiraRepository(activityContext)
    }

    override fun onDetach() {
        super.onDetach()
        backdropListener = null
    }

    override fun onResume() {
        super.onResume()
        Debug.v()

        // Each return to the foreground re-evaluates the active thread, which picks up a history
        // selection or a scope change made while paused.
        refreshActiveThread()
    }

    /** Called by the host activity when the screen behind Mira changes (home, a flashcard ...). */
    fun updateScope(scope: String) {
        Debug.v("scope: %s", scope)

        currentScope = scope
        // A resumed fragment moves to the scope's thread now; otherwise onResume does it.
        if (isResumed) {
            refreshActiveThread()
        }
    }

    fun onBackdropClosed() {
        // Clearing the shortcuts on close means they are rebuilt for the current context asset on
        // the next open.
        Debug.v()

        isOpened = false
        removeShortcuts()
    }

    fun onBackdropOpened() {
        Debug.v()

        // Rebuilds the shortcuts for whatever the host now shows and posts a scroll to the last
        // message.
        isOpened = true
        addShortcuts()
        scrollToBottom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be created before observeViewModels, because the messages observer
        // calls submitList on it and the lateinit field would throw if it were unset.
        setupRecyclerView()
        setupHeader()
        setupInput()
        setupEmptyState()
        observeViewModels()
        setupFragmentResultListener()
    }

    private fun setupFragmentResultListener() {
        // The bundle under "history_request_key" is forwarded to onHistoryResult, which checks
        // history_closed.
        setFragmentResultListener("history_request_key") { key, bundle -> onHistoryResult(this, key, bundle) }
    }

    private fun addContextMessageIfNeeded(newThread: ThreadData) {
        // Adds a CONTEXT message holding the flashcard question, but only in a flashcard scope,
        // only to a thread with no messages, and only when the host's context asset is a
        // FlashcardAsset with a non-blank question. Jsoup turns the question's HTML into plain
        // text, so "<b>What</b> is 2+2?" is stored as "What is 2+2?".
        Debug.v()

        if (!ScopeKeys.isFlashcardScope(currentScope)) {
            return
        }

        lifecycleScope.launch {
            if (repository.messageDao.getMessageCountForThread(newThread.id) > 0) {
                // Messages already exist in this thread, do not add a context message.
                return@launch
            }
            val flashcardAsset = backdropListener?.contextAsset as? FlashcardAsset ?: return@launch
            val question = flashcardAsset.question ?: return@launch
            if (question.isBlank()) return@launch

            val contextMessage = MessageData(
                thread_id = newThread.id,
                type = MessageType.CONTEXT,
                content = Jsoup.parse(question).text(),
                title = newThread.name
            )

            // insert() returns null when the thread no longer exists.
            val inserted = messageViewModel.insert(contextMessage)
            if (inserted == null) {
                Debug.v("Failed to insert context message because thread %s was deleted.", newThread.id)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        // Each adapter callback forwards to a companion function with this fragment as target;
        // loadAiEventAsset goes straight to the ViewModel.
        messageAdapter = MessageAdapter(
            onMessageViewed = { message -> onAssistantMessageRendered(this, message) },
            onItemRendered = { position -> onMessageViewHolderShown(this, position) },
            onMessageRated = { message, rating -> submitMessageRating(this, message, rating) },
            onSuggestionClicked = { shortcut -> onShortcutTapped(this, shortcut) },
            onRetryClicked = { errorMessage -> onRetryRequested(this, errorMessage) },
            loadAiEventAsset = { aiEventId ->
                messageViewModel.loadAiEventAsset(aiEventId)
            }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = messageAdapter
            setOnTouchListener { v, event -> onViewTouched(this@MiraFragment, v, event) }

            addOnChildAttachStateChangeListener(object :
                androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // getChildAdapterPosition can give NO_POSITION for a view being removed or
                    // changed; such views are not tracked.
                    val position = getChildAdapterPosition(view)
                    if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        boundViewHolderPositions.add(position)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    // Dropping a detached position from both sets keeps an item scrolled out of
                    // view from blocking the readiness check.
                    val position = getChildAdapterPosition(view)
                    if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        boundViewHolderPositions.remove(position)
                        renderedViewHolderPositions.remove(position)
                    }
                }
            })
        }
    }

    /**
     * Called after each list commit and each render report; it returns until the list is non-empty
     * and every attached position has reported rendered. It then picks one target: the message
     * opened from a notification, else the first unread assistant message, else the last item.
     */
    private fun checkAndScrollIfReady() {
        Debug.v()

        val list = messageAdapter.currentList
        if (list.isEmpty() || boundViewHolderPositions.isEmpty()) {
            return
        }

        val areAllVisiblesRendered = renderedViewHolderPositions.containsAll(boundViewHolderPositions)
        if (!areAllVisiblesRendered) {
            return
        }

        val targetPosition: Int

        val openedId = sharedViewModel.messageFromNotification.value
        if (openedId != null) {
            // 1. Highest priority: A message was opened from a notification.
            targetPosition = list.indexOfFirst { it.id == openedId }
            if (targetPosition != -1) {
                // Clears the pending notification id so later lists fall back to the unread/bottom
                // rules.
                sharedViewModel.onMessageOpened()
            }
        } else {
            // 2. If no notification, find the first unread message.
            val firstUnreadIndex = list.indexOfFirst {
                it.type == MessageType.ASSISTANT && it.status == MessageStatus.POSTED
            }

            if (firstUnreadIndex != -1) {
                // 2a. An unread message was found.
                targetPosition = firstUnreadIndex

                // Mark every POSTED assistant message from the first unread one onwards as VIEWED.
                lifecycleScope.launch {
                    // Iterates the list captured above. Example: five items with index 2 the first
                    // unread, so the target is 2 and every POSTED assistant message from index 2
                    // to 4 is set to VIEWED.
                    list.subList(firstUnreadIndex, list.size).forEach { message ->
                        if (message.type == MessageType.ASSISTANT && message.status == MessageStatus.POSTED) {
                            messageViewModel.updateMessageStatus(message.id, MessageStatus.VIEWED)

                            val aiEventId = message.ai_event_id
                            if (aiEventId != null) {
                                // Look in the cached events first, then in the cached notifications.
                                val event =
                                    Mira.aiEvents?.find { it.id == aiEventId }
                                        ?: Mira.aiNotifications?.find { it.id == aiEventId }

                                // The unread-message event is tracked only when the message's
                                // event id is found in the cached events or notifications.
                                if (event != null) {
                                    Analytics.trackEvent(
                                        activityContext,
                                        getString(R.string.event_mira_opened_unread_message),
                                        hashMapOf(getString(R.string.property_title) to message.title)
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // 2b. No unread message was found, so scroll to the bottom.
                targetPosition = list.size - 1
            }
        }

        if (targetPosition != -1) {
            // Posting defers the scroll until the pending layout has run; SNAP_TO_START puts the
            // start of the target message at the top, so a long reply is read from its start.
            binding.recyclerView.post {
                val smoothScroller = object : LinearSmoothScroller(binding.recyclerView.context) {
                    // Align the target item with the top of the visible area.
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
                smoothScroller.targetPosition = targetPosition
                binding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            }
        }
    }

    private fun setupHeader() {
        // Hide the back button; the history and close buttons get click handlers.
        binding.header.actionBack.visibility = View.GONE
        binding.header.actionHistory.setOnClickListener(MiraFragmentClickListener(this, 0))

        // Configure the close button.
        binding.header.actionClose.setOnClickListener(MiraFragmentClickListener(this, 1))
    }

    private fun setupInput() {
        binding.chatInputText.setOnClickListener(MiraFragmentClickListener(this, 2))

        // Each edit switches the icon between active and inactive send, unless a response is
        // pending.
        binding.chatInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendButtonState(!s.isNullOrEmpty())
            }
        })

        // Disable Material's default tint
        binding.chatInputLayout.setEndIconTintList(null)

        binding.chatInputLayout.setEndIconOnClickListener(MiraFragmentClickListener(this, 3))

        // Losing focus, including the clearFocus call from a list touch, hides the keyboard.
        binding.chatInputText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hideKeyboard()
        }

        // The field starts empty, so the inactive send icon is shown first.
        updateSendButtonState(false)
    }

    private fun setupEmptyState() {
        // Hidden until onMessagesChanged sees an empty list.
        binding.emptyState.visibility = View.GONE

        // --- Get User's First Name ---
        val userId = UserHelper.getActiveUser(activityContext)
        val userAsset = AssetHelper.loadUser(activityContext, userId)
        // A null or blank first name counts as missing.
        val firstName = userAsset?.firstName.takeUnless { it.isNullOrBlank() }

        // --- Compose Static Message Lines ---
        val messageLine1 = if (firstName != null) {
            getString(R.string.mira_hi_x, firstName)
        } else {
            null
        }

        // --- Display Lines and Handle Visibility ---
        binding.emptyStateMessageLine1.visibility = if (messageLine1.isNullOrBlank()) View.GONE else View.VISIBLE

        binding.emptyStateMessageLine1.text = messageLine1 ?: ""
    }

    private fun observeViewModels() {
        Debug.v()

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        sharedViewModel.activeThread.observe(viewLifecycleOwner) { thread -> onActiveThreadChanged(this, thread) }

        sharedViewModel.messageFromNotification.observe(viewLifecycleOwner) { messageId -> onFocusedMessageChanged(this, messageId) }

        messageViewModel.messages.observe(viewLifecycleOwner) { messages -> onMessagesChanged(this, messages) }
    }

    private fun setAwaitingResponseState(isAwaiting: Boolean) {
        isAwaitingResponse = isAwaiting
        // While awaiting, the end icon becomes a cancel icon, matching the cancel branch in
        // onSendClicked; when the wait ends, the send icon is chosen again from the current text.
        if (isAwaiting) {
            binding.chatInputLayout.endIconDrawable =
                ContextCompat.getDrawable(activityContext, R.drawable.ic_mira_cancel)
        } else {
            updateSendButtonState(!binding.chatInputText.text.isNullOrEmpty())
        }
    }

    private fun updateSendButtonState(hasText: Boolean) {
        // The early return keeps the cancel icon from being replaced by typing while a response is
        // pending.
        if (isAwaitingResponse) return
        val iconRes = if (hasText) R.drawable.ic_mira_send_active else R.drawable.ic_mira_send_inactive
        binding.chatInputLayout.endIconDrawable = ContextCompat.getDrawable(activityContext, iconRes)
    }

    private fun refreshActiveThread() {
        Debug.v()

        // A thread picked in history is consumed through onThreadSelected, so it applies only
        // once; later refreshes go back to the scope's thread. The context message and
        // stale-thread cleanup follow setting the thread, and the cleanup is given the active
        // thread's id.
        lifecycleScope.launch {
            val targetThread = sharedViewModel.threadSelectedFromHistory.value?.also {
                // A thread picked in the history fragment has the highest priority.
                sharedViewModel.onThreadSelected()
            } ?: repository.getOrCreateThreadForScope(currentScope) // Falls back to the default behavior.

            sharedViewModel.setActiveThread(targetThread)
            addContextMessageIfNeeded(targetThread)

            repository.cleanupStaleEmptyThreads(targetThread.id)
        }
    }

    private fun addShortcuts() {
        Debug.v()

        // Check the ground truth from the ViewModel's state, not the potentially stale field variable.
        if (messageViewModel.messages.value?.any {
                it.type == MessageType.USER || it.type == MessageType.ASSISTANT
            } == true) {
            // If a user or assistant has sent a message, shortcuts are hidden.
            binding.shortcuts.shortcutsContainer.removeAllViews()
            return
        }

        // --- Context Key Determination ---
        val currentContextAssetObject = backdropListener?.contextAsset
        Debug.v("contextAsset: %s", currentContextAssetObject)

        // The key picks which shortcuts fit the visible asset. Example: a FlashcardAsset whose
        // questionType is "Flipcard" gives "front_flipcard", or "back_flipcard" once flipped; any
        // other flashcard gives "question", or "rationale" when flipped; anything else, or no
        // asset, gives "home".
        val backdropContextKey: String = when (currentContextAssetObject) {
            is FlashcardAsset -> {
                val currentContextAsset = currentContextAssetObject
                // True when questionType occurs within the string "Flipcard".
                val isFlip = "Flipcard".contains(currentContextAsset.questionType)
                if (isFlip) {
                    if (currentContextAsset.isFlipped()) "back_flipcard" else "front_flipcard"
                } else {
                    if (currentContextAsset.isFlipped()) "rationale" else "question"
                }
            }
            else -> {
                // Default context for non-flashcard assets or if there's no context.
                "home"
            }
        }
        Debug.v("Context key: %s", backdropContextKey)

        // Always clear previous shortcuts before adding new ones to prevent stale state.
        binding.shortcuts.shortcutsContainer.removeAllViews()

        val shortcuts = getShortcutsForContext(backdropContextKey)
        Debug.v("Shortcuts: %s", shortcuts)
        for (shortcut in shortcuts) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly below.
            val shortcutView = layoutInflater.inflate(
                R.layout.mira_shortcut_item,
                binding.shortcuts.shortcutsContainer,
                false
            ) as TextView
            shortcutView.text = shortcut.event_name
            // A click submits the shortcut and tracks its event name, even if submitText drops it
            // while a response is pending.
            shortcutView.setOnClickListener {
                submitShortcut(shortcut)
                Analytics.trackEvent(
                    activityContext,
                    getString(R.string.event_mira_used_shortcut),
                    hashMapOf(getString(R.string.property_title) to shortcut.event_name)
                )
            }
            binding.shortcuts.shortcutsContainer.addView(shortcutView)
        }
    }

    private fun removeShortcuts() {
        Debug.v()

        binding.shortcuts.shortcutsContainer.removeAllViews()
    }

    private fun hideKeyboard() {
        val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.chatInputText.windowToken, 0)
        binding.chatInputText.clearFocus()
    }

    private fun scrollToBottom() {
        // Post the scroll action to the RecyclerView's message queue.
        binding.recyclerView.post(MiraFragmentRunnable(this, 2))
    }

    fun getShortcutsForContext(key: String): List<AiEventAsset> {
        Debug.v("key: %s", key)

        // A null shortcut cache gives an empty list; shortcuts with a null context are never
        // matched.
        return (Mira.aiShortcuts ?: return emptyList()).filter { it.context?.contains(key) == true }
    }

    fun submitShortcut(shortcut: AiEventAsset) {
        Debug.v()

        // Same path as a tapped suggestion, followed by a delayed runnable after 300 ms.
        submitText(shortcut, null)
        binding.recyclerView.postDelayed(MiraFragmentRunnable(this, 3), 300)
    }

    fun submitHighlightShortcut(selectedText: String) {
        Debug.v("Submitting highlight shortcut with text: %s", selectedText)

        // Find the shortcut asset for context 'highlight'.
        val aiEventAsset = Mira.aiShortcuts?.find { it.context?.contains("highlight") == true } ?: return

        // The selected text travels as extras alongside the shortcut.
        submitText(aiEventAsset, selectedText)

        binding.recyclerView.postDelayed(MiraFragmentRunnable(this, 0), 300)
    }

    /**
     * Sends the question via the ViewModel for the active thread.
     * Does nothing when there is no active thread or a response is still pending.
     */
    fun submitText(aiEventAsset: AiEventAsset?, extras: String?) {
        Debug.v()

        // Reading the active thread first means nothing is sent before refreshActiveThread has set
        // one.
        val thread = sharedViewModel.activeThread.value ?: return
        if (isAwaitingResponse) return // Already waiting for a response.

        Analytics.incrementCustomDimension(activityContext, 18)

        // The result callback does nothing here; the UI follows the messages LiveData.
        messageViewModel.submitQuestion(aiEventAsset ?: return, backdropListener?.contextAsset, thread, extras) { ignoreSubmitResult(it) }
    }

    private fun retryRequest(errorMessage: MessageData) {
        // Replaces a failed exchange: it needs both the original user message id and the event id
        // on the error message, and returns quietly if either is missing.
        Debug.v("Retrying request for error message: ${errorMessage.id}")

        // This check runs before the coroutine starts; submitText repeats it when resubmitting.
        if (isAwaitingResponse) return // Prevent multiple concurrent retries.

        lifecycleScope.launch {
            val originalUserMessageId = errorMessage.original_user_message_id ?: return@launch

            val aiEventId = errorMessage.ai_event_id ?: return@launch

            val originalUserQuestion = repository.getMessageById(originalUserMessageId)

            // Only the error message is removed when the question it answered no longer exists.
            if (originalUserQuestion == null) {
                // Original question was deleted, just remove the orphaned error.
                messageViewModel.deleteMessage(errorMessage)
                return@launch
            }

            val aiEventAsset = messageViewModel.loadAiEventAsset(aiEventId)
            // If the event asset cannot be loaded, the error and the question are both kept, so
            // the user can retry again.
            if (aiEventAsset == null) {
                return@launch
            }

            // Delete the error and the user's question, then resubmit as a new request.
            messageViewModel.deleteMessage(errorMessage)
            messageViewModel.deleteMessage(originalUserQuestion)

            // Resubmit the new prompt.
            // Ensure the context (extras) is preserved for highlight/user questions.
            if (aiEventAsset.event_type == "front_end_user_event") {
                aiEventAsset.user_prompt = originalUserQuestion.content
            }
            submitText(aiEventAsset, errorMessage.extras)
        }
    }
}
