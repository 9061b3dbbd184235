/*
 * Passes the user asset's first name, possibly null, to Mira's first-launch handling.
 */
package com.qualadex.android.assistant

import android.content.Context

suspend fun initializeFirstLaunch(context: Context) {
    val name = Mira.userAsset?.firstName
    Mira.handleFirstLaunch(context, name)
}
