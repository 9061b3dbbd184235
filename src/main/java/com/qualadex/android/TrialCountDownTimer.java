/*
 * A CountDownTimer whose subclasses only have to show the time: each tick turns the remaining
 * milliseconds into a TimeHolder and passes it to updateTimerView. onFinish is still left to the
 * subclass.
 */
package com.qualadex.android;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Counts down the time left of a trial or an add-on, ticking once a second with the remaining
 * time split into hours, minutes and seconds.
 */
public abstract class TrialCountDownTimer extends CountDownTimer {

    private static final long TICK_MILLIS = 1000L;

    /**
     * Remaining time; hours are not capped at a day.
     */
    public static class TimeHolder {
        public final long hours;
        public final long minutes;
        public final long seconds;

        public TimeHolder(long millis) {
            // Negative input counts as zero and leftover milliseconds are dropped. Example:
            // 93,849,000 ms is 93,849 s, giving 26 hours, 4 minutes and 9 seconds.
            long totalSeconds = Math.max(millis, 0L) / 1000L;
            hours = totalSeconds / 3600L;
            minutes = (totalSeconds % 3600L) / 60L;
            seconds = totalSeconds % 60L;
        }

        /**
         * For example "26:04:09".
         */
        @NonNull
        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    public TrialCountDownTimer(long millisInFuture) {
        super(millisInFuture, TICK_MILLIS);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        updateTimerView(new TimeHolder(millisUntilFinished));
    }

    public abstract void updateTimerView(@NonNull TimeHolder timeHolder);
}
