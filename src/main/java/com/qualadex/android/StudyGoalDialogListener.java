/*
 * Dialog listener that routes a click to one of three handlers, treating the one stored object as
 * a Context, an Activity or another click listener, depending on kind.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class StudyGoalDialogListener implements DialogInterface.OnClickListener {
    // Selects the handler and how {@code param} is interpreted.
    public final int kind;

    /**
     * Its runtime type must match kind, or the cast in onClick throws ClassCastException.
     */
    public final Object param;

    public StudyGoalDialogListener(Object object, int n) {
        this.kind = n;
        this.param = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0:
                StudyGoalHelper.onGoalDialogClick((Context) this.param, dialogInterface, n);
                return;
            case 1:
                StudyGoalHelper.onGoalActivityDialogClick((Activity) this.param, dialogInterface, n);
                return;
            // Any kind other than 0 or 1 hands the click on to the wrapped listener through Utils.
            default:
                Utils.forwardDialogClick((DialogInterface.OnClickListener) this.param, dialogInterface, n);
                return;
        }
    }
}
