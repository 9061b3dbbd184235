/*
 * Stores MessageStatus by enum name and restores it; neither direction accepts null.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import com.qualadex.android.assistant.database.model.MessageStatus

class MessageStatusConverter {
    @TypeConverter
    fun fromStatus(value: MessageStatus): String = value.name

    /**
     * Unmatched names throw.
     */
    @TypeConverter
    fun toStatus(value: String): MessageStatus = MessageStatus.valueOf(value)
}
