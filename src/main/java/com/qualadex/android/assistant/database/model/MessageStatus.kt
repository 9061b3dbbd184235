/*
 * The three states a message's status can take: none, posted or viewed.
 */
package com.qualadex.android.assistant.database.model

enum class MessageStatus {
    NONE,
    POSTED,
    VIEWED
}
