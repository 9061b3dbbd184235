/*
 * Adapts a Firestore ListenerRegistration into a Kotlin no-argument function returning Unit, so
 * Kotlin code can call it as a cleanup callback. The int passed to the constructor picks which
 * SocialLobbyRepository removal method receives the registration.
 */
package com.qualadex.android.repository;

import com.google.firebase.firestore.ListenerRegistration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Removes a Firestore listener registration when its flow closes, chosen by listenerType.
public final class ListenerRemover implements Function0<Unit> {
    public final int listenerType;
    public final ListenerRegistration registration;

    public ListenerRemover(ListenerRegistration listenerRegistration, int i) {
        this.listenerType = i;
        this.registration = listenerRegistration;
    }

    @Override
    public final Unit invoke() {
        // Only 0 selects the pending invites removal, and every other value, including 1 or a
        // negative number, goes to the user listener removal.
        switch (this.listenerType) {
            case 0:
                SocialLobbyRepository.removePendingInvitesListener(this.registration);
                return Unit.INSTANCE;
            default:
                SocialLobbyRepository.removeUserListener(this.registration);
                return Unit.INSTANCE;
        }
    }
}
