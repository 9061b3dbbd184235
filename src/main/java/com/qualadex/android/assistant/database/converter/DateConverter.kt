package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room TypeConverter for Date objects.
 * Converts Date objects to Long timestamps and back for database storage.
 */
object DateConverter {

    /**
     * A null column stays null rather than becoming the epoch; stored values are milliseconds
     * since the epoch.
     */
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
