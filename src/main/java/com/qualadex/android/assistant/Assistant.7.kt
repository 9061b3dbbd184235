package com.qualadex.android.assistant

import kotlinx.serialization.Serializable

class Assistant {

    /**
     * Every field defaults to null, so absent keys decode without error.
     */
    @Serializable
    data class Event(
        val id: Int? = null,
        val enabled: Boolean? = null,
        val paid_user: Boolean? = null,
        val free_user: Boolean? = null,
        val repeat_count: Int? = null,
        val event: String? = null,
        val prompt: String? = null,
        val instructions: String? = null,
        val filters: List<EventFilter>? = null,
        val show_in_app_message: Boolean? = null
    ) {

        // returns a boolean indication if the event is valid
        fun isEnabled(): Boolean {
            // Holds only when enabled is exactly true, id is neither null nor 0, and both event
            // and prompt are non-null and non-empty; an unset field counts as invalid.
            return (enabled == true
                    && id != null && id != 0
                    && (listOf(event, prompt).all { it?.isNotEmpty() == true }))
        }
    }  // end Event definition

} // end Assistant definition
