/*
 * Asks Google Play once a day whether a newer version is published and, when one is and the app
 * update channel is on, posts a notification that opens the launch screen. schedule registers a
 * periodic JobScheduler job. The system then calls onStartJob, which starts an asynchronous Play
 * lookup and keeps the job open until the success or failure listener calls jobFinished. The last
 * announced version code is kept in the default shared preferences, so each version is announced
 * once. Taps reach notificationClicked through the launch screen and swipes reach
 * notificationDismissed through AppReceiver; both only record an analytics event.
 */
package com.qualadex.android;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.analytics.Analytics;

import java.util.concurrent.TimeUnit;

/**
 * Background job that asks Google Play once a day whether a newer version of the app is
 * published, and posts the app update notification on the app updates channel when it is.
 */
public class AppUpdateService extends JobService {

    /**
     * Action set on the launch-screen intent, so the launch screen can see that it was opened from
     * this notification.
     */
    public static final String ACTION_APP_UPDATE_PUSH_NOTIFICATION = "com.qualadex.awwa.app_update_push_notification";
    /**
     * Action of the delete broadcast; AppReceiver matches it and calls notificationDismissed.
     */
    public static final String ACTION_APP_UPDATE_NOTIFICATION_DISMISSED = "com.qualadex.awwa.app_update_notification_dismissed";

    /**
     * Sits below the sync jobs (1001 to 1004) and outside the WorkManager id range.
     */
    private static final int JOB_ID = 2000;
    /**
     * Serves as the notification id and as the request code of both pending intents. Posting again
     * under it replaces an update notification that is still showing.
     */
    private static final int NOTIFICATION_ID = 160;

    /**
     * Each published version is announced once; the last announced version code is kept here.
     */
    private static final String PREF_NOTIFIED_VERSION_CODE = "pref_app_update_notified_version_code";

    /**
     * Schedules the daily update check unless it is already scheduled.
     */
    public static void schedule(@NonNull Context context) {
        Debug.v();

        final JobScheduler jobScheduler =
                (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // Scheduling again under the same id would replace the pending job and restart its daily
        // period, so a job that is already pending is left alone. A missing JobScheduler service
        // skips scheduling altogether.
        if (jobScheduler != null && jobScheduler.getPendingJob(JOB_ID) == null) {
            final JobInfo jobInfo = new JobInfo.Builder(JOB_ID,
                    new ComponentName(context.getApplicationContext(), AppUpdateService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(TimeUnit.DAYS.toMillis(1))
                    .build();

            // A scheduling failure is only logged, and the app runs without the update check until
            // a later call succeeds.
            try {
                jobScheduler.schedule(jobInfo);
            } catch (Throwable e) {
                Debug.w("Unable to schedule app update job", e);
            }
        }
    }

    /**
     * Called by the launch screen when it was opened from the app update notification.
     */
    public static void notificationClicked(@NonNull Context context, @NonNull Intent intent) {
        Debug.v("intent: %s", intent);
        Analytics.trackEvent(context, context.getString(R.string.event_app_update_notification_clicked));
    }

    /**
     * Called when the user swipes the app update notification away.
     */
    public static void notificationDismissed(@NonNull Context context) {
        Debug.v();
        Analytics.trackEvent(context, context.getString(R.string.event_app_update_notification_dismissed));
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Debug.v("params: %s", params);

        AppUpdateManagerFactory.create(this)
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> onAppUpdateInfo(params, appUpdateInfo))
                .addOnFailureListener(exception -> onAppUpdateInfoFailure(this, params, exception));

        // The Play lookup answers through the listeners above, which release the job.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Debug.v("params: %s", params);

        // The next daily run checks again.
        return false;
    }

    private void onAppUpdateInfo(@NonNull JobParameters params, @NonNull AppUpdateInfo appUpdateInfo) {
        Debug.v("updateAvailability: %d, availableVersionCode: %d", appUpdateInfo.updateAvailability(), appUpdateInfo.availableVersionCode());

        // Both conditions guard the whole block. With the channel off nothing is stored either, so
        // turning the channel on later still lets the current version be announced.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && NotificationHelper.isAppUpdateChannelEnabled(this)) {
            final int versionCode = appUpdateInfo.availableVersionCode();
            // Example: nothing stored reads 0 and Play offers 57, so the notification shows and 57
            // is stored. The next day 57 matches and nothing shows, until Play offers 58.
            if (PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_NOTIFIED_VERSION_CODE, 0) != versionCode) {
                showNotification(this);
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putInt(PREF_NOTIFIED_VERSION_CODE, versionCode)
                        .apply();
            }
        }

        // Reached on every path through this listener. false asks for no retry; the periodic
        // schedule brings the next check.
        jobFinished(params, false);
    }

    /**
     * Failure of the Play lookup; the job ends without a notification.
     */
    public static void onAppUpdateInfoFailure(@NonNull AppUpdateService appUpdateService, @NonNull JobParameters params, Exception exception) {
        Debug.w("App update lookup failed", exception);
        appUpdateService.jobFinished(params, false);
    }

    @SuppressWarnings("MissingPermission")
    private static void showNotification(@NonNull Context context) {
        // Opens the launch screen, which reports the click through notificationClicked.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(ACTION_APP_UPDATE_PUSH_NOTIFICATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT lets a later post replace the intent stored under the same request
        // code, and FLAG_IMMUTABLE keeps the receiving side from altering it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent dismissIntent = new Intent(context, AppReceiver.class);
        dismissIntent.setAction(ACTION_APP_UPDATE_NOTIFICATION_DISMISSED);
        // An activity pending intent and a broadcast pending intent stay distinct even under one
        // request code. The delete intent fires when the user clears the notification, not when a
        // tap auto-cancels it, so one notification reports either a click or a dismissal, never
        // both.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, dismissIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getString(R.string.app_update_notification_title);
        String text = context.getString(R.string.app_update_notification_text);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.NotificationChannels.APP_UPDATES)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent);

        // Posted on the app update channel, which onAppUpdateInfo checked before calling here.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
