/*
 * Runs one action per instance, chosen by the kind given at construction. run can execute any
 * number of times and makes the same call each time.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;

/**
 * Generic deferred task; target's type depends on kind, from fragments to a
 * view holder.
 */
public final class FragmentRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentRunnable2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 advances CatalogPageFragment's marquee and kind 1 refreshes flashcard stats in
        // QuestionContainerFragment. Kind 3 hands a MultipleChoiceAnswerHolder to
        // FlashcardFrontFragment, and any value above 4 or below 0 runs ProfileNameEditFragment's
        // deferred step.
        switch (this.kind) {
            case 0:
                CatalogPageFragment.advanceMarquee((CatalogPageFragment) this.target);
                return;
            case 1:
                QuestionContainerFragment.refreshFlashcardStats((QuestionContainerFragment) this.target);
                return;
            case 2:
                BaseUpgradeFragment.runDeferred((BaseUpgradeFragment) this.target);
                return;
            case 3:
                FlashcardFrontFragment.runDeferred((MultipleChoiceAnswerHolder) this.target);
                return;
            case 4:
                PlayerFragment.runDeferred((PlayerFragment) this.target);
                return;
            default:
                ProfileNameEditFragment.runDeferred((ProfileNameEditFragment) this.target);
                return;
        }
    }
}
