// Stand-in for Firebase Firestore's QuerySnapshot (not served by Maven here): the documents a
// query matched, and for a watched query the changes since its previous snapshot.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> mDocuments;
    private final List<DocumentChange> mChanges;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        mDocuments = documents;
        mChanges = changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(mDocuments);
    }

    public List<DocumentChange> getDocumentChanges() {
        return new ArrayList<>(mChanges);
    }

    public boolean isEmpty() {
        return mDocuments.isEmpty();
    }

    public SnapshotMetadata getMetadata() {
        // Always one shared instance, while Firestore gives each snapshot its own metadata saying
        // whether it came from the cache.
        return SnapshotMetadata.CURRENT;
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (DocumentSnapshot document : mDocuments) {
            result.add(document.toObject(clazz));
        }
        return result;
    }
}
