/*
 * A no-argument function over a captured Set. It hands the set to the start helper for selector 0
 * and to the upsertSchedules helper b for any other selector.
 */
package com.urbanairship.automation.engine;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class q implements Function0 {
    public final int a;
    public final Set b;

    public q(Set set, int i) {
        this.a = i;
        this.b = set;
    }

    @Override
    public final Object invoke() {
        Set set = this.b;
        switch (this.a) {
            case 0:
                return AutomationEngine$start$1$4$1.a(set);
            default:
                return AutomationEngine$upsertSchedules$2.b(set);
        }
    }
}
