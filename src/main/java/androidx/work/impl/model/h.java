/*
 * Wraps one of three WorkSpecDao_Impl static methods that take a work spec id and a millisecond
 * value, deferring the call until invoke supplies a SQLiteConnection. caseIndex selects s for 0, y
 * for 1 and w for any other value.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class h implements Function1 {

    public final long timeMillis;
    public final String workSpecId;
    public final int caseIndex;

    /**
     * The constructor takes timeMillis before workSpecId, but the DAO methods receive workSpecId
     * first.
     */
    public h(int caseIndex, long timeMillis, String workSpecId) {
        this.caseIndex = caseIndex;
        this.timeMillis = timeMillis;
        this.workSpecId = workSpecId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object argument = obj;
        int caseIndex = this.caseIndex;
        String workSpecId = this.workSpecId;
        long timeMillis = this.timeMillis;
        switch (caseIndex) {
            case 0: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.s(workSpecId, timeMillis, _connection);
            }
            case 1: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.y(workSpecId, timeMillis, _connection);
            }
            // Any caseIndex besides 0 and 1, such as 2, calls w.
            default:
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.w(workSpecId, timeMillis, _connection);
        }
    }

}
