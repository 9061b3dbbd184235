/*
 * Packs a long and one other value into a Function1 whose argument type depends on mode: mode 0
 * takes an SQLiteConnection and updates a thread timestamp through ThreadDao_Impl, while other
 * modes take AutomationScheduleData and call static methods on the Airship AutomationEngine.
 */
package com.qualadex.android.assistant.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.urbanairship.automation.engine.AutomationEngine;
import com.urbanairship.automation.engine.AutomationScheduleData;
import com.urbanairship.automation.engine.InterruptedBehavior;
import com.urbanairship.automation.engine.triggerprocessor.TriggerResult;

import java.util.Date;

import kotlin.jvm.functions.Function1;

public final class ScheduleTriggerAction implements Function1 {
    public final int mode;
    public final long delay;
    public final Object value;

    /**
     * Fixes mode 1 and stores an InterruptedBehavior, matching the cast in that branch.
     */
    public ScheduleTriggerAction(long j, InterruptedBehavior interruptedBehavior) {
        this.mode = 1;
        this.delay = j;
        this.value = interruptedBehavior;
    }

    public ScheduleTriggerAction(Object obj, long j, int i) {
        this.mode = i;
        this.value = obj;
        this.delay = j;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode;
        if (i == 0) {
            return ThreadDao_Impl.updateThreadTimestampById((Date) this.value, this.delay, (SQLiteConnection) obj);
        }
        // Any mode other than 0 and 1 expects value to be a TriggerResult.
        if (i != 1) {
            return AutomationEngine.E((TriggerResult) this.value, this.delay, (AutomationScheduleData) obj);
        }
        return AutomationEngine.l(this.delay, (InterruptedBehavior) this.value, (AutomationScheduleData) obj);
    }
}
