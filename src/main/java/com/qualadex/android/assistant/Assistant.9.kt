package com.qualadex.android.assistant

import kotlinx.serialization.Serializable

/**
 * Serves as a namespace for the nested Notification model. Field names such as paid_user match
 * serialized keys directly, so renaming one changes the serialized key.
 */
class Assistant {

    /**
     * Settings for an assistant notification. Every field is optional and defaults to null.
     */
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
    )
}
