package com.qualadex.android.fragment;

import kotlin.jvm.functions.Function0;

/**
 * Supplies creation extras for one of two ProgressFragment view models, chosen by the stored code.
 */
public final class ProgressFragmentFunction implements Function0 {

    public final int tmp_value;
    public final ProgressFragment fragment;


    public ProgressFragmentFunction(final ProgressFragment progressFragment, final int id) {
        this.tmp_value = id;
        this.fragment = progressFragment;
    }

    @Override
    public final Object invoke() {
        // Code 0 gives category extras; any other value gives user metrics extras.
        switch (tmp_value) {
            case 0:
                return ProgressFragment.categoriesCreationExtras(this.fragment);
            default:
                return ProgressFragment.userMetricsCreationExtras(this.fragment);
        }
    }
}
