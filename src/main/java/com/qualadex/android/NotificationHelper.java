/*
 * Creates the app's notification channels, reports whether notifications are enabled overall or
 * per channel, and sends the user to the permission prompt or system settings to turn them on. It
 * also keeps the state for a dashboard prompt about notifications in default SharedPreferences: an
 * eligibility flag, and a cool-down whose length grows each time
 * updateNotificationModalCoolDownState runs. setupNotificationChannels must run before the
 * per-channel checks can report true, because a channel that does not exist counts as disabled.
 * isNotificationModalCoolDownFinished reads the cool-down, updateNotificationModalCoolDownState
 * advances it and resetNotificationModalCoolDown returns it to its starting state.
 */
package com.qualadex.android;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationHelper {

    /**
     * Source-retained string constants that limit channelId parameters to these five IDs at lint
     * time. Each ID is the key under which setupNotificationChannels registers a channel, so
     * changing an ID creates a new channel rather than renaming the old one.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NotificationChannels.GENERAL, NotificationChannels.PLAYER, NotificationChannels.STUDY_GOAL, NotificationChannels.APP_UPDATES, NotificationChannels.ASSISTANT})
    public @interface NotificationChannels {
        String GENERAL = "hlt_notification_channel_general";
        String PLAYER = "hlt_notification_channel_player";
        String STUDY_GOAL = "hlt_notification_channel_study_goal";
        String APP_UPDATES = "hlt_notification_channel_app_updates";
        String ASSISTANT = "hlt_notification_channel_assistant";
    }

    /**
     * Preference keys for the prompt state, all in the default SharedPreferences. The three
     * cool-down keys are written together by updateNotificationModalCoolDownState and removed
     * together by resetNotificationModalCoolDown.
     */
    private final static String KEY_DASHBOARD_NOTIFICATION_MODAL_ELIGIBLE = "key_dashboard_notification_modal_eligible";
    private final static String KEY_NOTIFICATION_MODAL_LAST_VIEWED_TIME = "key_notification_modal_last_viewed_time";
    private final static String KEY_NOTIFICATION_MODAL_PREVIOUS_COOL_DOWN_DAYS = "key_notification_modal_previous_cool_down_days";
    private final static String KEY_NOTIFICATION_MODAL_CURRENT_COOL_DOWN_DAYS = "key_notification_modal_current_cool_down_days";

    /**
     * Checks the app-wide switch first. Only when that is on and a channel is named does the
     * channel's importance decide. A channel the manager cannot find counts as disabled, as does
     * one the user set to IMPORTANCE_NONE. A null channelId checks the app-wide switch alone.
     */
    private static boolean areNotificationsEnabled(@NonNull Context context, @Nullable @NotificationChannels String channelId) {
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (areNotificationsEnabled && channelId != null) {
            final NotificationChannel channel = notificationManagerCompat.getNotificationChannel(channelId);
            areNotificationsEnabled = channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return areNotificationsEnabled;
    }

    public static boolean areNotificationsEnabled(@NonNull Context context) {
        return areNotificationsEnabled(context, null);
    }

    public static boolean isAppUpdateChannelEnabled(@NonNull Context context) {
        return areNotificationsEnabled(context, NotificationChannels.APP_UPDATES);
    }

    public static boolean isAssistantChannelEnabled(@NonNull Context context) {
        return areNotificationsEnabled(context, NotificationChannels.ASSISTANT);
    }

    /**
     * Defaults to false, so the prompt stays ineligible until
     * setEligibleForDashboardNotificationModal stores true.
     */
    public static boolean isEligibleForDashboardNotificationModal(@NonNull Context context) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(KEY_DASHBOARD_NOTIFICATION_MODAL_ELIGIBLE, false);
    }

    public static boolean isGeneralChannelEnabled(@NonNull Context context) {
        return areNotificationsEnabled(context, NotificationChannels.GENERAL);
    }

    /**
     * Finished means the current time is strictly later than the last view plus the current
     * cool-down in days. The 24*60*60*1000L factor is a long, so the product is computed in long
     * arithmetic. Example: a current value of 3 days and a last view at T give a threshold of T +
     * 259,200,000 ms. With nothing stored, both values default to 0, so the check is true at once
     * and the first prompt can show.
     */
    public static boolean isNotificationModalCoolDownFinished(@NonNull Context context) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final int daysOfCoolDownPeriod = sharedPrefs.getInt(KEY_NOTIFICATION_MODAL_CURRENT_COOL_DOWN_DAYS, 0);
        final long lastDashboardModalInteractionTime = sharedPrefs.getLong(KEY_NOTIFICATION_MODAL_LAST_VIEWED_TIME, 0);

        final long millisecondsOfCoolDownPeriod = daysOfCoolDownPeriod * (24 * 60 * 60 * 1000L);

        return System.currentTimeMillis() > millisecondsOfCoolDownPeriod + lastDashboardModalInteractionTime;
    }

    public static boolean isStudyGoalChannelEnabled(@NonNull Context context) {
        return areNotificationsEnabled(context, NotificationChannels.STUDY_GOAL);
    }

    /**
     * Removing the keys, rather than writing zeros, makes reads fall back to their 0 defaults. The
     * cool-down then reports finished, and the next update starts the sequence again at one day.
     * Eligibility is left untouched.
     */
    public static void resetNotificationModalCoolDown(@NonNull Context context) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.edit()
                   .remove(KEY_NOTIFICATION_MODAL_PREVIOUS_COOL_DOWN_DAYS)
                   .remove(KEY_NOTIFICATION_MODAL_CURRENT_COOL_DOWN_DAYS)
                   .remove(KEY_NOTIFICATION_MODAL_LAST_VIEWED_TIME)
                   .apply();
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that,
     * notifications are turned on through settings alone.
     */
    private static boolean supportsNotificationRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static void setEligibleForDashboardNotificationModal(@NonNull Context context, boolean isEligible) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.edit()
                   .putBoolean(KEY_DASHBOARD_NOTIFICATION_MODAL_ELIGIBLE, isEligible)
                   .apply();
    }

    /**
     * Registers five channels, each with vibration off. The player channel uses low importance and
     * the others default importance. Creating a channel whose ID already exists does not reset the
     * importance the user chose, so this can run on every start without overriding user settings.
     */
    public static void setupNotificationChannels(@NonNull Context context) {
        Debug.v();

        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        // NotificationChannels.GENERAL
        final NotificationChannelCompat generalChannel = new NotificationChannelCompat.Builder(NotificationChannels.GENERAL, NotificationManager.IMPORTANCE_DEFAULT)
                .setName(context.getResources()
                                .getString(R.string.notification_channel_general_notifications))
                .setVibrationEnabled(false).build();
        notificationManagerCompat.createNotificationChannel(generalChannel);

        // NotificationChannels.PLAYER
        final NotificationChannelCompat playerChannel = new NotificationChannelCompat.Builder(NotificationChannels.PLAYER, NotificationManager.IMPORTANCE_LOW)
                .setName(context.getResources().getString(R.string.notification_channel_player))
                .setVibrationEnabled(false).build();
        notificationManagerCompat.createNotificationChannel(playerChannel);

        // NotificationChannels.STUDY_GOAL
        final NotificationChannelCompat studyGoalChannel = new NotificationChannelCompat.Builder(NotificationChannels.STUDY_GOAL, NotificationManager.IMPORTANCE_DEFAULT)
                .setName(context.getResources().getString(R.string.notification_channel_study_goal_reminders))
                .setVibrationEnabled(false).build();
        notificationManagerCompat.createNotificationChannel(studyGoalChannel);

        // NotificationChannels.APP_UPDATES
        final NotificationChannelCompat updatesChannel = new NotificationChannelCompat.Builder(NotificationChannels.APP_UPDATES, NotificationManager.IMPORTANCE_DEFAULT)
                .setName(context.getResources().getString(R.string.notification_channel_app_updates))
                .setVibrationEnabled(false).build();
        notificationManagerCompat.createNotificationChannel(updatesChannel);

        // NotificationChannels.ASSISTANT
        final NotificationChannelCompat assistantChannel = new NotificationChannelCompat.Builder(NotificationChannels.ASSISTANT, NotificationManager.IMPORTANCE_DEFAULT)
                .setName(context.getResources().getString(R.string.notification_channel_assistant))
                .setVibrationEnabled(false).build();
        notificationManagerCompat.createNotificationChannel(assistantChannel);
    }

    /**
     * Helper method to start notifications settings request (either by way of a permission model on SDK_INT 33+ or by jumping to app/channel notifications page in settings)
     *
     * @param activity  activity reference
     * @param channelId channel to pass on notifications area intent (null no channel target)
     */
    public static void startNotificationsRequest(@NonNull Activity activity, @Nullable @NotificationChannels String channelId) {

        Debug.v();

        NotificationManagerCompat compat = NotificationManagerCompat.from(activity);
        boolean areNotificationsEnabled = compat.areNotificationsEnabled();

        // On API 33+ with notifications off, the system permission dialog is shown and no settings
        // screen opens. 82 is the request code the activity receives in its permission result
        // callback. Every other case, including API 33+ with notifications already on, takes the
        // settings route below.
        if (supportsNotificationRuntimePermission() && !areNotificationsEnabled) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 82);
        } else {

            // Override generic action for jumping to a channel if one is available
            Intent i = new Intent();
            // With the app-wide switch off, the app page opens even when a channel was given,
            // since that switch governs every channel.
            if (areNotificationsEnabled && channelId != null) {
                i.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                i.putExtra("android.provider.extra.CHANNEL_ID", channelId);
            } else {
                i.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            }

            // The package extra is added for both actions.
            i.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());

            // If no settings activity handles the intent, the call does nothing and the user sees
            // no feedback.
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(i);
            }
        }
    }

    /**
     * Records the current time as the last view and advances the (previous, current) day pair like
     * a Fibonacci sequence. From the empty state (0, 0) it becomes (0, 1). Each later call sets
     * previous to current and current to their sum, giving (1, 1), (1, 2), (2, 3), (3, 5). The
     * waits after successive views therefore run 1, 1, 2, 3, 5, 8 days.
     */
    public static void updateNotificationModalCoolDownState(@NonNull Context context) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        final int previousCoolDownDays = sharedPref.getInt(NotificationHelper.KEY_NOTIFICATION_MODAL_PREVIOUS_COOL_DOWN_DAYS, 0);
        final int currentCoolDownDays = sharedPref.getInt(NotificationHelper.KEY_NOTIFICATION_MODAL_CURRENT_COOL_DOWN_DAYS, 0);

        final int nextPreviousCoolDownDays;
        final int nextCurrentCoolDownDays;
        // A current value of 0 means no cool-down is recorded, either at first or after a reset,
        // so the sequence starts at one day.
        if (currentCoolDownDays == 0) {
            nextPreviousCoolDownDays = 0;
            nextCurrentCoolDownDays = 1;
        } else {
            nextPreviousCoolDownDays = currentCoolDownDays;
            nextCurrentCoolDownDays = previousCoolDownDays + currentCoolDownDays;
        }

        sharedPref.edit()
                  .putLong(NotificationHelper.KEY_NOTIFICATION_MODAL_LAST_VIEWED_TIME, System.currentTimeMillis())
                  .putInt(NotificationHelper.KEY_NOTIFICATION_MODAL_PREVIOUS_COOL_DOWN_DAYS, nextPreviousCoolDownDays)
                  .putInt(NotificationHelper.KEY_NOTIFICATION_MODAL_CURRENT_COOL_DOWN_DAYS, nextCurrentCoolDownDays)
                  .apply();
    }
}
