/*
 * A no-argument function over one captured AutomationEngine.PreparedData that returns the result
 * of one of eight static helpers, chosen by the selector.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function0;

public final class g implements Function0 {
    public final int a;
    public final AutomationEngine.PreparedData b;

    public g(AutomationEngine.PreparedData preparedData, int i) {
        this.a = i;
        this.b = preparedData;
    }

    @Override
    public final Object invoke() {
        AutomationEngine.PreparedData preparedData = this.b;
        // Selectors 0 to 5 call AutomationEngine helpers. 6 calls a on the
        // processNextPendingExecution inner class, and 7 or any unlisted value calls c on that
        // same class.
        switch (this.a) {
            case 0:
                return AutomationEngine.a(preparedData);
            case 1:
                return AutomationEngine.i(preparedData);
            case 2:
                return AutomationEngine.k(preparedData);
            case 3:
                return AutomationEngine.h(preparedData);
            case 4:
                return AutomationEngine.B(preparedData);
            case 5:
                return AutomationEngine.v(preparedData);
            case 6:
                return AutomationEngine$processNextPendingExecution$4$1.a(preparedData);
            default:
                return AutomationEngine$processNextPendingExecution$4$1.c(preparedData);
        }
    }
}
