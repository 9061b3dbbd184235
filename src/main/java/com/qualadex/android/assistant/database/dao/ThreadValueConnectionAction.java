/*
 * Carries two untyped values and a long into a single write run later on an SQLiteConnection, with
 * mode deciding which DAO method is called and how owner and value are cast.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.qualadex.android.assistant.database.model.MessageRating;
import com.qualadex.android.assistant.database.model.MessageStatus;
import com.urbanairship.cache.CacheDao_Impl;

import java.util.Date;

import kotlin.jvm.functions.Function1;

public final class ThreadValueConnectionAction implements Function1 {
    public final int mode;
    public final Object owner;
    public final Object value;
    public final long timestamp;

    public ThreadValueConnectionAction(Object obj, Object obj2, long j, int i) {
        this.mode = i;
        this.owner = obj;
        this.value = obj2;
        this.timestamp = j;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode;
        // 0: status update, 1: rating update, 2: thread update, otherwise cache update
        return (i == 0 || i == 1 || i == 2) ? ((i == 0 || i == 1) ? i != 1 ? MessageDao_Impl.applyMessageStatusUpdate((MessageDao_Impl) owner, (MessageStatus) value, timestamp, (SQLiteConnection) obj) : MessageDao_Impl.applyMessageRatingUpdate((MessageDao_Impl) owner, (MessageRating) value, timestamp, (SQLiteConnection) obj) : ThreadDao_Impl.updateThreadNameAndTimestampById((String) owner, (Date) value, timestamp, (SQLiteConnection) obj)) : CacheDao_Impl.b((String) owner, timestamp, (String) value, (SQLiteConnection) obj);
    }
}
