/*
 * Wraps one of two MessageDao_Impl queries as a function over an SQLiteConnection: mode 0 runs
 * queryNextInAppMessage and any other mode runs queryLatestActionableMessage, returning the query
 * result as an untyped Object.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MessageDaoTransaction implements Function1 {
    public final int mode;
    public final MessageDao_Impl dao;

    public MessageDaoTransaction(MessageDao_Impl dao, int i) {
        this.mode = i;
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode;
        MessageDao_Impl messageDao = dao;
        SQLiteConnection connection = (SQLiteConnection) obj;
        return i != 0 ? MessageDao_Impl.queryLatestActionableMessage(messageDao, connection) : MessageDao_Impl.queryNextInAppMessage(messageDao, connection);
    }
}
