/*
 * Binds one string to a query or lookup so it can run later on the object passed to invoke, with
 * the mode number picking the target. Mode 0 calls this app's
 * ThreadDao_Impl.queryLatestThreadForScope, while the other modes call static methods of Airship
 * library DAOs and layout state, all taking the string first.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.urbanairship.analytics.data.EventDao_Impl;
import com.urbanairship.android.layout.environment.LayoutState;
import com.urbanairship.android.layout.environment.State;
import com.urbanairship.automation.limits.storage.FrequencyLimitDao_Impl;
import com.urbanairship.cache.CacheDao_Impl;
import com.urbanairship.meteredusage.EventsDao_Impl;

import kotlin.jvm.functions.Function1;

public final class StringQueryAction implements Function1 {
    public final int mode;
    public final String value;

    public StringQueryAction(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.value;
        // Every branch casts the argument to an SQLiteConnection except mode 3, which expects a
        // State.Layout. Modes above 11 or below 0 reach the EventsDao_Impl branch, so an
        // unexpected mode runs that call instead of failing.
        switch (this.mode) {
            case 0:
                return ThreadDao_Impl.queryLatestThreadForScope(str, (SQLiteConnection) obj);
            case 1:
                return EventDao_Impl.h(str, (SQLiteConnection) obj);
            case 2:
                return EventDao_Impl.e(str, (SQLiteConnection) obj);
            case 3:
                return LayoutState.d(str, (State.Layout) obj);
            case 4:
                return FrequencyLimitDao_Impl.h(str, (SQLiteConnection) obj);
            case 5:
                return FrequencyLimitDao_Impl.a(str, (SQLiteConnection) obj);
            case 6:
                return CacheDao_Impl.d(str, (SQLiteConnection) obj);
            case 7:
                return com.urbanairship.messagecenter.MessageDao_Impl.R(str, (SQLiteConnection) obj);
            case 8:
                return com.urbanairship.messagecenter.MessageDao_Impl.M(str, (SQLiteConnection) obj);
            case 9:
                return com.urbanairship.messagecenter.MessageDao_Impl.U(str, (SQLiteConnection) obj);
            case 10:
                return com.urbanairship.messagecenter.MessageDao_Impl.P(str, (SQLiteConnection) obj);
            case 11:
                return com.urbanairship.messagecenter.MessageDao_Impl.T(str, (SQLiteConnection) obj);
            default:
                return EventsDao_Impl.d(str, (SQLiteConnection) obj);
        }
    }
}
