package com.qualadex.android.activity;

import androidx.lifecycle.Observer;

import com.qualadex.android.assistant.database.model.MessageData;

/**
 * The value is cast to MessageData before the switch. Selector 0 handles pending in-app messages
 * and any other value handles actionable messages.
 */
public final class MessageDataObserver implements Observer {
    public final int selector;

    public final BaseActivity activity;

    public MessageDataObserver(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.selector;
        BaseActivity baseActivity = this.activity;
        MessageData messageData = (MessageData) obj;
        switch (i) {
            case 0:
                BaseActivity.onPendingInAppMessage(baseActivity, messageData);
                return;
            default:
                BaseActivity.onActionableMessage(baseActivity, messageData);
                return;
        }
    }
}
