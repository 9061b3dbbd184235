/*
 * Finishes the view pager activity when a dialog fragment is dismissed, through one of two
 * handlers.
 */
package com.qualadex.android.activity;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class ViewPagerDismissListener implements BaseDialogFragment.OnDismissListener {
    public final int selector;

    public final ViewPagerActivity activity;

    public ViewPagerDismissListener(ViewPagerActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(Object obj) {
        switch (this.selector) {
            case 0:
                // The dismiss argument is untyped and is passed on as is, leaving the handler to
                // interpret it.
                ViewPagerActivity.finishActivityOnDismiss(this.activity, obj);
                return;
            default:
                // Any non-zero selector uses the after-completion variant.
                ViewPagerActivity.finishActivityAfterCompletion(this.activity, obj);
                return;
        }
    }
}
