/*
 * Sends a view pager dialog button press to one of three ViewPagerActivity handlers: opening the
 * upgrade screen after a rate limit, answering the rate app prompt, or sending feedback by email.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class ViewPagerDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final ViewPagerActivity activity;

    public ViewPagerDialogClickListener(ViewPagerActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                ViewPagerActivity.openUpgradeScreenFromRateLimit(this.activity, dialogInterface, i);
                return;
            case 1:
                ViewPagerActivity.onRateAppDialogClick(this.activity, dialogInterface, i);
                return;
            default:
                // Selectors 0 and 1 are matched explicitly; any other value sends feedback.
                ViewPagerActivity.sendFeedbackEmail(this.activity, dialogInterface, i);
                return;
        }
    }
}
