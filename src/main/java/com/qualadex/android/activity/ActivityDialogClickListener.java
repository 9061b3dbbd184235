package com.qualadex.android.activity;

import android.content.DialogInterface;

/**
 * The target is an untyped Object because selector 0 casts to an anonymous inner class while the
 * others cast to activities. It must match the selector.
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
                InteractiveCaseStudyActivity$1.onAbandonConfirmed((InteractiveCaseStudyActivity$1) this.target, dialogInterface, i);
                return;
            case 1:
                BaseQuestionnaireActivity.exitAppFromDialog((BaseQuestionnaireActivity) this.target, dialogInterface, i);
                return;
            case 2:
                HomeWidgetActivity.onUpdateRequiredExit((HomeWidgetActivity) this.target, dialogInterface, i);
                return;
            default:
                UserAccountActivity.onResetDialogClick((UserAccountActivity) this.target, dialogInterface, i);
                return;
        }
    }
}
