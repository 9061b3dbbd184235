/*
 * Forwards each change observed for the dashboard fragment to a static handler chosen by kind.
 * Kind 0 casts the value to Boolean for the Mira messages handler, and any other kind casts it to
 * ArrayList for the widgets handler.
 */
package com.qualadex.android.fragment;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class DashboardWidgetFragmentObserver implements Observer {
    public final int kind;
    public final DashboardWidgetFragment fragment;

    public DashboardWidgetFragmentObserver(DashboardWidgetFragment dashboardWidgetFragment, int i) {
        this.kind = i;
        this.fragment = dashboardWidgetFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                DashboardWidgetFragment.onMiraMessagesChanged(this.fragment, (Boolean) obj);
                return;
            default:
                DashboardWidgetFragment.onWidgetsLoaded(this.fragment, (ArrayList) obj);
                return;
        }
    }
}
