/*
 * Routes clicks from two home widget views, a trial banner and an install snackbar, to the
 * activity.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class HomeWidgetClickListener implements View.OnClickListener {
    public final int selector;

    public final HomeWidgetActivity activity;

    public HomeWidgetClickListener(HomeWidgetActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                HomeWidgetActivity.onTrialBannerClicked(this.activity, view);
                return;
            default:
                // Any selector other than 0 is treated as an install snackbar click.
                HomeWidgetActivity.onInstallSnackbarClicked(this.activity, view);
                return;
        }
    }
}
