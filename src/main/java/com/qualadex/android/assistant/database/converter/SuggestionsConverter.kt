package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Type converter for converting List<String> to JSON string and vice versa.
 * This is needed because Room doesn't support List<String> directly.
 */
object SuggestionsConverter {

    /**
     * Unknown keys are ignored, but a string that is not a JSON array of strings still throws on
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    @TypeConverter
    fun fromSuggestionsList(value: List<String>?): String? {
        // Null stays null, while an empty list is stored as the JSON text of an empty array, so
        // the two stay distinct.
        return value?.let { json.encodeToString(ListSerializer(String.serializer()), it) }
    }

    @JvmStatic
    @TypeConverter
    fun toSuggestionsList(value: String?): List<String>? {
        return value?.let { json.decodeFromString(ListSerializer(String.serializer()), it) }
    }
}
