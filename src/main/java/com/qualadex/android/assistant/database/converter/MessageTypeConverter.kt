/*
 * Stores MessageType by its value property rather than its name, and restores it by lookup.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import com.qualadex.android.assistant.database.model.MessageType

class MessageTypeConverter {
    @TypeConverter
    fun fromType(type: MessageType): String = type.value

    /**
     * No match throws NoSuchElementException.
     */
    @TypeConverter
    fun toType(value: String): MessageType =
        MessageType.entries.first { it.value == value }
}
