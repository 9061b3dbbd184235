// Stand-in for Firebase Firestore's FieldValue (not served by Maven here). The in-process store
// has no server clock, so a server timestamp is written as the local time of the write.
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    boolean isServerTimestamp() {
        return this == SERVER_TIMESTAMP;
    }
}
