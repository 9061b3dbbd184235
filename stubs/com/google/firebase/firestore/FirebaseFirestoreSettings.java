// Stand-in for Firebase Firestore's FirebaseFirestoreSettings (not served by Maven here). The
// in-process store keeps its documents in memory whatever cache the settings ask for.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        public Builder setLocalCacheSettings(LocalCacheSettings settings) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
