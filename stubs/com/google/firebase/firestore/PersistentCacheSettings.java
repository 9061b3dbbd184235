// Stand-in for Firebase Firestore's PersistentCacheSettings (not served by Maven here). The
// in-process store keeps everything in memory; the setting is only carried.
package com.google.firebase.firestore;

public final class PersistentCacheSettings implements LocalCacheSettings {
    private PersistentCacheSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public PersistentCacheSettings build() {
            return new PersistentCacheSettings();
        }
    }
}
