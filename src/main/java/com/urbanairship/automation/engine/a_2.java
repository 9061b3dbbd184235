/*
 * Captures a DAO, a list and an integer selector as a one-argument function. On invoke it hands
 * them, with the argument cast to SQLiteConnection, to one of two static DAO helpers.
 */
package com.urbanairship.automation.engine;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    public final int a;
    public final AutomationDao_Impl b;
    public final List c;

    public a_2(AutomationDao_Impl automationDao_Impl, List list, int i) {
        this.a = i;
        this.b = automationDao_Impl;
        this.c = list;
    }

    @Override
    public final Object invoke(Object _connection) {
        // Only 0 reaches d; every other value, negatives included, reaches j.
        switch (this.a) {
            case 0:
                return AutomationDao_Impl.d(this.b, this.c, (SQLiteConnection) _connection);
            default:
                return AutomationDao_Impl.j(this.b, this.c, (SQLiteConnection) _connection);
        }
    }
}
