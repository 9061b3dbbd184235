// Stand-in for Firebase Firestore's EventListener (not served by Maven here).
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** Called with a snapshot, or with null and the error when the listen failed. */
    void onEvent(T value, FirebaseFirestoreException error);
}
