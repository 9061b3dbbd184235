package com.qualadex.android.social;

import android.content.Context;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

// Forwards Firestore query events to SocialLobbyObserver, chosen by listenerType.
public final class SocialLobbyObserverListener implements EventListener<QuerySnapshot> {
    public final Context context;
    public final int listenerType;

    public SocialLobbyObserverListener(Context context, int i) {
        this.listenerType = i;
        this.context = context;
    }

    @Override
    public final void onEvent(QuerySnapshot obj, FirebaseFirestoreException firebaseFirestoreException) {
        // 0 goes to the first query handler; any other value goes to the second.
        switch (this.listenerType) {
            case 0:
                SocialLobbyObserver.onFirstQuerySnapshot(this.context, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            default:
                SocialLobbyObserver.onSecondQuerySnapshot(this.context, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
        }
    }
}
