/*
 * Passes each observed MessageData to one of two base activity handlers, one for pending in-app
 * messages and one for actionable messages.
 */
package com.qualadex.android.activity;

import androidx.lifecycle.Observer;

import com.qualadex.android.assistant.database.model.MessageData;

public final class MessageDataObserver implements Observer {
    public final int selector;

    public final BaseActivity activity;

    public MessageDataObserver(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast happens before the switch, so a value of the wrong type throws whatever the
        // selector is.
        MessageData messageData = (MessageData) obj;
        switch (this.selector) {
            case 0:
                BaseActivity.onPendingInAppMessage(this.activity, messageData);
                return;
            default:
                BaseActivity.onActionableMessage(this.activity, messageData);
                return;
        }
    }
}
