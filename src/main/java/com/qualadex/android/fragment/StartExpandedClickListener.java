/*
 * Routes clicks on WidgetStartExpandedFragment by kind. Kind 0 calls the primary static handler
 * and any other kind the secondary one, and both receive the stored fragment plus the clicked
 * view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class StartExpandedClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetStartExpandedFragment fragment;

    public StartExpandedClickListener(WidgetStartExpandedFragment widgetStartExpandedFragment, int i) {
        this.kind = i;
        this.fragment = widgetStartExpandedFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WidgetStartExpandedFragment.onPrimaryClick(this.fragment, view);
                return;
            default:
                WidgetStartExpandedFragment.onSecondaryClick(this.fragment, view);
                return;
        }
    }
}
