/*
 * Sends clicks inside the activity tracker widget to one of two static handlers on the fragment,
 * each given the clicked view. Kind 0 goes to the questions card and any other kind goes to the
 * edit action.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class WidgetActivityTrackerClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetActivityTrackerFragment fragment;

    public WidgetActivityTrackerClickListener(WidgetActivityTrackerFragment widgetActivityTrackerFragment, int i) {
        this.kind = i;
        this.fragment = widgetActivityTrackerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WidgetActivityTrackerFragment.onQuestionsCardClick(this.fragment, view);
                return;
            default:
                WidgetActivityTrackerFragment.onEditClick(this.fragment, view);
                return;
        }
    }
}
