/*
 * Maps MessageRating to its enum name for Room storage and back, passing null through both ways.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import com.qualadex.android.assistant.database.model.MessageRating

class MessageRatingConverter {
    @TypeConverter
    fun fromRating(value: MessageRating?): String? = value?.name // Store enum name or null

    /**
     * Unknown names throw from valueOf.
     */
    @TypeConverter
    fun toRating(value: String?): MessageRating? = value?.let { MessageRating.valueOf(it) }
}
