package com.qualadex.android.repository

import android.content.Context
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.persistentCacheSettings
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.social.FriendConnection
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.model.social.SocialLobbyUser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.security.SecureRandom

/**
 * Repository for managing social lobby data in Firestore cloud.
 *
 * Collections:
 * - social_lobby_users: User profiles in the lobby
 * - friend_invites: Pending friendship invitations
 * - friend_connections: Accepted friendships
 *
 * Features:
 * - User initialization and profile management
 * - Online status synchronization
 * - Invite management (send, accept, reject)
 * - Friend list operations
 *
 * @see SocialLobbyUser Social lobby user data model
 * @see FriendInvite Friend invitation data model
 * @see FriendConnection Friend connection data model
 *
 * One instance serves the whole app; every flow adds its own Firestore listener while collected
 * and removes it in awaitClose.
 */
@Singleton
class SocialLobbyRepository @Inject constructor() {

    companion object {
        private var isFirestoreInitialized = false

        /**
         * Firestore settings may only be applied before the instance is first used, and the setter
         * throws after that. The catch marks setup as done anyway, so later calls don't retry and
         * log the same exception again.
         */
        private fun getFirestoreInstance(): FirebaseFirestore {
            val instance = FirebaseFirestore.getInstance()

            // This flag is a plain unsynchronized field, so two threads building repositories at
            // the same moment could both reach the setter. The second one just takes the catch
            // path.
            if (!isFirestoreInitialized) {
                try {
                    // Persistent cache lets Source.DEFAULT reads in this class return cached
                    // documents when offline. Those reads can be stale, which the fromCache
                    // logging makes visible.
                    instance.firestoreSettings = FirebaseFirestoreSettings.Builder()
                        .setLocalCacheSettings(persistentCacheSettings { })
                        .build()
                    isFirestoreInitialized = true
                    Debug.v("Firestore: Offline persistence enabled")
                } catch (e: Exception) {
                    Debug.v("Firestore: Settings already configured - %s", e.message)
                    isFirestoreInitialized = true
                }
            }

            return instance
        }

        /**
         * Friend details listener of getFriends, reached through SocialLobbyEventListener kind 0.
         */
        @JvmStatic
        fun onFriendsSnapshot(scope: ProducerScope<List<SocialLobbyUser>>, detailsSnapshot: QuerySnapshot?, detailsError: FirebaseFirestoreException?) {
            if (detailsError != null) {
                Debug.e("Firestore: Error listening to friend details - %s: %s", detailsError.javaClass.simpleName, detailsError.message, detailsError)
                return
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
            scope.trySend(friends.sortedByDescending { it.isOnline })
        }

        /**
         * Listener of getPendingInvites, reached through SocialLobbyEventListener kind 1.
         */
        @JvmStatic
        fun onPendingInvitesSnapshot(scope: ProducerScope<List<FriendInvite>>, snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                Debug.e("Firestore: Error listening to invites - %s: %s", error.javaClass.simpleName, error.message, error)
                return
            }

            val invites = snapshot?.documents?.mapNotNull { doc ->
                doc.toObject(FriendInvite::class.java)
            } ?: emptyList()

            Debug.v("Firestore: Pending invites updated - count=%d", invites.size)
            scope.trySend(invites)
        }

        /**
         * Close action of getPendingInvites, reached through ListenerRemover kind 0.
         */
        @JvmStatic
        fun removePendingInvitesListener(listenerRegistration: ListenerRegistration) {
            Debug.v("Firestore: Removing pending invites listener")
            listenerRegistration.remove()
        }

        /**
         * Listener of observeUser, reached through SocialLobbyEventListener kind 2.
         */
        @JvmStatic
        fun onUserSnapshot(scope: ProducerScope<SocialLobbyUser?>, snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                Debug.e("Firestore: Error listening to user - %s: %s", error.javaClass.simpleName, error.message, error)
                // Unlike the list flows, an error is sent as null, so collectors cannot tell
                // it apart from a missing user document.
                scope.trySend(null)
                return
            }

            // Is null when the document does not exist, so a deleted user also arrives as
            // null.
            val user = snapshot?.toObject(SocialLobbyUser::class.java)
            Debug.v("Firestore: User data updated - online=%s", user?.isOnline)
            scope.trySend(user)
        }

        /**
         * Close action of observeUser, reached through ListenerRemover kind 1.
         */
        @JvmStatic
        fun removeUserListener(listenerRegistration: ListenerRegistration) {
            Debug.v("Firestore: Removing user listener")
            listenerRegistration.remove()
        }
    }

    private val firestore = getFirestoreInstance()

    /**
     * Generates a unique invite code for the user.
     * This method ensures that the code is 8 characters long, drawn from a
     * cryptographically strong random source, and is guaranteed to be unique
     * by checking for collisions and retrying if necessary.
     *
     * @param userId The user's document ID the code is generated for.
     * @return A unique 8-character invite code.
     */
    private suspend fun generateUniqueInviteCode(userId: String): String {
        // Use a custom charset to ensure code is readable and avoids ambiguous characters
        val charset = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val random = SecureRandom()
        var collisionAttempt = 0

        // There is no attempt limit, so this loop ends only when the server returns no other
        // holder of the code. Each code has 32^8 = 1,099,511,627,776 possible values, so a repeat
        // is rare while the user count stays small. A server read that fails throws out of the
        // loop instead of retrying.
        while (true) {
            val sb = StringBuilder()
            for (i in 0 until 8) {
                sb.append(charset[random.nextInt(charset.length)])
            }
            val inviteCode = sb.toString()

            // Check for collision against other users' codes
            val querySnapshot = firestore.collection("social_lobby_users")
                .whereEqualTo("invite_code", inviteCode)
                .limit(1)
                .get(Source.SERVER) // Use SERVER to ensure it's unique across all devices
                .await()

            // If no document exists or the existing document is for the current user, the code is unique enough.
            if (querySnapshot.documents.isEmpty() || querySnapshot.documents[0].id == userId) {
                // collisionAttempt counts rejected codes, not total tries. A value of 2 means the
                // third code was accepted.
                if (collisionAttempt > 0) {
                    Debug.v("Firestore: A unique 8-character invite code '%s' was generated for userId '%s' after %d attempts due to a collision.", inviteCode, userId, collisionAttempt)
                } else {
                    Debug.v("Firestore: Generated unique 8-character invite code '%s' for userId '%s'.", inviteCode, userId)
                }
                return inviteCode
            } else {
                // We found a different user with the same code. Let's try again.
                collisionAttempt++
                Debug.v("Firestore: Invite code collision for '%s'. This is extremely rare. Retrying...", inviteCode)
            }
        }
    }
    /**
     * Initializes or updates user data in the social lobby.
     *
     * Creates new user profile if not exists, or updates existing profile
     * with latest information (email, display name, VIP status).
     *
     * @param userId The user's unique document identifier
     * @param email The user's email address
     * @param displayName The user's display name
     * @param isVip Whether the user has VIP membership
     * @return Result containing the SocialLobbyUser object on success, or error on failure
     */
    suspend fun initializeUser(
        userId: String,
        email: String,
        displayName: String,
        isVip: Boolean
    ): Result<SocialLobbyUser> {
        return try {
            Debug.v("Firestore: Initializing user - userId=%s, email=%s, displayName=%s, isVip=%s",
                userId, email, displayName, isVip)

            val docRef = firestore
                .collection("social_lobby_users")
                .document(userId)

            Debug.v("Firestore: Getting user document from collection=%s, docId=%s", "social_lobby_users", userId)
            // With Source.DEFAULT a cached document can be returned when the server is
            // unreachable. The exists() check below may then choose the create or update path
            // based on cached state.
            val doc = docRef.get(Source.DEFAULT).await()
            Debug.v("Firestore: User document exists=%s, fromCache=%s", doc.exists(), doc.metadata.isFromCache)

            val user = if (doc.exists()) {
                Debug.v("Firestore: Updating existing user")
                val updateData = mapOf(
                    "email" to email,
                    "display_name" to displayName,
                    "is_vip" to isVip,
                    "is_online" to true,
                    "last_active" to java.util.Date()
                )
                Debug.v("Firestore: Update data=%s", updateData)
                docRef.update(updateData).await()
                Debug.v("Firestore: User updated successfully")

                // Reads the document back so the result shows every stored field, not just the
                // five updated here. The !! throws if the document was removed between the update
                // and this read, and the outer catch turns that into a failure.
                docRef.get(Source.DEFAULT).await().toObject(SocialLobbyUser::class.java)!!
            } else {
                Debug.v("Firestore: Creating new user with invite code")

                // A code is generated only when the document is created. Existing users keep their
                // stored code, because the update map above never touches invite_code.
                val inviteCode = generateUniqueInviteCode(userId)
                Debug.v("Firestore: Generated invite code=%s", inviteCode)

                // The count answered on this device, read from Localytics, seeds the new user's
                // practice total.
                val totalAnswered = totalAnswered()
                val newUser = SocialLobbyUser(
                    userId = userId,
                    inviteCode = inviteCode,
                    email = email,
                    displayName = displayName,
                    isVip = isVip,
                    practiceQuestionsTotal = totalAnswered,
                    isOnline = true,
                    lastActive = java.util.Date(),
                    createdAt = java.util.Date()
                )
                Debug.v("Firestore: Setting new user document: %s", newUser)
                // set() replaces the whole document. This branch runs only when the read above
                // found no document.
                docRef.set(newUser).await()
                Debug.v("Firestore: New user created successfully")
                newUser
            }
            Debug.v("Firestore: User initialization completed successfully")
            // A non-local return from inside try. The outcome is the same as letting the try
            // expression yield this value.
            return Result.success(user)
        } catch (e: Exception) {
            Debug.e("Firestore: Failed to initialize user - %s: %s", e.javaClass.simpleName, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Sends a friend invite to a user using their invite code.
     *
     * Looks up the user by invite code, validates it exists, and checks if users
     * are already connected before creating the invite.
     *
     * @param fromUserId The inviter's user ID
     * @param inviteCode The invitee's unique invite code (case-insensitive)
     * @return Result containing the FriendInvite object on success, or error on failure
     */
    suspend fun sendInviteByCode(context: Context, fromUserId: String, inviteCode: String): Result<FriendInvite> {
        return try {
            // Convert to uppercase for case-insensitive matching
            val normalizedCode = inviteCode.uppercase()
            Debug.v("Firestore: Sending invite by code - from=%s, code=%s (searching for %s)", fromUserId, inviteCode, normalizedCode)

            val fromUserDoc = firestore
                .collection("social_lobby_users")
                .document(fromUserId)
                .get()
                .await()
            // A missing inviter document or name leaves fromUserName empty. The invite is still
            // sent.
            val fromUserName = fromUserDoc.getString("display_name") ?: ""

            val inviterQuery = firestore
                .collection("social_lobby_users")
                .whereEqualTo("invite_code", normalizedCode)
                .get(Source.DEFAULT)
                .await()

            if (inviterQuery.isEmpty) {
                Debug.w("Firestore: Invalid invite code - no user found")
                return Result.failure(Exception(context.getString(R.string.social_lobby_error_invalid_invite_code)))
            }

            // If several users share a code, the first returned document is used. The !! relies on
            // the matched document mapping to SocialLobbyUser.
            val toUser = inviterQuery.documents.first().toObject(SocialLobbyUser::class.java)!!
            Debug.v("Firestore: Found user with invite code - toUserId=%s, fromCache=%s", toUser.userId, inviterQuery.metadata.isFromCache)

            // This check runs after the lookup, so a user's own code still reports a distinct
            // error instead of an invalid code.
            if (toUser.userId == fromUserId) {
                Debug.w("Firestore: User attempting to invite themselves")
                return Result.failure(Exception(context.getString(R.string.social_lobby_error_cannot_invite_yourself)))
            }

            // Only the inviter-to-invitee direction is checked. acceptInvite writes both
            // directions, so either one shows the link. Earlier pending invites are not checked,
            // so repeat sends create more invite documents.
            val connections = firestore
                .collection("friend_connections")
                .whereEqualTo("user_id", fromUserId)
                .whereEqualTo("friend_id", toUser.userId)
                .get(Source.DEFAULT)
                .await()

            if (!connections.isEmpty) {
                Debug.w("Firestore: Users are already friends")
                return Result.failure(Exception(context.getString(R.string.social_lobby_error_already_connected)))
            }

            // A random UUID is used as the document ID, so every send creates a new document
            // instead of overwriting an older invite.
            val invite = FriendInvite(
                inviteId = java.util.UUID.randomUUID().toString(),
                fromUserId = fromUserId,
                fromUserName = fromUserName,
                toUserId = toUser.userId,
                status = "pending",
                inviteCode = normalizedCode
            )

            Debug.v("Firestore: Creating invite document - inviteId=%s", invite.inviteId)
            firestore.collection("friend_invites")
                .document(invite.inviteId)
                .set(invite)
                .await()

            Debug.v("Firestore: Invite sent successfully by code")
            Result.success(invite)
        } catch (e: Exception) {
            Debug.e("Firestore: Failed to send invite by code - %s: %s", e.javaClass.simpleName, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Gets real-time flow of pending invites for a user.
     *
     * Returns invites where toUserId matches and status is pending.
     *
     * @param userId The user's unique identifier
     * @return Flow emitting list of pending FriendInvite objects
     * @suppress WrongThread Firestore callback thread is handled by callbackFlow
     */
    @Suppress("WrongThread")
    fun getPendingInvites(userId: String): Flow<List<FriendInvite>> = callbackFlow {
        Debug.v("Firestore: Setting up pending invites listener - userId=%s", userId)

        val listenerRegistration = firestore.collection("friend_invites")
            .whereEqualTo("to_user_id", userId)
            .whereEqualTo("status", "pending")
            .addSnapshotListener(SocialLobbyEventListener(this, 1))

        awaitClose(ListenerRemover(listenerRegistration, 0))
    }

    suspend fun totalAnswered(): Long {
        // Sourced locally from Localytics
        val value = Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS)

        // A missing or non-numeric dimension value counts as 0.
        return value?.toLongOrNull() ?: 0L
    }

    /**
     * Accepts a friend invite and creates bidirectional friend connections.
     *
     * Updates invite status to accepted and creates two friend connection records
     * (one in each direction).
     *
     * @param inviteId The invite document identifier
     * @return Result.success on success, or error on failure
     */
    suspend fun acceptInvite(inviteId: String): Result<Unit> {
        return try {
            Debug.v("Firestore: Accepting invite - inviteId=%s", inviteId)
            val inviteRef = firestore.collection("friend_invites")
                .document(inviteId)
            val inviteDoc = inviteRef
                .get(Source.DEFAULT)
                .await()

            // toObject returns null for a missing document. That case is returned as a failure
            // here rather than thrown.
            val invite = inviteDoc.toObject(FriendInvite::class.java)
                ?: run {
                    Debug.e("Firestore: Invite not found")
                    return Result.failure(Exception("Invite not found"))
                }

            Debug.v("Firestore: Found invite - from=%s, to=%s", invite.fromUserId, invite.toUserId)

            // The status is updated without checking whether it is still pending. Accepting twice
            // creates a second pair of connections.
            inviteRef
                .update(
                    mapOf(
                        "status" to "accepted",
                        "responded_at" to com.google.firebase.firestore.FieldValue.serverTimestamp()
                    )
                )
                .await()

            Debug.v("Firestore: Invite status updated to ACCEPTED")

            // The two connection writes are not a batch, so a failure between them leaves a
            // one-way connection. getFriends reads only user_id, so each side sees the friend only
            // once its own record exists.
            val connection1 = FriendConnection(
                connectionId = java.util.UUID.randomUUID().toString(),
                userId = invite.fromUserId,
                friendId = invite.toUserId,
                status = "connected"
            )

            val connection2 = FriendConnection(
                connectionId = java.util.UUID.randomUUID().toString(),
                userId = invite.toUserId,
                friendId = invite.fromUserId,
                status = "connected"
            )

            Debug.v("Firestore: Creating bidirectional connections")
            // Each write is awaited in turn. A failure stops the rest, but the invite is already
            // marked accepted.
            firestore.collection("friend_connections")
                .document(connection1.connectionId)
                .set(connection1)
                .await()

            firestore.collection("friend_connections")
                .document(connection2.connectionId)
                .set(connection2)
                .await()

            Debug.v("Firestore: Friend connections created successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            Debug.e("Firestore: Failed to accept invite - %s: %s", e.javaClass.simpleName, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Declines a friend invite.
     *
     * Updates invite status to declined.
     *
     * @param inviteId The invite document identifier
     * @return Result.success on success, or error on failure
     */
    suspend fun declineInvite(inviteId: String): Result<Unit> {
        return try {
            Debug.v("Firestore: Declining invite - inviteId=%s", inviteId)
            firestore
                .collection("friend_invites")
                .document(inviteId)
                .update(
                    mapOf(
                        "status" to "declined",
                        "responded_at" to com.google.firebase.firestore.FieldValue.serverTimestamp()
                    )
                )
                .await()

            Debug.v("Firestore: Invite declined successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            Debug.e("Firestore: Failed to decline invite - %s: %s", e.javaClass.simpleName, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Gets real-time flow of friends for a user.
     *
     * Returns user details of all accepted friends (connected status).
     *
     * @param userId The user's unique identifier
     * @return Flow emitting list of SocialLobbyUser objects
     * @suppress WrongThread Firestore callback thread is handled by callbackFlow
     */
    @Suppress("WrongThread")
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
                        .addSnapshotListener(SocialLobbyEventListener(this, 0))
                }
            }

        awaitClose {
            Debug.v("Firestore: Removing friends listeners")
            connectionsListenerRegistration.remove()
            detailsListenerRegistration?.remove()
        }
    }

    /**
     * Removes a friendship connection between two users.
     *
     * Deletes both directions of the friend connection.
     *
     * @param userId The first user's ID
     * @param friendId The second user's ID (friend to remove)
     * @return Result.success on success, or error on failure
     */
    suspend fun removeFriend(userId: String, friendId: String): Result<Unit> {
        return try {
            Debug.v("Firestore: Removing friend - userId=%s, friendId=%s", userId, friendId)
            // Both directions are queried and deleted separately, so a failure partway can leave a
            // one-way connection. Deleting every match also removes duplicates left by repeated
            // accepts.
            val connections1 = firestore.collection("friend_connections")
                .whereEqualTo("user_id", userId)
                .whereEqualTo("friend_id", friendId)
                .get()
                .await()

            // Deletes are awaited one at a time. An empty result skips the loop without error.
            for (doc in connections1.documents) {
                doc.reference.delete().await()
            }

            val connections2 = firestore.collection("friend_connections")
                .whereEqualTo("user_id", friendId)
                .whereEqualTo("friend_id", userId)
                .get()
                .await()

            for (doc in connections2.documents) {
                doc.reference.delete().await()
            }

            Debug.v("Firestore: Friend removed successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            Debug.e("Firestore: Failed to remove friend - %s: %s", e.javaClass.simpleName, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Updates user's online status.
     *
     * Sets is_online flag and updates last_active timestamp.
     *
     * @param userId The user's unique identifier
     * @param isOnline Whether the user is online
     * @return Result.success on success, or error on failure
     */
    suspend fun updateOnlineStatus(userId: String, isOnline: Boolean): Result<Unit> {
        return try {
            Debug.v("Firestore: Updating online status - userId=%s, isOnline=%s", userId, isOnline)
            // update() fails when the document does not exist, so initializeUser must create it
            // first. That failure comes back as Result.failure.
            firestore
                .collection("social_lobby_users")
                .document(userId)
                .update(
                    mapOf(
                        "is_online" to isOnline,
                        "last_active" to java.util.Date()
                    )
                )
                .await()

            Debug.v("Firestore: Online status updated successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            Debug.e("Firestore: Failed to update online status - %s: %s", e.javaClass.simpleName, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * Gets real-time flow of user document updates.
     *
     * Observes changes to a specific user's profile in the social lobby.
     *
     * @param userId The user's unique identifier (document ID)
     * @return Flow emitting SocialLobbyUser or null if user not found
     * @suppress WrongThread Firestore callback thread is handled by callbackFlow
     */
    @Suppress("WrongThread")
    fun observeUser(userId: String): Flow<SocialLobbyUser?> = callbackFlow {
        Debug.v("Firestore: Setting up user listener - userId=%s", userId)

        val listenerRegistration = firestore.collection("social_lobby_users")
            .document(userId)
            .addSnapshotListener(SocialLobbyEventListener(this, 2))

        awaitClose(ListenerRemover(listenerRegistration, 1))
    }
}
