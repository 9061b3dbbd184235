/*
 * Sends a click to a MiraHistoryFragment handler, passing the bound fragment and the clicked view.
 */
package com.qualadex.android.assistant.fragment;

import android.view.View;

/**
 * View click-listener adapter delegating to a MiraHistoryFragment method.
 * The discriminator selects the method.
 *
 * @name MiraHistoryClickListener
 */
public final class MiraHistoryClickListener implements View.OnClickListener {

    public final MiraHistoryFragment target;
    public final int kind;

    public MiraHistoryClickListener(MiraHistoryFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Only kind 0 reaches the new-thread handler. Every other value, such as 1 or 5, goes to
        // the sort-toggle handler, so no kind is ever ignored.
        switch (kind) {
            case 0:
                MiraHistoryFragment.onNewThreadClicked(target, v);
                break;
            default:
                MiraHistoryFragment.onSortToggleClicked(target, v);
                break;
        }
    }
}
