/*
 * Decides whether a tour tip may show and keeps progress in default shared preferences: one int
 * per tour and user holding the last step shown, -1 before any. checkForTour looks the tour up in
 * TOUR_CONFIGS and, only when the requested step is exactly the next one, asks the activity's
 * CustomBaseLayout to display it. Recording the step through updateUniqueKey happens once the tip
 * is on screen. isTourEnabled answers from the same stored step, so both agree on when a tour is
 * over.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.CustomBaseLayout;

import java.util.HashMap;
import java.util.Locale;

/**
 * Tool-tip tours: short sequences of tips pointing at parts of a screen. Each user sees each step
 * of a tour once and in order; the last step shown is kept per tour and user.
 */
public class TourHelper {

    /**
     * Last shown step of a tour for a user, e.g. "pref_tour_category_onboarding_user_42".
     */
    private static final String PREF_TOUR_USER_X = "pref_tour_%1$s_user_%2$d";

    private static final String EVENT_VIEWED_TOUR_TIP = "Viewed Tour Tip";

    /**
     * A tour missing from this map never shows and never counts as enabled.
     */
    private static final HashMap<String, TourConfig> TOUR_CONFIGS = new HashMap<>();

    static {
        // Steps are numbered from 0, so this tour runs steps 0 to 4.
        TOUR_CONFIGS.put("category_onboarding", new TourConfig("category_onboarding", 5));
        TOUR_CONFIGS.put("question_bank", new TourConfig("question_bank", 2));
        TOUR_CONFIGS.put("topic_bookmarks", new TourConfig("topic_bookmarks", 4));
    }

    /**
     * Told when the user closes a tip.
     */
    public interface TourInterface {
        void onDismiss();
    }

    /**
     * A tour and its number of steps.
     */
    public static class TourConfig {
        @NonNull
        public final String tour;
        public final int steps;

        public TourConfig(@NonNull String tour, int steps) {
            this.tour = tour;
            this.steps = steps;
        }
    }

    /**
     * Shows the tip of the given step if the user has seen the tour up to the step before it.
     *
     * @param action        optional action button of the tip
     * @param tag           tag of the view the tip points at, or null for a tip in the middle
     * @param disableTarget if the target view must not be tapped through the tip
     */
    public static void checkForTour(@NonNull Context context, @NonNull String tour, @Nullable String title, @Nullable String text,
                                    @Nullable NavigationItemAsset action, @Nullable Object tag, boolean disableTarget,
                                    int sequenceNumber) {
        // The same check with no dismiss listener.
        checkForTour(context, null, tour, title, text, action, tag, disableTarget, sequenceNumber);
    }

    public static void checkForTour(@NonNull Context context, @Nullable TourInterface tourInterface, @NonNull String tour,
                                    @Nullable String title, @Nullable String text, @Nullable NavigationItemAsset action,
                                    @Nullable Object tag, boolean disableTarget, int sequenceNumber) {
        final TourConfig tourConfig = TOUR_CONFIGS.get(tour);
        final int userId = UserHelper.getActiveUser(context);
        final int lastShownStep = getLastShownStep(context, tour, userId);
        Debug.v("tour: %s, sequenceNumber: %d, lastShownStep: %d", tour, sequenceNumber, lastShownStep);

        // Example: with step 1 stored, only sequence number 2 passes; repeating step 1 or skipping
        // to 3 shows nothing. For question_bank, with 2 steps, a sequence number of 2 or more
        // never shows.
        if (tourConfig == null || sequenceNumber != lastShownStep + 1 || sequenceNumber >= tourConfig.steps) {
            return;
        }

        // From any other activity, or without the layout, nothing shows and the step stays
        // unrecorded, so it is offered again on a later call.
        Activity activity = Utils.getActivity(context);
        if (activity instanceof BaseActivity) {
            CustomBaseLayout customBaseLayout = ((BaseActivity) activity).getCustomBaseLayout();
            if (customBaseLayout != null) {
                // The layout records the step as shown once the tip is on screen.
                customBaseLayout.showUserOnboardingTip(activity, tourInterface, tourConfig, title, text, tag, disableTarget,
                        action, tour, userId, sequenceNumber);
            }
        }
    }

    /**
     * True while the active user has not seen every step of the tour.
     */
    public static boolean isTourEnabled(@NonNull Context context, @NonNull String tour, int resourceId) {
        final TourConfig tourConfig = TOUR_CONFIGS.get(tour);
        // Example: topic_bookmarks has 4 steps, so it stays enabled until step 3 is stored.
        // resourceId is only logged.
        final boolean enabled = tourConfig != null
                && getLastShownStep(context, tour, UserHelper.getActiveUser(context)) < tourConfig.steps - 1;
        Debug.v("tour: %s, resourceId: %d, enabled: %b", tour, resourceId, enabled);
        return enabled;
    }

    /**
     * Records that the user has seen the step.
     */
    public static void updateUniqueKey(@NonNull Context context, @NonNull String tour, int userId, int sequenceNumber) {
        // Whatever number is given is stored, even a lower one, which makes earlier steps show
        // again; apply writes in the background, but later reads in the process already see the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(getKey(tour, userId), sequenceNumber)
                .apply();
    }

    public static void trackEvent(@NonNull Context context, @NonNull String tour, @NonNull TourConfig tourConfig, int userId,
                                  int sequenceNumber, @Nullable String title, @Nullable String text, @Nullable Object... params) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Tour", tour);
        properties.put("Step", String.valueOf(sequenceNumber));
        properties.put("Steps", String.valueOf(tourConfig.steps));
        // String.valueOf turns a null title into the text "null"; the tip text is only logged,
        // never sent.
        properties.put("Title", String.valueOf(title));
        // Extra parameters come as name and value pairs.
        if (params != null) {
            // Values are read in name and value pairs; an odd last element is dropped, and a name
            // such as Step overwrites the fixed property.
            for (int i = 0; i + 1 < params.length; i += 2) {
                properties.put(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        Debug.v("userId: %d, properties: %s, text: %s", userId, properties, text);
        Analytics.trackEvent(context, EVENT_VIEWED_TOUR_TIP, properties);
    }

    private static int getLastShownStep(@NonNull Context context, @NonNull String tour, int userId) {
        // -1 when the user saw no step yet, so the first step accepted is 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(getKey(tour, userId), -1);
    }

    @NonNull
    private static String getKey(@NonNull String tour, int userId) {
        // Locale.US keeps the user id's digits the same in the key whatever the device's locale.
        return String.format(Locale.US, PREF_TOUR_USER_X, tour, userId);
    }
}
