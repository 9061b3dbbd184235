/*
 * Forwards a dialog button press to a static handler on one of three fragments, passing the dialog
 * and the pressed button code unchanged.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class BaseDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseBindingFragment fragment;

    /**
     * The caller picks the kind: 0 for a ProfileAdditionalSettingsFragment, 1 for a
     * ProfileEditFragment, and any other value for a ProgressFragment. The fragment given must
     * match, because onClick casts it by kind.
     */
    public BaseDialogClickListener(BaseBindingFragment baseBindingFragment, int i) {
        this.kind = i;
        this.fragment = baseBindingFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ProfileAdditionalSettingsFragment.onDialogClick((ProfileAdditionalSettingsFragment) this.fragment, dialogInterface, i);
                return;
            case 1:
                ProfileEditFragment.onDialogClick((ProfileEditFragment) this.fragment, dialogInterface, i);
                return;
            default:
                ProgressFragment.onDialogClick((ProgressFragment) this.fragment, dialogInterface, i);
                return;
        }
    }
}
