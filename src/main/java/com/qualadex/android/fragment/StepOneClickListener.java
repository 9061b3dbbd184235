/*
 * Maps view clicks to the back, close or continue handler on CustomQuizBuilderStepOneFragment,
 * chosen by the kind fixed at construction. The clicked view is passed through.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class StepOneClickListener implements View.OnClickListener {

    public final int kind;
    public final CustomQuizBuilderStepOneFragment fragment;


    public StepOneClickListener(
            final CustomQuizBuilderStepOneFragment obj1,
            final int id) {
        this.kind = id;
        this.fragment = obj1;
    }

    @Override
    public final void onClick(
            final View v) {
        // 0 means back and 1 means close. Every other kind continues, so a mistyped id becomes a
        // continue click without any error.
        switch (kind) {
            case 0:
                CustomQuizBuilderStepOneFragment.onBackClick(
                        this.fragment, v);
                return;
            case 1:
                CustomQuizBuilderStepOneFragment.onCloseClick(
                        this.fragment, v);
                return;
            default:
                CustomQuizBuilderStepOneFragment.onContinueClick(
                        this.fragment, v);
        }
    }
}
