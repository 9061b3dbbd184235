/*
 * Holds a String, a DAO and a selector as a one-argument function. invoke casts its argument to
 * SQLiteConnection and passes all three, String first, to one static DAO helper.
 */
package com.urbanairship.automation.engine;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class d_2 implements Function1 {
    public final int a;
    public final String b;
    public final AutomationDao_Impl c;

    public d_2(String str, AutomationDao_Impl automationDao_Impl, int i) {
        this.a = i;
        this.b = str;
        this.c = automationDao_Impl;
    }

    @Override
    public final Object invoke(Object _connection) {
        // 0 selects h; all other values select i.
        switch (this.a) {
            case 0:
                return AutomationDao_Impl.h(this.b, this.c, (SQLiteConnection) _connection);
            default:
                return AutomationDao_Impl.i(this.b, this.c, (SQLiteConnection) _connection);
        }
    }
}
