/*
 * Mutable result record of content, time, status, message and success flag, all defaulted.
 */
package com.qualadex.android.network

data class Response @JvmOverloads constructor(
    var content: String? = null,
    var time: Long = 0L,
    var status: Int = 0,
    var message: String? = null,
    var successful: Boolean = false
)
