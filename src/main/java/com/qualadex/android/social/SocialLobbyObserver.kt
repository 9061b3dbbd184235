/*
 * Listens to the Firestore "friend_invites" collection for the active user and turns invite
 * changes into local notifications and analytics events. startObserving first removes any earlier
 * registrations, then attaches two snapshot listeners: one for invites whose to_user_id is the
 * user (kind 0) and one for invites whose from_user_id is the user (kind 1). The two registration
 * fields are the only state kept between calls, and stopObserving clears them. NotificationTracker
 * is keyed by a prefixed invite id, so each invite produces at most one "new invite" notification
 * and one response notification.
 */
package com.qualadex.android.social

import android.content.Context

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.notification.NotificationTracker
import com.qualadex.android.notification.SocialLobbyNotificationHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * ## SocialLobbyObserver
 *
 * Observes Social Lobby events (Invites) via Firestore Listeners.
 *
 */
object SocialLobbyObserver {

    /**
     * Registration handles kept so stopObserving can detach both queries; both are null whenever
     * nothing is being observed.
     */
    private var incomingInvitesListener: ListenerRegistration? = null
    private var outgoingInvitesListener: ListenerRegistration? = null

    /**
     * One Firestore instance serves both the listener queries and the recipient-name lookup in
     * onOutgoingInvitesSnapshot.
     */
    private val firestore = FirebaseFirestore.getInstance()

    /**
     * ## startObserving
     *
     * Starts listening for friend invites in Firestore.
     *
     * ---
     *
     * #### Parameters:
     * @param context Android context
     *
     * ---
     */
    fun startObserving(context: Context) {
        // The numeric active-user id is compared as a string in both queries, so the stored
        // to_user_id and from_user_id fields must be strings for the queries to match.
        val userId = UserHelper.getActiveUser(context).toString()
        // Only an id of exactly 0 stops here, and it does so before stopObserving runs, so any
        // listeners from an earlier start remain attached.
        if (userId == "0") return

        Debug.v("SocialLobbyObserver: Starting to observe friend invites for userId=%s", userId)

        // Stop existing listeners first
        stopObserving()

        // 1. Observe Incoming Invites (New requests sent TO me)
        incomingInvitesListener = firestore.collection("friend_invites")
            .whereEqualTo("to_user_id", userId)
            .addSnapshotListener(SocialLobbyObserverListener(context, 0))

        // 2. Observe Outgoing Invites (Updates to requests sent FROM me)
        outgoingInvitesListener = firestore.collection("friend_invites")
            .whereEqualTo("from_user_id", userId)
            .addSnapshotListener(SocialLobbyObserverListener(context, 1))
    }

    /**
     * Incoming invites listener, reached through SocialLobbyObserverListener kind 0.
     */
    @JvmStatic
    fun onIncomingInvitesSnapshot(context: Context, snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // On a listen error no changes are handled, and the registration field is left in place.
        if (error != null) {
            Debug.v("SocialLobbyObserver: Listen failed for incoming invites: %s", error)
            return
        }

        // documentChanges lists only the changes since the previous snapshot. The first snapshot
        // reports every existing matching invite as ADDED, so the tracker check is what keeps old
        // invites from notifying again on each start.
        for (change in snapshot!!.documentChanges) {
            if (change.type == DocumentChange.Type.ADDED) {
                val invite = change.document.toObject(FriendInvite::class.java)
                // For an inviteId of "abc" this yields "new_invite_abc". The prefix differs from
                // the response key, so one invite can raise both kinds of notification.
                val notificationId = "new_invite_${invite.inviteId}"

                // Only show if we haven't notified about this one yet
                if (!NotificationTracker.hasBeenShown(context, notificationId)) {
                    Debug.v("SocialLobbyObserver: New invite received: ${invite.inviteId} from ${invite.fromUserName}")
                    // An invite with a blank sender name is neither shown nor marked, so a later
                    // ADDED event for it will be checked again.
                    if (invite.fromUserName.isNotBlank()) {
                        val handler = SocialLobbyNotificationHandler(context)
                        handler.showFriendInviteNotification(invite)
                        NotificationTracker.markAsShown(context, notificationId)
                    }
                }
            }
        }
    }

    /**
     * Outgoing invites listener, reached through SocialLobbyObserverListener kind 1.
     */
    @JvmStatic
    fun onOutgoingInvitesSnapshot(context: Context, snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Debug.v("SocialLobbyObserver: Listen failed for outgoing invites: %s", error)
            return
        }

        for (change in snapshot!!.documentChanges) {
            // Only changes to invites this user sent are handled, such as a recipient updating the
            // status.
            if (change.type == DocumentChange.Type.MODIFIED) {
                val invite = change.document.toObject(FriendInvite::class.java)
                val notificationId = "invite_response_${invite.inviteId}"

                if (!NotificationTracker.hasBeenShown(context, notificationId)) {
                    Debug.v("SocialLobbyObserver: Outgoing invite modified: ${invite.inviteId}, status: ${invite.status}")

                    // Get the recipient's name for the notification
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val recipientDoc = firestore.collection("social_lobby_users")
                                .document(invite.toUserId)
                                .get()
                                .await()

                            // For example, a missing or blank display_name falls back to the
                            // localized "a user" string.
                            val recipientName = recipientDoc.getString("display_name")
                                .takeIf { !it.isNullOrBlank() }
                                ?: context.getString(R.string.social_lobby_a_user)

                            // Any status other than "accepted" or "declined" leaves the key
                            // unmarked, so a later modification of the same invite can still
                            // notify.
                            when (invite.status) {
                                "accepted" -> {
                                    // Analytics
                                    val eventName = context.getString(R.string.event_lobby_friend_request_accepted)
                                    Analytics.trackEvent(context, eventName)

                                    val handler = SocialLobbyNotificationHandler(context)
                                    handler.showInviteAcceptedNotification(invite, recipientName)
                                    NotificationTracker.markAsShown(context, notificationId)
                                }
                                "declined" -> {
                                    // Analytics
                                    val eventName = context.getString(R.string.event_lobby_friend_request_declined)
                                    Analytics.trackEvent(context, eventName)

                                    val handler = SocialLobbyNotificationHandler(context)
                                    handler.showInviteDeclinedNotification(invite, recipientName)
                                    NotificationTracker.markAsShown(context, notificationId)
                                }
                            }
                        } catch (e: Exception) {
                            // If the lookup or the notification fails, the key stays unmarked and
                            // the next MODIFIED event retries.
                            Debug.e("SocialLobbyObserver: Failed to get user for notification", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * ## stopObserving
     *
     * Stops all Firestore listeners.
     *
     * ---
     */
    fun stopObserving() {
        Debug.v("SocialLobbyObserver: Stopping observers")
        // After these lines, repeated calls do nothing except log, and startObserving can always
        // call this first.
        incomingInvitesListener?.remove()
        outgoingInvitesListener?.remove()
        incomingInvitesListener = null
        outgoingInvitesListener = null
    }
}
