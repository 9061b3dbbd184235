package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualadex.android.assistant.database.model.MessageData

/**
 * Status and type columns are compared with literal strings below, so they must match what the
 * converters store.
 */
@Dao
interface MessageDao {
    /**
     * Inserts a new message into the database.
     * If a message with the same id already exists, it will be replaced.
     * 
     * @param message The MessageData entity to insert.
     * @return The rowId of the inserted message.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: MessageData): Long
    
    /**
     * Gets all messages for a specific thread ordered by timestamp (oldest first).
     * 
     * @param threadId The ID of the thread to get messages for.
     * @return LiveData of a list of MessageData objects for the specified thread.
     */
    @Query("SELECT * FROM messages WHERE thread_id = :threadId ORDER BY timestamp ASC")
    fun getMessagesForThread(threadId: Long): LiveData<List<MessageData>>
    
    /**
     * Deletes a message from the database.
     * 
     * @param message The MessageData entity to delete.
     */
    @Delete
    suspend fun delete(message: MessageData)
    
    /**
     * Deletes a message from the database by its ID.
     * 
     * @param messageId The ID of the message to delete.
     */
    @Query("DELETE FROM messages WHERE id = :messageId")
    suspend fun deleteById(messageId: Long)
    
    /**
     * Gets a message by its ID.
     * 
     * @param id The ID of the message to fetch.
     * @return The MessageData object or null if not found.
     */
    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    suspend fun getMessageById(id: Long): com.qualadex.android.assistant.database.model.MessageData?

    /**
     * Gets the most recent error message for a specific thread
     * that references an original user message.
     * 
     * @param threadId The ID of the thread to get the last error message for.
     * @return The most recent Error message or null if none exists.
     */
    @Query("SELECT * FROM messages WHERE thread_id = :threadId AND type = 'Error' AND original_user_message_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastErrorMessageForThread(threadId: Long): com.qualadex.android.assistant.database.model.MessageData?
    
    /**
     * Updates the status of a message.
     * 
     * @param id The ID of the message to update.
     * @param status The new status to set.
     */
    @Query("UPDATE messages SET status = :status WHERE id = :id")
    suspend fun updateMessageStatus(id: Long, status: com.qualadex.android.assistant.database.model.MessageStatus)

    /**
     * Updates the acted status of a message.
     * 
     * @param id The ID of the message to update.
     * @param acted Whether the message has been acted upon.
     */
    @Query("UPDATE messages SET acted = :acted WHERE id = :id")
    suspend fun updateActedStatus(id: Long, acted: Boolean)
    
    /**
     * Updates the rating of a message.
     * 
     * @param id The ID of the message to update.
     * @param rating The new rating value, or null to clear.
     */
    @Query("UPDATE messages SET rating = :rating WHERE id = :id")
    suspend fun updateMessageRating(id: Long, rating: com.qualadex.android.assistant.database.model.MessageRating?)
    
    /**
     * Gets the last pending message for a specific thread.
     * 
     * @param threadId The ID of the thread to get the last pending message for.
     * @return The last pending message or null if none exists.
     */
    @Query("SELECT * FROM messages WHERE thread_id = :threadId AND status = 'PENDING' ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastPendingMessageForThread(threadId: Long): MessageData?
    
    /**
     * Gets the count of messages for a specific thread.
     * 
     * @param threadId The ID of the thread to count messages for.
     * @return The number of messages in the thread.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE thread_id = :threadId")
    suspend fun getMessageCountForThread(threadId: Long): Int
    
    /**
     * Gets the most recent response ID for a specific thread.
     * 
     * @param threadId The ID of the thread to get the last response ID for.
     * @return The most recent response ID or null if none exists.
     */
    @Query("SELECT response_id FROM messages WHERE thread_id = :threadId AND response_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastResponseIdForThread(threadId: Long): String?

    /**
     * Gets the most recent response ID among the threads of a scope, so a question asked on the
     * same screen continues the earlier answer.
     *
     * @param scope The scope of the threads to look in.
     * @return The most recent response ID or null if none exists.
     */
    @Query("SELECT m.response_id FROM messages m JOIN threads t ON m.thread_id = t.id WHERE t.scope = :scope AND m.response_id IS NOT NULL ORDER BY m.timestamp DESC LIMIT 1")
    suspend fun getLastResponseIdByScope(scope: String?): String?
    
    /**
     * Get the next in-app message to show.
     * Returns the oldest message that has show_in_app_message flag set to true.
     * 
     * @return The oldest in-app message to show, or null if none exist.
     */
    @Query("SELECT * FROM messages WHERE show_in_app_message = 1 ORDER BY timestamp ASC LIMIT 1")
    suspend fun getNextInAppMessage(): MessageData?
    
    /**
     * Clear the in-app message flag for a specific message.
     * 
     * @param messageId The ID of the message to clear the flag for.
     */
    @Query("UPDATE messages SET show_in_app_message = 0 WHERE id = :messageId")
    suspend fun clearInAppMessageFlag(messageId: Long)
    
    /**
     * Gets the count of messages filtered by type and status.
     * Returns a LiveData so counts update automatically when messages are inserted or status changes.
     * 
     * @param type The message type (as string value) to filter by.
     * @param status The message status (as string value) to filter by.
     * @return LiveData of count integer that updates automatically.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE type = :type AND status = :status")
    fun getMessageCount(type: String, status: String): LiveData<Int>
    
    /**
     * Gets the latest actionable message (one with a non-empty action field and acted = false).
     * 
     * @return LiveData of the most recent actionable MessageData, or null if none exists.
     */
    @Query("SELECT * FROM messages WHERE `action` IS NOT NULL AND `action` != '' AND `acted` = 0 ORDER BY id DESC LIMIT 1")
    fun getLatestActionableMessageLiveData(): LiveData<MessageData?>
}
