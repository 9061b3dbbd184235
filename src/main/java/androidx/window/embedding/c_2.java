/*
 * Adapts one of three static two-argument checks to the Java Predicate interface. The int
 * caseIndex, fixed at construction, picks the check: target and extra are stored once and passed
 * first, and the value being tested is passed last.
 */
package androidx.window.embedding;

import android.util.Pair;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.reflect.MethodUtils;

public final class c_2 implements Predicate {

    public final Object target;
    public final Object extra;
    public final int caseIndex;

    public c_2(Object target, Object extra, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final boolean test(Object value) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        Object extra = this.extra;
        // Any caseIndex other than 0 or 1 falls to the MethodUtils call, so target must then be a
        // String and extra a Class array, or the casts throw ClassCastException.
        switch (caseIndex) {
            case 0:
                return EmbeddingAdapter.a((EmbeddingAdapter) target, (Set) extra, (Pair) value);
            case 1:
                return EmbeddingAdapter.d((EmbeddingAdapter) target, (Set) extra, (Pair) value);
            default:
                return MethodUtils.a((String) target, (Class[]) extra, (Method) value);
        }
    }

}
