package com.qualadex.android.model.social

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * One direction of a friendship in friend_connections: userId sees friendId as a friend. Every
 * property has a default so Firestore can build it through the no-argument constructor and setters.
 * connectionId comes from the document ID, not a stored field.
 */
data class FriendConnection(
        @DocumentId
        var connectionId: String = "",
        @get:PropertyName("user_id")
        @set:PropertyName("user_id")
        var userId: String = "",
        @get:PropertyName("friend_id")
        @set:PropertyName("friend_id")
        var friendId: String = "",
        @get:PropertyName("status")
        @set:PropertyName("status")
        var status: String = ""
)
