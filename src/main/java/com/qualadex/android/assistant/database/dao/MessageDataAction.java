/*
 * Runs a write for one MessageData on a given SQLiteConnection: mode 0 deletes it and any other
 * mode inserts it.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.qualadex.android.assistant.database.model.MessageData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageDataAction implements Function1 {
    public final int mode;
    public final MessageDao_Impl dao;
    public final MessageData data;

    public MessageDataAction(MessageDao_Impl dao, MessageData messageData, int i) {
        this.mode = i;
        this.dao = dao;
        this.data = messageData;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode;
        if (i != 0) {
            return MessageDao_Impl.insertMessage(this.dao, this.data, (SQLiteConnection) obj);
        }
        // The delete branch returns Unit.INSTANCE rather than the helper's result, whereas the
        // insert branch passes on whatever insertMessage yields.
        MessageDao_Impl.runDeleteMessage(this.dao, this.data, (SQLiteConnection) obj);
        return Unit.INSTANCE;
    }
}
