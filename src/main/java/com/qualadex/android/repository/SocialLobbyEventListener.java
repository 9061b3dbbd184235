/*
 * Adapts Firestore snapshot callbacks into calls on static SocialLobbyRepository handlers and
 * passes along the ProducerScope given at construction. One class serves three listeners, and
 * listenerType picks both the handler and the snapshot type to cast to.
 */
package com.qualadex.android.repository;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import kotlinx.coroutines.channels.ProducerScope;

// Forwards Firestore events to the matching repository flow, chosen by listenerType.
public final class SocialLobbyEventListener<T> implements EventListener<T> {
    public final int listenerType;
    public final ProducerScope scope;

    public SocialLobbyEventListener(ProducerScope producerScope, int i) {
        this.listenerType = i;
        this.scope = producerScope;
    }

    @Override
    public final void onEvent(T obj, FirebaseFirestoreException firebaseFirestoreException) {
        // Values 0 and 1 cast the event to QuerySnapshot and any other value casts it to
        // DocumentSnapshot, so T must agree with listenerType. A null snapshot passes either cast
        // unchanged.
        switch (this.listenerType) {
            case 0:
                SocialLobbyRepository.onFriendsSnapshot(this.scope, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            case 1:
                SocialLobbyRepository.onPendingInvitesSnapshot(this.scope, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            default:
                SocialLobbyRepository.onUserSnapshot(this.scope, (DocumentSnapshot) obj, firebaseFirestoreException);
                return;
        }
    }
}
