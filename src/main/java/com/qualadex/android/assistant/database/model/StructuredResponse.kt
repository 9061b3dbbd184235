/*
 * Holds an assistant reply decoded by kotlinx.serialization. isValid accepts it only when content
 * or action has non-blank text. For example, content "  " with action null is invalid, while
 * content null with action "open" is valid. The companion exposes a serializer for a list of
 * strings.
 */
package com.qualadex.android.assistant.database.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Every field defaults to null, so a payload missing any key still decodes; isValid then
 * decides usability.
 */
@Serializable
data class StructuredResponse(
    var hint: String? = null,
    var title: String? = null,
    var content: String? = null,
    var action: String? = null,
    var suggestions: List<String>? = null,
) {
    // Valid when content or action holds non-blank text
    fun isValid(): Boolean =
        listOf(content, action).any { !it.isNullOrBlank() }

    companion object {
        // The serializer of the suggestions list, looked up lazily by ViewModelFactoryProducer.
        @JvmStatic
        fun stringListSerializer(): KSerializer<List<String>> = ListSerializer(String.serializer())
    }
}
