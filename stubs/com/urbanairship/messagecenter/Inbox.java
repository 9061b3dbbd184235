// Stand-in for Airship's Message Center Inbox (not served by Maven here). There is no Airship
// message server, so a refresh completes with the inbox as it is: empty.
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;

import com.urbanairship.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class Inbox {
    private final List<Message> mMessages = new ArrayList<>();

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    /** Refreshes the inbox; the callback runs on the main thread. */
    public void fetchMessages(FetchMessagesCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(true));
        }
    }

    public PendingResult<List<Message>> getMessagesPendingResult() {
        PendingResult<List<Message>> result = new PendingResult<>();
        synchronized (this) {
            result.setResult(new ArrayList<>(mMessages));
        }
        return result;
    }
}
