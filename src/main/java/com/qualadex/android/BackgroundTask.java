/*
 * Runs one of four background jobs chosen by an integer code, handing each job the single stored
 * object cast to the type that job takes.
 */
package com.qualadex.android;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class BackgroundTask implements Runnable {
    // Selects the task and how {@code selected} is interpreted.
    public final int arrangement;

    /**
     * The job's only argument; its runtime type must match arrangement, or the cast in run throws
     * ClassCastException.
     */
    public final Object selected;

    public BackgroundTask(Object object, int n) {
        this.arrangement = n;
        this.selected = object;
    }

    @Override
    public final void run() {
        switch (this.arrangement) {
            case 0:
                UiHelper.StatesLoader.runLoad((UiHelper.StatesLoader) this.selected);
                return;
            case 1:
                AirshipAutopilot.onBackgroundTakeOff((Context) this.selected);
                return;
            case 2:
                AssetHelper.handleAssetInBackground((String) this.selected);
                return;
            // Any code other than 0, 1 or 2 lands here and shuts down the stored executor.
            default:
                ((ExecutorService) this.selected).shutdown();
                return;
        }
    }
}
