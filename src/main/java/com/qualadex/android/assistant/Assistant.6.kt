/*
 * Defines the serializable assistant settings: a Config whose fields default to null or empty
 * collections, plus the Event entries it lists, with isValid checking the required fields.
 */
package com.qualadex.android.assistant

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

object Assistant {
    @Serializable
    data class Config(
        val api_key: String? = null,
        val model: String? = null,
        val reasoning_effort: String? = null,
        val temperature: Float? = null,
        val instructions: String? = null,
        val welcome_message: String? = null,
        val vector_store_ids: List<String> = emptyList(),
        val response_format: JsonObject? = null,
        val notifications: List<Notification> = emptyList(),
        val events: List<Event> = emptyList(),
        val shortcuts: Map<String, List<Shortcut>> = emptyMap(),
    ) {
        /**
         * Returns true only when api_key, model and instructions are non-empty and response_format
         * is non-null; for example, an empty api_key string returns false.
         */
        fun isValid(): Boolean {
            return when {
                api_key.isNullOrEmpty() -> false
                model.isNullOrEmpty() -> false
                instructions.isNullOrEmpty() -> false
                response_format == null -> false
                else -> true
            }
        }
    }

    /**
     * Every property is declared in the body and starts as null, so a fresh Event() has no values
     * set.
     */
    @Serializable
    class Event() {
        val id: Int? = null
        val enabled: Boolean? = null
        val paid_user: Boolean? = null
        val free_user: Boolean? = null
        val repeat_count: Int? = null
        val event: String? = null
        val prompt: String? = null
        val instructions: String? = null
    }
}
