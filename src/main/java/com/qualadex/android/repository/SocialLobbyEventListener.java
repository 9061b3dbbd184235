package com.qualadex.android.repository;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import kotlinx.coroutines.channels.ProducerScope;

// Forwards Firestore events to the matching repository flow, chosen by listenerType.
public final class SocialLobbyEventListener implements EventListener {
    public final int listenerType;
    public final ProducerScope scope;

    public SocialLobbyEventListener(ProducerScope producerScope, int i) {
        this.listenerType = i;
        this.scope = producerScope;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        // 0 is friends and 1 pending invites, both query snapshots; any other value is taken as
        // the user document, so it must be a DocumentSnapshot.
        switch (this.listenerType) {
            case 0:
                SocialLobbyRepository$getFriends$1.onFriendsSnapshot(this.scope, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            case 1:
                SocialLobbyRepository$getPendingInvites$1.onPendingInvitesSnapshot(this.scope, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            default:
                SocialLobbyRepository$observeUser$1.onUserSnapshot(this.scope, (DocumentSnapshot) obj, firebaseFirestoreException);
                return;
        }
    }
}
