/*
 * Stores one assistant message built from the given text and hint through the message DAO; either
 * value may be null and is passed through unchanged.
 */
package com.qualadex.android.assistant

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class InsertWelcomeMessage(
    private val message: String?,
    private val hint: String?,
    private val context: Context) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val welcomeMessage = MessageData(user = MessageData.User.ASSISTANT, content = message, hint = hint)
        AppDatabase.getDatabase(context).messageDao().insert(welcomeMessage)
    }
}
