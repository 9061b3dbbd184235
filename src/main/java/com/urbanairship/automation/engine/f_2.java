/*
 * Defers one of nine static AutomationEngine helpers on a single captured AutomationScheduleData.
 * It acts as a no-argument function whose result is returned as Object, and the selector fixed at
 * construction picks the helper.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function0;

public final class f_2 implements Function0 {
    public final int a;
    public final AutomationScheduleData b;

    public f_2(AutomationScheduleData automationScheduleData, int i) {
        this.a = i;
        this.b = automationScheduleData;
    }

    @Override
    public final Object invoke() {
        // The schedule data is read once into a local, so every branch passes the same captured
        // value.
        AutomationScheduleData automationScheduleData = this.b;
        switch (this.a) {
            case 0:
                return AutomationEngine.f(automationScheduleData);
            case 1:
                return AutomationEngine.r(automationScheduleData);
            case 2:
                return AutomationEngine.d(automationScheduleData);
            case 3:
                return AutomationEngine.D(automationScheduleData);
            case 4:
                return AutomationEngine.c(automationScheduleData);
            case 5:
                return AutomationEngine.o(automationScheduleData);
            case 6:
                return AutomationEngine.m(automationScheduleData);
            case 7:
                return AutomationEngine.x(automationScheduleData);
            // Selectors 0 to 7 each have their own helper. 8 and every value not listed, negative
            // ones included, fall through to z.
            default:
                return AutomationEngine.z(automationScheduleData);
        }
    }
}
