/*
 * A no-argument function that applies one of two helpers to a captured PreparedSchedule: the
 * engine's e for kind 0 and the executor's a for any other kind.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function0;

public final class i implements Function0 {
    public final int a;
    public final PreparedSchedule b;

    public i(PreparedSchedule preparedSchedule, int kind) {
        this.a = kind;
        this.b = preparedSchedule;
    }

    @Override
    public final Object invoke() {
        PreparedSchedule preparedSchedule = this.b;
        switch (this.a) {
            case 0:
                return AutomationEngine.e(preparedSchedule);
            default:
                return AutomationExecutor.a(preparedSchedule);
        }
    }
}
