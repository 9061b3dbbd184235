/*
 * Applies one of six engine-side helpers to a captured AutomationEngine and the
 * AutomationScheduleData passed in at invoke.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function1;

public final class k implements Function1 {
    public final int a;
    public final AutomationEngine b;

    public k(AutomationEngine automationEngine, int i) {
        this.a = i;
        this.b = automationEngine;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so a wrong argument type fails for every selector. 5
        // and any unlisted value go to C.
        AutomationScheduleData data = (AutomationScheduleData) obj;
        return switch (this.a) {
            case 0 -> AutomationEngine$attemptExecute$updateStateJob$1.a(this.b, data);
            case 1 -> AutomationEngine$handleInterval$2.a(this.b, data);
            case 2 -> AutomationEngine.q(this.b, data);
            case 3 -> AutomationEngine.t(this.b, data);
            case 4 -> AutomationEngine.u(this.b, data);
            default -> AutomationEngine.C(this.b, data);
        };
    }
}
