/*
 * Maps a click to one of three dashboard handlers, for messages, the user account or Mira, using
 * the kind chosen when the listener was built. The clicked view is passed along.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class DashboardWidgetClickListener implements View.OnClickListener {
    public final int kind;
    public final DashboardWidgetFragment fragment;

    public DashboardWidgetClickListener(DashboardWidgetFragment dashboardWidgetFragment, int i) {
        this.kind = i;
        this.fragment = dashboardWidgetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DashboardWidgetFragment.onMessagesClick(this.fragment, view);
                return;
            case 1:
                DashboardWidgetFragment.onUserAccountClick(this.fragment, view);
                return;
            // Every kind except 0 and 1 runs the Mira handler.
            default:
                DashboardWidgetFragment.onMiraClick(this.fragment, view);
                return;
        }
    }
}
