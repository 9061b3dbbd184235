package com.qualadex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.sync.SyncUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Contains helper methods for setting, getting, and showing user study goal functionality.
 */
public class StudyGoalHelper
{
    /**
     * Fallback goal when none is set; this class itself never reads it.
     */
    public static final int DEFAULT_GOAL = 10;
    public static final String USER_PROFILE_CONFIG_STUDY_GOAL = "study_goal";
    public static final String STUDY_GOAL_ALARM_ACTION = "com.qualadex.awwa.study_goal_alarm";

    /**
     * 17 means 5 PM on a 24-hour clock.
     */
    private static final int DEFAULT_NOTIFICATION_HOUR = 17;
    private static final int NOTIFICATION_ID = 150;
    /**
     * Keys are per user, e.g. user 42 gives "key_study_goal_notification_disabled_user_42";
     * despite the name, true means enabled.
     */
    private static final String KEY_STUDY_GOAL_NOTIFICATION_DISABLED_USER_X =
        "key_study_goal_notification_disabled_user_%1$d";
    private static final String KEY_STUDY_GOAL_NOTIFICATION_TIME_USER_X =
        "key_study_goal_notification_time_user_%1$d";

    /**
     * Check the current question count for a user, and if it matches the study goal value, then
     * show the celebration dialog.
     */
    public static void checkStudyGoalCompletedForToday(
        @NonNull
        Context context)
    {
        final int userStudyGoal = StudyGoalHelper.getUserStudyGoal(context);
        QuestionsAnsweredCountState questionsAnsweredCountState = AssetHelper.loadQuestionsAnsweredCountForDate(context.getContentResolver(), Calendar.getInstance(), null);
        // Uses equality, so the dialog appears only when the count equals the goal exactly, not on
        // every later answer that day.
        if(questionsAnsweredCountState != null && questionsAnsweredCountState.getCount() == userStudyGoal) {
            // Show dialog.
            new CustomDialogFragment
                .Builder(context)
                .setIcon(R.drawable.ic_boom)
                .setIconHeight(R.dimen.dialog_icon_size_large)
                .setTitle(R.string.boom)
                .setSubTitle(R.string.daily_goal_achieved)
                .setPositiveButton(R.string.keep_going_exclaimation, null)
                .setNegativeButton(R.string.view_performance, new StudyGoalDialogListener(context, 0))
                .setCancelable(true)
                .create()
                .show();

            // Analytics.
            HashMap<String, String> properties = new HashMap<>();
            properties.put(context.getString(R.string.property_daily_goal), String.valueOf(userStudyGoal));
            Analytics.trackEvent(context, context.getString(R.string.event_completed_goal), properties);
        }
    }

    @NonNull
    private static NotificationCompat.Action getManageNotificationsAction(
        @NonNull
        Context context)
    {
        // Build profile notifications deeplink intent.
        NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("internal_profile_notifications");
        // Assumes the package has a launch intent; a null result would throw here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.qualadex.awwa");
        intent.setData(Utils.createDeeplinkUri(navigationItemAsset));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and FLAG_CANCEL_CURRENT are shared with getNotificationPendingIntent, so
        // building one replaces any pending intent that matches the other's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Build action.
        return new NotificationCompat.Action.Builder(0, context.getString(R.string.manage_notifications), pendingIntent).build();
    }

    /**
     * With create false, returns null when no alarm intent exists, which lets callers check
     * whether an alarm is scheduled.
     */
    private static PendingIntent getNotificationAlarmPendingIntent(
        @NonNull
        Context context,
        boolean create)
    {
        Intent intent = new Intent(context, AppReceiver.class);
        intent.setAction(STUDY_GOAL_ALARM_ACTION);
        int flags = create ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_NO_CREATE;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // NOTIFICATION_ID is reused as the request code so create and cancel resolve to the same
        // pending intent.
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, flags);
    }

    private static PendingIntent getNotificationPendingIntent(
        @NonNull
        Context context)
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.qualadex.awwa");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Get the user notification time. The time is returned as a {@link Calendar} where only the
     * {@link Calendar#HOUR_OF_DAY} and {@link Calendar#MINUTE} fields should be used; the date
     * fields are not meaningful.
     *
     * @return The user notification time as a {@link Calendar} where only the HOUR_OF_DAY and
     *         MINUTE fields should be used. This will not return null.
     */
    @NonNull
    public static Calendar getNotificationTime(
        @NonNull
        Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = String.format(Locale.US, KEY_STUDY_GOAL_NOTIFICATION_TIME_USER_X, UserHelper.getActiveUser(context));

        Calendar calendar = Calendar.getInstance();
        // With no stored value this is the epoch, so the default path keeps the epoch's minute in
        // local time.
        calendar.setTimeInMillis(preferences.getLong(key, 0));

        // The default applies only when the key is absent; a saved value is used as it is.
        if(!preferences.contains(key)) {
            // No time saved yet, so use the default hour.
            calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_NOTIFICATION_HOUR);
        }

        return calendar;
    }

    /**
     * Get the study goal user profile configuration.
     *
     * @return The study goal user profile configuration, or null if it doesn't exist.
     */
    @Nullable
    public static UserProfileConfigurationAsset getStudyGoalConfig(
        @NonNull
        Context context)
    {
        return AssetHelper.loadUserProfileConfigurationAsset(context, StudyGoalHelper.USER_PROFILE_CONFIG_STUDY_GOAL);
    }

    /**
     * If the 'study_goal' UserProfileConfiguration exists and the user profile state has a value for
     * that, then return that value, otherwise 0.
     *
     * @return The user's study goal or 0 if not set.
     */
    public static int getUserStudyGoal(
        @NonNull
        Context context)
    {
        // Without the configuration, stored state is ignored and 0 is returned.
        if(getStudyGoalConfig(context) != null) {
            UserProfileStateEntry entry = AssetHelper.loadUserProfileStateEntry(context, StudyGoalHelper.USER_PROFILE_CONFIG_STUDY_GOAL);
            if(entry != null) {
                return entry.getValueAsInt();
            }
        }

        return 0;
    }

    /**
     * This is what really tells you if the study goal notification is turned on or off. This checks
     * that both the cached value of if it's enabled or not, and if the study goal channel has been
     * enabled, since from the Notification Channel settings, the user could turn it off.
     */
    public static boolean isNotificationEnabled(
        @NonNull
        Context context)
    {
        String key = String.format(Locale.US, KEY_STUDY_GOAL_NOTIFICATION_DISABLED_USER_X, UserHelper.getActiveUser(context));
        // Both the per-user flag and the system channel must be on; the flag defaults to off.
        return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false)
            && NotificationHelper.isStudyGoalChannelEnabled(context));
    }

    /**
     * Used to open the progress screen for the daily goal achieved dialog event.
     */
    private static void onViewPerformanceClicked(
        Context context,
        DialogInterface dialog,
        int which)
    {
        Activity activity = Utils.getActivity(context);
        if(activity != null) {
            NavigationItemAsset progressNavigationItemAsset = new NavigationItemAsset();
            progressNavigationItemAsset.setNavigationDestination("progress");
            FragmentFactory.setFragment(activity, progressNavigationItemAsset);
        }
    }

    /**
     * Used to enable notifications from the notification permission prompt event.
     */
    @SuppressLint("InlinedApi")
    private static void onEnableNotificationsClicked(
        Activity activity,
        DialogInterface dialog,
        int which)
    {
        NotificationHelper.startNotificationsRequest(activity, "hlt_notification_channel_study_goal");
    }

    public static void promptUserToEnableNotifications(
        @NonNull
        Activity activity)
    {
        new CustomDialogFragment.Builder(activity)
            .setTitle(R.string.enable_notifications)
            .setSubTitle(R.string.notifications_need_to_be_enabled)
            .setPositiveButton(R.string.yes, new StudyGoalDialogListener(activity, 1))
            .setNegativeButton(R.string.close, null)
            .create()
            .show();
    }

    public static void schedulePushNotification(
        @NonNull
        Context context)
    {
        AlarmManager alarmManger = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManger != null) {
            // Schedule or cancel depending on user's settings.
            if(StudyGoalHelper.getUserStudyGoal(context) <= 0 || !StudyGoalHelper.isNotificationEnabled(context)) {
                // Cancel if it is currently scheduled.
                PendingIntent pendingIntent = getNotificationAlarmPendingIntent(context, false);
                if(pendingIntent != null) {
                    Debug.v("Cancelling study goal notification alarm");
                    alarmManger.cancel(pendingIntent);
                }
            } else {
                Calendar now = Calendar.getInstance();
                Calendar nextRun = StudyGoalHelper.getNotificationTime(context);
                // Moves the stored hour and minute onto today's date; seconds and milliseconds
                // from the stored value remain.
                nextRun.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                if(nextRun.before(now)) {
                    // If today's time has passed, the first run is tomorrow, e.g. 17:00 requested
                    // at 18:30 fires tomorrow at 17:00.
                    nextRun.add(Calendar.DAY_OF_MONTH, 1);
                }
                Debug.v("Schedule study goal notification at %s", DateFormatUtils.format(nextRun, "yyyy-MM-dd::hh:mm:ss a"));

                // Repeat every 24 hours, starting at the next run.
                PendingIntent pendingIntent = getNotificationAlarmPendingIntent(context, true);
                // The alarm repeats daily at roughly that time; the system may batch or delay
                // repeating alarms.
                alarmManger.setRepeating(AlarmManager.RTC_WAKEUP, nextRun.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void setNotificationEnabled(
        @NonNull
        Context context,
        boolean enabled)
    {
        Debug.v("Study goal notification enabled: %b; notification channel enabled: %b", enabled, NotificationHelper.isStudyGoalChannelEnabled(context));

        String key = String.format(Locale.US, KEY_STUDY_GOAL_NOTIFICATION_DISABLED_USER_X, UserHelper.getActiveUser(context));
        // commit writes synchronously, so the schedule call below reads the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, enabled).commit();

        schedulePushNotification(context);
    }

    /**
     * Set the hour and minute the user would like the notification to occur.
     *
     * @param hour The hour the user would like the notification to appear, in 24-hour clock.
     * @param minute The minute the user would like the notification to appear.
     */
    @SuppressLint("ApplySharedPref")
    public static void setNotificationTime(
        @NonNull
        Context context,
        int hour,
        int minute)
    {
        Calendar calendar = Calendar.getInstance();
        // Starting from the epoch keeps only the hour and minute meaningful; getNotificationTime
        // copies them onto today.
        calendar.setTimeInMillis(0);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        String key = String.format(Locale.US, KEY_STUDY_GOAL_NOTIFICATION_TIME_USER_X, UserHelper.getActiveUser(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, calendar.getTimeInMillis()).commit();
    }

    /**
     * Set the user's study goal and, if requested, track the completed checklist item.
     */
    public static void setUserStudyGoal(
        @NonNull
        Context context,
        int studyGoal,
        boolean trackEvents)
    {
        UserProfileStateEntry entry = new UserProfileStateEntry();
        entry.setKey(StudyGoalHelper.USER_PROFILE_CONFIG_STUDY_GOAL);
        entry.setValue(String.valueOf(studyGoal));

        // Saved locally first, then uploaded, so the goal is kept even if the upload fails.
        AssetHelper.saveState(context, entry);

        SyncUtils.uploadUserProfileStates(context);

        if(trackEvents) {
            ChecklistHelper.completedChecklistAction(context, "Set Study Goal");
        }
    }

    /**
     * Show the notification!
     *
     * Criteria:
     * <ul>
     *     <li>Notifications enabled.</li>
     *     <li>
     *         The user's study goal (or, with rate limiting, the remaining credits) has not been
     *         reached.
     *     </li>
     * </ul>
     */
    @SuppressLint("MissingPermission")
    public static void showPushNotification(
        @NonNull
        Context context)
    {
        // See if they have reached study goal.
        boolean hasReachedStudyGoal;

        // Rate limiting
        if(RateLimitHelper.isRateLimitEnabled(context)
            && UserHelper.getUpgradeStatus(context).status != UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE) {
            // Under rate limiting, the notification is suppressed only once credits run out,
            // ignoring the question count.
            hasReachedStudyGoal = !RateLimitHelper.hasRemainingCredits();
        } else {
            // Study Goal
            QuestionsAnsweredCountState questionsAnsweredCountState = AssetHelper.loadQuestionsAnsweredCountForDate(context.getContentResolver(), Calendar.getInstance(), null);
            // Uses >= here, unlike the exact match for the celebration dialog; with a goal of 0
            // any existing count counts as reached.
            hasReachedStudyGoal = questionsAnsweredCountState != null && questionsAnsweredCountState.getCount() >= getUserStudyGoal(context);
        }

        Debug.v("Study goal reached: %b", hasReachedStudyGoal);

        // If the user has reached their study goal or decided to turn off, just don't show notification.
        if(!hasReachedStudyGoal && isNotificationEnabled(context)) {
            Debug.v("Show study goal notification");

            // Posting a notification.
            String title = context.getString(R.string.study_goal_notification_title);
            String body = context.getString(R.string.study_goal_notification_body);
            NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "hlt_notification_channel_study_goal")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(getNotificationPendingIntent(context))
                    .addAction(getManageNotificationsAction(context));

            // Post the notification.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // A fixed id means each new notification replaces the previous one instead of
            // stacking.
            notificationManagerCompat.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    public static void onGoalDialogClick(Context context, DialogInterface dialog, int which) {
        onViewPerformanceClicked(context, dialog, which);
    }

    public static void onGoalActivityDialogClick(Activity activity, DialogInterface dialog, int which) {
        onEnableNotificationsClicked(activity, dialog, which);
    }
}
