package com.qualadex.android.fragment;

import androidx.activity.OnBackPressedCallback;

import com.qualadex.android.viewmodel.CustomQuizBuilderStepThreeViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 adapter for CustomQuizBuilderStepThreeFragment. Id 0 handles loaded data, and
 * any other id handles the back press callback.
 */
public final class StepThreeCallback implements Function1 {
    public final int id;
    public final CustomQuizBuilderStepThreeFragment fragment;

    public StepThreeCallback(CustomQuizBuilderStepThreeFragment customQuizBuilderStepThreeFragment, int i) {
        this.id = i;
        this.fragment = customQuizBuilderStepThreeFragment;
    }

    // Dispatches to the fragment callback selected by id.
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The return value is passed through from the fragment callback, so whatever the Kotlin
        // caller expects must come from those methods.
        switch (this.id) {
            case 0:
                return CustomQuizBuilderStepThreeFragment.onDataLoaded(this.fragment, (CustomQuizBuilderStepThreeViewModel.Data) obj);
            default:
                return CustomQuizBuilderStepThreeFragment.onBackPressedCallback(this.fragment, (OnBackPressedCallback) obj);
        }
    }
}
