/*
 * Runs an assistant chat panel inside a backdrop. It observes the view model's message list, shows
 * messages with non-blank content in a RecyclerView, and sends typed text, context shortcuts or
 * suggestions from the last reply to Assistant.askQuestion. The host activity, when it implements
 * BackdropListener, supplies the current context asset and receives header taps. The host must
 * call onBackdropOpened and onBackdropClosed: they flip isOpened and swap the action row with the
 * hint row. The scope field is shared state: every assignment is pushed to the view model, and the
 * field is stamped on each outgoing message.
 */
package com.qualadex.android.assistant

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.animation.doOnEnd
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.activity.HomeWidgetActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentBackdropBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.fragment.BaseBindingFragment
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationItemAsset
import kotlin.math.abs

/**
 * Outside code drives this fragment through onBackdropOpened, onBackdropClosed, updateScope and
 * submitShortcut. Everything else reacts to message-list emissions or to taps on its own views.
 */
class AssistantBackdropFragment : BaseBindingFragment<FragmentBackdropBinding>(FragmentBackdropBinding::inflate) {
    companion object {
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            Debug.v()
            val args = Bundle().apply {
                putParcelable("key_navigation_item_asset", navigationItemAsset)
            }
            return AssistantBackdropFragment().apply { arguments = args }
        }
    }

    /**
     * Assigned in onCreate and never null after that, because a default Config replaces a missing
     * one. It is read only when shortcuts are looked up.
     */
    private lateinit var config: Assistant.Config
    /**
     * Set only when the attached context implements the interface, and cleared on detach. Every
     * use goes through a safe call, so without a listener the header taps, context lookups and
     * host notifications do nothing.
     */
    private var backdropListener: BackdropListener? = null
    private lateinit var adapter: MessageAdapter
    /**
     * True between onBackdropOpened and onBackdropClosed. It decides whether a forced or
     * dialog-triggered open is needed, and whether a new message list scrolls to the latest
     * message.
     */
    private var isOpened = false
    /**
     * Used by both fades and the hint text swap, so all three run in step.
     */
    private val animationDuration: Long = 300 // ms
    /**
     * A raw pixel offset for the hint slide. It is not scaled by screen density.
     */
    private val animationDistance: Float = 60f

    /**
     * Every assignment, including null or the same value again, is forwarded to
     * viewModel.updateScope. The same value is also passed to clearMessages, stamped on new
     * messages and sent with each question.
     */
    private var scope: String? = null
        set(value) {
            Debug.v("newScope: %s", value)
            field = value
            viewModel.updateScope(field)
        }

    /**
     * Scoped to this fragment, so the message state outlives view recreation but not the fragment
     * itself.
     */
    private val viewModel: MessageViewModel by viewModels()

    /**
     * Implemented by the host activity. getContextAsset is called for each hint, each suggestion
     * setup and each submission, so it should return the asset shown at that moment.
     */
    interface BackdropListener {
        fun onBackdropClicked()

        fun getContextAsset(): Asset?
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the attaching context rather than from the parent fragment. A
        // host that does not implement the interface leaves it null.
        if (context is BackdropListener) {
            backdropListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
        // Read once per fragment instance. Config changes made later in Assistant are not picked
        // up until a new instance is created.
        config = Assistant.getConfig() ?: Assistant.Config()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before the observer is registered below, so the view model already has a null
        // scope when the first message list arrives.
        if (activityContext is HomeWidgetActivity) {
            // Clear the scope when hosted by the home widget activity
            updateScope(null)
        }

        Debug.v("scope: %s", scope)

        // Only forwards the tap. Opening or closing is left to the host, which is expected to call
        // onBackdropOpened or onBackdropClosed back.
        binding.backdropHeader.setOnClickListener { backdropListener?.onBackdropClicked() }

        // Only animates if the root is not already VISIBLE; otherwise fadeViewIn returns at once.
        fadeViewIn(view)

        // The adapter must exist before the observer is registered, because updateUIWithMessages
        // reads it and the field is lateinit.
        adapter = MessageAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with a new view.
        viewModel.messages.observe(viewLifecycleOwner) { messages ->
            updateUIWithMessages(messages)
        }

        // Select feedback
        binding.actionVoteUp.setOnClickListener {
            Debug.v()
            submitFeedback(positive = true)
        }
        binding.actionVoteDown.setOnClickListener {
            Debug.v()
            submitFeedback(positive = false)
        }

        binding.actionClear.setOnClickListener {
            Debug.v()
            // Clears only the messages of the current scope. setHint with no argument then falls
            // back to the default flashcard or greeting hint.
            viewModel.clearMessages(scope)
            setHint()
            Analytics.trackEvent(
                activityContext,
                getString(R.string.event_ai_assistant_cleared_history)
            )
        }

        // Add a text watcher to handle color changes
        binding.chatInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The colour is recomputed after every edit, including the programmatic clear after
            // sending, so the icon returns to the empty-input tint.
            override fun afterTextChanged(s: Editable?) {
                val hasText = !s.isNullOrEmpty()
                binding.chatInputLayout.endIconTintList = ColorStateList.valueOf(
                    if (hasText) {
                        ContextCompat.getColor(activityContext, R.color.assistant_white_3)
                    } else {
                        ContextCompat.getColor(activityContext, R.color.assistant_white_4)
                    }
                )
            }
        })

        // Hide keyboard, clear input and submit text when send icon is clicked
        binding.chatInputLayout.setEndIconOnClickListener {
            // Input made only of whitespace trims to empty, and the tap is ignored. The same
            // trimmed string is used both as the displayed text and as the prompt.
            val text = binding.chatInputText.text.toString().trim()
            if (text.isNotEmpty()) {
                // Hide keyboard
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the input field's window token. Flag 0 hides the keyboard however it was
                // opened.
                imm.hideSoftInputFromWindow(binding.chatInputText.windowToken, 0)
                // Clear input field
                binding.chatInputText.setText("")
                // Submit text to viewModel
                submitText(text, text)
                // Scroll to bottom
                scrollToBottom()
                // Track analytics event
                Analytics.trackEvent(activityContext, getString(R.string.event_ai_assistant_asked_question), hashMapOf(
                    getString(R.string.property_value) to text
                ))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Debug.v()
    }

    override fun onPause() {
        super.onPause()
        Debug.v()
    }

    override fun onDestroy() {
        super.onDestroy()
        Debug.v()
    }

    /**
     * Dropping the listener here keeps the fragment from holding on to the host activity after
     * detach.
     */
    override fun onDetach() {
        super.onDetach()
        backdropListener = null
    }

    /**
     * Makes the view VISIBLE before the animation starts, so it takes part in layout while its
     * alpha rises from 0 to 1. fillAfter keeps the final alpha. A view that is already VISIBLE is
     * left alone, so repeated opens do not restart the fade.
     */
    private fun fadeViewIn(view: View) {
        if (view.visibility == View.VISIBLE) return

        view.visibility = View.VISIBLE
        val animation = AlphaAnimation(0f, 1f).apply {
            duration = animationDuration
            fillAfter = true
        }

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animation)
    }

    /**
     * The view stays VISIBLE while it fades and turns GONE only in onAnimationEnd, so the layout
     * collapses after the fade. A GONE view returns early, but an INVISIBLE view still animates.
     */
    private fun fadeViewOut(view: View) {
        if (view.visibility == View.GONE) return

        val animation = AlphaAnimation(1f, 0f).apply {
            duration = animationDuration
            fillAfter = true
        }

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animation)
    }

    /**
     * Cross-fades the hint. A temporary TextView is added to the same parent and slides from
     * -animationDistance to 0 while it fades in. The original slides down by the same distance and
     * fades out. When the animation ends, the new text is written into the original view, its
     * translation and alpha are reset, and the temporary view is removed. If the text is
     * unchanged, nothing happens.
     */
    private fun animateTextChange(textView: TextView, newText: String) {
        if (textView.text == newText) return

        // Create a new TextView with all the properties of the original
        val newTextView = TextView(textView.context).apply {
            text = newText
            layoutParams = textView.layoutParams

            // Copy all text-related attributes
            setTextColor(textView.currentTextColor)
            textSize = textView.textSize / textView.resources.displayMetrics.density // Convert from pixels
            typeface = textView.typeface
            gravity = textView.gravity

            // Set initial state for animation
            y = -animationDistance
            alpha = 0f

            // Copy other text appearance attributes
            copyTextAppearance(textView, this)
        }

        // Add the new TextView to the parent
        val parent = textView.parent as ViewGroup
        // Added last, so it draws above the original text during the cross-fade.
        parent.addView(newTextView)

        // Create animations for both views
        val oldTextAnimator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0f, animationDistance)
        val oldTextAlphaAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0f)

        val newTextAnimator = ObjectAnimator.ofFloat(newTextView, View.TRANSLATION_Y, -animationDistance, 0f)
        val newTextAlphaAnimator = ObjectAnimator.ofFloat(newTextView, View.ALPHA, 0f, 1f)

        // Play animations together
        AnimatorSet().apply {
            playTogether(oldTextAnimator, oldTextAlphaAnimator, newTextAnimator, newTextAlphaAnimator)
            duration = animationDuration
            // An AnimatorSet also calls its end callback when it is cancelled. In either case the
            // original view is restored and the overlay removed.
            doOnEnd {
                // Move the new text onto the original view and drop the temporary one
                textView.text = newText
                textView.translationY = 0f
                textView.alpha = 1f
                parent.removeView(newTextView)
            }
            start()
        }
    }

    private fun copyTextAppearance(source: TextView, target: TextView) {
        target.apply {
            setTextColor(source.currentTextColor)
            setTypeface(source.typeface, source.typeface.style)
            textSize = source.textSize / source.resources.displayMetrics.density
            letterSpacing = source.letterSpacing
            setLineSpacing(source.lineSpacingExtra, source.lineSpacingMultiplier)
            maxLines = source.maxLines
            ellipsize = source.ellipsize
            textAlignment = source.textAlignment
            setPadding(source.paddingLeft, source.paddingTop, source.paddingRight, source.paddingBottom)
        }
    }

    // Returns the shortcuts for a specific context
    fun getShortcutsForContext(key: String): List<Assistant.Shortcut> {
        return config.shortcuts[key] ?: emptyList()
    }

    /**
     * Rebuilds the shortcut row for the current context asset. A FlashcardAsset whose
     * flashcardState or its correct field is null maps to "question". Once correct is set, whether
     * true or false, it maps to "rationale". Any other asset, or no asset, maps to "home". For
     * example, a flashcard answered wrongly (correct = false) shows the "rationale" shortcuts.
     */
    private fun setupSuggestions() {
        Debug.v()

        // Get the context asset from the backdrop listener
        val contextAsset = backdropListener?.getContextAsset()
        Debug.v("contextAsset: %s", contextAsset)

        // Get the context key from the context asset
        val contextKey = when (contextAsset) {
            is FlashcardAsset -> {
                val flashcardState = contextAsset.flashcardState
                if (flashcardState?.correct == null) "question" else "rationale"
            }
            else -> "home"
        }
        Debug.v("Context key: %s", contextKey)

        // Remove all shortcuts from the view
        binding.shortcuts.removeAllViews()

        // Get the shortcuts for the specified context
        val shortcuts = getShortcutsForContext(contextKey)
        Debug.v("Shortcuts: %s", shortcuts)

        // Setup shortcuts
        for (shortcut: Assistant.Shortcut in shortcuts) {
            if (!shortcut.isValid()) continue

            // Inflated with attachToRoot false so the layout params come from the container, and
            // the view is added explicitly below.
            val textView = layoutInflater.inflate(R.layout.assistant_shortcut_textview, binding.shortcuts, false) as TextView
            textView.text = shortcut.name
            textView.setOnClickListener {
                // submitShortcut dereferences name and prompt with !!, so a shortcut missing
                // either throws when tapped.
                submitShortcut(shortcut)
                // Track analytics event
                Analytics.trackEvent(activityContext, getString(R.string.event_ai_assistant_selected_shortcut), hashMapOf(
                    getString(R.string.property_value) to shortcut.name
                ))
            }

            // Hide the shortcut views, they'll be faded in at the same time
            textView.visibility = View.GONE

            // Add the shortcut to the layout
            binding.shortcuts.addView(textView)
        }

        // Fade in the shortcut views
        for (i: Int in 0 until binding.shortcuts.childCount) {
            val textView = binding.shortcuts.getChildAt(i) as TextView
            fadeViewIn(textView)
        }
    }

    /**
     * Called by the host when the backdrop shows, and also from updateUIWithMessages for forced or
     * dialog-triggered opens. isOpened is set before anything else, so message updates arriving
     * during these steps scroll to the latest message.
     */
    fun onBackdropOpened() {
        Debug.v()

        // Invalidate the recycler view to ensure it draws
        binding.recyclerView.invalidate()
        binding.recyclerView.requestLayout()

        isOpened = true
        fadeViewIn(binding.actionsHolder)
        fadeViewOut(binding.hintHolder)

        setupSuggestions()

        // If last item was not viewed, mark it as viewed and scroll to it
        // Otherwise just scroll to the bottom without adding offset
        val lastMessage = adapter.currentList.lastOrNull()
        if (lastMessage != null && lastMessage.status != MessageStatus.VIEWED) {
            // A newest message not yet VIEWED is marked VIEWED. setHint() then replaces its hint
            // with the default one, and the scroll puts that message at the top instead of
            // scrolling fully down.
            viewModel.updateMessageStatus(lastMessage.id, MessageStatus.VIEWED)
            setHint()
            scrollToLastMessage()
        } else {
            scrollToBottom()
        }

        // Track analytics event
        Analytics.trackEvent(activityContext, getString(R.string.event_ai_assistant_chat_opened))
    }

    /**
     * The reverse of onBackdropOpened: the hint row comes back, the action row fades out, and the
     * shortcut views are dropped. They are rebuilt on the next open.
     */
    fun onBackdropClosed() {
        Debug.v()
        isOpened = false
        fadeViewIn(binding.hintHolder)
        fadeViewOut(binding.actionsHolder)
        removeShortcuts()

        // Track analytics event
        Analytics.trackEvent(activityContext, getString(R.string.event_ai_assistant_chat_closed))
    }

    private fun removeShortcuts() {
        Debug.v()

        // Remove all shortcut subviews from the layout
        binding.shortcuts.removeAllViews()
    }

    /**
     * text is what is stored and shown in the chat; prompt is what is sent to the assistant. For
     * shortcuts these are the shortcut's name and prompt. The message is inserted first, and its
     * id from the insert callback is passed to askQuestion along with the context asset,
     * instructions and scope. A failed result shows its own message, or a generic one when it has
     * none.
     */
    private fun submitText(text: String, prompt: String, instructions: String? = null) {
        Debug.v()
        val asset = backdropListener?.getContextAsset()
        Debug.v("contextAsset: %s", asset)

        val entity = MessageData(
            user = MessageData.User.USER,
            content = text,
            scope = scope,
        )

        // Track interaction in custom dimension
        Analytics.incrementCustomDimension(activityContext, 18)

        viewModel.insert(entity) { messageId ->
            Assistant.askQuestion(
                activityContext.applicationContext,
                asset,
                prompt,
                instructions,
                scope,
                messageId
            ) { result ->
                Debug.v("Assistant response completed successfully: %b", result.success)
                if (!result.success) {
                    Toast.makeText(activityContext, result.message ?: activityContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Public entry point. Callers must pass a shortcut with a non-null name and prompt, or the !!
     * operators throw.
     */
    fun submitShortcut(shortcut: Assistant.Shortcut) {
        Debug.v()
        val text = shortcut.name!!
        val prompt = shortcut.prompt!!
        submitText(text, prompt, shortcut.instructions)
        scrollToBottom()
    }

    /**
     * Scrolls the outer scroll view, which holds the RecyclerView, to the very bottom. The post
     * defers work until pending UI work has run. The one-shot global layout listener then waits
     * for the next layout pass, for example the one that adds a newly inserted row, and removes
     * itself before scrolling, so it fires only once.
     */
    private fun scrollToBottom() {
        Debug.v()
        binding.recyclerView.post {
            binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        binding.backdropContentScrollView.fullScroll(View.FOCUS_DOWN)
                    }
                }
            )
        }
    }

    /**
     * Brings the top of the last row to the top of the outer scroll view. The first post runs
     * after the adapter has received its list. The nested post runs after scrollToPosition has
     * laid the row out, so findViewByPosition can find it.
     */
    private fun scrollToLastMessage() {
        Debug.v()

        binding.recyclerView.post {
            if (adapter.itemCount == 0) return@post

            val lastPosition = adapter.itemCount - 1
            binding.recyclerView.scrollToPosition(lastPosition)

            binding.recyclerView.post {
                val layoutManager = binding.recyclerView.layoutManager
                val viewHolder = layoutManager?.findViewByPosition(lastPosition)

                if (viewHolder != null) {
                    val itemLocationOnScreen = IntArray(2)
                    viewHolder.getLocationOnScreen(itemLocationOnScreen)

                    val scrollViewLocationOnScreen = IntArray(2)
                    binding.backdropContentScrollView.getLocationOnScreen(scrollViewLocationOnScreen)

                    // This is the difference in screen coordinates between the row top and the
                    // scroll view top. For example, a row at y 1400 and a scroll view at y 200
                    // gives a scroll of 1200 pixels downward.
                    val relativeTop = itemLocationOnScreen[1] - scrollViewLocationOnScreen[1]

                    binding.backdropContentScrollView.smoothScrollBy(0, relativeTop)
                    Debug.v("Scrolled to position last message at top of screen")
                } else {
                    // Used when the row has not been laid out. It scrolls only as far as the start
                    // of the list.
                    binding.backdropContentScrollView.smoothScrollTo(0, binding.recyclerView.top)
                    Debug.v("Could not find last message view, scrolled to recycler view top instead")
                }
            }
        }
    }

    /**
     * Handles each message list emitted by the view model. In order, it may open a deeplink
     * action, shows messages with non-blank content, sets the hint and reply suggestions, and
     * handles a new last message once. That handling can scroll, show a dialog, force the backdrop
     * open and mark the message POSTED.
     */
    private fun updateUIWithMessages(messages: List<MessageData>) {
        Debug.v()

        // Check if there are any actions to be performed
        val actionData = messages.findLast { Utils.isDeeplinkUri(it.action?.toUri()) }
        if (actionData != null && !actionData.acted) {
            val map = hashMapOf(
                activityContext.getString(R.string.property_id) to actionData.id.toString(),
                activityContext.getString(R.string.property_action) to actionData.action
            )
            // If the URI resolves to no navigation asset, nothing opens and no event is tracked.
            val actionCompletion = {
                val asset = Utils.getNavigationItemAssetFromUri(activityContext, actionData.action?.toUri())
                if (asset != null) {
                    FragmentFactory.setFragment(activityContext as FragmentActivity, asset)
                    // Track analytics event
                    Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_ai_assistant_opened_event_action), map)
                }
            }
            // With a dialog, navigation waits for the positive button. Otherwise it happens
            // immediately.
            if (actionData.show_in_app_message) {
                CustomDialogFragment.Builder(activity)
                    .setTitle(actionData.hint)
                    .setSubTitle(actionData.title)
                    .setPositiveButton(R.string.lets_go) { _, _ ->
                        actionCompletion()
                    }
                    .setNegativeButton(R.string.not_now, null)
                    .create()
                    .show()

                // Track analytics event
                Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_ai_assistant_created_in_app_message), map)
            } else {
                actionCompletion()
            }

            // Mark action as performed
            viewModel.markMessageAsActed(actionData.id)
        }

        // Shadows the parameter. From here on, including the last-message checks, only messages
        // with non-blank content count.
        val messages = messages.filterNot { it.content.isNullOrBlank() }
        adapter.submitList(messages)

        val lastMessage: MessageData? = messages.lastOrNull()
        // An empty list or a VIEWED last message passes null, so setHint falls back to the default
        // flashcard or greeting hint. Otherwise the last message's own hint is shown when it is
        // non-empty.
        setHint(if (lastMessage?.status == MessageStatus.VIEWED) null else lastMessage?.hint)

        // Setup suggestions for last response
        setupLastResponseSuggestions(lastMessage?.suggestions)

        // Handle the last message if it was neither posted nor viewed yet
        if (lastMessage != null && lastMessage.status != MessageStatus.POSTED && lastMessage.status != MessageStatus.VIEWED) {

            // If this is an event message, jump to that message
            if (!lastMessage.event_name.isNullOrEmpty()) {
                Debug.v("Event message received")
                scrollToLastMessage()
                // Track analytics event
                Analytics.trackEvent(activityContext, getString(R.string.event_ai_assistant_viewed_event_message_posted), hashMapOf(
                    getString(R.string.property_value) to lastMessage.hint,
                    getString(R.string.property_id) to lastMessage.id.toString()
                ))
            }

            // Check if we should show an in app message
            if (lastMessage.show_in_app_message) {
                Debug.v("Showing in app message")
                CustomDialogFragment.Builder(activityContext)
                    .setTitle(lastMessage.hint)
                    .setSubTitle(lastMessage.title)
                    .setPositiveButton(R.string.assistant_in_app_message_show_me) { _, _ ->
                        Debug.v()

                        // If backdrop is not opened, open it
                        if (!isOpened) {
                            Debug.v("Opening backdrop")
                            onBackdropOpened()
                            backdropListener?.onBackdropClicked()

                            // Scroll down to last message
                            scrollToLastMessage()
                        }

                        // Track analytics event
                        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_ai_assistant_viewed_in_app_message), hashMapOf(
                            activityContext.getString(R.string.property_id) to lastMessage.config_id.toString(),
                            activityContext.getString(R.string.property_title) to lastMessage.title
                        ))
                    }
                    .setNegativeButton(R.string.assistant_in_app_message_dismiss, null)
                    .create()
                    .show()

                // Cancel the notification because we already showed an in app message
                lastMessage.config_id?.let { NotificationManagerCompat.from(activityContext).cancel(it) }
            }

            // Check if we should force open backdrop
            Debug.v("lastMessage forceOpen: %b", lastMessage.force_open)
            if (lastMessage.force_open) {
                Debug.v("isOpened: %b", isOpened)
                if (!isOpened) {
                    Debug.v("Opening backdrop")
                    onBackdropOpened()
                    backdropListener?.onBackdropClicked()

                    // Scroll down to last message
                    scrollToLastMessage()
                }
            }

            // Mark message as posted
            viewModel.updateMessageStatus(lastMessage.id, MessageStatus.POSTED)
        }

        // A new list arriving while the backdrop is open always scrolls to the latest message,
        // whether or not it is new.
        if (messages.isNotEmpty() && isOpened) {
            // Keep the latest message in view
            scrollToLastMessage()
        }
    }

    // Sets up suggestions for the last message response
    private fun setupLastResponseSuggestions(suggestions: List<String>?) {
        Debug.v("Setting last response suggestions: %s", suggestions)
        
        // Clear existing suggestions
        binding.lastResponseSuggestions.removeAllViews()
        
        if (suggestions.isNullOrEmpty()) {
            binding.lastResponseSuggestions.visibility = View.GONE
            return
        }
        
        // Add each suggestion as a text view
        for (suggestion in suggestions) {
            val textView = layoutInflater.inflate(R.layout.assistant_last_response_suggestion_textview, binding.lastResponseSuggestions, false) as TextView
            textView.text = suggestion
            textView.setOnClickListener {
                // Submit the suggestion as a new message
                submitText(suggestion, suggestion)
                scrollToBottom()
                
                // Track analytics event
                Analytics.trackEvent(activityContext, getString(R.string.event_ai_assistant_selected_response_suggestion), hashMapOf(
                    getString(R.string.property_value) to suggestion
                ))
            }
            binding.lastResponseSuggestions.addView(textView)
        }
        
        // Show the suggestions view
        binding.lastResponseSuggestions.visibility = View.VISIBLE
    }

    /**
     * The thank-you toast always appears. The event carries the response_id of the assistant
     * message nearest the vertical centre of the scroll view. If none is found, the event is sent
     * with an empty map.
     */
    private fun submitFeedback(positive: Boolean) {
        Debug.v()

        // Show toast
        Toast.makeText(activityContext, getString(R.string.assistant_thank_you_for_your_feedback), Toast.LENGTH_SHORT).show()

        // Track analytics event
        val map = hashMapOf<String, String>()
        getCurrentVisibleMessage()?.let {
            map[activityContext.getString(R.string.property_response_id)] = it.response_id.toString()
        }
        val eventAction = if (positive) R.string.event_ai_assistant_feedback_positive else R.string.event_ai_assistant_feedback_negative
        Analytics.trackEvent(activityContext, getString(eventAction), map)
    }

    /**
     * Finds the assistant message whose on-screen centre is closest to the centre of the outer
     * scroll view. Only positions the layout manager reports as visible are checked. Rows from the
     * user, rows without a list entry, and rows without a laid-out view are skipped. With a strict
     * less-than, ties go to the earlier position.
     */
    private fun getCurrentVisibleMessage(): MessageData? {
        Debug.v()

        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: run {
            Debug.v("getCurrentVisibleMessage: RecyclerView layout manager is not a LinearLayoutManager.")
            return null
        }

        val scrollViewLocation = IntArray(2)
        binding.backdropContentScrollView.getLocationOnScreen(scrollViewLocation)
        // (top + bottom) / 2 with integer division. For example, top 100 and height 800 give a
        // centre of 500.
        val scrollViewCenterY = (scrollViewLocation[1] + (scrollViewLocation[1] + binding.backdropContentScrollView.height)) / 2

        var firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
            Debug.v("getCurrentVisibleMessage: No valid visible item positions found.")
            return null
        }

        var bestIndex: Int? = null
        var bestDistance = Int.MAX_VALUE

        for (i in firstVisible..lastVisible) {
            val message = adapter.currentList.getOrNull(i)
            if (message == null) {
                Debug.v("getCurrentVisibleMessage: No message found")
                continue
            }

            if (message.user != MessageData.User.ASSISTANT) {
                Debug.v("getCurrentVisibleMessage: Skipping non-assistant message")
                continue
            }

            val view = layoutManager.findViewByPosition(i)
            if (view == null) {
                Debug.v("getCurrentVisibleMessage: No view found")
                continue
            }

            val itemLocation = IntArray(2)
            view.getLocationOnScreen(itemLocation)
            val itemCenterY = (itemLocation[1] + (itemLocation[1] + view.height)) / 2
            // With a centre of 500, rows centred at 350 and 620 give distances 150 and 120, so the
            // second row wins.
            val distance = abs(itemCenterY - scrollViewCenterY)
            if (distance < bestDistance) {
                bestDistance = distance
                bestIndex = i
            }
        }

        Debug.v("getCurrentVisibleMessage: Final candidate index=$bestIndex, minDistance=$bestDistance")

        val candidate = bestIndex?.let { adapter.currentList.getOrNull(it) }
        if (candidate != null) {
            Debug.v("getCurrentVisibleMessage: Found candidate message: %s", candidate)
            return candidate
        }

        Debug.v("getCurrentVisibleMessage: No candidate assistant message found.")
        return null
    }

    /**
     * Picks the hint in this order: a non-empty explicit hint, then the flashcard question hint
     * when the context asset is a FlashcardAsset, then a greeting. The greeting includes the
     * active user's first name when that name loads and is non-empty. Each choice goes through
     * animateTextChange, so setting the same text again does not animate.
     */
    private fun setHint(hint: String? = null) {
        Debug.v()

        if (!hint.isNullOrEmpty()) {
            animateTextChange(binding.hint, hint)
            return
        }

        val contextAsset = backdropListener?.getContextAsset()
        Debug.v("Context asset for hint: %s", contextAsset)

        if (contextAsset is FlashcardAsset) {
            animateTextChange(binding.hint, getString(R.string.assistant_hint_question))
            return
        }

        val firstName = AssetHelper.loadUser(
            activityContext,
            UserHelper.getActiveUser(activityContext)
        )?.firstName?.takeIf { it.isNotEmpty() }

        animateTextChange(binding.hint, if (firstName == null) getString(R.string.assistant_hello) else getString(R.string.assistant_hello_x, firstName))
    }

    /**
     * Public setter for the scope. Assigning goes through the property setter, which forwards the
     * value to the view model every time.
     */
    fun updateScope(newScope: String?) {
        scope = newScope
    }
}
