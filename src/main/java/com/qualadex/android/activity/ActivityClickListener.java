/*
 * Routes a view click to one of two activity click handlers, chosen by an integer fixed at
 * construction.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final int selector;

    public final BaseActivity activity;

    public ActivityClickListener(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                BaseActivity.onMiraBackdropClick(this.activity, view);
                return;
            default:
                // Any selector other than 0 lands here, so the activity must then be a
                // TieredSubscriptionActivity or the cast throws ClassCastException.
                TieredSubscriptionActivity.onCloseClick((TieredSubscriptionActivity) this.activity, view);
                return;
        }
    }
}
