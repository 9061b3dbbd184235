/*
 * Works like AssetSyncRunnable but with four targets. When run, it passes the stored context,
 * thread pool and user asset to one of four SyncUtils queueUpload methods picked by classId.
 * Nothing is queued until run is called, so the runnable can be built on one thread and executed
 * on another.
 */
package sync;

import android.content.Context;

import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.concurrent.ThreadPoolExecutor;

public final class AssetTaskRunnable implements Runnable {
    public final UserAsset asset;
    public final ThreadPoolExecutor executor;
    // Selects which upload this instance queues.
    public final int classId;
    public final Context context;

    public AssetTaskRunnable(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset userAsset, int classId) {
        this.classId = classId;
        this.context = context;
        this.executor = threadPoolExecutor;
        this.asset = userAsset;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                SyncUtils.queueUploadTodoListItemStates(this.context, this.executor, this.asset);
                return;
            case 1:
                SyncUtils.queueUploadUserDatums(this.context, this.executor, this.asset);
                return;
            case 2:
                SyncUtils.queueUploadUserProfileStates(this.context, this.executor, this.asset);
                return;
            default:
                SyncUtils.queueUploadUserQuizzes(this.context, this.executor, this.asset);
                return;
        }
    }
}
