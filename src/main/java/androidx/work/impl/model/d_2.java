/*
 * Captures a work spec id and a system id, then runs one of four DAO static methods with them once
 * invoke supplies a SQLiteConnection. Cases 0 and 1 go to SystemIdInfoDao_Impl, and case 2 and the
 * default go to WorkSpecDao_Impl. Both ids are passed to each method in the same order: id string
 * first, then the int.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class d_2 implements Function1 {

    public final String workSpecId;
    public final int systemId;
    public final int caseIndex;

    /**
     * This form always sets caseIndex to 2, so invoke calls WorkSpecDao_Impl.f. Its parameters
     * come as systemId then workSpecId, the reverse of the three-argument constructor.
     */
    public d_2(int systemId, String workSpecId) {
        this.caseIndex = 2;
        this.systemId = systemId;
        this.workSpecId = workSpecId;
    }

    public d_2(String workId, int systemId, int caseIndex) {
        this.caseIndex = caseIndex;
        this.workSpecId = workId;
        this.systemId = systemId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object argument = obj;
        int caseIndex = this.caseIndex;
        String workSpecId = this.workSpecId;
        int systemId = this.systemId;
        switch (caseIndex) {
            case 0: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return SystemIdInfoDao_Impl.a(workSpecId, systemId, _connection);
            }
            case 1: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return SystemIdInfoDao_Impl.d(workSpecId, systemId, _connection);
            }
            case 2: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.f(workSpecId, systemId, _connection);
            }
            // Any caseIndex outside 0 to 2 reaches WorkSpecDao_Impl.A.
            default:
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.A(workSpecId, systemId, _connection);
        }
    }

}
