/*
 * A stateless no-argument function that returns the result of one of four static
 * AutomationPreparer helpers; selector 3 and any unlisted value reach e.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function0;

public final class t implements Function0 {
    public final int a;

    public t(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return AutomationPreparer.a();
            case 1:
                return AutomationPreparer.h();
            case 2:
                return AutomationPreparer.f();
            default:
                return AutomationPreparer.e();
        }
    }
}
