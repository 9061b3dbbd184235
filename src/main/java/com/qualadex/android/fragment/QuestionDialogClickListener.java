/*
 * Routes clicks from a QuestionContainerFragment dialog to a confirm or a dismiss handler. It
 * passes the stored fragment and HashMap along with the dialog and the clicked index. The same map
 * object reaches whichever handler runs.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.HashMap;

public final class QuestionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final QuestionContainerFragment fragment;
    public final HashMap map;


    public QuestionDialogClickListener(
            final QuestionContainerFragment questionContainerFragment,
            final HashMap hashMap,
            final int id) {
        this.kind = id;
        this.fragment = questionContainerFragment;
        this.map = hashMap;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog, final int which) {
        // Kind 0 confirms, and every other value, not only 1, dismisses.
        switch (kind) {
            case 0:
                QuestionContainerFragment.onPremessageConfirmed(
                        this.fragment, this.map, dialog, which);
                return;
            default:
                QuestionContainerFragment.onPremessageDismissed(
                        this.fragment, this.map, dialog, which);
        }
    }
}
