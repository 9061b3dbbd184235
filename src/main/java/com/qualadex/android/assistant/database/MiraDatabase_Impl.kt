package com.qualadex.android.assistant.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.dao.MessageDao_Impl
import com.qualadex.android.assistant.database.dao.ThreadDao
import com.qualadex.android.assistant.database.dao.ThreadDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class MiraDatabase_Impl : MiraDatabase() {
    /**
     * Each DAO is made on first use; MiraDatabaseInitializer picks which one by its mode.
     */
    private val _messageDao: Lazy<MessageDao> = lazy(MiraDatabaseInitializer(this, 0) as () -> MessageDao)

    private val _threadDao: Lazy<ThreadDao> = lazy(MiraDatabaseInitializer(this, 1) as () -> ThreadDao)

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `threads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `scope` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thread_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `ai_event_id` INTEGER, `content` TEXT, `hint` TEXT, `title` TEXT, `action` TEXT, `show_notification` INTEGER NOT NULL, `show_in_app_message` INTEGER NOT NULL, `event_name` TEXT, `status` TEXT NOT NULL DEFAULT 'VIEWED', `suggestions` TEXT DEFAULT NULL, `acted` INTEGER NOT NULL DEFAULT 0, `response_id` TEXT, `rating` TEXT DEFAULT NULL, `timestamp` INTEGER NOT NULL, `original_user_message_id` INTEGER, `extras` TEXT DEFAULT NULL, FOREIGN KEY(`thread_id`) REFERENCES `threads`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_thread_id_timestamp` ON `messages` (`thread_id`, `timestamp`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_type_status` ON `messages` (`type`, `status`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_show_in_app_message` ON `messages` (`show_in_app_message`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_acted` ON `messages` (`acted`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_thread_id` ON `messages` (`thread_id`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_original_user_message_id` ON `messages` (`original_user_message_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `messages`")
                connection.execSQL("DROP TABLE IF EXISTS `threads`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            /**
             * The cascade from threads to messages needs foreign keys, which SQLite leaves off per
             * connection unless asked.
             */
            public override fun onOpen(connection: SQLiteConnection) {
                connection.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onValidateSchema(connection: SQLiteConnection):
                    RoomOpenDelegate.ValidationResult = RoomOpenDelegate.ValidationResult(true, null)
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "threads", "messages")
    }

    public override fun clearAllTables() {
        super.performClear(true, "threads", "messages")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ThreadDao::class, ThreadDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun messageDao(): MessageDao = _messageDao.value

    public override fun threadDao(): ThreadDao = _threadDao.value

    public companion object {
        private const val IDENTITY_HASH: String = "228c92cc23d3c9cde6d61fe5d9ce988d"

        @JvmStatic
        public fun newMessageDao(owner: MiraDatabase_Impl): MessageDao = MessageDao_Impl(owner)

        @JvmStatic
        public fun newThreadDao(owner: MiraDatabase_Impl): ThreadDao = ThreadDao_Impl(owner)
    }
}
