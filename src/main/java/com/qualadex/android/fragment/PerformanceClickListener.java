/*
 * Splits clicks on a performance widget between two handlers. Kind 0 calls the primary handler and
 * any other kind the secondary one; both are static methods on WidgetPerformanceBase that take the
 * widget and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class PerformanceClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetPerformanceBase widget;

    public PerformanceClickListener(WidgetPerformanceBase widgetPerformanceBase, int i) {
        this.kind = i;
        this.widget = widgetPerformanceBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WidgetPerformanceBase.onPrimaryClick(this.widget, view);
                return;
            default:
                WidgetPerformanceBase.onSecondaryClick(this.widget, view);
                return;
        }
    }
}
