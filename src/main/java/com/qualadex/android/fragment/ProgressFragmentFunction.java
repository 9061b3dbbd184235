/*
 * Exposes two ProgressFragment helpers as a Kotlin no-argument function, returning either category
 * or user-metrics creation extras depending on kind.
 */
package com.qualadex.android.fragment;

import kotlin.jvm.functions.Function0;

public final class ProgressFragmentFunction implements Function0 {

    public final int kind;
    public final ProgressFragment fragment;


    public ProgressFragmentFunction(final ProgressFragment progressFragment, final int id) {
        this.kind = id;
        this.fragment = progressFragment;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 yields the category extras, and every other value yields the user-metrics
        // extras.
        switch (kind) {
            case 0:
                return ProgressFragment.categoriesCreationExtras(this.fragment);
            default:
                return ProgressFragment.userMetricsCreationExtras(this.fragment);
        }
    }
}
