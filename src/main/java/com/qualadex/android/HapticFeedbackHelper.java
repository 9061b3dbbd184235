/*
 * Keeps the user's haptic feedback switch in the default shared preferences. When the switch is
 * on, it plays a given feedback constant on the decor view of the activity behind the context.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

/**
 * Haptic feedback on answers and selections, which the user can turn off in the additional
 * settings of the profile.
 */
public class HapticFeedbackHelper {

    private static final String PREF_HAPTIC_FEEDBACK_ENABLED = "pref_haptic_feedback_enabled";

    public static boolean isHapticFeedbackSettingsEnabled(@NonNull Context context) {
        // On until the user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_HAPTIC_FEEDBACK_ENABLED, true);
    }

    public static void setHapticFeedbackSettings(@NonNull Context context, boolean enabled) {
        Debug.v("enabled: %b", enabled);
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_HAPTIC_FEEDBACK_ENABLED, enabled)
                .apply();
    }

    /**
     * Performs the feedback (one of the {@link android.view.HapticFeedbackConstants}) on the
     * screen's window, if the user has it on.
     */
    public static void performHapticFeedback(@NonNull Context context, int feedbackConstant) {
        if (!isHapticFeedbackSettingsEnabled(context)) {
            return;
        }
        // When Utils.getActivity finds no activity, or the activity has no window, nothing is
        // played and no error is raised.
        Activity activity = Utils.getActivity(context);
        if (activity != null && activity.getWindow() != null) {
            View view = activity.getWindow().getDecorView();
            view.performHapticFeedback(feedbackConstant);
        }
    }
}
