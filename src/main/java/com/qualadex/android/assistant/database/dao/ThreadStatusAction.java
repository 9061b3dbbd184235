/*
 * Captures a MessageType and MessageStatus for a thread query run later on an SQLiteConnection:
 * mode 0 selects ThreadDao_Impl.queryThreadsWithUnreadByOldest and any other mode selects
 * queryThreadsWithUnreadByNewest, each given the stored DAO plus both filter values.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.qualadex.android.assistant.database.model.MessageStatus;
import com.qualadex.android.assistant.database.model.MessageType;

import kotlin.jvm.functions.Function1;

public final class ThreadStatusAction implements Function1 {
    public final int mode;
    public final ThreadDao_Impl dao;
    /**
     * Both queries receive the filters in the same order, type before status.
     */
    public final MessageType type;
    public final MessageStatus status;

    public ThreadStatusAction(ThreadDao_Impl dao, MessageType messageType, MessageStatus messageStatus, int i) {
        this.mode = i;
        this.dao = dao;
        this.type = messageType;
        this.status = messageStatus;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode;
        if (i != 0) {
            return ThreadDao_Impl.queryThreadsWithUnreadByNewest(this.dao, this.type, this.status, (SQLiteConnection) obj);
        }
        return ThreadDao_Impl.queryThreadsWithUnreadByOldest(this.dao, this.type, this.status, (SQLiteConnection) obj);
    }
}
