package com.qualadex.android.assistant.ui.model

import com.qualadex.android.assistant.database.model.ThreadData

/**
 * A history row: the thread, whether Mira posted something the user has not seen in it, and
 * whether it is the thread open in the chat.
 */
data class ThreadUiModel(
    val thread: ThreadData,
    val hasUnreadMessages: Boolean,
    val isSelected: Boolean
)
