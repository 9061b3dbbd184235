package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function1;

public final class r implements Function1 {
    public final int a;
    public final long b;

    public r(long l, int i) {
        this.a = i;
        this.b = l;
    }

    @Override
    public final Object invoke(Object scheduleData) {
        return switch (this.a) {
            case 0 -> AutomationEngine$stopSchedules$2.b(this.b, (AutomationScheduleData) scheduleData);
            case 1 -> AutomationEngine.n(this.b, (AutomationScheduleData) scheduleData);
            default -> AutomationEngine.b(this.b, (AutomationScheduleData) scheduleData);
        };
    }
}
