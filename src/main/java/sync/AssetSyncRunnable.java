/*
 * Packages a context, a thread pool and a user asset into a Runnable that, when run, calls one
 * SyncUtils queue method for that asset. The classId chosen at construction decides which of
 * thirty distinct queue methods is called. Every one of them receives the same three stored values
 * in the same order. AssetTaskRunnable has the same fields and queues four other uploads.
 */
package sync;

import android.content.Context;

import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.concurrent.ThreadPoolExecutor;

public final class AssetSyncRunnable implements Runnable {
    /**
     * Handed to the chosen queue method; run itself reads nothing from the asset.
     */
    public final UserAsset asset;
    /**
     * The pool given to the queue method; putting work onto it is left to that method, not done by
     * this runnable.
     */
    public final ThreadPoolExecutor executor;
    // Selects which sync task this instance queues.
    public final int classId;
    public final Context context;

    /**
     * Nothing is checked here, so a null context, pool or asset is stored as is and reaches the
     * queue method unchanged.
     */
    public AssetSyncRunnable(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset userAsset, int classId) {
        this.classId = classId;
        this.context = context;
        this.executor = threadPoolExecutor;
        this.asset = userAsset;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Ids 0 to 8, 18, 27 and 28 call queueUpload methods, and ids 9 to 17 and 19 to 26 call
        // queueDownload methods. As a result, the upload and download for one kind of state have
        // unrelated ids: flashcard states are 0 and 20, and bookmark states are 4 and 22.
        switch (this.classId) {
            case 0:
                SyncUtils.queueUploadFlashcardStates(this.context, this.executor, this.asset);
                return;
            case 1:
                SyncUtils.queueUploadCategoryStates(this.context, this.executor, this.asset);
                return;
            case 2:
                SyncUtils.queueUploadUser(this.context, this.executor, this.asset);
                return;
            case 3:
                SyncUtils.queueUploadUserStates(this.context, this.executor, this.asset);
                return;
            case 4:
                SyncUtils.queueUploadBookmarkStates(this.context, this.executor, this.asset);
                return;
            case 5:
                SyncUtils.queueUploadHighlights(this.context, this.executor, this.asset);
                return;
            case 6:
                SyncUtils.queueUploadNotes(this.context, this.executor, this.asset);
                return;
            case 7:
                SyncUtils.queueUploadTopicStates(this.context, this.executor, this.asset);
                return;
            case 8:
                SyncUtils.queueUploadPurchaseReceipts(this.context, this.executor, this.asset);
                return;
            case 9:
                // Id 9 queues the user asset download itself, while the neighbouring ids queue
                // downloads of individual kinds of state.
                SyncUtils.queueDownloadUserAsset(this.context, this.executor, this.asset);
                return;
            case 10:
                SyncUtils.queueDownloadAttachmentStates(this.context, this.executor, this.asset);
                return;
            case 11:
                SyncUtils.queueDownloadRatingStates(this.context, this.executor, this.asset);
                return;
            case 12:
                SyncUtils.queueDownloadChecklistStates(this.context, this.executor, this.asset);
                return;
            case 13:
                SyncUtils.queueDownloadTodoListItemStates(this.context, this.executor, this.asset);
                return;
            case 14:
                SyncUtils.queueDownloadUserStats(this.context, this.executor, this.asset);
                return;
            case 15:
                SyncUtils.queueDownloadUserProfileStates(this.context, this.executor, this.asset);
                return;
            case 16:
                SyncUtils.queueDownloadLessonAssets(this.context, this.executor, this.asset);
                return;
            case 17:
                SyncUtils.queueDownloadPurchaseReceipts(this.context, this.executor, this.asset);
                return;
            case 18:
                SyncUtils.queueUploadAssetAssociationStates(this.context, this.executor, this.asset);
                return;
            case 19:
                SyncUtils.queueDownloadUserQuizzes(this.context, this.executor, this.asset);
                return;
            case 20:
                SyncUtils.queueDownloadFlashcardStates(this.context, this.executor, this.asset);
                return;
            case 21:
                SyncUtils.queueDownloadCategoryStates(this.context, this.executor, this.asset);
                return;
            case 22:
                SyncUtils.queueDownloadBookmarkStates(this.context, this.executor, this.asset);
                return;
            case 23:
                SyncUtils.queueDownloadHighlightStates(this.context, this.executor, this.asset);
                return;
            case 24:
                SyncUtils.queueDownloadNoteStates(this.context, this.executor, this.asset);
                return;
            case 25:
                SyncUtils.queueDownloadTopicStates(this.context, this.executor, this.asset);
                return;
            case 26:
                SyncUtils.queueDownloadAssetAssociationStates(this.context, this.executor, this.asset);
                return;
            case 27:
                SyncUtils.queueUploadAttachmentStates(this.context, this.executor, this.asset);
                return;
            case 28:
                SyncUtils.queueUploadRatingStates(this.context, this.executor, this.asset);
                return;
            // Every id outside 0 to 28, such as 29 or -1, lands here and queues the
            // checklist-state upload; no id is rejected.
            default:
                SyncUtils.queueUploadChecklistStates(this.context, this.executor, this.asset);
                return;
        }
    }
}
