package com.qualadex.android.assistant.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.dao.ThreadDao
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.ThreadData

/**
 * Mira's own store of threads and messages, kept apart from the content database. Room finds the
 * hand-written MiraDatabase_Impl beside this class by its name.
 */
@Database(entities = [ThreadData::class, MessageData::class], version = 1, exportSchema = false)
abstract class MiraDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun threadDao(): ThreadDao

    companion object {
        @Volatile
        private var INSTANCE: MiraDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): MiraDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, MiraDatabase::class.java, "mira_database")
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
