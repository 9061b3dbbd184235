/*
 * Mutable holder for an API job's outcome; every field is nullable and defaults to null.
 */
package com.qualadex.android.assistant.database.model

data class ApiJobData (
    var structured_response: StructuredResponse? = null,
    var scope: String? = null,
    var error_message: String? = null,
    var response_id: String? = null
)
