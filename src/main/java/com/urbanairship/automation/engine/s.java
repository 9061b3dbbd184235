/*
 * A two-argument function that combines two captured values with the two invoke arguments into one
 * four-argument helper call.
 */
package com.urbanairship.automation.engine;

import com.urbanairship.automation.limits.FrequencyChecker;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;

public final class s implements Function2 {
    public final int a;
    public final Object b;
    public final Object c;

    public s(Object obj, Object obj2, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3 = this.b;
        Object obj4 = this.c;
        // 0 expects a captured LinkedHashMap and engine, with a String and schedule data passed
        // in. Any other selector expects a captured preparer and FrequencyChecker, with prepared
        // info and data passed in.
        switch (this.a) {
            case 0:
                return AutomationEngine$upsertSchedules$2.a((LinkedHashMap) obj3, (AutomationEngine) obj4, (String) obj, (AutomationScheduleData) obj2);
            default:
                return AutomationPreparer$prepare$3.a((AutomationPreparer) obj3, (FrequencyChecker) obj4, (PreparedScheduleInfo) obj, (PreparedScheduleData) obj2);
        }
    }
}
