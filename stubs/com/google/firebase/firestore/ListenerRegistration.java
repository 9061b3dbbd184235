// Stand-in for Firebase Firestore's ListenerRegistration (not served by Maven here).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; no snapshot is delivered to it afterwards. */
    void remove();
}
