/*
 * A no-argument function over a captured list. It calls the cancelSchedules helper for selector 0
 * and the stopSchedules helper for any other selector.
 */
package com.urbanairship.automation.engine;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class m implements Function0 {
    public final int a;
    public final List b;

    public m(List list, int i) {
        this.a = i;
        this.b = list;
    }

    @Override
    public final Object invoke() {
        List list = this.b;
        switch (this.a) {
            case 0:
                return AutomationEngine$cancelSchedules$2.a(list);
            default:
                return AutomationEngine$stopSchedules$2.a(list);
        }
    }
}
