package com.qualadex.android.assistant.database.model

import kotlinx.serialization.Serializable

/**
 * A null limit is left unset, and a field missing from input decodes to null.
 */
@Serializable
data class RateLimitSafeguards(
    val maxCallsPerMinute: Int? = null,
    val maxCallsPerHour: Int? = null,
    val maxCallsPerDay: Int? = null,
)
