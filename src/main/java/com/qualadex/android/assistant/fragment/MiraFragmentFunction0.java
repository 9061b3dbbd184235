/*
 * Supplies a view-model factory for a MiraFragment when invoked. Kind 0 returns the message
 * factory and any other kind returns the shared factory, each looked up through a static
 * MiraFragment call on every invoke.
 */
package com.qualadex.android.assistant.fragment;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 lambda → MiraFragment method invoke().
 *
 * @name MiraFragmentFunction0
 */
public final class MiraFragmentFunction0 implements Function0 {

    public final MiraFragment fragment;
    public final int kind;

    public MiraFragmentFunction0(MiraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MiraFragment.getMessageViewModelFactory(fragment);
            default:
                return MiraFragment.getSharedViewModelFactory(fragment);
        }
    }
}
