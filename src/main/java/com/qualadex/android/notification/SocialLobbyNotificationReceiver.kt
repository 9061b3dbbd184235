/*
 * Handles the accept and decline buttons of friend invite notifications. It reads the invite ID,
 * starts the matching repository call on a background coroutine and cancels the notification by
 * that ID's hash.
 */
package com.qualadex.android.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.qualadex.android.Debug
import com.qualadex.android.repository.SocialLobbyRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SocialLobbyNotificationReceiver : BroadcastReceiver() {
    private val repository = SocialLobbyRepository()
    
    override fun onReceive(context: Context, intent: Intent) {
        val inviteId = intent.getStringExtra(SocialLobbyNotificationHandler.EXTRA_INVITE_ID)
        val action = intent.action

        // Logged before the null check, so a broadcast without an ID still leaves an entry with
        // null.
        Debug.v("Received action: $action for invite: $inviteId")

        if (inviteId == null) {
            Debug.e("Invite ID is null")
            return
        }

        // Any other action starts no request, but the notification below is still cancelled.
        when (action) {
            SocialLobbyNotificationHandler.ACTION_ACCEPT_INVITE -> {
                acceptInvite(context, inviteId)
            }
            SocialLobbyNotificationHandler.ACTION_DECLINE_INVITE -> {
                declineInvite(context, inviteId)
            }
        }

        // Cancel the original notification
        SocialLobbyNotificationHandler(context).cancelNotification(inviteId.hashCode())
    }

    private fun acceptInvite(context: Context, inviteId: String) {
        // onReceive returns before this request completes, the notification is cancelled whatever
        // the outcome, and a failure is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.acceptInvite(inviteId)
            result.onSuccess {
                Debug.v("Invite accepted successfully")
            }.onFailure { error ->
                Debug.e("Failed to accept invite", error)
            }
        }
    }

    private fun declineInvite(context: Context, inviteId: String) {
        // Same pattern as acceptInvite, for the decline request.
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.declineInvite(inviteId)
            result.onSuccess {
                Debug.v("Invite declined successfully")
            }.onFailure { error ->
                Debug.e("Failed to decline invite", error)
            }
        }
    }
}
