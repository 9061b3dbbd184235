/*
 * Holds a work spec id and a WorkSpecDao_Impl so that a WorkSpecDao_Impl static method can run
 * later on a SQLiteConnection passed to invoke. The caseIndex given at construction picks one of
 * seven methods. The id and the DAO are passed unchanged to whichever method is chosen, with the
 * connection last. The chosen method's result is returned as is.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {

    public final String workSpecId;
    public final WorkSpecDao_Impl dao;
    public final int caseIndex;

    public e_2(String workSpecId, WorkSpecDao_Impl dao, int caseIndex) {
        this.caseIndex = caseIndex;
        this.workSpecId = workSpecId;
        this.dao = dao;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object argument = obj;
        int caseIndex = this.caseIndex;
        String workSpecId = this.workSpecId;
        WorkSpecDao_Impl dao = this.dao;
        // Cases 0 to 5 map to N, G, Q, P, J and m in that order. For example, caseIndex 3 runs P.
        switch (caseIndex) {
            case 0: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.N(workSpecId, dao, _connection);
            }
            case 1: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.G(workSpecId, dao, _connection);
            }
            case 2: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.Q(workSpecId, dao, _connection);
            }
            case 3: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.P(workSpecId, dao, _connection);
            }
            case 4: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.J(workSpecId, dao, _connection);
            }
            case 5: {
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.m(workSpecId, dao, _connection);
            }
            // Every other caseIndex, 6 included, calls S. A mistyped index therefore still runs a
            // query rather than failing.
            default:
                SQLiteConnection _connection = (SQLiteConnection) argument;
                return WorkSpecDao_Impl.S(workSpecId, dao, _connection);
        }
    }

}
