/*
 * A no-argument function that passes one captured untyped value to one of five helpers spread over
 * the engine, store, queue and entity classes.
 */
package com.urbanairship.automation.engine;

import com.urbanairship.automation.AutomationSchedule;
import com.urbanairship.automation.engine.triggerprocessor.TriggerResult;

import kotlin.jvm.functions.Function0;

public final class o_2 implements Function0 {
    public final int a;
    public final Object b;

    public o_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.b;
        // The value must match its branch: a schedule type for 0, a TriggerResult for 1, a store
        // for 2, a Queues for 3, and a ScheduleEntity for the default. Any mismatch throws
        // ClassCastException.
        switch (this.a) {
            case 0:
                return AutomationEngine$cancelSchedulesWith$2.a((AutomationSchedule.ScheduleType) obj);
            case 1:
                return AutomationEngine.g((TriggerResult) obj);
            case 2:
                return AutomationStore_Impl.f((AutomationStore_Impl) obj);
            case 3:
                return Queues.a((Queues) obj);
            default:
                return ScheduleEntity.a((ScheduleEntity) obj);
        }
    }
}
