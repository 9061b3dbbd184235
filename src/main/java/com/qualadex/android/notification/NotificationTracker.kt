/*
 * Remembers, per notification ID, whether it has been shown, as a boolean in a private
 * SharedPreferences file; an ID never marked reads back as false.
 */
package com.qualadex.android.notification

import android.content.Context
import android.content.SharedPreferences

object NotificationTracker {
    private const val PREFS_NAME = "notification_tracker_prefs"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun hasBeenShown(context: Context, notificationId: String): Boolean {
        return getPrefs(context).getBoolean(notificationId, false)
    }

    fun markAsShown(context: Context, notificationId: String) {
        // apply() writes to disk asynchronously without blocking the caller.
        getPrefs(context).edit().putBoolean(notificationId, true).apply()
    }
}
