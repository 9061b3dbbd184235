/*
 * A one-argument function over an SQLiteConnection that captures two untyped values whose types
 * depend on the selector.
 */
package com.urbanairship.automation.engine;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(Object obj, Object obj2, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke(Object _connection) {
        // 0 expects a DAO and a ScheduleEntity and calls b. Any other selector expects two Strings
        // and calls l, and a type mismatch throws ClassCastException.
        switch (this.a) {
            case 0:
                return AutomationDao_Impl.b((AutomationDao_Impl) this.b, (ScheduleEntity) this.c, (SQLiteConnection) _connection);
            default:
                return AutomationDao_Impl.l((String) this.b, (String) this.c, (SQLiteConnection) _connection);
        }
    }
}
