/*
 * Forwards a single value to one of four MiraHistoryFragment handlers chosen by kind: a thread
 * list, a sort order, or a thread to open or to delete. It returns the handler's result.
 */
package com.qualadex.android.assistant.fragment;

import com.qualadex.android.assistant.database.model.ThreadData;
import com.qualadex.android.assistant.viewmodel.SortOrder;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 lambda → MiraHistoryFragment method invoke(p). Discriminator selects the method.
 *
 * @name MiraHistoryFunction1
 */
public final class MiraHistoryFunction1 implements Function1 {

    public final MiraHistoryFragment target;
    public final int kind;

    public MiraHistoryFunction1(MiraHistoryFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        // Kinds 2 and 3 both take a ThreadData and differ only in the handler they call. Any kind
        // other than 0, 1 or 2 reaches the delete-request handler, so a wrong kind lands there
        // rather than failing.
        switch (kind) {
            case 0:
                return MiraHistoryFragment.onThreadsListChanged(target, (List<ThreadData>) p);
            case 1:
                return MiraHistoryFragment.onSortOrderChanged(target, (SortOrder) p);
            case 2:
                return MiraHistoryFragment.onThreadOpened(target, (ThreadData) p);
            default:
                return MiraHistoryFragment.onThreadDeleteRequested(target, (ThreadData) p);
        }
    }
}
