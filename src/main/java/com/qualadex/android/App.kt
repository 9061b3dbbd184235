package com.qualadex.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.social.SocialLobbyManager
import com.qualadex.android.social.SocialLobbyObserver
import com.qualadex.android.sync.AppLifecycleService
import com.qualadex.android.sync.SyncUserService
import java.util.ArrayList

class App : Application(), LifecycleEventObserver, Application.ActivityLifecycleCallbacks {

    companion object {
        const val PREF_NIGHT_MODE_SETTING = "pref_night_mode_setting"
    }

    // List of resumed activities.
    private val resumedActivities = ArrayList<Activity>()

    // Counter used to check if the app is in background or foreground.
    private var activityCount = 0

    private fun setStrictMode() {
        // Use this to find leaked and poorly performing code.
        // Filter on "StrictMode policy violation" in Logcat.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectAll()
                .penaltyLog()
                .build()
        )
        val builder = StrictMode.VmPolicy.Builder()
        builder
            .detectLeakedSqlLiteObjects()
            .detectLeakedClosableObjects()
            .penaltyLog()
        // Intent launch detection exists only from API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.detectUnsafeIntentLaunch()
        }
        StrictMode.setVmPolicy(builder.build())
    }

    val resumedActivity: Activity?
        /**
         * Get the current resumed activity.
         *
         * @return The resumed activity or null.
         */
        get() = if (resumedActivities.isNotEmpty()) resumedActivities[0] else null

    val isAppRunning: Boolean
        /**
         * Returns whether or not the app is running (meaning it contains one or more visible activities).
         *
         * @return Whether or not the app is running.
         */
        get() = activityCount != 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Debug.v()
    }

    override fun onActivityStarted(activity: Activity) {
        Debug.v()
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        Debug.v()
        // Inserted at the front so resumedActivity returns the newest one while an older one has
        // not yet paused.
        resumedActivities.add(0, activity)
    }

    override fun onActivityPaused(activity: Activity) {
        Debug.v()
        // Removes the activity wherever it sits, since pause order need not match resume order.
        resumedActivities.remove(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        Debug.v()
        // When the last visible activity stops, a user sync is scheduled and active analytics jobs
        // are cancelled.
        activityCount--
        if (activityCount == 0) {
            Debug.v("Starting user sync.")
            SyncUserService.schedule(applicationContext)
            Analytics.cancelActiveJobs()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Do nothing.
    }

    override fun onActivityDestroyed(activity: Activity) {
        Debug.v()
    }

    override fun onCreate() {
        super.onCreate()
        Debug.v()

        // Setup strict mode for Debug builds only.
        if (BuildConfig.DEBUG) {
            // Policies log violations only and do not crash, and are never set in release builds.
            setStrictMode()
        }

        // Below Android 12, derive the night mode setting from the user-configured app theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // From API 31 this preference is skipped, so the system night mode setting applies.
            val sp = PreferenceManager.getDefaultSharedPreferences(this)
            val nightModeValue = sp.getString(
                PREF_NIGHT_MODE_SETTING,
                getString(R.string.system_default)
            )
            // Light maps to night mode off, dark to on; a missing value or any other string
            // follows the system.
            AppCompatDelegate.setDefaultNightMode(if (nightModeValue == getString(R.string.light)) AppCompatDelegate.MODE_NIGHT_NO else if (nightModeValue == getString(
                    R.string.dark
                )
            ) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        // Setup notification channels.
        NotificationHelper.setupNotificationChannels(this)

        // Initialize analytics provider(s).
        Analytics.initialize(this)

        // Initialize IAP processor.
        PurchaseOrderHelper.getInstance(this)

        // Schedule background update of the app.
        AppUpdateService.schedule(this)

        // Listen for app lifecycle notifications.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Registered after analytics and notification setup so lifecycle callbacks run against
        // initialized helpers.
        registerActivityLifecycleCallbacks(this)

        // Initialize Mira.
        Mira.initialize(this)

        // Start the Social Lobby, if the feature is enabled.
        if (ApptimizeHelper.isSocialLobbyEnabled(this)) {
            SocialLobbyObserver.startObserving(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Process-wide ON_START and ON_STOP mark the whole app entering or leaving the foreground,
        // not a single activity.
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                Debug.v("App is in Background")
                // Indicate that a user has exited the app.
                if (ApptimizeHelper.isSocialLobbyEnabled(this)) {
                    SocialLobbyManager.updateOnlineStatus(this, false)
                }
            }

            Lifecycle.Event.ON_START -> {
                Debug.v("App is in Foreground")
                // Indicate that a user has entered the app.
                if (ApptimizeHelper.isSocialLobbyEnabled(this)) {
                    SocialLobbyManager.updateOnlineStatus(this, true)
                    // Started while in the foreground, so its onTaskRemoved can mark the user
                    // offline when the app is swiped away from recents.
                    startService(Intent(this, AppLifecycleService::class.java))
                }
            }

            else -> {}
        }
    }
}
