/*
 * Routes a ProfileFragment dialog click to one of three static handlers chosen by the stored kind.
 * The dialog and clicked index are forwarded unchanged.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ProfileFragment fragment;


    public ProfileDialogClickListener(
            final ProfileFragment fragment,
            final int id) {
        this.kind = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0:
                ProfileFragment.onCopyTokenClicked(
                        this.fragment, dialog, which);
                return;
            case 1:
                ProfileFragment.onClearAbTestingClicked(
                        this.fragment, dialog, which);
                return;
            // Any kind besides 0 and 1, negatives included, ends up confirming log-out, so an
            // unexpected kind triggers that action.
            default:
                ProfileFragment.onLogOutConfirmed(
                        this.fragment, dialog, which);
        }
    }
}
