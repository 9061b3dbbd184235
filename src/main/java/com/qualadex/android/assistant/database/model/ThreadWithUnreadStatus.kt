package com.qualadex.android.assistant.database.model

import androidx.room.Embedded

/**
 * A thread row together with the EXISTS column of the unread queries in ThreadDao.
 */
data class ThreadWithUnreadStatus(
    @Embedded
    val thread: ThreadData,
    val hasUnreadMessages: Boolean
)
