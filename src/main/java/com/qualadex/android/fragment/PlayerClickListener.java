/*
 * Routes PlayerFragment clicks by kind. Kind 0 reaches the fragment's primary click handler, and
 * any other value, for example 1, reaches the secondary one; the clicked view is passed along
 * unchanged.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerFragment fragment;

    public PlayerClickListener(PlayerFragment playerFragment, int i) {
        this.kind = i;
        this.fragment = playerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                PlayerFragment.onPrimaryClick(this.fragment, v);
                return;
            default:
                PlayerFragment.onSecondaryClick(this.fragment, v);
                return;
        }
    }
}
