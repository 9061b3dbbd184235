/*
 * A no-argument function that applies one of ten helpers to a captured AutomationSchedule and
 * returns the result as Object, with the selector fixed at construction choosing the helper.
 */
package com.urbanairship.automation.engine;

import com.urbanairship.automation.AutomationSchedule;

import kotlin.jvm.functions.Function0;

public final class u implements Function0 {
    public final int a;
    public final AutomationSchedule b;

    public u(AutomationSchedule automationSchedule, int i) {
        this.a = i;
        this.b = automationSchedule;
    }

    @Override
    public final Object invoke() {
        AutomationSchedule automationSchedule = this.b;
        // Selectors 0 to 4 call helpers on the prepare$3 inner class, and 5 to 8 call
        // AutomationPreparer itself. 9 and any other unlisted value, negatives included, call
        // AutomationPreparer.i.
        switch (this.a) {
            case 0:
                return AutomationPreparer$prepare$3.d(automationSchedule);
            case 1:
                return AutomationPreparer$prepare$3.e(automationSchedule);
            case 2:
                return AutomationPreparer$prepare$3.b(automationSchedule);
            case 3:
                return AutomationPreparer$prepare$3.f(automationSchedule);
            case 4:
                return AutomationPreparer$prepare$3.c(automationSchedule);
            case 5:
                return AutomationPreparer.g(automationSchedule);
            case 6:
                return AutomationPreparer.k(automationSchedule);
            case 7:
                return AutomationPreparer.d(automationSchedule);
            case 8:
                return AutomationPreparer.c(automationSchedule);
            default:
                return AutomationPreparer.i(automationSchedule);
        }
    }
}
