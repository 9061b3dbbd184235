/*
 * Gives the ThreadDao contract a body over Room's SQLite connection API, for the threads table and
 * its link to messages. Each suspend method runs its SQL through performSuspending: reads are
 * read-only and run outside a transaction, while writes run inside one. List queries return
 * LiveData from the invalidation tracker, which recomputes them when a watched table changes.
 * Instance methods hand the connection to static companion helpers. A helper that needs the
 * message type or status converters receives the DAO itself as an argument. Every row becomes a
 * ThreadData through readThread. Dates pass through DateConverter both when bound (bindDate) and
 * when read back.
 */
package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.qualadex.android.assistant.database.converter.DateConverter
import com.qualadex.android.assistant.database.converter.MessageStatusConverter
import com.qualadex.android.assistant.database.converter.MessageTypeConverter
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus
import java.util.Date
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ThreadDao_Impl(
    private val db: RoomDatabase,
) : ThreadDao {
    /**
     * Turns a MessageType into the text that SQL compares with messages.type, both in
     * deleteEmptyThreadsExcept and, through the dao argument, in queryThreadsWithUnread.
     */
    private val messageTypeConverter: MessageTypeConverter = MessageTypeConverter()

    /**
     * Turns a MessageStatus into the text compared with messages.status in queryThreadsWithUnread.
     */
    private val messageStatusConverter: MessageStatusConverter = MessageStatusConverter()

    /**
     * Writes ThreadData rows. insertThreadAndGetId reaches it through its dao argument and returns
     * its Long result.
     */
    private val insertAdapterOfThreadData: ThreadDataInsertAdapter = ThreadDataInsertAdapter()

    /**
     * Runs as a write inside a transaction. The Long that insertThread returns is the value the
     * insert adapter reports.
     */
    public override suspend fun insertThread(thread: ThreadData): Long = performSuspending(db, false,
        true) { _connection ->
        return@performSuspending insertThreadAndGetId(this, thread, _connection)
    }

    /**
     * Read-only and outside a transaction. Gives null when no thread has this scope.
     */
    public override suspend fun getLatestThreadForScope(scope: String): ThreadData? =
            performSuspending(db, true, false) { _connection ->
        queryLatestThreadForScope(scope, _connection)
    }

    public override suspend fun getThreadById(threadId: Long): ThreadData? = performSuspending(db,
        true, false) { _connection ->
        val _sql: String = "SELECT * FROM threads WHERE id = ?"
        // use closes the statement when the block returns or throws.
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, threadId)
            // id is the primary key, so at most one row matches. When step() is false no such
            // thread exists, and the result is null.
            return@use if (_stmt.step()) readThread(_stmt) else null
        }
    }

    public override suspend fun deleteThread(threadId: Long): Unit = performSuspending(db, false,
        true) { _connection ->
        val _sql: String = "DELETE FROM threads WHERE id = ?"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, threadId)
            // A missing id deletes nothing and raises no error.
            _stmt.step()
        }
    }

    public override suspend fun updateThreadTimestamp(threadId: Long, lastUpdated: Date): Unit =
            performSuspending(db, false, true) { _connection ->
        updateThreadTimestampById(lastUpdated, threadId, _connection)
    }

    public override suspend fun updateThreadNameAndTimestamp(threadId: Long, name: String,
        lastUpdated: Date): Unit = performSuspending(db, false, true) { _connection ->
        updateThreadNameAndTimestampById(name, lastUpdated, threadId, _connection)
    }

    /**
     * Recomputed whenever the threads table changes while the LiveData is observed. The false flag
     * runs the query without a transaction.
     */
    public override fun getAllThreadsSortedByNewest(): LiveData<List<ThreadData>> =
            db.invalidationTracker.createLiveData(arrayOf("threads"), false) { _connection ->
        queryAllThreadsSortedByNewest(_connection)
    }

    public override fun getAllThreadsSortedByOldest(): LiveData<List<ThreadData>> =
            db.invalidationTracker.createLiveData(arrayOf("threads"), false) { _connection ->
        queryAllThreadsSortedByOldest(_connection)
    }

    /**
     * Watches both tables: a new or read assistant message changes the unread flag of a thread
     * even when the threads table itself is untouched.
     */
    public override fun getAllThreadsWithUnreadStatusSortedByNewest(type: MessageType,
        status: MessageStatus): LiveData<List<ThreadWithUnreadStatus>> =
            db.invalidationTracker.createLiveData(arrayOf("messages", "threads"), true) { _connection ->
        queryThreadsWithUnreadByNewest(this, type, status, _connection)
    }

    /**
     * Matches the newest-first variant in everything but sort order. The true flag reads both
     * tables inside one transaction.
     */
    public override fun getAllThreadsWithUnreadStatusSortedByOldest(type: MessageType,
        status: MessageStatus): LiveData<List<ThreadWithUnreadStatus>> =
            db.invalidationTracker.createLiveData(arrayOf("messages", "threads"), true) { _connection ->
        queryThreadsWithUnreadByOldest(this, type, status, _connection)
    }

    /**
     * Deletes every thread other than currentThreadId that holds no message of any listed type. A
     * thread whose messages are all of other types is deleted as well.
     */
    public override suspend fun deleteEmptyThreadsExcept(currentThreadId: Long,
        messageTypes: List<MessageType>): Unit = performSuspending(db, false, true) { _connection ->
        val _placeholders: String = messageTypes.joinToString(",") { "?" }
        // SQLite accepts an empty IN list as matching nothing. So an empty messageTypes makes the
        // subquery empty, and every thread except currentThreadId is deleted.
        val _sql: String = "DELETE FROM threads WHERE id != ? AND id NOT IN (SELECT DISTINCT thread_id FROM messages WHERE type IN (" + _placeholders + "))"
        _connection.prepare(_sql).use { _stmt ->
            _stmt.bindLong(1, currentThreadId)
            // Index 1 is taken by currentThreadId, so the type binds start at 2.
            var _argIndex: Int = 2
            for (_item: MessageType in messageTypes) {
                _stmt.bindText(_argIndex, messageTypeConverter.fromType(_item))
                _argIndex++
            }
            _stmt.step()
        }
    }

    public companion object {
        /**
         * Empty, because every converter this DAO uses is created in its own fields or called on
         * DateConverter directly.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Reaches the instance's insert adapter through the dao argument.
         */
        @JvmStatic
        public fun insertThreadAndGetId(dao: ThreadDao_Impl, thread: ThreadData,
            connection: SQLiteConnection): Long =
            dao.insertAdapterOfThreadData.insertAndReturnId(connection, thread)

        @JvmStatic
        public fun queryLatestThreadForScope(scope: String, connection: SQLiteConnection): ThreadData? {
            // When two threads of the scope share the newest lastUpdated, SQLite decides which one
            // is returned.
            val _sql: String = "SELECT * FROM threads WHERE scope = ? ORDER BY lastUpdated DESC LIMIT 1"
            return connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, scope)
                if (_stmt.step()) readThread(_stmt) else null
            }
        }

        @JvmStatic
        public fun queryAllThreadsSortedByNewest(connection: SQLiteConnection): List<ThreadData> =
            queryThreads("SELECT * FROM threads ORDER BY lastUpdated DESC", connection)

        @JvmStatic
        public fun queryAllThreadsSortedByOldest(connection: SQLiteConnection): List<ThreadData> =
            queryThreads("SELECT * FROM threads ORDER BY lastUpdated ASC", connection)

        @JvmStatic
        public fun updateThreadTimestampById(lastUpdated: Date, threadId: Long,
            connection: SQLiteConnection): Any {
            val _sql: String = "UPDATE threads SET lastUpdated = ? WHERE id = ?"
            connection.prepare(_sql).use { _stmt ->
                bindDate(_stmt, 1, lastUpdated)
                _stmt.bindLong(2, threadId)
                _stmt.step()
            }
            return Unit
        }

        @JvmStatic
        public fun updateThreadNameAndTimestampById(name: String, lastUpdated: Date, threadId: Long,
            connection: SQLiteConnection): Any {
            // The name and timestamp change in one statement, so they are written together or not
            // at all.
            val _sql: String = "UPDATE threads SET name = ?, lastUpdated = ? WHERE id = ?"
            connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, name)
                bindDate(_stmt, 2, lastUpdated)
                _stmt.bindLong(3, threadId)
                _stmt.step()
            }
            return Unit
        }

        @JvmStatic
        public fun queryThreadsWithUnreadByNewest(dao: ThreadDao_Impl, type: MessageType,
            status: MessageStatus, connection: SQLiteConnection): List<ThreadWithUnreadStatus> =
            queryThreadsWithUnread(dao, "DESC", type, status, connection)

        @JvmStatic
        public fun queryThreadsWithUnreadByOldest(dao: ThreadDao_Impl, type: MessageType,
            status: MessageStatus, connection: SQLiteConnection): List<ThreadWithUnreadStatus> =
            queryThreadsWithUnread(dao, "ASC", type, status, connection)

        /**
         * order is spliced into the SQL text rather than bound, because a sort direction cannot be
         * a parameter. Only the two callers above supply it, with "DESC" or "ASC".
         */
        private fun queryThreadsWithUnread(dao: ThreadDao_Impl, order: String, type: MessageType,
            status: MessageStatus, connection: SQLiteConnection): List<ThreadWithUnreadStatus> {
            // EXISTS yields 1 when at least one message of the thread has both the given type and
            // the given status, and 0 otherwise. For example, thread 4 with one such message gives
            // 1, and thread 5 with none gives 0.
            val _sql: String = "SELECT t.*, EXISTS(SELECT 1 FROM messages m WHERE m.thread_id = t.id AND m.type = ? AND m.status = ?) as hasUnreadMessages FROM threads t ORDER BY t.lastUpdated " + order
            return connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, dao.messageTypeConverter.fromType(type))
                _stmt.bindText(2, dao.messageStatusConverter.fromStatus(status))
                // Looked up once before the loop. The thread columns, by contrast, are resolved
                // again for every row inside readThread.
                val _columnIndexOfHasUnreadMessages: Int = getColumnIndexOrThrow(_stmt, "hasUnreadMessages")
                val _result: MutableList<ThreadWithUnreadStatus> = mutableListOf()
                while (_stmt.step()) {
                    // 0 maps to false and any other value to true.
                    _result.add(ThreadWithUnreadStatus(readThread(_stmt),
                        _stmt.getLong(_columnIndexOfHasUnreadMessages).toInt() != 0))
                }
                _result
            }
        }

        /**
         * Shared by the two plain list queries. An empty table gives an empty list, never null.
         */
        private fun queryThreads(sql: String, connection: SQLiteConnection): List<ThreadData> =
            connection.prepare(sql).use { _stmt ->
                val _result: MutableList<ThreadData> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(readThread(_stmt))
                }
                _result
            }

        /**
         * A null from DateConverter is bound as SQL NULL. readThread later rejects that NULL when
         * the row is read back.
         */
        private fun bindDate(statement: SQLiteStatement, index: Int, date: Date) {
            val _tmp: Long? = DateConverter.toTimestamp(date)
            if (_tmp == null) {
                statement.bindNull(index)
            } else {
                statement.bindLong(index, _tmp)
            }
        }

        /**
         * Reads the thread columns of the current row by name, so the same mapping serves
         * "SELECT *" and the "t.*, EXISTS(...)" queries.
         */
        private fun readThread(_stmt: SQLiteStatement): ThreadData {
            // getColumnIndexOrThrow fails when the result lacks the named column, so every query
            // that uses readThread must return all five thread columns.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfScope: Int = getColumnIndexOrThrow(_stmt, "scope")
            val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
            val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
            val _tmpCreatedAt: Date? = DateConverter.toDate(
                if (_stmt.isNull(_columnIndexOfCreatedAt)) null else _stmt.getLong(_columnIndexOfCreatedAt))
            val _tmpLastUpdated: Date? = DateConverter.toDate(
                if (_stmt.isNull(_columnIndexOfLastUpdated)) null else _stmt.getLong(_columnIndexOfLastUpdated))
            // A NULL date column, or a converter that returns null, ends the read with the
            // IllegalStateException thrown by error().
            if (_tmpCreatedAt == null || _tmpLastUpdated == null) {
                error("Expected NON-NULL 'java.util.Date', but it was NULL.")
            }
            return ThreadData(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfName),
                _stmt.getText(_columnIndexOfScope), _tmpCreatedAt, _tmpLastUpdated)
        }
    }
}
