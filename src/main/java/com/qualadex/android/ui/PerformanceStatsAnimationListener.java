/*
 * Forwards each frame of a ValueAnimator to one of two static update methods on
 * PerformanceStatsView. It passes along the label, number format, count and unit fixed at
 * construction. The mode chosen then decides which of the two statistics the animation drives.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;

import java.text.NumberFormat;

public final class PerformanceStatsAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The {@link PerformanceStatsView} object.
     */
    public final PerformanceStatsView statsView;
    public final String label;
    /**
     * The format for displaying numbers.
     */
    public final NumberFormat format;
    /**
     * Handed unchanged to the chosen update method on every frame; the listener itself never reads
     * it.
     */
    public final int count;
    public final String unit;
    /**
     * 0 to animate the "Questions answered correctly" value, any other
     * value to animate the "Unique questions answered" value.
     */
    public final int mode;

    public PerformanceStatsAnimationListener(final PerformanceStatsView statsView, final String label,
                                             final NumberFormat format, final int count, final String unit,
                                             final int mode) {
        this.statsView = statsView;
        this.label = label;
        this.format = format;
        this.count = count;
        this.unit = unit;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Only mode 0 selects the correct-answers update. Every other value, negative ones
        // included, falls to the default branch, so a mode of 1 or 7 behaves the same.
        switch (mode) {
            case 0:
                PerformanceStatsView.updateAnsweredCorrectProgress(statsView, label, format, count, unit, animator);
                break;
            default:
                PerformanceStatsView.updateUniqueQuestionsProgress(statsView, label, format, count, unit, animator);
                break;
        }
    }
}
