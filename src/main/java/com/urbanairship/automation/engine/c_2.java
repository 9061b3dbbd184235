/*
 * Captures a String, a list and a selector. On invoke it passes them, with the argument cast to
 * SQLiteConnection, to one static DAO helper.
 */
package com.urbanairship.automation.engine;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    public final int a;
    public final String b;
    public final List c;

    public c_2(String str, List list, int i) {
        this.a = i;
        this.b = str;
        this.c = list;
    }

    @Override
    public final Object invoke(Object _connection) {
        // Selector 0 calls e; any other value, including negative ones, calls a.
        switch (this.a) {
            case 0:
                return AutomationDao_Impl.e(this.b, this.c, (SQLiteConnection) _connection);
            default:
                return AutomationDao_Impl.a(this.b, this.c, (SQLiteConnection) _connection);
        }
    }
}
