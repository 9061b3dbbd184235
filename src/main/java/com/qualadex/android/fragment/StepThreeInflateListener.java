/*
 * Forwards ViewStub inflation events to one of two static handlers on
 * CustomQuizBuilderStepThreeFragment. It passes both the stub and the newly inflated view, with
 * kind deciding which layout section is being set up.
 */
package com.qualadex.android.fragment;

import android.view.View;
import android.view.ViewStub;

public final class StepThreeInflateListener implements ViewStub.OnInflateListener {

    public final int kind;
    public final CustomQuizBuilderStepThreeFragment fragment;


    public StepThreeInflateListener(final CustomQuizBuilderStepThreeFragment fragment, final int id) {
        this.kind = id;
        this.fragment = fragment;
    }

    @Override
    public final void onInflate(final ViewStub viewStub, final View view) {
        // Kind 0 handles the additional-options view, and any other value is treated as the
        // test-name view.
        switch (kind) {
            case 0:
                CustomQuizBuilderStepThreeFragment.onAdditionalOptionsViewInflated(
                        this.fragment, viewStub, view);
                return;
            default:
                CustomQuizBuilderStepThreeFragment.onTestNameViewInflated(
                        this.fragment, viewStub, view);
        }
    }
}
