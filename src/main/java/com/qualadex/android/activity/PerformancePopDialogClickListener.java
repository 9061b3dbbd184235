/*
 * Handles dialog button presses that need no owner object, sending them to static handlers on the
 * base activity or on one of two performance pop fragments.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

import com.qualadex.android.fragment.PerformancePopDetailsFragment;
import com.qualadex.android.fragment.WidgetPerformancePopFragment;

public final class PerformancePopDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;

    /**
     * Only the selector is stored; each handler gets just the dialog and the pressed button.
     */
    public PerformancePopDialogClickListener(int selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                BaseActivity.onInAppMessageNegativeClick(dialogInterface, i);
                return;
            case 1:
                PerformancePopDetailsFragment.onDesktopOnlyDialogDismissed(dialogInterface, i);
                return;
            default:
                // Every selector besides 0 and 1 goes to the widget fragment's dismiss handler.
                WidgetPerformancePopFragment.onDismissClick(dialogInterface, i);
                return;
        }
    }
}
