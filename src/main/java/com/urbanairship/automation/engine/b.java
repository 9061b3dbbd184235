/*
 * A one-argument function over an SQLiteConnection whose single captured value changes type with
 * the selector: a DAO for 0, a String otherwise.
 */
package com.urbanairship.automation.engine;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class b implements Function1 {
    public final int a;
    public final Object b;

    public b(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object _connection) {
        Object obj = this.b;
        SQLiteConnection connection = (SQLiteConnection) _connection;
        // A captured value of the wrong type for the selector throws ClassCastException at invoke
        // time, not at construction.
        switch (this.a) {
            case 0:
                return AutomationDao_Impl.c((AutomationDao_Impl) obj, connection);
            default:
                return AutomationDao_Impl.g((String) obj, connection);
        }
    }
}
