/*
 * Dispatches clicks on the second quiz-builder step to the fragment's close, back or continue
 * handler, with the kind choosing which one. The fragment reference is held for as long as the
 * listener lives.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class CustomQuizBuilderStepTwoClickListener implements View.OnClickListener {
    public final int kind;
    public final CustomQuizBuilderStepTwoFragment fragment;

    public CustomQuizBuilderStepTwoClickListener(CustomQuizBuilderStepTwoFragment customQuizBuilderStepTwoFragment, int i) {
        this.kind = i;
        this.fragment = customQuizBuilderStepTwoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CustomQuizBuilderStepTwoFragment.onCloseIconClick(this.fragment, view);
                return;
            case 1:
                CustomQuizBuilderStepTwoFragment.onBackIconClick(this.fragment, view);
                return;
            // Every kind other than 0 and 1 means continue.
            default:
                CustomQuizBuilderStepTwoFragment.onContinueClick(this.fragment, view);
                return;
        }
    }
}
