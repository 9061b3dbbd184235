/*
 * Dispatches a dialog button press to a static handler on one of four activities, passing along
 * the dialog and the index of the pressed button.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

/**
 * The target is an untyped Object cast to the activity the selector names. It must match the
 * selector.
 */
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final Object target;

    public ActivityDialogClickListener(Object obj, int selector) {
        this.selector = selector;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                InteractiveCaseStudyActivity.onAbandonConfirmed((InteractiveCaseStudyActivity) this.target, dialogInterface, i);
                return;
            case 1:
                BaseQuestionnaireActivity.exitAppFromDialog((BaseQuestionnaireActivity) this.target, dialogInterface, i);
                return;
            case 2:
                HomeWidgetActivity.onUpdateRequiredExit((HomeWidgetActivity) this.target, dialogInterface, i);
                return;
            default:
                // Selectors 0 to 2 are matched explicitly; every other value, including negatives,
                // reaches the user account reset handler.
                UserAccountActivity.onResetDialogClick((UserAccountActivity) this.target, dialogInterface, i);
                return;
        }
    }
}
