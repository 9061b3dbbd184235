/*
 * Defers one of two SyncUtils upload runs, purchase receipts or user profile states, until run is
 * called, and hands each the stored context and executor service.
 */
package sync;

import android.content.Context;

import com.qualadex.android.sync.SyncUtils;

import java.util.concurrent.ExecutorService;

public final class SyncServiceRunnable implements Runnable {
    // Selects which upload this instance runs.
    public final int classId;
    public final Context context;
    public final ExecutorService service;

    public SyncServiceRunnable(Context context, ExecutorService executorService, int classId) {
        this.classId = classId;
        this.context = context;
        this.service = executorService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 picks the purchase receipt upload; every other id, negative ones included, picks
        // the user profile states upload.
        switch (this.classId) {
            case 0:
                SyncUtils.runPurchaseReceiptUpload(this.context, this.service);
                return;
            default:
                SyncUtils.runUserProfileStatesUpload(this.context, this.service);
                return;
        }
    }
}
