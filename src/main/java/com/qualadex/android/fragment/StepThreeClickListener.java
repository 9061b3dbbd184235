/*
 * Maps view clicks to the back, close or edit-question-pool handler on
 * CustomQuizBuilderStepThreeFragment, chosen by the kind fixed at construction. The clicked view
 * is forwarded as is.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class StepThreeClickListener implements View.OnClickListener {

    public final int kind;
    public final CustomQuizBuilderStepThreeFragment fragment;


    public StepThreeClickListener(
            final CustomQuizBuilderStepThreeFragment document,
            final int id) {
        this.kind = id;
        this.fragment = document;
    }

    @Override
    public final void onClick(
            final View v) {
        // 0 goes back and 1 closes. Any other kind opens question-pool editing, so an unlisted id
        // quietly takes that path.
        switch (kind) {
            case 0:
                CustomQuizBuilderStepThreeFragment.onBackClicked(
                        this.fragment, v);
                return;
            case 1:
                CustomQuizBuilderStepThreeFragment.onCloseClicked(
                        this.fragment, v);
                return;
            default:
                CustomQuizBuilderStepThreeFragment.onEditQuestionPoolClicked(
                        this.fragment, v);
        }
    }
}
