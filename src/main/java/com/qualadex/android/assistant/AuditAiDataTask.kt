/*
 * Wraps one Assistant.auditData call on a held response so that it can be invoked as a suspending
 * task.
 */
package com.qualadex.android.assistant

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class AuditAiDataTask(
    private val context: Context,
    private val aiData: Assistant.AiData) {

    suspend operator fun invoke(scope: CoroutineScope) {
        Assistant.auditData(context, aiData)
    }
}
