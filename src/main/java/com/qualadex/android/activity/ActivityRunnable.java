/*
 * Wraps a deferred action on a pager-based activity as a Runnable, so the action can be handed to
 * anything that accepts one.
 */
package com.qualadex.android.activity;

public final class ActivityRunnable implements Runnable {
    public final int selector;

    public final BasePagerActivity activity;

    public ActivityRunnable(BasePagerActivity activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                SearchActivity.trackCompletedSearch((SearchActivity) this.activity);
                return;
            default:
                // Selector 0 tracks a completed search; every other value finishes a view pager
                // card.
                ViewPagerActivity.finishCardAfterDelivery((ViewPagerActivity) this.activity);
                return;
        }
    }
}
