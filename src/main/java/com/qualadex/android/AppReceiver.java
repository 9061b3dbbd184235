/*
 * Routes the app's own broadcast actions to the helper that owns each one. Each action constant is
 * declared by the class that builds the matching pending intent, so a new broadcast also needs a
 * new case here. Unknown actions fall through to the empty default.
 */
package com.qualadex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's own explicit broadcasts: the daily study goal alarm, the share chooser
 * reporting the chosen target, and the app update notification being dismissed.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Debug.v("action: %s", action);

        // An intent with no action matches no case, and returning here also keeps the string
        // switch from throwing NullPointerException on null.
        if (action == null) {
            return;
        }

        switch (action) {
            case StudyGoalHelper.STUDY_GOAL_ALARM_ACTION:
                // The helper decides whether today's goal still needs a reminder.
                StudyGoalHelper.showPushNotification(context);
                break;
            case ShareHelper.ACTION_SHARE:
                ShareHelper.onShareCompleted(context, intent);
                break;
            case AppUpdateService.ACTION_APP_UPDATE_NOTIFICATION_DISMISSED:
                AppUpdateService.notificationDismissed(context);
                break;
            default:
                break;
        }
    }
}
