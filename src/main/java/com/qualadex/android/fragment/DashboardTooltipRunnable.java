/*
 * Runs one of two tooltip steps on the dashboard fragment when the runnable executes: kind 0 shows
 * the theme tooltip card, and any other kind reports that card as hidden. Both paths receive the
 * same card captured at construction.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.ui.TooltipCard;

public final class DashboardTooltipRunnable implements Runnable {
    public final int kind;
    public final TooltipCard tooltipCard;
    public final DashboardWidgetFragment fragment;

    public DashboardTooltipRunnable(DashboardWidgetFragment dashboardWidgetFragment, TooltipCard tooltipCard, int i) {
        this.kind = i;
        this.fragment = dashboardWidgetFragment;
        this.tooltipCard = tooltipCard;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DashboardWidgetFragment.showThemeTooltip(this.fragment, this.tooltipCard);
                return;
            default:
                DashboardWidgetFragment.onThemeTooltipHidden(this.fragment, this.tooltipCard);
                return;
        }
    }
}
