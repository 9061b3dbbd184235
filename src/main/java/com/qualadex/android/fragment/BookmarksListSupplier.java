/*
 * Supplies a value from BookmarksListFragment as a Kotlin no-argument function. Kind 0 returns its
 * primary value and any other kind its secondary one, read at each invoke call rather than at
 * construction.
 */
package com.qualadex.android.fragment;

import kotlin.jvm.functions.Function0;

public final class BookmarksListSupplier implements Function0 {
    public final int kind;
    public final BookmarksListFragment fragment;

    public BookmarksListSupplier(BookmarksListFragment bookmarksListFragment, int i) {
        this.kind = i;
        this.fragment = bookmarksListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BookmarksListFragment.providePrimaryValue(this.fragment);
            default:
                return BookmarksListFragment.provideSecondaryValue(this.fragment);
        }
    }
}
