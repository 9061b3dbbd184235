/*
 * Adapts CustomQuizBuilderStepThreeFragment callbacks to a Kotlin one-argument function, choosing
 * the callback by an integer fixed at construction. Id 0 casts the argument to the view model's
 * Data and delivers loaded data; any other id treats the argument as an OnBackPressedCallback and
 * forwards it.
 */
package com.qualadex.android.fragment;

import androidx.activity.OnBackPressedCallback;

import com.qualadex.android.viewmodel.CustomQuizBuilderStepThreeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StepThreeCallback implements Function1 {
    /**
     * Only 0 is special; every other value selects the back-press branch.
     */
    public final int id;
    public final CustomQuizBuilderStepThreeFragment fragment;

    public StepThreeCallback(CustomQuizBuilderStepThreeFragment customQuizBuilderStepThreeFragment, int i) {
        this.id = i;
        this.fragment = customQuizBuilderStepThreeFragment;
    }

    // Dispatches to the fragment callback selected by id.
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The fragment callbacks return nothing, so the Kotlin caller gets Unit.
        switch (this.id) {
            case 0:
                CustomQuizBuilderStepThreeFragment.onDataLoaded(this.fragment, (CustomQuizBuilderStepThreeViewModel.Data) obj);
                return Unit.INSTANCE;
            default:
                CustomQuizBuilderStepThreeFragment.onBackPressedCallback(this.fragment, (OnBackPressedCallback) obj);
                return Unit.INSTANCE;
        }
    }
}
