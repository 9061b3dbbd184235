package com.qualadex.android.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.qualadex.android.Debug
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.social.FriendConnection
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.model.social.SocialLobbyUser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * One instance serves the whole app; every flow adds its own Firestore listener while collected
 * and removes it in awaitClose.
 */
@Singleton
class SocialLobbyRepository @Inject constructor() {

    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    fun getFriends(userId: String): Flow<List<SocialLobbyUser>> = callbackFlow {
        Debug.v("Firestore: Setting up friends listener - userId=%s", userId)

        // Set and cleared only inside snapshot callbacks and read in awaitClose, so it must stay
        // outside the listener to be removed on close.
        var detailsListenerRegistration: ListenerRegistration? = null
        var previousFriendIds: List<String> = emptyList()

        val connectionsListenerRegistration = firestore.collection("friend_connections")
            .whereEqualTo("user_id", userId)
            .whereEqualTo("status", "connected")
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Debug.e("Firestore: Error listening to connections - %s: %s", error.javaClass.simpleName, error.message, error)
                    // A failed connections snapshot sends nothing, so collectors keep the last
                    // list they got.
                    return@addSnapshotListener
                }

                val friendIds = snapshot?.documents?.mapNotNull {
                    it.toObject(FriendConnection::class.java)?.friendId
                } ?: emptyList()

                Debug.v("Firestore: Friend connections updated - count=%d, friendIds=%s", friendIds.size, friendIds)

                // Remove old details listener if friend IDs changed
                if (friendIds != previousFriendIds) {
                    detailsListenerRegistration?.remove()
                    detailsListenerRegistration = null
                    previousFriendIds = friendIds
                }

                if (friendIds.isEmpty()) {
                    Debug.v("Firestore: No friends found")
                    // An empty list is sent on every empty snapshot, even when the previous one
                    // was already empty, because no details listener exists to report it.
                    trySend(emptyList())
                } else if (detailsListenerRegistration == null) {
                    // Set up real-time listener for friend details
                    Debug.v("Firestore: Setting up real-time listener for friend details")
                    // Matches documents whose ID is in friendIds. Firestore caps the size of a
                    // whereIn list, so a very long friend list can make this query fail and report
                    // through detailsError.
                    detailsListenerRegistration = firestore.collection("social_lobby_users")
                        .whereIn("__name__", friendIds)
                        .addSnapshotListener { detailsSnapshot, detailsError ->
                            if (detailsError != null) {
                                Debug.e("Firestore: Error listening to friend details - %s: %s", detailsError.javaClass.simpleName, detailsError.message, detailsError)
                                return@addSnapshotListener
                            }

                            val friends = detailsSnapshot?.documents?.mapNotNull { doc ->
                                doc.toObject(SocialLobbyUser::class.java)?.apply {
                                    // Overwrites whatever toObject mapped with the raw
                                    // "display_name" field, and uses an empty string when the
                                    // field is missing.
                                    displayName = doc.getString("display_name") ?: ""
                                }
                            } ?: emptyList()

                            val onlineCount = friends.count { it.isOnline }
                            Debug.v("Firestore: Friends details updated in REAL-TIME - count=%d, online=%d", friends.size, onlineCount)
                            // The sort is stable, so online friends come first and each group
                            // keeps the order of the snapshot.
                            trySend(friends.sortedByDescending { it.isOnline })
                        }
                }
            }

        awaitClose {
            Debug.v("Firestore: Removing friends listeners")
            connectionsListenerRegistration.remove()
            detailsListenerRegistration?.remove()
        }
    }

    fun getPendingInvites(userId: String): Flow<List<FriendInvite>> = callbackFlow {
        Debug.v("Firestore: Setting up pending invites listener - userId=%s", userId)

        val listenerRegistration = firestore.collection("friend_invites")
            .whereEqualTo("to_user_id", userId)
            .whereEqualTo("status", "pending")
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Debug.e("Firestore: Error listening to invites - %s: %s", error.javaClass.simpleName, error.message, error)
                    return@addSnapshotListener
                }

                val invites = snapshot?.documents?.mapNotNull { doc ->
                    doc.toObject(FriendInvite::class.java)
                } ?: emptyList()

                Debug.v("Firestore: Pending invites updated - count=%d", invites.size)
                trySend(invites)
            }

        awaitClose {
            Debug.v("Firestore: Removing pending invites listener")
            listenerRegistration.remove()
        }
    }

    suspend fun totalAnswered(): Long {
        // Sourced locally from Localytics
        val value = Analytics.getLocalyticsDimension(10)

        // A missing or non-numeric dimension value counts as 0.
        return value?.toLongOrNull() ?: 0L
    }

    fun observeUser(userId: String): Flow<SocialLobbyUser?> = callbackFlow {
        Debug.v("Firestore: Setting up user listener - userId=%s", userId)

        val listenerRegistration = firestore.collection("social_lobby_users")
            .document(userId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Debug.e("Firestore: Error listening to user - %s: %s", error.javaClass.simpleName, error.message, error)
                    // Unlike the list flows, an error is sent as null, so collectors cannot tell
                    // it apart from a missing user document.
                    trySend(null)
                    return@addSnapshotListener
                }

                // Is null when the document does not exist, so a deleted user also arrives as
                // null.
                val user = snapshot?.toObject(SocialLobbyUser::class.java)
                Debug.v("Firestore: User data updated - online=%s", user?.isOnline)
                trySend(user)
            }

        awaitClose {
            Debug.v("Firestore: Removing user listener")
            listenerRegistration.remove()
        }
    }
}
