/*
 * Holds a target object and a kind number, and dispatches on the kind when run. Every kind casts
 * the target to a StatesLoader and renders its status.
 */
package com.qualadex.android;

/**
 * Deferred work for the carousel cards, chosen by kind. Kind 0 renders the state a
 * {@link UiHelper.StatesLoader} has loaded; it is posted to the UI thread's handler by the loader.
 */
public final class CarouselHeaderClickListener implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the order in which the fields are
     * declared.
     */
    public CarouselHeaderClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Every kind renders the loader's card state; the target must be the loader.
            default:
                UiHelper.StatesLoader.renderStatus((UiHelper.StatesLoader) this.target);
                return;
        }
    }
}
