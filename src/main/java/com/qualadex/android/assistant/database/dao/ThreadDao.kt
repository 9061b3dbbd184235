package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.qualadex.android.assistant.database.model.ThreadData

@Dao
interface ThreadDao {
    /**
     * Inserts a new thread into the database.
     * If a thread with the same id already exists, it will be replaced.
     * 
     * @param thread The ThreadData entity to insert.
     * @return The rowId of the inserted thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertThread(thread: ThreadData): Long
    
    /**
     * Gets the latest (most recent) thread for a specific scope.
     * 
     * @param scope The scope to get the latest thread for.
     * @return The ThreadData for the most recent thread in the scope, or null if none exists.
     */
    @Query("SELECT * FROM threads WHERE scope = :scope ORDER BY lastUpdated DESC LIMIT 1")
    suspend fun getLatestThreadForScope(scope: String): ThreadData?
    
    /**
     * Gets a thread by its ID.
     * 
     * @param threadId The ID of the thread to retrieve.
     * @return The ThreadData for the specified thread, or null if not found.
     */
    @Query("SELECT * FROM threads WHERE id = :threadId")
    suspend fun getThreadById(threadId: Long): ThreadData?
    
    /**
     * Deletes a thread from the database.
     * 
     * @param threadId The ID of the thread to delete.
     */
    @Query("DELETE FROM threads WHERE id = :threadId")
    suspend fun deleteThread(threadId: Long)

    /**
     * Update just the lastUpdated timestamp for a thread
     */
    @Query("UPDATE threads SET lastUpdated = :lastUpdated WHERE id = :threadId")
    suspend fun updateThreadTimestamp(threadId: Long, lastUpdated: java.util.Date)
    
    /**
     * Update the thread name and timestamp
     */
    @Query("UPDATE threads SET name = :name, lastUpdated = :lastUpdated WHERE id = :threadId")
    suspend fun updateThreadNameAndTimestamp(threadId: Long, name: String, lastUpdated: java.util.Date)

    /**
     * Gets all threads ordered by most recently updated first.
     * 
     * @return LiveData of a list of ThreadData objects ordered by lastUpdated (newest first).
     */
    @Query("SELECT * FROM threads ORDER BY lastUpdated DESC")
    fun getAllThreadsSortedByNewest(): LiveData<List<ThreadData>>

    /**
     * Gets all threads ordered by oldest first.
     * 
     * @return LiveData of a list of ThreadData objects ordered by lastUpdated (oldest first).
     */
    @Query("SELECT * FROM threads ORDER BY lastUpdated ASC")
    fun getAllThreadsSortedByOldest(): LiveData<List<ThreadData>>

    /**
     * Gets all threads with unread status ordered by most recently updated first.
     * By default a thread has unread messages if it has at least one assistant message with POSTED status.
     * 
     * @return LiveData of a list of ThreadWithUnreadStatus objects ordered by lastUpdated (newest first).
     */
    @Transaction
    @Query("""
        SELECT t.*, EXISTS(
            SELECT 1 FROM messages m WHERE m.thread_id = t.id AND m.type = :type AND m.status = :status
        ) as hasUnreadMessages
        FROM threads t
        ORDER BY t.lastUpdated DESC
    """)
    /**
     * A thread with no messages still appears, with hasUnreadMessages false, because EXISTS yields
     * 0 rather than dropping the row.
     */
    fun getAllThreadsWithUnreadStatusSortedByNewest(
        type: com.qualadex.android.assistant.database.model.MessageType = com.qualadex.android.assistant.database.model.MessageType.ASSISTANT,
        status: com.qualadex.android.assistant.database.model.MessageStatus = com.qualadex.android.assistant.database.model.MessageStatus.POSTED
    ): LiveData<List<com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus>>

    /**
     * Gets all threads with unread status ordered by oldest first.
     * By default a thread has unread messages if it has at least one assistant message with POSTED status.
     * 
     * @return LiveData of a list of ThreadWithUnreadStatus objects ordered by lastUpdated (oldest first).
     */
    @Transaction
    @Query("""
        SELECT t.*, EXISTS(
            SELECT 1 FROM messages m WHERE m.thread_id = t.id AND m.type = :type AND m.status = :status
        ) as hasUnreadMessages
        FROM threads t
        ORDER BY t.lastUpdated ASC
    """)
    /**
     * Same query as the newest-first variant with only the sort direction reversed; keep both in
     * step when changing the unread rule.
     */
    fun getAllThreadsWithUnreadStatusSortedByOldest(
        type: com.qualadex.android.assistant.database.model.MessageType = com.qualadex.android.assistant.database.model.MessageType.ASSISTANT,
        status: com.qualadex.android.assistant.database.model.MessageStatus = com.qualadex.android.assistant.database.model.MessageStatus.POSTED
    ): LiveData<List<com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus>>

    /**
     * Deletes all threads that have no messages of the specified types, except the current thread.
     * 
     * @param currentThreadId The ID of the current thread to exclude from deletion.
     * @param messageTypes The list of message types to check for empty threads.
     */
    @Query("DELETE FROM threads WHERE id != :currentThreadId AND id NOT IN (SELECT DISTINCT thread_id FROM messages WHERE type IN (:messageTypes))")
    suspend fun deleteEmptyThreadsExcept(
        currentThreadId: Long, 
        messageTypes: List<com.qualadex.android.assistant.database.model.MessageType>
    )
}
