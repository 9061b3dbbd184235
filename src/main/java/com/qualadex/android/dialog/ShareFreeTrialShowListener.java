/*
 * Defers the share free trial dialog's show-time setup to ShareFreeTrialDialog.handleDialogShow.
 * The AlertDialog, email field and Context are captured at construction so they are at hand once
 * the dialog appears, and onShow forwards them with the DialogInterface it receives.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Implements OnShowListener for share free trial dialog.
 */
public final class ShareFreeTrialShowListener implements DialogInterface.OnShowListener {

    public final ShareFreeTrialDialog dialog;
    public final AlertDialog alertDialog;
    public final TextInputEditText emailInput;
    public final Context context;

    /**
     * The constructor takes its arguments in a different order than handleDialogShow does.
     */
    public ShareFreeTrialShowListener(final AlertDialog alertDialog, final Context context, final TextInputEditText emailInput, final ShareFreeTrialDialog dialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
        this.emailInput = emailInput;
        this.context = context;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        dialog.handleDialogShow(alertDialog, emailInput, context, dialogInterface);
    }
}
