// Stand-in for the Kotlin helpers of Firebase Firestore (not served by Maven here).
package com.google.firebase.firestore

fun persistentCacheSettings(init: PersistentCacheSettings.Builder.() -> Unit): PersistentCacheSettings {
    val builder = PersistentCacheSettings.newBuilder()
    builder.init()
    return builder.build()
}
