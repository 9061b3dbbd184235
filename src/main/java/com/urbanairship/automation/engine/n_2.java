/*
 * A no-argument function that passes one captured String to one of six helpers on AutomationEngine
 * or its inner classes, chosen by the selector.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function0;

public final class n_2 implements Function0 {
    public final int a;
    public final String b;

    public n_2(String str, int i) {
        this.a = i;
        this.b = str;
    }

    @Override
    public final Object invoke() {
        // Selectors 1 and 2 call different helpers on the same preprocessDelay class. 5 and any
        // unlisted value call A.
        return switch (this.a) {
            case 0 -> AutomationEngine$cancelSchedules$4.a(this.b);
            case 1 -> AutomationEngine$preprocessDelay$2$job$1.a(this.b);
            case 2 -> AutomationEngine$preprocessDelay$2$job$1.b(this.b);
            case 3 -> AutomationEngine$startTaskToProcessTriggeredSchedule$2.a(this.b);
            case 4 -> AutomationEngine.w(this.b);
            default -> AutomationEngine.A(this.b);
        };
    }
}
