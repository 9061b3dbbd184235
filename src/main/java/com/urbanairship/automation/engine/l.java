/*
 * A stateless one-argument function where the selector alone decides the helper and the argument's
 * type: a Job for 0, an SQLiteConnection for 1, a String otherwise.
 */
package com.urbanairship.automation.engine;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

public final class l implements Function1 {
    public final int a;

    public l(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return AutomationEngine$cancelPreprocessDelayJobs$2.a((Job) obj);
            case 1:
                return AutomationDao_Impl.m((SQLiteConnection) obj);
            default:
                return AutomationPreparer.l((String) obj);
        }
    }
}
