/*
 * Stores and reads assistant chat threads and messages through Room DAOs, keeps per-id message
 * counters in default SharedPreferences, and loads AI event assets from a content provider. New
 * threads get a default "Chat @ <time>" name. Inserting a message checks that default prefix to
 * decide whether the message title should rename the thread. Both asset loaders hide rows with
 * visible = 0 unless the current Mira user asset is a previewer.
 */
package com.qualadex.android.assistant.database

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.room.Transaction
import com.qualadex.android.Debug
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.dao.ThreadDao
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.provider.DatabaseContract
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MiraRepository(private val context: Context) {

    val messageDao: MessageDao
    val threadDao: ThreadDao

    init {
        val database = MiraDatabase.getDatabase(context.applicationContext)
        messageDao = database.messageDao()
        threadDao = database.threadDao()
    }

    @Transaction
    suspend fun insertMessageAndUpdateThread(message: MessageData): Long? {
        try {
            // Verify thread still exists before inserting
            val thread = threadDao.getThreadById(message.thread_id)
            if (thread == null) {
                return null
            }

            val messageId = messageDao.insert(message)
            val messageTitle = message.title

            // A titled message renames the thread only while it still has the default name from
            // createNewThread. Once renamed, the name no longer starts with "Chat @", so later
            // messages only update the timestamp.
            if (thread.name.startsWith("Chat @") && !messageTitle.isNullOrBlank()) {
                threadDao.updateThreadNameAndTimestamp(message.thread_id, message.title, message.timestamp)
            } else {
                threadDao.updateThreadTimestamp(message.thread_id, message.timestamp)
            }

            return messageId
        } catch (ex: SQLiteConstraintException) {
            Debug.v("Failed to insert message due to foreign key constraint. Thread likely deleted.", ex)
            return null
        }
    }

    /**
     * Each id has its own counter under its own key, starting from 0. The first increment for id 7
     * stores 1 under "assistant_message_count_7".
     */
    fun incrementMessageIdCount(id: Int) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val key = "assistant_message_count_${id}"
        sharedPref.edit { putInt(key, getMessageIdCount(id) + 1) }
    }

    fun getMessageIdCount(id: Int): Int {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val key = "assistant_message_count_${id}"
        return sharedPref.getInt(key, 0)
    }

    suspend fun getMessageById(messageId: Long): MessageData? {
        return messageDao.getMessageById(messageId)
    }

    suspend fun getLastErrorMessageForThread(threadId: Long): MessageData? {
        return messageDao.getLastErrorMessageForThread(threadId)
    }

    /**
     * Reuses the newest thread for the scope and creates a new thread only when the scope has
     * none.
     */
    suspend fun getOrCreateThreadForScope(scope: String): ThreadData {
        val latest = threadDao.getLatestThreadForScope(scope)
        return latest ?: createNewThread(scope)
    }

    suspend fun getThreadById(threadId: Long): ThreadData? {
        return threadDao.getThreadById(threadId)
    }

    /**
     * Does nothing for an unknown thread id. Otherwise the timestamp becomes the current time
     * rather than a message time.
     */
    suspend fun updateThreadName(threadId: Long, name: String) {
        val thread = threadDao.getThreadById(threadId)
        if (thread != null) {
            threadDao.updateThreadNameAndTimestamp(threadId, name, Date())
        }
    }

    suspend fun createNewThread(scope: String): ThreadData {
        val now = Date()
        // The format depends on the device locale. At 3:05 PM an English locale gives "Chat @ 3:05
        // PM". Two threads created in the same minute get the same name.
        val dateFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        val timeLabel = dateFormat.format(now)
        val baseName = "Chat @ $timeLabel"
        val thread = ThreadData(
            name = baseName,
            scope = scope,
            createdAt = now,
            lastUpdated = now
        )
        val id = threadDao.insertThread(thread)
        // The inserted object gets the generated row id, so callers can use the returned thread
        // directly.
        thread.id = id
        return thread
    }

    suspend fun getNextInAppMessage(): MessageData? {
        return messageDao.getNextInAppMessage()
    }

    suspend fun cleanupStaleEmptyThreads(currentThreadId: Long) {
        // USER and ASSISTANT are passed as the message types that count toward a thread's
        // contents, and the current thread is always kept.
        threadDao.deleteEmptyThreadsExcept(currentThreadId, listOf(MessageType.USER, MessageType.ASSISTANT))
    }

    suspend fun clearInAppMessageFlag(messageId: Long) {
        messageDao.clearInAppMessageFlag(messageId)
    }

    /**
     * The query runs on the IO dispatcher. For a non-previewer and id 42, the selection is "id = ?
     * AND enabled = 1 AND visible = 1" with args ["42"]. Only the first row is used, and a null
     * cursor or no rows yields null.
     */
    suspend fun loadAiEventAssetById(aiEventId: Int): AiEventAsset? = withContext(Dispatchers.IO) {
        var useVisible = " AND visible = 1"

        val userAsset = Mira.userAsset
        if (userAsset != null && userAsset.isPreviewer()) {
            useVisible = ""
        }

        val selection = "id = ? AND enabled = 1$useVisible"
        val selectionArgs = arrayOf(aiEventId.toString())
        val sortOrder = null
        context.contentResolver.query(
            DatabaseContract.AiEvents.CONTENT_URI,
            AiEventAsset.projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                AiEventAsset(cursor)
            } else {
                null
            }
        }
    }

    /**
     * This runs on the caller's thread, unlike the by-id loader. It collects every matching row
     * and returns an empty list when nothing matches or the cursor is null.
     */
    fun loadAiEventAssets(type: String): List<AiEventAsset> {
        val events = mutableListOf<AiEventAsset>()

        var useVisible = " AND visible = 1"

        val userAsset = Mira.userAsset
        if (userAsset != null && userAsset.isPreviewer()) {
            useVisible = ""
        }

        val selection = "event_type = ? AND enabled = 1$useVisible"
        val selectionArgs = arrayOf(type)
        val sortOrder = null
        context.contentResolver.query(
            DatabaseContract.AiEvents.CONTENT_URI,
            AiEventAsset.projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                events.add(AiEventAsset(cursor))
            }
        }
        return events
    }
}
