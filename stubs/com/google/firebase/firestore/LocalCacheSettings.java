// Stand-in for Firebase Firestore's LocalCacheSettings (not served by Maven here).
package com.google.firebase.firestore;

public interface LocalCacheSettings {
}
