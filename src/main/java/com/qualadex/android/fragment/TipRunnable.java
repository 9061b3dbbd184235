/*
 * Shows or hides the tip on a FlashcardContainerFragment when run: kind 0 shows it and any other
 * kind hides it. This calls the fragment's instance methods directly rather than static handlers.
 */
package com.qualadex.android.fragment;

public final class TipRunnable implements Runnable {
    public final int kind;
    public final FlashcardContainerFragment fragment;

    public TipRunnable(FlashcardContainerFragment flashcardContainerFragment, int i) {
        this.kind = i;
        this.fragment = flashcardContainerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.showTip();
                return;
            default:
                this.fragment.hideTip();
                return;
        }
    }
}
