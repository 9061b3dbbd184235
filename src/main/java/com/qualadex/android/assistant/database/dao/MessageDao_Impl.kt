/*
 * Maps MessageData objects to rows of the messages table and back, implementing MessageDao over
 * SQLite connections lent out by the RoomDatabase. Writes run through performSuspending on a
 * writable connection inside a transaction. One-shot reads run read-only without a transaction.
 * Three reads are instead returned as LiveData that the invalidation tracker reruns whenever the
 * messages table changes. Each companion helper that returns MessageData looks up all nineteen
 * columns by name, steps the statement, and rebuilds the object field by field through the shared
 * converter fields, turning 0/1 integers back into booleans and throwing if the timestamp converts
 * to null.
 */
package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.qualadex.android.assistant.database.converter.DateConverter
import com.qualadex.android.assistant.database.converter.MessageRatingConverter
import com.qualadex.android.assistant.database.converter.MessageStatusConverter
import com.qualadex.android.assistant.database.converter.MessageTypeConverter
import com.qualadex.android.assistant.database.converter.SuggestionsConverter
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import java.util.Date
import kotlin.reflect.KClass

/**
 * Holds only the database handle, three converter instances and two statement adapters.
 * Connections, transactions and change tracking all come from db. Every public method either runs
 * its SQL inline or hands this instance, as dao, to a companion helper so the helper can reach
 * these private members.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class MessageDao_Impl(
    private val db: RoomDatabase,
) : MessageDao {
    /**
     * One converter instance per DAO, used by the insert adapter to write the type column and by
     * every row reader to decode it. A stored value only reads back if toType accepts the text
     * fromType wrote. The SQL literal 'Error' in queryLastErrorMessageForThread matches a row only
     * if fromType wrote exactly that text.
     */
    private val messageTypeConverter: MessageTypeConverter = MessageTypeConverter()

    /**
     * Status text is written by the insert adapter and by applyMessageStatusUpdate, and is decoded
     * by toStatus in each row reader. queryLastPendingMessageForThread compares the column to the
     * literal 'PENDING' in SQL, so it finds only rows whose fromStatus output is exactly that
     * string.
     */
    private val messageStatusConverter: MessageStatusConverter = MessageStatusConverter()

    /**
     * The rating path is the only enum path with a nullable result. Where fromRating returns null,
     * the insert adapter and applyMessageRatingUpdate bind NULL. A NULL column is passed back to
     * toRating as null, so the entity gets whatever toRating yields for null.
     */
    private val messageRatingConverter: MessageRatingConverter = MessageRatingConverter()

    /**
     * Statement adapter used only by insertMessage. The nineteen column names in createQuery and
     * the parameter indexes in bind pair up purely by position. Adding, removing or reordering a
     * column means changing both together, or values land in the wrong columns.
     */
    private val insertAdapterOfMessageData: EntityInsertAdapter<MessageData> = object :
        EntityInsertAdapter<MessageData>() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a fresh rowid instead of
        // storing 0. Any other id goes in as given, and under OR REPLACE an existing row with that
        // id is deleted and the new one inserted in full. Example: inserting id 0 might produce
        // row 42, and a later insert with id 42 overwrites every column of row 42.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `messages` (`id`,`thread_id`,`type`,`ai_event_id`,`content`,`hint`,`title`,`action`,`show_notification`,`show_in_app_message`,`event_name`,`status`,`suggestions`,`acted`,`response_id`,`rating`,`timestamp`,`original_user_message_id`,`extras`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds parameters 1 to 19 in createQuery's column order. Nullable text and integer fields
        // bind NULL when absent. Booleans become 1 or 0. The type, status, suggestions, rating and
        // timestamp fields pass through their converters before binding.
        protected override fun bind(statement: SQLiteStatement, entity: MessageData) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.thread_id)
            // The type column has no NULL branch: fromType returns a non-null String, so column 3
            // always receives text.
            val _tmp: String = messageTypeConverter.fromType(entity.type)
            statement.bindText(3, _tmp)
            val _tmpAi_event_id = entity.ai_event_id
            if (_tmpAi_event_id == null) {
                statement.bindNull(4)
            } else {
                // ai_event_id is an Int in the entity but is bound as a 64-bit integer. Every
                // reader below narrows it back with toInt().
                statement.bindLong(4, _tmpAi_event_id.toLong())
            }
            val _tmpContent: String? = entity.content
            if (_tmpContent == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpContent)
            }
            val _tmpHint: String? = entity.hint
            if (_tmpHint == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpHint)
            }
            val _tmpTitle: String? = entity.title
            if (_tmpTitle == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpTitle)
            }
            val _tmpAction: String? = entity.action
            if (_tmpAction == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, _tmpAction)
            }
            // Booleans are stored as integers, true as 1 and false as 0. The readers treat any
            // non-zero value as true, so a stored 2 would read back as true.
            val _tmp_1: Int = if (entity.show_notification) 1 else 0
            statement.bindLong(9, _tmp_1.toLong())
            val _tmp_2: Int = if (entity.show_in_app_message) 1 else 0
            statement.bindLong(10, _tmp_2.toLong())
            val _tmpEvent_name: String? = entity.event_name
            if (_tmpEvent_name == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, _tmpEvent_name)
            }
            // Status, like type, is always bound as text. Its converted form is what the 'PENDING'
            // filter and countMessagesByTypeAndStatus compare against.
            val _tmp_3: String = messageStatusConverter.fromStatus(entity.status)
            statement.bindText(12, _tmp_3)
            // SuggestionsConverter is called on its type, not through a field of this DAO. A null
            // result binds NULL, and on read toSuggestionsList is handed that null back rather
            // than skipped.
            val _tmpSuggestions: String? = SuggestionsConverter.fromSuggestionsList(entity.suggestions)
            if (_tmpSuggestions == null) {
                statement.bindNull(13)
            } else {
                statement.bindText(13, _tmpSuggestions)
            }
            // acted is written as 1 or 0. queryLatestActionableMessage keeps only rows with acted
            // = 0, so inserting a message with acted true keeps it out of that query from the
            // start.
            val _tmp_4: Int = if (entity.acted) 1 else 0
            statement.bindLong(14, _tmp_4.toLong())
            val _tmpResponse_id: String? = entity.response_id
            if (_tmpResponse_id == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, _tmpResponse_id)
            }
            val _tmpRating: MessageRating? = entity.rating
            // The rating is converted first and NULL is bound only when the converted string is
            // null. Both a null rating and any rating that fromRating maps to null end up as NULL.
            val _tmp_5: String? = messageRatingConverter.fromRating(_tmpRating)
            if (_tmp_5 == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmp_5)
            }
            // DateConverter turns the Date into a Long that may be null, in which case column 17
            // gets NULL. Every reader here requires toDate to give back a non-null Date and throws
            // otherwise.
            val _tmpTimestamp: Long? = DateConverter.toTimestamp(entity.timestamp)
            if (_tmpTimestamp == null) {
                statement.bindNull(17)
            } else {
                statement.bindLong(17, _tmpTimestamp)
            }
            // original_user_message_id may be NULL. queryLastErrorMessageForThread keeps only rows
            // where it is set.
            val _tmpOriginal_user_message_id: Long? = entity.original_user_message_id
            if (_tmpOriginal_user_message_id == null) {
                statement.bindNull(18)
            } else {
                statement.bindLong(18, _tmpOriginal_user_message_id)
            }
            // extras is bound as free text with no conversion and read back unchanged.
            val _tmpExtras: String? = entity.extras
            if (_tmpExtras == null) {
                statement.bindNull(19)
            } else {
                statement.bindText(19, _tmpExtras)
            }
        }
    }

    /**
     * Adapter used by runDeleteMessage. It matches on the primary key only.
     */
    private val deleteAdapterOfMessageData: EntityDeleteOrUpdateAdapter<MessageData> = object :
        EntityDeleteOrUpdateAdapter<MessageData>() {
        protected override fun createQuery(): String = "DELETE FROM `messages` WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: MessageData) {
            // Only entity.id is bound, so every other field is ignored. A MessageData whose id is
            // 7 deletes row 7 whatever its content says, and one with an id no row has deletes
            // nothing.
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Runs writable and inside a transaction: isReadOnly is false and inTransaction is true.
     * Returns the rowid from insertAndReturnId, which for id 0 is the newly assigned key and for a
     * replaced row is the id that was passed in.
     */
    public override suspend fun insert(message: MessageData): Long = performSuspending(db, false,
        true) { _connection ->
        insertMessage(this, message, _connection)
    }

    /**
     * Deletes by the message's id through deleteAdapterOfMessageData. The adapter's affected-row
     * result is discarded, so a missing row is not reported.
     */
    public override suspend fun delete(message: MessageData): Unit = performSuspending(db, false,
        true) { _connection ->
        runDeleteMessage(this, message, _connection)
        Unit
    }

    /**
     * Rewrites only the status column of one row. The status is converted with the same converter
     * the insert path uses, so the 'PENDING' filter sees the new value on the next read.
     */
    public override suspend fun updateMessageStatus(id: Long, status: MessageStatus): Unit =
            performSuspending(db, false, true) { _connection ->
        applyMessageStatusUpdate(this, status, id, _connection)
        Unit
    }

    /**
     * Sets acted to 1 or 0 for one id. Setting it true removes the message from
     * getLatestActionableMessageLiveData, and that LiveData reruns because messages changed. An id
     * with no row updates nothing and raises no error.
     */
    public override suspend fun updateActedStatus(id: Long, acted: Boolean): Unit =
            performSuspending(db, false, true) { _connection ->
        val _sql: String = "UPDATE messages SET acted = ? WHERE id = ?"
        // use closes the prepared statement even if binding or stepping throws, before the
        // transaction from performSuspending finishes.
        _connection.prepare(_sql).use { _stmt ->
            val _tmp: Int = if (acted) 1 else 0
            _stmt.bindLong(1, _tmp.toLong())
            _stmt.bindLong(2, id)
            // For an UPDATE, step runs the statement once. Its Boolean result, meaning whether a
            // row came back, is not used.
            _stmt.step()
        }
    }

    /**
     * Read-only and without a transaction. The SQL drops rows with no response_id and sorts newest
     * timestamp first, so the answer is the latest response id in the thread, or null. Example:
     * rows (t=10, 'a'), (t=20, NULL), (t=15, 'b') give 'b'.
     */
    public override suspend fun getLastResponseIdForThread(threadId: Long): String? = performSuspending(db, true, false) { _connection ->
        val _sql: String = "SELECT response_id FROM messages WHERE thread_id = ? AND response_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, threadId)
            val _result: String?
            if (_stmt.step()) {
                // The WHERE clause already excludes NULL response ids, so a returned row always
                // has text here. The null check still guards column 0.
                if (_stmt.isNull(0)) {
                    _result = null
                } else {
                    _result = _stmt.getText(0)
                }
            } else {
                _result = null
            }
            return@use _result
        }
    }

    /**
     * Looks across every thread whose threads.scope equals the argument, not a single thread, and
     * returns the response_id of the newest such message by message timestamp. Example: two
     * threads with scope 'x' holding responses at t=5 and t=9 give the t=9 one.
     */
    public override suspend fun getLastResponseIdByScope(scope: String?): String? = performSuspending(db, true, false) { _connection ->
        val _sql: String = "SELECT m.response_id FROM messages m JOIN threads t ON m.thread_id = t.id WHERE t.scope = ? AND m.response_id IS NOT NULL ORDER BY m.timestamp DESC LIMIT 1"
        _connection.prepare(_sql).use { _stmt ->
            // A null scope binds NULL, which "=" never matches, so there is nothing to continue.
            if (scope == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, scope)
            }
            // && short-circuits, so isNull and getText are only called once step has produced a
            // row.
            return@use if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
        }
    }

    /**
     * Delegates to the companion helper, passing this so the helper can use the DAO's private
     * converters.
     */
    public override suspend fun getLastPendingMessageForThread(threadId: Long): MessageData? = performSuspending(db, true, false) { _connection ->
        queryLastPendingMessageForThread(threadId, this, _connection)
    }

    /**
     * Read-only lookup of the newest 'Error' message that has an original_user_message_id,
     * delegated like the pending query.
     */
    public override suspend fun getLastErrorMessageForThread(threadId: Long): MessageData? = performSuspending(db, true, false) { _connection ->
        queryLastErrorMessageForThread(threadId, this, _connection)
    }

    /**
     * Returns null for an id with no row. The helper reads at most one row.
     */
    public override suspend fun getMessageById(id: Long): MessageData? = performSuspending(db, true, false) { _connection ->
        queryMessageById(id, this, _connection)
    }

    /**
     * Unlike the suspend reads, this returns LiveData built by the invalidation tracker, watching
     * only the messages table with inTransaction false. Any change to messages, even in another
     * thread, reruns queryMessagesForThread, and observers receive the whole list again.
     */
    public override fun getMessagesForThread(threadId: Long): LiveData<List<MessageData>> {
        return db.invalidationTracker.createLiveData(arrayOf("messages"), false) { _connection ->
            queryMessagesForThread(threadId, this@MessageDao_Impl, _connection)
        }
    }

    /**
     * Tracks the newest unacted message that carries a non-empty action. Calls to
     * updateActedStatus, insert or delete invalidate messages and make the LiveData recompute.
     */
    public override fun getLatestActionableMessageLiveData(): LiveData<MessageData?> {
        return db.invalidationTracker.createLiveData(arrayOf("messages"), false) { _connection ->
            queryLatestActionableMessage(this@MessageDao_Impl, _connection)
        }
    }

    /**
     * Deletes by id with raw SQL, without needing a MessageData. It behaves like delete for the
     * same id and also ignores a missing row.
     */
    public override suspend fun deleteById(messageId: Long): Unit = performSuspending(db, false, true) { _connection ->
        val _sql: String = "DELETE FROM messages WHERE id = ?"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, messageId)
            _stmt.step()
        }
    }

    /**
     * Returns the oldest message still flagged for in-app display. Paired with
     * clearInAppMessageFlag this works as a queue: clearing the returned id makes the next call
     * return the next oldest flagged message, and null once none are left.
     */
    public override suspend fun getNextInAppMessage(): MessageData? = performSuspending(db, true, false) { _connection ->
        queryNextInAppMessage(this, _connection)
    }

    /**
     * Sets show_in_app_message to 0 for one id, which removes that row from
     * queryNextInAppMessage's show_in_app_message = 1 filter.
     */
    public override suspend fun clearInAppMessageFlag(messageId: Long): Unit = performSuspending(db, false, true) { _connection ->
        val _sql: String = "UPDATE messages SET show_in_app_message = 0 WHERE id = ?"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, messageId)
            _stmt.step()
        }
    }

    /**
     * COUNT(*) always yields exactly one row, 0 when the thread has no messages, so the else
     * branch only guards against a step that finds nothing.
     */
    public override suspend fun getMessageCountForThread(threadId: Long): Int = performSuspending(db, true, false) { _connection ->
        val _sql: String = "SELECT COUNT(*) FROM messages WHERE thread_id = ?"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, threadId)
            val _result: Int
            if (_stmt.step()) {
                val _tmp: Int
                // COUNT comes back as a 64-bit integer and is narrowed to Int with toInt().
                _tmp = _stmt.getLong(0).toInt()
                _result = _tmp
            } else {
                _result = 0
            }
            return@use _result
        }
    }

    /**
     * type and status are bound as raw strings and compared with the stored text, bypassing the
     * converters. Callers must pass the exact text fromType and fromStatus write. The count
     * recomputes on every change to messages.
     */
    public override fun getMessageCount(type: String, status: String): LiveData<Int> {
        return db.invalidationTracker.createLiveData(arrayOf("messages"), false) { _connection ->
            countMessagesByTypeAndStatus(type, status, _connection)
        } as LiveData<Int>
    }

    /**
     * Writes only the rating column. A null rating, or one the converter maps to null, stores NULL
     * and so clears any earlier rating.
     */
    public override suspend fun updateMessageRating(id: Long, rating: MessageRating?):
            Unit = performSuspending(db, false, true) { _connection ->
        applyMessageRatingUpdate(this, rating, id, _connection)
        Unit
    }

    public companion object {
        /**
         * Returns no converter classes. Every converter used here is either built in this DAO's
         * fields or called directly on its type.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Must run on a connection already inside a write transaction, as insert supplies. Returns
         * the inserted rowid.
         */
        @JvmStatic
        public fun insertMessage(dao: MessageDao_Impl, message: MessageData, _connection: SQLiteConnection): Long = run {
            // insertAndReturnId binds through the adapter's bind, executes the INSERT OR REPLACE
            // and returns the last inserted rowid.
            return@run dao.insertAdapterOfMessageData.insertAndReturnId(_connection, message)
        }

        /**
         * Returns Unit typed as Any. The deleted-row count that handle produces is dropped.
         */
        @JvmStatic
        public fun runDeleteMessage(dao: MessageDao_Impl, message: MessageData, _connection: SQLiteConnection): Any = run {
            dao.deleteAdapterOfMessageData.handle(_connection, message)
            Unit
        }

        /**
         * The parameter order (status, id) differs from nothing in the SQL: placeholder 1 is
         * status and placeholder 2 is id, bound in that order below.
         */
        @JvmStatic
        public fun applyMessageStatusUpdate(dao: MessageDao_Impl, status: MessageStatus, id: Long, _connection: SQLiteConnection): Any = run {
            val _sql: String = "UPDATE messages SET status = ? WHERE id = ?"
            // The status is converted inside the use block, so an exception from fromStatus still
            // closes the statement.
            _connection.prepare(_sql).use { _stmt ->
                val _tmp: String = dao.messageStatusConverter.fromStatus(status)
                _stmt.bindText(1, _tmp)
                _stmt.bindLong(2, id)
                _stmt.step()
            }
            // Unit is returned as Any, so callers get no affected-row count and cannot tell
            // whether the id existed.
            Unit
        }

        /**
         * Finds the newest message in a thread whose stored status text is 'PENDING', ordered by
         * timestamp. Returns null when the thread has none or the status text differs. Ties on
         * timestamp have no defined order.
         */
        @JvmStatic
        public fun queryLastPendingMessageForThread(threadId: Long, dao: MessageDao_Impl, _connection: SQLiteConnection): MessageData? = run {
            // SELECT * returns columns in table order, which is why each index below is looked up
            // by name instead of assumed.
            val _sql: String = "SELECT * FROM messages WHERE thread_id = ? AND status = 'PENDING' ORDER BY timestamp DESC LIMIT 1"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, threadId)
                // getColumnIndexOrThrow resolves each column before any row is read. A schema
                // missing one of these nineteen names throws even when no row would match.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
                val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
                val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
                val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
                val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
                val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt, "original_user_message_id")
                val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
                // LIMIT 1 means at most one row, so the result is filled from a single step, with
                // no loop.
                val _result: MessageData?
                if (_stmt.step()) {
                    // Columns declared non-null in the entity (id, thread_id, type, status, acted
                    // and the two flags) are read with no NULL check.
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpThread_id: Long
                    _tmpThread_id = _stmt.getLong(_columnIndexOfThreadId)
                    val _tmpType: MessageType
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfType)
                    // The stored type text is decoded through the same converter the insert
                    // adapter used to encode it.
                    _tmpType = dao.messageTypeConverter.toType(_tmp)
                    val _tmpAi_event_id: Int?
                    if (_stmt.isNull(_columnIndexOfAiEventId)) {
                        _tmpAi_event_id = null
                    } else {
                        // A stored ai_event_id is read as a 64-bit value and cut to Int to match
                        // the entity's field type.
                        _tmpAi_event_id = _stmt.getLong(_columnIndexOfAiEventId).toInt()
                    }
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    val _tmpHint: String?
                    if (_stmt.isNull(_columnIndexOfHint)) {
                        _tmpHint = null
                    } else {
                        _tmpHint = _stmt.getText(_columnIndexOfHint)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpAction: String?
                    if (_stmt.isNull(_columnIndexOfAction)) {
                        _tmpAction = null
                    } else {
                        _tmpAction = _stmt.getText(_columnIndexOfAction)
                    }
                    val _tmpShow_notification: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
                    // Non-zero reads as true, mirroring the 1/0 written by bind and the plain 1 or
                    // 0 set by updateActedStatus and clearInAppMessageFlag.
                    _tmpShow_notification = _tmp_1 != 0
                    val _tmpShow_in_app_message: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
                    _tmpShow_in_app_message = _tmp_2 != 0
                    val _tmpEvent_name: String?
                    if (_stmt.isNull(_columnIndexOfEventName)) {
                        _tmpEvent_name = null
                    } else {
                        _tmpEvent_name = _stmt.getText(_columnIndexOfEventName)
                    }
                    val _tmpStatus: MessageStatus
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfStatus)
                    _tmpStatus = dao.messageStatusConverter.toStatus(_tmp_3)
                    val _tmpSuggestions: List<String>?
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfSuggestions)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
                    }
                    // toSuggestionsList is called even when the column is NULL, so its own null
                    // handling decides what the entity gets.
                    _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
                    val _tmpActed: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
                    _tmpActed = _tmp_5 != 0
                    val _tmpResponse_id: String?
                    if (_stmt.isNull(_columnIndexOfResponseId)) {
                        _tmpResponse_id = null
                    } else {
                        _tmpResponse_id = _stmt.getText(_columnIndexOfResponseId)
                    }
                    val _tmpRating: MessageRating?
                    val _tmp_6: String?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfRating)
                    }
                    // As with suggestions, a NULL rating column is still passed through toRating
                    // rather than being set to null directly.
                    _tmpRating = dao.messageRatingConverter.toRating(_tmp_6)
                    val _tmpTimestamp: Date
                    val _tmp_7: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    // A NULL timestamp column becomes toDate(null). If toDate gives null, error
                    // throws IllegalStateException, the use block closes the statement, and the
                    // caller receives the exception instead of a partial MessageData.
                    val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpTimestamp = _tmp_8
                    }
                    val _tmpOriginal_user_message_id: Long?
                    if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                        _tmpOriginal_user_message_id = null
                    } else {
                        _tmpOriginal_user_message_id = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
                    }
                    val _tmpExtras: String?
                    if (_stmt.isNull(_columnIndexOfExtras)) {
                        _tmpExtras = null
                    } else {
                        _tmpExtras = _stmt.getText(_columnIndexOfExtras)
                    }
                    // The nineteen constructor arguments are positional, in MessageData's declared
                    // order, so adding a field means inserting its value at the matching position
                    // here and in every other reader.
                    _result =
                        MessageData(_tmpId,_tmpThread_id,_tmpType,_tmpAi_event_id,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShow_notification,_tmpShow_in_app_message,_tmpEvent_name,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponse_id,_tmpRating,_tmpTimestamp,_tmpOriginal_user_message_id,_tmpExtras)
                } else {
                    // No matching row yields null, never an exception.
                    _result = null
                }
                return@use _result
            }
        }

        /**
         * Returns the newest 'Error' message in a thread that points back to a user message. Error
         * rows whose original_user_message_id is NULL are skipped. Example: errors at t=3 (with
         * original id 10) and t=8 (without) give the t=3 row.
         */
        @JvmStatic
        public fun queryLastErrorMessageForThread(threadId: Long, dao: MessageDao_Impl, _connection: SQLiteConnection): MessageData? = run {
            // The literal 'Error' is compared with the stored type text, so it must equal the text
            // fromType produces. It is case-sensitive under SQLite's default collation.
            val _sql: String = "SELECT * FROM messages WHERE thread_id = ? AND type = 'Error' AND original_user_message_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, threadId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
                val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
                val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
                val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
                val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
                val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt, "original_user_message_id")
                val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
                // The rest of this helper decodes a row exactly as
                // queryLastPendingMessageForThread does; only the WHERE clause differs.
                val _result: MessageData?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpThread_id: Long
                    _tmpThread_id = _stmt.getLong(_columnIndexOfThreadId)
                    val _tmpType: MessageType
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfType)
                    _tmpType = dao.messageTypeConverter.toType(_tmp)
                    val _tmpAi_event_id: Int?
                    if (_stmt.isNull(_columnIndexOfAiEventId)) {
                        _tmpAi_event_id = null
                    } else {
                        _tmpAi_event_id = _stmt.getLong(_columnIndexOfAiEventId).toInt()
                    }
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    val _tmpHint: String?
                    if (_stmt.isNull(_columnIndexOfHint)) {
                        _tmpHint = null
                    } else {
                        _tmpHint = _stmt.getText(_columnIndexOfHint)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpAction: String?
                    if (_stmt.isNull(_columnIndexOfAction)) {
                        _tmpAction = null
                    } else {
                        _tmpAction = _stmt.getText(_columnIndexOfAction)
                    }
                    val _tmpShow_notification: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
                    _tmpShow_notification = _tmp_1 != 0
                    val _tmpShow_in_app_message: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
                    _tmpShow_in_app_message = _tmp_2 != 0
                    val _tmpEvent_name: String?
                    if (_stmt.isNull(_columnIndexOfEventName)) {
                        _tmpEvent_name = null
                    } else {
                        _tmpEvent_name = _stmt.getText(_columnIndexOfEventName)
                    }
                    val _tmpStatus: MessageStatus
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfStatus)
                    _tmpStatus = dao.messageStatusConverter.toStatus(_tmp_3)
                    val _tmpSuggestions: List<String>?
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfSuggestions)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
                    }
                    _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
                    val _tmpActed: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
                    _tmpActed = _tmp_5 != 0
                    val _tmpResponse_id: String?
                    if (_stmt.isNull(_columnIndexOfResponseId)) {
                        _tmpResponse_id = null
                    } else {
                        _tmpResponse_id = _stmt.getText(_columnIndexOfResponseId)
                    }
                    val _tmpRating: MessageRating?
                    val _tmp_6: String?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfRating)
                    }
                    _tmpRating = dao.messageRatingConverter.toRating(_tmp_6)
                    val _tmpTimestamp: Date
                    val _tmp_7: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpTimestamp = _tmp_8
                    }
                    val _tmpOriginal_user_message_id: Long?
                    if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                        _tmpOriginal_user_message_id = null
                    } else {
                        // Because of the IS NOT NULL filter, any row returned here takes this
                        // branch. The NULL branch above it is kept for the shared decoding
                        // pattern.
                        _tmpOriginal_user_message_id = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
                    }
                    val _tmpExtras: String?
                    if (_stmt.isNull(_columnIndexOfExtras)) {
                        _tmpExtras = null
                    } else {
                        _tmpExtras = _stmt.getText(_columnIndexOfExtras)
                    }
                    _result =
                        MessageData(_tmpId,_tmpThread_id,_tmpType,_tmpAi_event_id,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShow_notification,_tmpShow_in_app_message,_tmpEvent_name,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponse_id,_tmpRating,_tmpTimestamp,_tmpOriginal_user_message_id,_tmpExtras)
                } else {
                    _result = null
                }
                return@use _result
            }
        }

        /**
         * Looks up a single message by primary key. It is the suspend counterpart used by
         * getMessageById and returns null for an unknown id.
         */
        @JvmStatic
        public fun queryMessageById(id: Long, dao: MessageDao_Impl, _connection: SQLiteConnection): MessageData? = run {
            // LIMIT 1 lets the code read one row. With id as the key there can only be one match
            // anyway.
            val _sql: String = "SELECT * FROM messages WHERE id = ? LIMIT 1"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
                val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
                val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
                val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
                val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
                val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt, "original_user_message_id")
                val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
                // Decoding matches the other single-row helpers, so a NULL timestamp on this row
                // throws here too.
                val _result: MessageData?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpThread_id: Long
                    _tmpThread_id = _stmt.getLong(_columnIndexOfThreadId)
                    val _tmpType: MessageType
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfType)
                    _tmpType = dao.messageTypeConverter.toType(_tmp)
                    val _tmpAi_event_id: Int?
                    if (_stmt.isNull(_columnIndexOfAiEventId)) {
                        _tmpAi_event_id = null
                    } else {
                        _tmpAi_event_id = _stmt.getLong(_columnIndexOfAiEventId).toInt()
                    }
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    val _tmpHint: String?
                    if (_stmt.isNull(_columnIndexOfHint)) {
                        _tmpHint = null
                    } else {
                        _tmpHint = _stmt.getText(_columnIndexOfHint)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpAction: String?
                    if (_stmt.isNull(_columnIndexOfAction)) {
                        _tmpAction = null
                    } else {
                        _tmpAction = _stmt.getText(_columnIndexOfAction)
                    }
                    val _tmpShow_notification: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
                    _tmpShow_notification = _tmp_1 != 0
                    val _tmpShow_in_app_message: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
                    _tmpShow_in_app_message = _tmp_2 != 0
                    val _tmpEvent_name: String?
                    if (_stmt.isNull(_columnIndexOfEventName)) {
                        _tmpEvent_name = null
                    } else {
                        _tmpEvent_name = _stmt.getText(_columnIndexOfEventName)
                    }
                    val _tmpStatus: MessageStatus
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfStatus)
                    _tmpStatus = dao.messageStatusConverter.toStatus(_tmp_3)
                    val _tmpSuggestions: List<String>?
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfSuggestions)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
                    }
                    _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
                    val _tmpActed: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
                    _tmpActed = _tmp_5 != 0
                    val _tmpResponse_id: String?
                    if (_stmt.isNull(_columnIndexOfResponseId)) {
                        _tmpResponse_id = null
                    } else {
                        _tmpResponse_id = _stmt.getText(_columnIndexOfResponseId)
                    }
                    val _tmpRating: MessageRating?
                    val _tmp_6: String?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfRating)
                    }
                    _tmpRating = dao.messageRatingConverter.toRating(_tmp_6)
                    val _tmpTimestamp: Date
                    val _tmp_7: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpTimestamp = _tmp_8
                    }
                    val _tmpOriginal_user_message_id: Long?
                    if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                        _tmpOriginal_user_message_id = null
                    } else {
                        _tmpOriginal_user_message_id = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
                    }
                    val _tmpExtras: String?
                    if (_stmt.isNull(_columnIndexOfExtras)) {
                        _tmpExtras = null
                    } else {
                        _tmpExtras = _stmt.getText(_columnIndexOfExtras)
                    }
                    _result =
                        MessageData(_tmpId,_tmpThread_id,_tmpType,_tmpAi_event_id,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShow_notification,_tmpShow_in_app_message,_tmpEvent_name,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponse_id,_tmpRating,_tmpTimestamp,_tmpOriginal_user_message_id,_tmpExtras)
                } else {
                    // An id with no row, including any id that was deleted, returns null.
                    _result = null
                }
                return@use _result
            }
        }

        /**
         * Builds the full, time-ordered message list for one thread. It backs
         * getMessagesForThread's LiveData and runs again on every messages invalidation.
         */
        @JvmStatic
        public fun queryMessagesForThread(threadId: Long, dao: MessageDao_Impl, _connection: SQLiteConnection): List<MessageData> = run {
            // Oldest first by timestamp. Rows with equal timestamps come back in no guaranteed
            // order.
            val _sql: String = "SELECT * FROM messages WHERE thread_id = ? ORDER BY timestamp ASC"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, threadId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
                val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
                val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
                val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
                val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
                val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt, "original_user_message_id")
                val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
                // Starts empty, so a thread with no messages yields an empty list, not null.
                val _result: MutableList<MessageData> = mutableListOf()
                // Unlike the single-row helpers, this loops until step returns false, decoding
                // every matching row with the column indexes found once above.
                while (_stmt.step()) {
                    val _item: MessageData
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpThread_id: Long
                    _tmpThread_id = _stmt.getLong(_columnIndexOfThreadId)
                    val _tmpType: MessageType
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfType)
                    _tmpType = dao.messageTypeConverter.toType(_tmp)
                    val _tmpAi_event_id: Int?
                    if (_stmt.isNull(_columnIndexOfAiEventId)) {
                        _tmpAi_event_id = null
                    } else {
                        _tmpAi_event_id = _stmt.getLong(_columnIndexOfAiEventId).toInt()
                    }
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    val _tmpHint: String?
                    if (_stmt.isNull(_columnIndexOfHint)) {
                        _tmpHint = null
                    } else {
                        _tmpHint = _stmt.getText(_columnIndexOfHint)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpAction: String?
                    if (_stmt.isNull(_columnIndexOfAction)) {
                        _tmpAction = null
                    } else {
                        _tmpAction = _stmt.getText(_columnIndexOfAction)
                    }
                    val _tmpShow_notification: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
                    _tmpShow_notification = _tmp_1 != 0
                    val _tmpShow_in_app_message: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
                    _tmpShow_in_app_message = _tmp_2 != 0
                    val _tmpEvent_name: String?
                    if (_stmt.isNull(_columnIndexOfEventName)) {
                        _tmpEvent_name = null
                    } else {
                        _tmpEvent_name = _stmt.getText(_columnIndexOfEventName)
                    }
                    val _tmpStatus: MessageStatus
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfStatus)
                    _tmpStatus = dao.messageStatusConverter.toStatus(_tmp_3)
                    val _tmpSuggestions: List<String>?
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfSuggestions)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
                    }
                    _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
                    val _tmpActed: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
                    _tmpActed = _tmp_5 != 0
                    val _tmpResponse_id: String?
                    if (_stmt.isNull(_columnIndexOfResponseId)) {
                        _tmpResponse_id = null
                    } else {
                        _tmpResponse_id = _stmt.getText(_columnIndexOfResponseId)
                    }
                    val _tmpRating: MessageRating?
                    val _tmp_6: String?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfRating)
                    }
                    _tmpRating = dao.messageRatingConverter.toRating(_tmp_6)
                    val _tmpTimestamp: Date
                    val _tmp_7: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
                    if (_tmp_8 == null) {
                        // A NULL-date row stops the loop here. The rows already added are
                        // discarded along with the exception.
                        error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpTimestamp = _tmp_8
                    }
                    val _tmpOriginal_user_message_id: Long?
                    if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                        _tmpOriginal_user_message_id = null
                    } else {
                        _tmpOriginal_user_message_id = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
                    }
                    val _tmpExtras: String?
                    if (_stmt.isNull(_columnIndexOfExtras)) {
                        _tmpExtras = null
                    } else {
                        _tmpExtras = _stmt.getText(_columnIndexOfExtras)
                    }
                    _item =
                        MessageData(_tmpId,_tmpThread_id,_tmpType,_tmpAi_event_id,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShow_notification,_tmpShow_in_app_message,_tmpEvent_name,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponse_id,_tmpRating,_tmpTimestamp,_tmpOriginal_user_message_id,_tmpExtras)
                    // Rows are appended in cursor order, so the list keeps the ascending timestamp
                    // order from the SQL.
                    _result.add(_item)
                }
                // The list is returned as the value of use, after the statement has been fully
                // stepped.
                _result
            }
        }

        /**
         * Picks the newest message that still awaits action. Both NULL and empty-string actions
         * are excluded, and rows with acted = 1 are dropped. Example: id 5 (action 'open', acted
         * 0), id 6 (action ''), id 7 (action 'x', acted 1) yields id 5.
         */
        @JvmStatic
        public fun queryLatestActionableMessage(dao: MessageDao_Impl, _connection: SQLiteConnection): MessageData? = run {
            // Ordering is by id DESC, not timestamp, so the highest id wins even if an older
            // timestamp was stored on it. No thread filter is applied, so the result can come from
            // any thread.
            val _sql: String = "SELECT * FROM messages WHERE `action` IS NOT NULL AND `action` != '' AND `acted` = 0 ORDER BY id DESC LIMIT 1"
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
                val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
                val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
                val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
                val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
                val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfOriginalUserMessageId: Int =
                    getColumnIndexOrThrow(_stmt, "original_user_message_id")
                val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
                // This helper binds nothing, because the query has no parameters, and goes
                // straight from index lookup to reading.
                val _result: MessageData?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpThread_id: Long
                    _tmpThread_id = _stmt.getLong(_columnIndexOfThreadId)
                    val _tmpType: MessageType
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfType)
                    _tmpType = dao.messageTypeConverter.toType(_tmp)
                    val _tmpAi_event_id: Int?
                    if (_stmt.isNull(_columnIndexOfAiEventId)) {
                        _tmpAi_event_id = null
                    } else {
                        _tmpAi_event_id = _stmt.getLong(_columnIndexOfAiEventId).toInt()
                    }
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    val _tmpHint: String?
                    if (_stmt.isNull(_columnIndexOfHint)) {
                        _tmpHint = null
                    } else {
                        _tmpHint = _stmt.getText(_columnIndexOfHint)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpAction: String?
                    if (_stmt.isNull(_columnIndexOfAction)) {
                        _tmpAction = null
                    } else {
                        _tmpAction = _stmt.getText(_columnIndexOfAction)
                    }
                    val _tmpShow_notification: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
                    _tmpShow_notification = _tmp_1 != 0
                    val _tmpShow_in_app_message: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
                    _tmpShow_in_app_message = _tmp_2 != 0
                    val _tmpEvent_name: String?
                    if (_stmt.isNull(_columnIndexOfEventName)) {
                        _tmpEvent_name = null
                    } else {
                        _tmpEvent_name = _stmt.getText(_columnIndexOfEventName)
                    }
                    val _tmpStatus: MessageStatus
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfStatus)
                    _tmpStatus = dao.messageStatusConverter.toStatus(_tmp_3)
                    val _tmpSuggestions: List<String>?
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfSuggestions)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
                    }
                    _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
                    val _tmpActed: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
                    _tmpActed = _tmp_5 != 0
                    val _tmpResponse_id: String?
                    if (_stmt.isNull(_columnIndexOfResponseId)) {
                        _tmpResponse_id = null
                    } else {
                        _tmpResponse_id = _stmt.getText(_columnIndexOfResponseId)
                    }
                    val _tmpRating: MessageRating?
                    val _tmp_6: String?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfRating)
                    }
                    _tmpRating = dao.messageRatingConverter.toRating(_tmp_6)
                    val _tmpTimestamp: Date
                    val _tmp_7: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpTimestamp = _tmp_8
                    }
                    val _tmpOriginal_user_message_id: Long?
                    if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                        _tmpOriginal_user_message_id = null
                    } else {
                        _tmpOriginal_user_message_id =
                                _stmt.getLong(_columnIndexOfOriginalUserMessageId)
                    }
                    val _tmpExtras: String?
                    if (_stmt.isNull(_columnIndexOfExtras)) {
                        _tmpExtras = null
                    } else {
                        _tmpExtras = _stmt.getText(_columnIndexOfExtras)
                    }
                    // Same positional constructor call as the other readers, and it must change
                    // with them.
                    _result =
                            MessageData(_tmpId,_tmpThread_id,_tmpType,_tmpAi_event_id,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShow_notification,_tmpShow_in_app_message,_tmpEvent_name,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponse_id,_tmpRating,_tmpTimestamp,_tmpOriginal_user_message_id,_tmpExtras)
                } else {
                    // With no actionable message left, the LiveData holds null.
                    _result = null
                }
                _result
            }
        }

        /**
         * Returns the oldest message flagged for in-app display, across all threads, ordered by
         * timestamp ascending.
         */
        @JvmStatic
        public fun queryNextInAppMessage(dao: MessageDao_Impl, _connection: SQLiteConnection): MessageData? = run {
            // show_in_app_message = 1 matches only the exact value 1. The insert adapter and
            // clearInAppMessageFlag write only 1 or 0, so this is the same as the flag being true.
            val _sql: String = "SELECT * FROM messages WHERE show_in_app_message = 1 ORDER BY timestamp ASC LIMIT 1"
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
                val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
                val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
                val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
                val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
                val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
                val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt, "original_user_message_id")
                val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
                val _result: MessageData?
                if (_stmt.step()) {
                    // Decoding is identical to the other single-row readers, including the
                    // timestamp check that throws on a null Date.
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpThread_id: Long
                    _tmpThread_id = _stmt.getLong(_columnIndexOfThreadId)
                    val _tmpType: MessageType
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfType)
                    _tmpType = dao.messageTypeConverter.toType(_tmp)
                    val _tmpAi_event_id: Int?
                    if (_stmt.isNull(_columnIndexOfAiEventId)) {
                        _tmpAi_event_id = null
                    } else {
                        _tmpAi_event_id = _stmt.getLong(_columnIndexOfAiEventId).toInt()
                    }
                    val _tmpContent: String?
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _tmpContent = null
                    } else {
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                    }
                    val _tmpHint: String?
                    if (_stmt.isNull(_columnIndexOfHint)) {
                        _tmpHint = null
                    } else {
                        _tmpHint = _stmt.getText(_columnIndexOfHint)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpAction: String?
                    if (_stmt.isNull(_columnIndexOfAction)) {
                        _tmpAction = null
                    } else {
                        _tmpAction = _stmt.getText(_columnIndexOfAction)
                    }
                    val _tmpShow_notification: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
                    _tmpShow_notification = _tmp_1 != 0
                    val _tmpShow_in_app_message: Boolean
                    val _tmp_2: Int
                    // The flag read back here is always true for a returned row, because of the
                    // WHERE clause.
                    _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
                    _tmpShow_in_app_message = _tmp_2 != 0
                    val _tmpEvent_name: String?
                    if (_stmt.isNull(_columnIndexOfEventName)) {
                        _tmpEvent_name = null
                    } else {
                        _tmpEvent_name = _stmt.getText(_columnIndexOfEventName)
                    }
                    val _tmpStatus: MessageStatus
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfStatus)
                    _tmpStatus = dao.messageStatusConverter.toStatus(_tmp_3)
                    val _tmpSuggestions: List<String>?
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfSuggestions)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
                    }
                    _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
                    val _tmpActed: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
                    _tmpActed = _tmp_5 != 0
                    val _tmpResponse_id: String?
                    if (_stmt.isNull(_columnIndexOfResponseId)) {
                        _tmpResponse_id = null
                    } else {
                        _tmpResponse_id = _stmt.getText(_columnIndexOfResponseId)
                    }
                    val _tmpRating: MessageRating?
                    val _tmp_6: String?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfRating)
                    }
                    _tmpRating = dao.messageRatingConverter.toRating(_tmp_6)
                    val _tmpTimestamp: Date
                    val _tmp_7: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpTimestamp = _tmp_8
                    }
                    val _tmpOriginal_user_message_id: Long?
                    if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                        _tmpOriginal_user_message_id = null
                    } else {
                        _tmpOriginal_user_message_id = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
                    }
                    val _tmpExtras: String?
                    if (_stmt.isNull(_columnIndexOfExtras)) {
                        _tmpExtras = null
                    } else {
                        _tmpExtras = _stmt.getText(_columnIndexOfExtras)
                    }
                    _result =
                        MessageData(_tmpId,_tmpThread_id,_tmpType,_tmpAi_event_id,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShow_notification,_tmpShow_in_app_message,_tmpEvent_name,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponse_id,_tmpRating,_tmpTimestamp,_tmpOriginal_user_message_id,_tmpExtras)
                } else {
                    // null means no message is flagged, which ends the queue formed with
                    // clearInAppMessageFlag.
                    _result = null
                }
                return@use _result
            }
        }

        /**
         * Counts messages matching a type and a status given as raw stored text. It backs
         * getMessageCount's LiveData and needs no dao, since no converter is used.
         */
        @JvmStatic
        public fun countMessagesByTypeAndStatus(type: String, status: String, _connection: SQLiteConnection): Int? = run {
            // Both filters are exact text matches. A status passed in a different form from the
            // one fromStatus writes counts 0 rather than failing.
            val _sql: String = "SELECT COUNT(*) FROM messages WHERE type = ? AND status = ?"
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex: Int = 1
                // Parameters are bound by position: index 1 is type and index 2 is status, in the
                // order of the placeholders.
                _stmt.bindText(_argIndex, type)
                _argIndex = 2
                _stmt.bindText(_argIndex, status)
                // COUNT(*) always returns one non-NULL row, 0 when nothing matches. The null
                // branches below are never taken for this SQL.
                val _result: Int?
                if (_stmt.step()) {
                    val _tmp: Int?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        // The count is read as a 64-bit value and narrowed to Int.
                        _tmp = _stmt.getLong(0).toInt()
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                _result
            }
        }

        /**
         * Converts the rating first so the same null rule as the insert path applies: a null
         * converted value binds NULL. Returns Unit as Any with no affected-row count.
         */
        @JvmStatic
        public fun applyMessageRatingUpdate(dao: MessageDao_Impl, rating: MessageRating?, id: Long, _connection: SQLiteConnection): Any = run {
            // Placeholder 1 is the rating and placeholder 2 the id. An id with no row updates
            // nothing, silently.
            val _sql: String = "UPDATE messages SET rating = ? WHERE id = ?"
            _connection.prepare(_sql).use { _stmt ->
                val _tmp: String? = dao.messageRatingConverter.fromRating(rating)
                // Null handling happens after conversion, so a non-null rating that fromRating
                // maps to null also clears the column.
                if (_tmp == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, _tmp)
                }
                _stmt.bindLong(2, id)
                _stmt.step()
            }
            Unit
        }
    }
}
