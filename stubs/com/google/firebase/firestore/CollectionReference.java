// Stand-in for Firebase Firestore's CollectionReference (not served by Maven here).
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList(), Long.MAX_VALUE);
    }

    public DocumentReference document(String documentPath) {
        // Any slash fails here, while Firestore also accepts a nested subcollection path.
        if (documentPath == null || documentPath.isEmpty() || documentPath.contains("/")) {
            throw new IllegalArgumentException("Invalid document ID: " + documentPath);
        }
        return new DocumentReference(mFirestore, mCollection, documentPath);
    }
}
