/*
 * Forwards a value to ThreadViewModel. Kind 0 passes a SortOrder to the sort-change handler, and
 * any other kind passes a List to the threads-loaded handler, returning its result.
 */
package com.qualadex.android.assistant.viewmodel;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 lambda → ThreadViewModel method invoke(p). Discriminator selects the method.
 *
 * @name ThreadViewModelFunction1
 */
public final class ThreadViewModelFunction1 implements Function1 {

    public final ThreadViewModel target;
    public final int kind;

    public ThreadViewModelFunction1(ThreadViewModel target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                return ThreadViewModel.onSortOrderChanged(target, (SortOrder) p);
            default:
                // Cast to the raw List only, so element types are not checked here.
                return ThreadViewModel.onThreadsLoaded(target, (List) p);
        }
    }
}
