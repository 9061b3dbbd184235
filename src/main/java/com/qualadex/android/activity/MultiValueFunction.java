/*
 * Implements java.util.function.Function so that one class can serve as many mapping steps, each
 * picked by a selector fixed at construction. Each case is a single call that keeps no state
 * between calls.
 */
package com.qualadex.android.activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.concurrent.UncheckedFuture;
import org.apache.commons.lang3.tuple.Pair;
import org.jsoup.parser.TokenQueue;

/**
 * A stateless mapping function whose selector chooses among 18 unrelated conversions. Callers must
 * pass the input type the case casts to. For example, 1 expects a String and returns its length,
 * and 2 expects a Field and returns its name.
 */
public final class MultiValueFunction implements Function {
    public final int selector;

    public MultiValueFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.selector) {
            case 0:
                return SearchActivity.createResourceIdSet((String) obj);
            case 1:
                return Integer.valueOf(((String) obj).length());
            case 2:
                return ((Field) obj).getName();
            case 3:
                // Objects.toString turns null into the text null instead of throwing, so this case
                // accepts any input.
                return Objects.toString(obj);
            case 4:
                // Wraps a Future so that getting its result throws unchecked exceptions instead of
                // checked ones.
                return UncheckedFuture.on((Future) obj);
            case 5:
                return ((Pair) obj).getValue();
            case 6:
                // The key is cast to String, so a pair with another key type throws
                // ClassCastException.
                return (String) ((Pair) obj).getKey();
            case 7:
                // String.valueOf on a Class yields its toString form, which is prefixed with class
                // or interface; case 9 uses ClassUtils.getName for the plain name instead.
                return String.valueOf((Class) obj);
            case 8:
                return ((Method) obj).toString();
            case 9:
                return ClassUtils.getName((Class) obj);
            case 11:
                // Returns only the methods the class itself declares, not inherited ones, and case
                // 12 can then turn this array into a stream.
                return ((Class) obj).getDeclaredMethods();
            case 12:
                return Stream.of((Method[]) obj);
            case 13:
                return ((StringBuilder) obj).toString();
            case 14:
                return ((StringJoiner) obj).toString();
            case 17:
                // Cases 17 and 18 cast the entry's value or key to CharSequence, so the map must
                // hold text in that position.
                return (CharSequence) ((Map.Entry) obj).getValue();
            case 18:
                return (CharSequence) ((Map.Entry) obj).getKey();
            case 19:
                // The list is wrapped, not copied, so later changes to the original list still
                // show through the returned view.
                return Collections.unmodifiableList((List) obj);
            case 21:
                // Escapes the string as a CSS identifier.
                return TokenQueue.escapeCssIdentifier((String) obj);
            default:
                // Selectors 10, 15, 16 and 20, and any value outside the matched cases, reach here
                // and throw.
                throw new IllegalArgumentException("Unknown kind: " + this.selector);
        }
    }
}
