/*
 * Carries an outcome flag and an optional message, null when unset.
 */
package com.qualadex.android.assistant.util

data class ResponseResult(
    val success: Boolean,
    val message: String? = null,
)
