package com.qualadex.android.social;

import android.content.Context;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

// Forwards Firestore query events to SocialLobbyObserver, chosen by listenerType.
public final class SocialLobbyObserverListener implements EventListener<QuerySnapshot> {
    public final Context context;
    public final int listenerType;

    public SocialLobbyObserverListener(Context context, int listenerType) {
        this.listenerType = listenerType;
        this.context = context;
    }

    @Override
    public final void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException firebaseFirestoreException) {
        // 0 goes to the incoming invites handler; any other value goes to the outgoing one.
        switch (this.listenerType) {
            case 0:
                SocialLobbyObserver.onIncomingInvitesSnapshot(this.context, snapshot, firebaseFirestoreException);
                return;
            default:
                SocialLobbyObserver.onOutgoingInvitesSnapshot(this.context, snapshot, firebaseFirestoreException);
                return;
        }
    }
}
