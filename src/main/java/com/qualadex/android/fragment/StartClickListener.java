/*
 * Turns a click into a call on WidgetStartFragment. Kind 0 runs its primary click handler and
 * every other kind its secondary one, each receiving the stored fragment and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class StartClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetStartFragment fragment;

    public StartClickListener(WidgetStartFragment widgetStartFragment, int i) {
        this.kind = i;
        this.fragment = widgetStartFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WidgetStartFragment.onPrimaryClick(this.fragment, view);
                return;
            default:
                WidgetStartFragment.onSecondaryClick(this.fragment, view);
                return;
        }
    }
}
