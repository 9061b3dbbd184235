/*
 * Represents one AI event record and converts it between a database cursor row, ContentValues for
 * provider writes, and a Parcel. The Cursor constructor reads each column by name and skips any
 * that are absent, and getContentValues writes the same columns back, so a column added to
 * projection needs matching code in both places. Filter rules are kept as a raw JSON string in
 * filters and decoded into an EventFilter tree only when a row is read. writeToParcel and the
 * Parcel constructor must handle fields in the same order after the base class's data.
 */
package com.qualadex.android.model

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.qualadex.android.Debug
import com.qualadex.android.annotation.Api
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Api(path = "ai_events")
class AiEventAsset : BaseAsset {

    @Expose
    var api_key: String? = null
    @Expose
    var model: String? = null
    @Expose
    var event_name: String? = null
    @Expose
    var event_type: String? = null
    /**
     * Kept in the database as one comma-joined string and split back into a list on read, so a
     * stored "a,b" becomes the list a and b.
     */
    @Expose
    var vector_store_ids: List<String>? = null
    @Expose
    var enabled: Boolean = false
    @Expose
    var reasoning_level: String? = null
    @Expose
    var show_notification: Boolean = false
    @Expose
    var show_in_app_message: Boolean = false
    @Expose
    var user_prompt: String? = null
    @Expose
    var assistant_prompt: String? = null
    @Expose
    var developer_prompt: String? = null
    @Expose
    var temperature: Double? = null
    @Expose
    var context: String? = null
    @Expose
    var hour_of_day: Int? = null
    @Expose
    var delay_hours: Int? = null
    @Expose
    var paid_user: Boolean = false
    @Expose
    var free_user: Boolean = false
    @Expose
    var repeat_count: Int? = null
    @Expose
    var filters: String? = null

    /**
     * Filled only by the Cursor constructor. The Parcel constructor and getContentValues carry
     * just the raw filters string, so this stays null on objects built any other way.
     */
    @Transient
    var parsedFilters: List<EventFilter>? = null

    @Expose
    var visible: Boolean = false

    /**
     * String constants naming event kinds. The class never checks event_type against them itself.
     */
    object Type {
        const val EVENT = "front_end_event"
        const val USER = "front_end_user_event"
        const val NOTIFICATION = "notification_event"
        const val SHORTCUT = "shortcut_event"
    }

    companion object {
        /**
         * Columns to request when querying rows for the Cursor constructor. It includes id, which
         * the base class handles and the delete operation uses in its selection.
         */
        val projection = arrayOf(
            "id",
            "api_key",
            "model",
            "event_name",
            "event_type",
            "vector_store_ids",
            "enabled",
            "reasoning_level",
            "show_notification",
            "show_in_app_message",
            "user_prompt",
            "assistant_prompt",
            "developer_prompt",
            "temperature",
            "context",
            "hour_of_day",
            "delay_hours",
            "paid_user",
            "free_user",
            "repeat_count",
            "filters",
            "visible",
        )

        /**
         * ignoreUnknownKeys lets stored filter JSON carry extra keys without failing the whole
         * decode.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            prettyPrint = true
        }

        @Suppress("ConstPropertyName")
        @JvmField
        val CREATOR: Parcelable.Creator<AiEventAsset> = object : Parcelable.Creator<AiEventAsset> {

            override fun createFromParcel(`in`: Parcel): AiEventAsset {
                return AiEventAsset(`in`)
            }

            override fun newArray(size: Int): Array<AiEventAsset?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Recursive filter node. Only operator is required, so a filter object without an operator
         * fails the decode, and nested filters form a tree. For example, an array holding one
         * object with an operator and a filters list of two objects decodes into one EventFilter
         * with two children.
         */
        @Serializable
        data class EventFilter(
            val property: String? = null,
            val operator: String,
            val value: JsonElement? = null,
            val filters: List<EventFilter>? = null
        )
    }

    constructor(): super()

    /**
     * Each column is looked up by name, and a missing one (-1) leaves the field at its default. A
     * partial projection therefore yields an object with defaults for the omitted columns rather
     * than an error.
     */
    constructor(cursor: Cursor) : super(cursor) {
        var columnIndex = cursor.getColumnIndex("api_key")
        if (columnIndex != -1) {
            api_key = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("model")
        if (columnIndex != -1) {
            model = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("event_name")
        if (columnIndex != -1) {
            event_name = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("event_type")
        if (columnIndex != -1) {
            event_type = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("vector_store_ids")
        if (columnIndex != -1) {
            // Splits on commas and trims each piece, so a stored "a, b" reads back as a and b. A
            // NULL column keeps the list null.
            vector_store_ids = cursor.getString(columnIndex)?.split(",")?.map { it.trim() }
        }

        columnIndex = cursor.getColumnIndex("enabled")
        if (columnIndex != -1) {
            // A boolean counts as true only when the stored integer is exactly 1. Every other
            // value reads as false.
            enabled = cursor.getInt(columnIndex) == 1
        }

        columnIndex = cursor.getColumnIndex("reasoning_level")
        if (columnIndex != -1) {
            reasoning_level = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("show_notification")
        if (columnIndex != -1) {
            show_notification = cursor.getInt(columnIndex) == 1
        }

        columnIndex = cursor.getColumnIndex("show_in_app_message")
        if (columnIndex != -1) {
            show_in_app_message = cursor.getInt(columnIndex) == 1
        }

        columnIndex = cursor.getColumnIndex("user_prompt")
        if (columnIndex != -1) {
            user_prompt = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("assistant_prompt")
        if (columnIndex != -1) {
            assistant_prompt = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("developer_prompt")
        if (columnIndex != -1) {
            developer_prompt = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("temperature")
        if (columnIndex != -1) {
            // Checked with isNull first so that a NULL column stays null instead of being read as
            // a number.
            temperature = if (cursor.isNull(columnIndex)) null else cursor.getDouble(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("context")
        if (columnIndex != -1) {
            context = cursor.getString(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("hour_of_day")
        if (columnIndex != -1) {
            hour_of_day = if (cursor.isNull(columnIndex)) null else cursor.getInt(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("delay_hours")
        if (columnIndex != -1) {
            delay_hours = if (cursor.isNull(columnIndex)) null else cursor.getInt(columnIndex)
        }

        columnIndex = cursor.getColumnIndex("paid_user")
        if (columnIndex != -1) {
            paid_user = cursor.getInt(columnIndex) == 1
        }

        columnIndex = cursor.getColumnIndex("free_user")
        if (columnIndex != -1) {
            free_user = cursor.getInt(columnIndex) == 1
        }

        columnIndex = cursor.getColumnIndex("repeat_count")
        if (columnIndex != -1) {
            // When the column is NULL, the field simply keeps its null default.
            if (!cursor.isNull(columnIndex)) {
                repeat_count = cursor.getInt(columnIndex)
            }
        }

        columnIndex = cursor.getColumnIndex("filters")
        if (columnIndex != -1) {
            filters = cursor.getString(columnIndex)
            // The raw string is always kept, even when parsing fails. Null or blank input gives
            // null filters, and malformed JSON or an object missing operator is caught, logged,
            // and also gives null, so bad filter data never makes the constructor throw.
            parsedFilters = try {
                val jsonString = filters
                if (jsonString != null && jsonString.isNotBlank()) {
                    json.decodeFromString(ListSerializer(EventFilter.serializer()), jsonString)
                } else {
                    null
                }
            } catch (e: Exception) {
                Debug.v("Failed to parse filters JSON: %s", e)
                null
            }
        }

        columnIndex = cursor.getColumnIndex("visible")
        if (columnIndex != -1) {
            visible = cursor.getInt(columnIndex) == 1
        }
    }

    /**
     * Builds a single delete of the row whose id matches this object. The URI is marked as coming
     * from the sync adapter.
     */
    override fun createDeleteDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation
                .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(databaseUri))
                .withSelection(
                    "id=?",
                    arrayOf(id.toString())
                )
                .build()
        )
    }

    /**
     * Inserts the values from getContentValues (read here through the contentValues property) at
     * the sync-adapter-marked URI.
     */
    override fun createInsertDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation
                .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(databaseUri))
                .withValues(contentValues)
                .build()
        )
    }

    /**
     * Returns no content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Starts from the base class's values and adds this class's columns. Booleans are stored by
     * SQLite as 1 or 0, matching the == 1 check on read.
     */
    override fun getContentValues(): ContentValues {
        val values = super.getContentValues()
        values.put("api_key", api_key)
        values.put("model", model)
        values.put("event_name", event_name)
        values.put("event_type", event_type)
        values.put("vector_store_ids", vector_store_ids?.joinToString(","))
        values.put("enabled", enabled)
        values.put("reasoning_level", reasoning_level)
        values.put("show_notification", show_notification)
        values.put("show_in_app_message", show_in_app_message)
        values.put("user_prompt", user_prompt)
        values.put("assistant_prompt", assistant_prompt)
        values.put("developer_prompt", developer_prompt)
        values.put("temperature", temperature)
        values.put("context", context)
        // The nullable Int columns get an explicit NULL when unset, so the column is written as
        // NULL rather than left out.
        if (hour_of_day != null) values.put("hour_of_day", hour_of_day) else values.putNull("hour_of_day")
        if (delay_hours != null) values.put("delay_hours", delay_hours) else values.putNull("delay_hours")
        values.put("paid_user", paid_user)
        values.put("free_user", free_user)
        if (repeat_count != null) values.put("repeat_count", repeat_count) else values.putNull("repeat_count")
        values.put("filters", filters)
        values.put("visible", visible)
        return values
    }

    /**
     * Both database operations take their target from this through the databaseUri property.
     */
    override fun getDatabaseUri(): Uri {
        return DatabaseContract.AiEvents.CONTENT_URI
    }

    /**
     * Writes each field in a fixed order that the Parcel constructor reads back one by one.
     * Changing the order, or adding a field on only one side, shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(api_key)
        dest.writeString(model)
        dest.writeString(event_name)
        dest.writeString(event_type)
        dest.writeStringList(vector_store_ids)
        dest.writeByte(if (enabled) 1 else 0)
        dest.writeString(reasoning_level)
        dest.writeByte(if (show_notification) 1 else 0)
        dest.writeByte(if (show_in_app_message) 1 else 0)
        dest.writeString(user_prompt)
        dest.writeString(assistant_prompt)
        dest.writeString(developer_prompt)
        dest.writeString(temperature?.toString())
        dest.writeString(context)
        // writeValue records a type tag alongside the value, so a null Int survives the round
        // trip.
        dest.writeValue(hour_of_day)
        dest.writeValue(delay_hours)
        dest.writeByte(if (paid_user) 1 else 0)
        dest.writeByte(if (free_user) 1 else 0)
        dest.writeValue(repeat_count)
        dest.writeString(filters)
        dest.writeByte(if (visible) 1 else 0)
    }

    /**
     * Mirrors writeToParcel field for field after the base class has read its own data.
     */
    constructor(`in`: Parcel) : super(`in`) {
        api_key = `in`.readString()
        model = `in`.readString()
        event_name = `in`.readString()
        event_type = `in`.readString()
        // Gives back null when a null list was written, and a new list otherwise.
        vector_store_ids = `in`.createStringArrayList()
        enabled = `in`.readByte().toInt() != 0
        reasoning_level = `in`.readString()
        show_notification = `in`.readByte().toInt() != 0
        show_in_app_message = `in`.readByte().toInt() != 0
        user_prompt = `in`.readString()
        assistant_prompt = `in`.readString()
        developer_prompt = `in`.readString()
        temperature = `in`.readString()?.toDoubleOrNull()
        context = `in`.readString()
        // readValue returns the tagged value, and as? Int turns a written null into null.
        hour_of_day = `in`.readValue(Int::class.java.classLoader) as? Int
        delay_hours = `in`.readValue(Int::class.java.classLoader) as? Int
        paid_user = `in`.readByte().toInt() != 0
        free_user = `in`.readByte().toInt() != 0
        repeat_count = `in`.readValue(Int::class.java.classLoader) as? Int
        // Only the raw filters string is restored here, so parsedFilters is not rebuilt on this
        // path.
        filters = `in`.readString()
        visible = `in`.readByte().toInt() != 0
    }
}
