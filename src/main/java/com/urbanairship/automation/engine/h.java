/*
 * A no-argument function over two captured untyped values, shared by engine, preparer and store
 * helpers. The selector decides both the helper and the types the two values must have.
 */
package com.urbanairship.automation.engine;

import com.urbanairship.automation.AutomationSchedule;
import com.urbanairship.deferred.DeferredResult;

import kotlin.jvm.functions.Function0;

public final class h implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    public h(Object obj, Object obj2, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke() {
        Object obj = this.b;
        Object obj2 = this.c;
        // Argument order follows each helper: for 3 the message data comes before the schedule,
        // and the default branch expects two Strings for AutomationStore.e.
        switch (this.a) {
            case 0:
                return AutomationEngine.j((AutomationScheduleData) obj, (SchedulePrepareResult) obj2);
            case 1:
                return AutomationEngine.s((PreparedSchedule) obj, (ScheduleExecuteResult) obj2);
            case 2:
                return AutomationPreparer.j((AutomationSchedule) obj, (DeferredResult) obj2);
            case 3:
                return AutomationPreparer.b((AutomationSchedule.ScheduleData.InAppMessageData) obj, (AutomationSchedule) obj2);
            default:
                return AutomationStore.e((String) obj, (String) obj2);
        }
    }
}
