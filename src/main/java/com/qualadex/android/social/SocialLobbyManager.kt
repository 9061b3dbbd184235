package com.qualadex.android.social

import android.content.Context

import com.qualadex.android.Debug
import com.qualadex.android.UserHelper
import com.qualadex.android.repository.SocialLobbyRepository

import kotlinx.coroutines.runBlocking

/**
 * ## SocialLobbyManager
 *
 * ### Description
 * Manages Social Lobby functionality including online status updates.
 *
 * ---
 */
object SocialLobbyManager {

    /**
     * ### performUpdate (Private)
     *
     * Actual update logic; blocks the calling thread until the repository call completes.
     */
    private fun performUpdate(context: Context, isOnline: Boolean) {
        try {
            val userId = UserHelper.getActiveUser(context)

            // A zero or negative id means no active user; the update is skipped silently rather
            // than sent for an invalid id.
            if (userId <= 0) {
                return
            }

            val repository = SocialLobbyRepository()

            // runBlocking holds this thread until the suspend call finishes, so a blocking caller
            // waits for the network round trip.
            runBlocking {
                repository.updateOnlineStatus(userId.toString(), isOnline)
            }

            Debug.v("SocialLobby: Online status updated to %s for user %d", isOnline, userId)
        } catch (e: Exception) {
            Debug.e("SocialLobby: Failed to update online status - %s", e.message)
        }
    }


    /**
     * ### updateOnlineStatus
     *
     * Updates the user's online status, by default on a background thread.
     *
     * ---
     *
     * #### Parameters
     * @param context Android context.
     * @param isOnline Whether the user is currently online.
     * @param blocking If true, executes on the current thread.
     *
     * ---
     */
    fun updateOnlineStatus(context: Context, isOnline: Boolean, blocking: Boolean = false) {
        Debug.v()
        
        if (blocking) {
            // Execute immediately on calling thread
            performUpdate(context, isOnline)
        } else {
            // Launch in background thread
            Thread {
                // Each non-blocking call starts its own thread, so rapid calls can finish in any
                // order and the last write to land wins.
                performUpdate(context, isOnline)
            }.start()
        }
    }
}
