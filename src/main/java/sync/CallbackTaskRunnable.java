/*
 * Stores five loosely typed values so one Runnable can perform either of two deferred calls: a
 * SyncUtils upload-then-download run, or delivering an ImageResponse to an ImageRequest callback.
 * The fields take their real types only inside run, so the classId and the values passed to the
 * constructor must agree.
 */
package sync;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.qualadex.android.Callback;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.concurrent.ExecutorService;

public final class CallbackTaskRunnable implements Runnable {
    // Selects which task this instance runs; the fields are cast to match it.
    public final int classId;
    /**
     * A Context for id 0; the ImageRequest for any other id.
     */
    public final Object owner;
    /**
     * A UserAsset for id 0; otherwise the Exception placed in the image response.
     */
    public final Object item;
    public final boolean flag;
    /**
     * A Callback for id 0; otherwise the Bitmap placed in the image response.
     */
    public final Object result;
    /**
     * An ExecutorService for id 0; otherwise the ImageRequest.Callback that is notified.
     */
    public final Object handler;

    /**
     * Types are not checked here, so a mismatch surfaces as ClassCastException only when run
     * executes.
     */
    public CallbackTaskRunnable(int classId, Object owner, Object item, Object result, Object handler, boolean flag) {
        this.classId = classId;
        this.owner = owner;
        this.item = item;
        this.flag = flag;
        this.result = result;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                SyncUtils.uploadStatesThenDownload((Context) this.owner, (UserAsset) this.item, this.flag, (Callback) this.result, (ExecutorService) this.handler);
                return;
            default:
                // The downloader's response step: the callback gets the request's image or error.
                ((ImageRequest.Callback) this.handler).onCompleted(new ImageResponse((ImageRequest) this.owner, (Exception) this.item, this.flag, (Bitmap) this.result));
                return;
        }
    }
}
