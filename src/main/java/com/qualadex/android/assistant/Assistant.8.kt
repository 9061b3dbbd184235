/*
 * Serializable data shapes for assistant events, event filters and notification settings; most
 * fields are nullable and default to null, so JSON objects that leave keys out still decode.
 */
package com.qualadex.android.assistant

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

object Assistant {

    @Serializable
    class Event

    /**
     * Filters nest through filters to form a tree, and operator has no default, so decoding JSON
     * without it fails.
     */
    @Serializable
    data class EventFilter(
        val property: String? = null,
        val operator: String,
        val value: JsonElement? = null,
        val filters: List<EventFilter>? = null
    )

    // region Notifications

    @Serializable
    data class Notification(
        val id: Int? = null,
        val enabled: Boolean? = null,
        val paid_user: Boolean? = null,
        val free_user: Boolean? = null,
        val prompt: String? = null,
        val hour_of_day: Int? = null,
        val delay_hours: Int? = null,
        val repeat_count: Int? = null,
        val instructions: String? = null,
        val show_notification: Boolean? = null,
        val show_in_app_message: Boolean? = null
    ) {

        // Enabled only when the flag is set and a prompt is present.
        fun isEnabled(): Boolean {
            // Null enabled counts as off, and an empty prompt counts like null, so enabled=true
            // with prompt="" returns false.
            return enabled == true && listOf<String?>(prompt).none { it.isNullOrEmpty() }
        }

    }

    // endregion


}
