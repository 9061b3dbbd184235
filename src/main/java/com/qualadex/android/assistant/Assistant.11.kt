package com.qualadex.android.assistant

import kotlinx.serialization.Serializable

class Assistant {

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
        val isValid: Boolean
            get() = listOf(content, action).any { !it.isNullOrBlank() }
    }

}
