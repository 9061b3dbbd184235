/*
 * Forwards a stored list, with one cast argument, to one of several static functions, so a single
 * Function1 object can stand for any of them. The classId set at construction picks the target.
 * Selector 0 expects a WorkDatabase argument and every other selector expects a MutableDocument.
 */
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;

import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.pipeline.evaluation.ArrayKt;
import com.google.firebase.firestore.pipeline.evaluation.GenericsKt;
import com.google.firebase.firestore.pipeline.evaluation.LogicalKt;
import com.google.firebase.firestore.pipeline.evaluation.MapsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DocumentFilterFunction implements Function1 {
    /**
     * Passed unchanged as the first argument of every target; this class never reads or changes
     * it.
     */
    public final List filterFuncs;
    // Selects which function this instance forwards to.
    public final int classId;

    public DocumentFilterFunction(List list, int classId) {
        this.classId = classId;
        this.filterFuncs = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ids 0 to 6 each pick their own target, and any other value, negative ones included,
        // falls to MapsKt.a. An argument of the wrong type throws ClassCastException here, when
        // invoke runs, not at construction.
        switch (this.classId) {
            case 0:
                return StatusRunnable.d(this.filterFuncs, (WorkDatabase) obj);
            case 1:
                return ArrayKt.b(this.filterFuncs, (MutableDocument) obj);
            case 2:
                return ArrayKt.e(this.filterFuncs, (MutableDocument) obj);
            case 3:
                return ArrayKt.d(this.filterFuncs, (MutableDocument) obj);
            case 4:
                return GenericsKt.b(this.filterFuncs, (MutableDocument) obj);
            case 5:
                return LogicalKt.c(this.filterFuncs, (MutableDocument) obj);
            case 6:
                return LogicalKt.a(this.filterFuncs, (MutableDocument) obj);
            default:
                return MapsKt.a(this.filterFuncs, (MutableDocument) obj);
        }
    }
}
