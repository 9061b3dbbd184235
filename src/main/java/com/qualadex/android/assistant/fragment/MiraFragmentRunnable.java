/*
 * Runs one of four parameterless MiraFragment actions when run() is called, so it can be posted or
 * scheduled wherever a Runnable is accepted. The kind picks the action.
 */
package com.qualadex.android.assistant.fragment;

/**
 * Parameterless adapter delegating to a MiraFragment method.
 *
 * @name MiraFragmentRunnable
 */
public final class MiraFragmentRunnable implements Runnable {

    public final MiraFragment target;
    public final int kind;

    public MiraFragmentRunnable(MiraFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 map to highlight submission, a scroll request and an immediate scroll. Any
        // other value submits the shortcut.
        switch (kind) {
            case 0:
                MiraFragment.onHighlightSubmitted(target);
                break;
            case 1:
                MiraFragment.requestScrollToBottom(target);
                break;
            case 2:
                MiraFragment.scrollToBottomNow(target);
                break;
            default:
                MiraFragment.onShortcutSubmitted(target);
                break;
        }
    }
}
