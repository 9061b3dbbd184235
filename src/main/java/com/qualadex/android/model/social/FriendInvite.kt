package com.qualadex.android.model.social

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import java.util.Date

/**
 * One invite in friend_invites. Every property has a default so Firestore can build it through the
 * no-argument constructor and setters. inviteId comes from the document ID, not a stored field.
 */
data class FriendInvite(
        @DocumentId
        var inviteId: String = "",
        @get:PropertyName("from_user_id")
        @set:PropertyName("from_user_id")
        var fromUserId: String = "",
        @get:PropertyName("from_user_name")
        @set:PropertyName("from_user_name")
        var fromUserName: String = "",
        @get:PropertyName("to_user_id")
        @set:PropertyName("to_user_id")
        var toUserId: String = "",
        // "pending" until the invitee answers, then "accepted" or "declined".
        @get:PropertyName("status")
        @set:PropertyName("status")
        var status: String = "",
        @get:PropertyName("invite_code")
        @set:PropertyName("invite_code")
        var inviteCode: String = "",
        // Set with the answer; null while the invite is pending.
        @get:PropertyName("responded_at")
        @set:PropertyName("responded_at")
        var respondedAt: Date? = null
)
