// Stand-in for Firebase Firestore's Source (not served by Maven here): where a get() reads from.
// The in-process store is both cache and server, so every source reads the same data.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
