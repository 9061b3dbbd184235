/*
 * The kind of a message, either user, assistant, context, loading or error, with toString giving
 * its capitalised label.
 */
package com.qualadex.android.assistant.database.model

enum class MessageType(val value: String) {
    USER("User"),
    ASSISTANT("Assistant"),
    CONTEXT("Context"),
    LOADING("Loading"),
    ERROR("Error");

    override fun toString(): String {
        return value
    }
}
