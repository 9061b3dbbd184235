/*
 * Routes a view click to one of four static MiraFragment handlers, chosen by the kind fixed at
 * construction. The same target fragment and the clicked view are passed on each time.
 */
package com.qualadex.android.assistant.fragment;

import android.view.View;

/**
 * View click-listener adapter delegating to a MiraFragment method.
 * The discriminator selects the method.
 *
 * @name MiraFragmentClickListener
 */
public final class MiraFragmentClickListener implements View.OnClickListener {

    public final MiraFragment target;
    public final int kind;

    public MiraFragmentClickListener(MiraFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0, 1 and 2 pick history, close and chat input. Every other value, such as 3 or -1,
        // falls to the send handler.
        switch (kind) {
            case 0:
                MiraFragment.onHistoryClicked(target, v);
                break;
            case 1:
                MiraFragment.onCloseClicked(target, v);
                break;
            case 2:
                MiraFragment.onChatInputClicked(target, v);
                break;
            default:
                MiraFragment.onSendClicked(target, v);
                break;
        }
    }
}
