/*
 * Sends clicks to a static handler on PerformancePopDetailsFragment: the primary handler when kind
 * is 0 and the secondary handler for every other kind, passing the fragment and the clicked view.
 * Two listeners with different kinds can share one fragment, since only the kind differs between
 * them.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class PerformancePopClickListener implements View.OnClickListener {
    public final int kind;
    public final PerformancePopDetailsFragment fragment;

    public PerformancePopClickListener(PerformancePopDetailsFragment performancePopDetailsFragment, int i) {
        this.kind = i;
        this.fragment = performancePopDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PerformancePopDetailsFragment.onPrimaryClick(this.fragment, view);
                return;
            default:
                PerformancePopDetailsFragment.onSecondaryClick(this.fragment, view);
                return;
        }
    }
}
