/*
 * Room row for one message in the messages table, tied to a ThreadData row by thread_id so that
 * deleting the thread also deletes its messages. The converters named on the class turn the enum,
 * list and Date fields into column values. Only status, acted, response_id, rating and extras are
 * var, so only they can change after the object is built.
 */
package com.qualadex.android.assistant.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.qualadex.android.assistant.database.converter.DateConverter
import com.qualadex.android.assistant.database.converter.MessageRatingConverter
import com.qualadex.android.assistant.database.converter.MessageStatusConverter
import com.qualadex.android.assistant.database.converter.MessageTypeConverter
import com.qualadex.android.assistant.database.converter.SuggestionsConverter
import java.util.Date

/**
 * The composite indices suit lookups by thread in timestamp order and by type together with
 * status.
 */
@Entity(
    tableName = "messages",
    foreignKeys = [
        ForeignKey(
            entity = ThreadData::class,
            parentColumns = ["id"],
            childColumns = ["thread_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["thread_id", "timestamp"]),
        Index(value = ["type", "status"]),
        Index(value = ["show_in_app_message"]),
        Index(value = ["acted"])
    ]
)
/**
 * Listed on the class, these converters apply to every field of this entity.
 */
@TypeConverters(
    MessageTypeConverter::class,
    SuggestionsConverter::class,
    MessageStatusConverter::class,
    MessageRatingConverter::class,
    DateConverter::class
)
/**
 * With id left at 0, Room assigns the key on insert; timestamp defaults to when the object is
 * created, not when it is saved.
 */
data class MessageData(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(index = true)
    val thread_id: Long,
    val type: MessageType,
    val ai_event_id: Int? = null,
    val content: String? = null,
    val hint: String? = null,
    val title: String? = null,
    val action: String? = null,
    val show_notification: Boolean = false,
    val show_in_app_message: Boolean = false,
    val event_name: String? = null,
    @ColumnInfo(name = "status", defaultValue = "'VIEWED'")
    var status: MessageStatus = MessageStatus.NONE,
    @ColumnInfo(name = "suggestions", defaultValue = "NULL")
    val suggestions: List<String>? = null,
    @ColumnInfo(defaultValue = "0")
    var acted: Boolean = false,
    var response_id: String? = null,
    @ColumnInfo(name = "rating", defaultValue = "NULL")
    var rating: MessageRating? = null,
    val timestamp: Date = Date(),
    @ColumnInfo(index = true)
    val original_user_message_id: Long? = null,
    @ColumnInfo(name = "extras", defaultValue = "NULL")
    var extras: String? = null
)
