/*
 * Binds a tag, a RoomRawQuery and a RawWorkInfoDao_Impl now and runs one of three DAO static
 * methods later, when a SQLiteConnection is supplied through invoke. caseIndex picks the method: 0
 * calls d, 1 calls b, and any other value calls c.
 */
package androidx.work.impl.model;

import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {

    public final String tag;
    public final RoomRawQuery query;
    public final RawWorkInfoDao_Impl dao;
    public final int caseIndex;

    public c_2(String tag, RoomRawQuery query, RawWorkInfoDao_Impl dao, int caseIndex) {
        this.caseIndex = caseIndex;
        this.tag = tag;
        this.query = query;
        this.dao = dao;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object argument = obj;
        switch (caseIndex) {
            case 0: {
                RawWorkInfoDao_Impl dao = this.dao;
                // invoke expects a SQLiteConnection; any other argument type makes this cast throw
                // ClassCastException.
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return RawWorkInfoDao_Impl.d(this.tag, this.query, dao, _connection);
            }
            case 1: {
                RawWorkInfoDao_Impl dao = this.dao;
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return RawWorkInfoDao_Impl.b(this.tag, this.query, dao, _connection);
            }
            // Every caseIndex other than 0 and 1 lands here, including negative or out-of-range
            // values.
            default:
                RawWorkInfoDao_Impl dao = this.dao;
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return RawWorkInfoDao_Impl.c(this.tag, this.query, dao, _connection);
        }
    }

}
