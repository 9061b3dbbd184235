/*
 * Renders a chat conversation in a RecyclerView, choosing one of five row layouts from each
 * message's type and forwarding user actions (ratings, retries, suggestion taps, link taps) to the
 * callbacks given at construction. ListAdapter diffs each submitted list on message id and
 * equality. When a list grows, the previous last assistant row is sent a payload that removes its
 * suggestion chips, since only the last row may show them. Assistant replies are rendered as HTML
 * in a WebView, and their chips are built in a coroutine after an asset is loaded through the
 * suspend callback. Every holder reports its position through onItemRendered once it has content,
 * the assistant holder only after its page finishes loading; loading rows rotate a random status
 * string on a main-thread timer started on bind or attach and stopped on detach or recycle.
 */
package com.qualadex.android.assistant.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.model.AiEventAsset
import kotlinx.coroutines.launch

/**
 * Adapter for displaying chat messages with support for different message types
 */
class MessageAdapter(
    private val onMessageViewed: (MessageData) -> Unit,
    private val onItemRendered: (Int) -> Unit,
    private val onMessageRated: (MessageData, MessageRating?) -> Unit,
    private val onSuggestionClicked: (AiEventAsset) -> Unit,
    private val onRetryClicked: (MessageData) -> Unit,
    private val loadAiEventAsset: suspend (Int) -> AiEventAsset?
) : ListAdapter<MessageData, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Durations in milliseconds for the loading-text rotation: each fade half lasts
     * FADE_DURATION_MS, so one swap takes 600 ms in total, and a new string is chosen every 8000
     * ms.
     */
    companion object {
        private const val FADE_DURATION_MS = 300L
        private const val ROTATION_INTERVAL_MS = 8000L

        /**
         * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they
         * must stay distinct, and any value outside this set makes onCreateViewHolder throw.
         */
        private const val TYPE_USER = 0
        private const val TYPE_ASSISTANT = 1
        private const val TYPE_CONTEXT = 2
        private const val TYPE_LOADING = 3
        private const val TYPE_ERROR = 4

        /**
         * Partial-bind payload that tells an assistant row to re-evaluate its suggestion chips
         * without reloading its WebView.
         */
        private const val UPDATE_SUGGESTIONS = "UPDATE_SUGGESTIONS"

        /**
         * Identity is the message id, so a message whose content changes keeps its row and is
         * rebound in place; content equality relies on MessageData's equals, so any differing
         * field triggers a full rebind.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageData>() {
            override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The when is an expression without an else, so adding a MessageType value fails to compile
     * until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            MessageType.USER -> TYPE_USER
            MessageType.ASSISTANT -> TYPE_ASSISTANT
            MessageType.CONTEXT -> TYPE_CONTEXT
            MessageType.LOADING -> TYPE_LOADING
            MessageType.ERROR -> TYPE_ERROR
        }
    }

    /**
     * Each holder receives only the callbacks it uses; the assistant holder also gets the asset
     * loader for its suggestion chips.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_USER -> UserViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_bubble_user, parent, false),
            onItemRendered
        )
        TYPE_ASSISTANT -> AssistantViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_bubble_assistant, parent, false),
            onItemRendered,
            onMessageRated,
            loadAiEventAsset
        )
        TYPE_CONTEXT -> ContextViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_bubble_context, parent, false),
            onItemRendered
        )
        TYPE_LOADING -> LoadingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_bubble_loading, parent, false),
            onItemRendered
        )
        TYPE_ERROR -> ErrorViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_bubble_error, parent, false),
            onItemRendered,
            onRetryClicked
        )
        else -> throw IllegalArgumentException("Invalid view type")
    }

    /**
     * Runs after each diffed list is committed. Example: a list of 3 rows whose last row is an
     * assistant reply with suggestions grows to 4 when a user message is appended; 4 > 3, so row 2
     * is notified with UPDATE_SUGGESTIONS and its chips are hidden. Shrinking or same-size lists,
     * and the first list after an empty one, send nothing.
     */
    override fun onCurrentListChanged(previousList: List<MessageData>, currentList: List<MessageData>) {
        super.onCurrentListChanged(previousList, currentList)

        val previousMessage = previousList.lastOrNull()
        if (previousList.isNotEmpty() && currentList.size > previousList.size) {
            // New message added, check if last message had suggestions
            if (previousMessage?.type == MessageType.ASSISTANT &&
                !previousMessage?.suggestions.isNullOrEmpty()) {
                // Update suggestions using the payload
                notifyItemChanged(previousList.size - 1, UPDATE_SUGGESTIONS)
            }
        }
    }

    /**
     * Stops the loading row's rotation timer so a recycled holder does not keep posting text
     * changes.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is LoadingViewHolder) {
            holder.unbind()
        }
    }

    /**
     * Payload binds only reach AssistantViewHolder; with payloads present an assistant row is
     * never fully rebound, and a payload other than UPDATE_SUGGESTIONS leaves it unchanged.
     * Passing false as isLast makes updateSuggestions clear and hide the chips.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && holder is AssistantViewHolder) {
            val message = getItem(position)
            if (payloads.contains(UPDATE_SUGGESTIONS)) {
                holder.updateSuggestions(message, false)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Only the row at the last position gets isLast true, which is what lets an assistant reply
     * show suggestion chips. Loading rows carry no message data, so getItem is not read for them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AssistantViewHolder,
            is UserViewHolder,
            is ContextViewHolder,
            is ErrorViewHolder -> {
                val message = getItem(position)
                when (holder) {
                    is AssistantViewHolder -> holder.bind(message, position == itemCount - 1)
                    is UserViewHolder -> holder.bind(message)
                    is ContextViewHolder -> holder.bind(message)
                    is ErrorViewHolder -> holder.bind(message)
                    else -> {}
                }
            }
            is LoadingViewHolder -> holder.bind()
        }
    }

    /**
     * Shows one assistant reply as HTML with rating buttons and, when it is the newest row,
     * suggestion chips; it reaches the adapter's onMessageViewed and onSuggestionClicked through
     * the inner-class reference.
     */
    inner class AssistantViewHolder(
        itemView: View,
        private val onItemRendered: (Int) -> Unit,
        private val onMessageRated: (MessageData, MessageRating?) -> Unit,
        private val loadAiEventAsset: suspend (Int) -> AiEventAsset?
    ) : RecyclerView.ViewHolder(itemView) {
        private val webView: WebView = itemView.findViewById(R.id.chat_bubble_text)
        private val thumbsUpButton: View = itemView.findViewById(R.id.thumbs_up_button)
        private val thumbsDownButton: View = itemView.findViewById(R.id.thumbs_down_button)
        private val suggestionsContainer: ViewGroup = itemView.findViewById(R.id.suggestions_container)

        /**
         * Returns an empty string for null or blank content, so the WebView loads an empty page.
         * The lazy match removes each bracketed span separately; because the dot does not match
         * line breaks, a span broken across lines is kept.
         */
        private fun buildHtml(content: String?): String {
            if (content.isNullOrBlank()) return ""
            // Remove any text enclosed in \u3010\u3011 brackets
            return content
                .replace(Regex("\u3010.*?\u3011"), "")
                .injectCustomizations()
        }

        /**
         * Jsoup parses the fragment into a full document with head and body, so a head always
         * exists to append to. The viewport meta and the Chart.js script are added only when
         * absent, while the style block is appended on every call; its !important rules override
         * colours set in the content so text stays readable on the transparent background.
         */
        private fun String.injectCustomizations(): String {
            val doc = org.jsoup.Jsoup.parse(this)
            if (doc.select("meta[name=viewport]").isEmpty()) {
                doc.head().appendElement("meta")
                    .attr("name", "viewport")
                    .attr("content", "width=device-width, initial-scale=1.0")
            }
            if (doc.select("script[src=https://cdn.jsdelivr.net/npm/chart.js]").isEmpty()) {
                doc.head().appendElement("script")
                    .attr("src", "https://cdn.jsdelivr.net/npm/chart.js")
            }
            doc.head().appendElement("style")
                .appendText(
                    """
                    body {
                        background: transparent !important;
                        color: #181D27 !important;
                        font-size: 1.05em;
                    }
                    body * {
                        color: #181D27 !important;
                        font-size: 1.05em;
                    }
                    """.trimIndent()
                )
            return doc.outerHtml()
        }

        /**
         * Each button toggles: tapping the active rating clears it to null, tapping the other
         * switches to it. Example: with THUMBS_UP set, tapping down gives THUMBS_DOWN, the
         * callback receives it and the down event is tracked; tapping down again gives null and
         * nothing is tracked. The rating is written onto the bound message so the next tap sees
         * the new state before any new list arrives.
         */
        private fun setupRatingButtons(message: MessageData) {
            val context = itemView.context
            fun updateButtonStates() {
                thumbsUpButton.isSelected = message.rating == MessageRating.THUMBS_UP
                thumbsDownButton.isSelected = message.rating == MessageRating.THUMBS_DOWN
            }

            updateButtonStates()

            thumbsUpButton.setOnClickListener {
                val newRating = if (message.rating == MessageRating.THUMBS_UP) null
                              else MessageRating.THUMBS_UP
                message.rating = newRating
                onMessageRated(message, newRating)
                if (newRating == MessageRating.THUMBS_UP) {
                    Analytics.trackEvent(
                        context,
                        context.getString(R.string.event_mira_selected_mira_thumbs_up),
                        mapOf(context.getString(R.string.property_response_id) to (message.response_id),
                            context.getString(R.string.property_asset_id) to message.ai_event_id?.toString(),
                            context.getString(R.string.property_asset_type) to "AiEvent"
                            )
                    )
                }
                updateButtonStates()
            }

            thumbsDownButton.setOnClickListener {
                val newRating = if (message.rating == MessageRating.THUMBS_DOWN) null
                              else MessageRating.THUMBS_DOWN
                message.rating = newRating
                onMessageRated(message, newRating)
                if (newRating == MessageRating.THUMBS_DOWN) {
                    Analytics.trackEvent(
                        context,
                        context.getString(R.string.event_mira_selected_mira_thumbs_down),
                        mapOf(context.getString(R.string.property_response_id) to (message.response_id),
                            context.getString(R.string.property_asset_id) to message.ai_event_id?.toString(),
                            context.getString(R.string.property_asset_type) to "AiEvent"
                        )
                    )
                }
                updateButtonStates()
            }
        }

        /**
         * Clients and settings are reassigned on every bind, replacing the listeners from the
         * previous message. JavaScript is needed by the injected chart script, and overview mode
         * with a wide viewport fits the page to the bubble width together with the injected
         * viewport meta.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private fun setupWebView(webView: WebView) {
            webView.webViewClient = object : WebViewClient() {
                // The position is checked because the page finishes asynchronously and the holder
                // may no longer be bound to an adapter position by then.
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        onItemRendered(bindingAdapterPosition)
                    }
                }

                // Always returns true, so the WebView never navigates on its own; every tapped
                // link is tracked and then handled inside the app. A null request does nothing
                // else.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?
                ): Boolean {
                    request?.url?.let { uri ->
                        val context = view.context
                        val activity = Utils.getActivity(context)
                        val navigationItemAsset = Utils.getNavigationItemAssetFromUri(context, uri)

                        hashMapOf<String, String?>().apply {
                            this[context.getString(R.string.property_value)] = uri.toString()
                        }.also {
                            Analytics.trackEvent(context, context.getString(R.string.event_mira_clicked_on_link), it)
                        }

                        // Flashcard, category and topic links navigate directly when their asset
                        // loads; if that check fails, control leaves the when and reaches the
                        // generic setFragment below, so navigation happens whenever both an
                        // activity and an asset exist. Home links open the home activity instead.
                        if (activity != null && navigationItemAsset != null) {
                            when {
                                "flashcard".equals(navigationItemAsset.navigationDestination, ignoreCase = true) -> {
                                    if (AssetHelper.loadFlashcard(context, navigationItemAsset.resourceId, 0, false, false, false, false) != null) {
                                        FragmentFactory.setFragment(activity, navigationItemAsset)
                                        return true
                                    }
                                }
                                "category".equals(navigationItemAsset.navigationDestination, ignoreCase = true) -> {
                                    val destination = navigationItemAsset.extraBundle.getString("key_extra_navigation_destination")
                                    // Category links navigate from this branch only when the extra
                                    // destination is "flashcards" and the category loads.
                                    if (AssetHelper.loadCategory(context, navigationItemAsset.resourceId, false, false) != null && "flashcards" == destination) {
                                        FragmentFactory.setFragment(activity, navigationItemAsset)
                                        return true
                                    }
                                }
                                "topic".equals(navigationItemAsset.navigationDestination, ignoreCase = true) -> {
                                    if (AssetHelper.loadTopicAsset(context, navigationItemAsset.resourceId) != null) {
                                        FragmentFactory.setFragment(activity, navigationItemAsset)
                                        return true
                                    }
                                }
                                "home".equals(navigationItemAsset.navigationDestination, ignoreCase = true) -> {
                                    FragmentFactory.startHomeActivity(activity, Intent(), null, null)
                                    return true
                                }
                            }
                            FragmentFactory.setFragment(activity, navigationItemAsset)
                            return true
                        }
                        // Reached only when the context yields no activity or the link maps to no
                        // navigation asset.
                        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
            }

            webView.webChromeClient = WebChromeClient()
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }
        }

        /**
         * The WebView is configured before content loads, so the new client sees this page's
         * onPageFinished. Content loads with a null base URL, leaving relative links with nothing
         * to resolve against. A POSTED message is reported as viewed on every bind while its
         * status stays POSTED.
         */
        fun bind(message: MessageData, isLast: Boolean) {
            setupWebView(webView)
            webView.loadDataWithBaseURL(null, buildHtml(message.content), "text/html", "utf-8", null)
            if (message.status == MessageStatus.POSTED) {
                onMessageViewed(message)
            }
            setupRatingButtons(message)
            updateSuggestions(message, isLast)
        }

        /**
         * Chips appear only on the last row with a non-empty list; every other case hides and
         * empties the container. They are built in a coroutine on the view's lifecycle scope after
         * the asset for ai_event_id loads, so without a lifecycle owner the container is shown
         * empty. With no event id, or a null load, Mira.aiUser is used.
         */
        fun updateSuggestions(message: MessageData, isLast: Boolean) {
            Debug.v()
            if (isLast && !message.suggestions.isNullOrEmpty()) {
                suggestionsContainer.removeAllViews()
                suggestionsContainer.visibility = View.VISIBLE
                itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    val aiEventAsset = if (message.ai_event_id != null)
                        loadAiEventAsset(message.ai_event_id!!)
                    else null
                    val userAsset = aiEventAsset ?: Mira.aiUser
                    // All chips share one asset object, so each tap overwrites user_prompt and
                    // event_type on it before passing it on. The usage event is tracked even when
                    // no asset was found.
                    message.suggestions?.forEach { suggestion ->
                        LayoutInflater.from(itemView.context)
                            .inflate(R.layout.mira_suggestion_item, suggestionsContainer, false)
                            .apply {
                                this as TextView
                                text = suggestion
                                setOnClickListener {
                                    Debug.v()
                                    if (userAsset != null) {
                                        userAsset.user_prompt = suggestion
                                        userAsset.event_type = "front_end_user_event"
                                        onSuggestionClicked(userAsset)
                                    }
                                    Analytics.trackEvent(
                                        itemView.context,
                                        itemView.context.getString(R.string.event_mira_used_suggestion),
                                        hashMapOf(itemView.context.getString(R.string.property_description) to suggestion)
                                    )
                                }
                            }
                            .run(suggestionsContainer::addView)
                    }
                }
            } else {
                suggestionsContainer.visibility = View.GONE
                suggestionsContainer.removeAllViews()
            }
        }
    }

    /**
     * Plain-text user bubble that reports itself rendered as soon as the text is set.
     */
    inner class UserViewHolder(
        itemView: View,
        private val onItemRendered: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.chat_bubble_text)

        fun bind(message: MessageData) {
            textView.text = message.content
            onItemRendered(bindingAdapterPosition)
        }
    }

    /**
     * isExpanded belongs to the holder, not the message, so a recycled holder carries its expanded
     * state to the next message it binds.
     */
    inner class ContextViewHolder(
        itemView: View,
        private val onItemRendered: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.chat_bubble_text)
        private val showMoreLessButton: TextView = itemView.findViewById(R.id.show_more_less_button)
        private var isExpanded = false

        private fun collapseText() {
            textView.maxLines = 2
            showMoreLessButton.text = itemView.context.getString(R.string.mira_context_message_more)
        }

        private fun expandText() {
            textView.maxLines = Integer.MAX_VALUE
            showMoreLessButton.text = itemView.context.getString(R.string.mira_context_message_less)
        }

        /**
         * lineCount is only valid after layout, so the check is posted to run once the text is
         * measured. Example: content wrapping to 5 lines shows the toggle and collapses to 2
         * lines; content of 2 lines or fewer hides it. onItemRendered runs before this check
         * completes.
         */
        fun bind(message: MessageData) {
            textView.text = message.content
            textView.post {
                val lineCount = textView.lineCount
                if (lineCount > 2) {
                    showMoreLessButton.visibility = View.VISIBLE
                    showMoreLessButton.setOnClickListener {
                        isExpanded = !isExpanded
                        if (isExpanded) expandText() else collapseText()
                    }
                    if (isExpanded) expandText() else collapseText()
                } else {
                    showMoreLessButton.visibility = View.GONE
                }
            }
            onItemRendered(bindingAdapterPosition)
        }
    }

    /**
     * Shows a placeholder status line that swaps to another random string every
     * ROTATION_INTERVAL_MS while the row is attached.
     */
    inner class LoadingViewHolder(
        itemView: View,
        private val onItemRendered: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val loadingText: TextView = itemView.findViewById(R.id.loading_message)
        private val handler = Handler(Looper.getMainLooper())
        private val messages = listOf(
            R.string.ai_assistant_loading_message_0,
            R.string.ai_assistant_loading_message_1,
            R.string.ai_assistant_loading_message_2,
            R.string.ai_assistant_loading_message_3,
            R.string.ai_assistant_loading_message_4,
            R.string.ai_assistant_loading_message_5,
            R.string.ai_assistant_loading_message_6,
            R.string.ai_assistant_loading_message_7,
            R.string.ai_assistant_loading_message_8,
            R.string.ai_assistant_loading_message_9
        )
        /**
         * -1 matches no string id, so the first filter keeps all ten candidates.
         */
        private var currentMessageId = -1

        /**
         * Filtering out the current id makes the next pick one of the other nine, so the same
         * string never shows twice in a row. It fades out, sets the text in the end action, fades
         * back in, and reposts itself until its callbacks are removed.
         */
        private val rotateRunnable = object : Runnable {
            override fun run() {
                currentMessageId =
                    messages.filter { it != currentMessageId }
                            .random()

                loadingText.animate()
                    .alpha(0f)
                    .setDuration(FADE_DURATION_MS)
                    .apply {
                        withEndAction {
                            loadingText.setText(currentMessageId)
                            loadingText.animate()
                                .alpha(1f)
                                .setDuration(FADE_DURATION_MS)
                                .start()
                        }
                    }
                    .start()

                handler.postDelayed(this, ROTATION_INTERVAL_MS)
            }
        }

        /**
         * Each start removes pending callbacks first, so attach and bind never leave two rotation
         * chains running; detach stops the chain while the row is off screen.
         */
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    handler.removeCallbacks(rotateRunnable)
                    handler.postDelayed(rotateRunnable, ROTATION_INTERVAL_MS)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    handler.removeCallbacks(rotateRunnable)
                }
            })
        }

        /**
         * Alpha is reset in case the holder was recycled in the middle of a fade.
         */
        fun bind() {
            loadingText.alpha = 1f
            currentMessageId = messages.random()
            loadingText.setText(currentMessageId)
            handler.removeCallbacks(rotateRunnable)
            handler.postDelayed(rotateRunnable, ROTATION_INTERVAL_MS)
            onItemRendered(bindingAdapterPosition)
        }

        fun unbind() {
            handler.removeCallbacks(rotateRunnable)
        }
    }

    /**
     * Retry hands back the message bound here, so the callback receives this row's failed message.
     */
    inner class ErrorViewHolder(
        itemView: View,
        private val onItemRendered: (Int) -> Unit,
        private val onRetryClicked: (MessageData) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.error_message)
        private val retryButton: View = itemView.findViewById(R.id.retry_button)

        fun bind(message: MessageData) {
            textView.text = message.content
            retryButton.setOnClickListener { onRetryClicked(message) }
            onItemRendered(bindingAdapterPosition)
        }
    }
}
