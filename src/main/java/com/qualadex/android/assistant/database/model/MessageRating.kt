/*
 * A thumbs-up or thumbs-down rating on a message, whose toString gives its lowercase value.
 */
package com.qualadex.android.assistant.database.model

enum class MessageRating(val value: String) {
    THUMBS_UP("thumbs_up"),
    THUMBS_DOWN("thumbs_down");

    override fun toString(): String {
        return value
    }
}
