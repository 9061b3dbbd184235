/*
 * Binds one long value to a message query so it can run later against an SQLiteConnection; the
 * mode chosen at construction selects the query, and the long is passed as its first argument in
 * every branch.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MessageIdConnectionAction implements Function1 {
    public final int mode;
    public final long messageId;
    public final MessageDao_Impl dao;

    public MessageIdConnectionAction(long j, MessageDao_Impl dao, int i) {
        this.mode = i;
        this.messageId = j;
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object obj) {
        // Mode 0 looks up by id, 1 lists for a thread and 2 takes the last pending message for a
        // thread; 3 and any other value, negatives included, fall to the last error query.
        int i = mode;
        if (i == 0) {
            return MessageDao_Impl.queryMessageById(this.messageId, this.dao, (SQLiteConnection) obj);
        }
        if (i == 1) {
            return MessageDao_Impl.queryMessagesForThread(this.messageId, this.dao, (SQLiteConnection) obj);
        }
        if (i == 2) {
            return MessageDao_Impl.queryLastPendingMessageForThread(this.messageId, this.dao, (SQLiteConnection) obj);
        }
        return MessageDao_Impl.queryLastErrorMessageForThread(this.messageId, this.dao, (SQLiteConnection) obj);
    }
}
