/*
 * Wraps Firebase Remote Config: one method reads the rateLimitCapped flag, the other sets the
 * fetch interval and starts an asynchronous fetch-and-activate.
 */
package com.qualadex.android

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object FirebaseABHelper {

    fun isRateLimitCapped(): Boolean {
        // Reads the last activated value, so a fetched change shows only after fetchAndActivate
        // completes.
        return FirebaseRemoteConfig.getInstance().getBoolean("rateLimitCapped")
    }

    fun setupABTests() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                // Fetch at most once an hour
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)


        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Debug.v("FRC updated: ${task.result}")
                    }
                }
    }


}
