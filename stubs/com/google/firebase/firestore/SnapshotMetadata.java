// Stand-in for Firebase Firestore's SnapshotMetadata (not served by Maven here). The in-process
// store is the only copy of the data, so nothing is ever read from a stale cache.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    static final SnapshotMetadata CURRENT = new SnapshotMetadata();

    private SnapshotMetadata() {
    }

    public boolean isFromCache() {
        // Firestore returns true for cached snapshots.
        return false;
    }
}
