package com.qualadex.android.ui;

import android.view.View;

/**
 * One listener class serves six buttons; the constant passed at construction picks which static
 * ProgressMetricsView handler runs on every click.
 */
public final class ProgressMetricsClickListener implements View.OnClickListener {

    /**
     * The {@link ProgressMetricsView} object on which the listener
     * was defined.  This is needed in order to access controls and
     * other objects being managed by the view.
     */
    public final ProgressMetricsView progressMetricsView;

    /**
     * An integer selecting the handler:
     *   <ul>
     *       <li>0: month</li>
     *       <li>1: next</li>
     *       <li>2: previous</li>
     *       <li>3: today</li>
     *       <li>4: week</li>
     *       <li>any other value: year</li>
     *   </ul>
     */
    public final int clickListener;

    public ProgressMetricsClickListener(final ProgressMetricsView progressMetricsView, final int clickListener) {
        this.progressMetricsView = progressMetricsView;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View view) {
        // Values outside 0 to 4 never fail: they all reach the year handler, so a mistyped
        // constant silently becomes a year click.
        switch (clickListener) {
            case 0:
                ProgressMetricsView.onMonthClicked(progressMetricsView, view);
                break;
            case 1:
                ProgressMetricsView.onNextClicked(progressMetricsView, view);
                break;
            case 2:
                ProgressMetricsView.onPreviousClicked(progressMetricsView, view);
                break;
            case 3:
                ProgressMetricsView.onTodayClicked(progressMetricsView, view);
                break;
            case 4:
                ProgressMetricsView.onWeekClicked(progressMetricsView, view);
                break;
            default:
                ProgressMetricsView.onYearClicked(progressMetricsView, view);
        }
    }
}
