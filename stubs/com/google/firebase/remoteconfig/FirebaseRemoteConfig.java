// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served by Maven here). There is
// no config server to fetch from, so a fetch-and-activate completes with nothing new activated,
// and a value the app gave no default for reads as the static default (false for a boolean).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig sInstance;

    private FirebaseRemoteConfigSettings mSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read here, while Firebase applies them, such as the
        // minimum fetch interval, to later fetches.
        mSettings = settings;
        return Tasks.forResult(null);
    }

    /** Completes with false: no fetched config was newer than the active one. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The app sets no defaults (no setDefaultsAsync call), so every key reads the static default. */
    public boolean getBoolean(String key) {
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }
}
