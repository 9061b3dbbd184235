/*
 * Adapter for Airship Message Center fetches: passes the completion flag and the loaded message
 * list, together with the stored context and the caller's callback, on to MessageHelper.
 */
package com.qualadex.android;

import android.content.Context;

import com.urbanairship.ResultCallback;
import com.urbanairship.messagecenter.Inbox;

import java.util.List;

public final class MessageFetchCallback implements ResultCallback, Inbox.FetchMessagesCallback {
    public final Context context;
    public final MessageHelper.Callback callback;

    public MessageFetchCallback(Context context, MessageHelper.Callback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFinished(boolean success) {
        MessageHelper.onFetchFinished(callback, context, success);
    }

    @Override
    public void onResult(Object value) {
        // The raw result must be a List, or the cast throws ClassCastException.
        List list = (List) value;
        MessageHelper.onMessagesLoaded(callback, context, list);
    }
}
