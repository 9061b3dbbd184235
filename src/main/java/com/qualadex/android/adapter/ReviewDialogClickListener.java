/*
 * Forwards a click on a dialog list item, together with its position, to the custom dialog's
 * static item handler.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.dialog.CustomDialogFragment;

public final class ReviewDialogClickListener implements View.OnClickListener {
    // Selects which handler runs on click.
    public final int type;
    public final Object target;
    public final int position;

    public ReviewDialogClickListener(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Only selector 1 is handled, so 0 and every other value throw IllegalArgumentException
        // when clicked.
        switch (this.type) {
            case 1:
                CustomDialogFragment.onItemClicked((CustomDialogFragment) this.target, this.position, view);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind: " + this.type);
        }
    }
}
