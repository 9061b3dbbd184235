/*
 * Stateless static helpers: argument null checks, small integer arithmetic, Uri path building,
 * inserting fresh lists into maps, string concatenation and iterator access. Each method works
 * only on its arguments, so they can be called in any order.
 */
package com.qualadex.android;

import android.net.Uri;

import com.qualadex.android.model.NavigationItemAsset;
import com.urbanairship.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.json.JsonElement;

import okio.Path;

public abstract class GeneralHelpersKt {
    /**
     * Calling getClass on both arguments makes a null throw NullPointerException before the length
     * is read; the function is only null-checked.
     */
    public static final int lengthChecked(CharSequence charSequence, Function1 function1) {
        charSequence.getClass();
        function1.getClass();
        return charSequence.length();
    }

    /**
     * Adds the offset to the string hash, then scales; "a" hashes to 97, so i=3 and i2=31 give
     * (97+3)*31 = 3100, and int overflow wraps silently.
     */
    public static final int combineHash(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * A range 1..5 with i=2 returns 7.
     */
    public static final int addRangeEnd(IntRange intRange, int i) {
        return intRange.getEndInclusive().intValue() + i;
    }

    /**
     * Uri.buildUpon copies the uri into a builder, so the input Uri is unchanged and a new one is
     * returned; the two- and three-segment variants append in argument order.
     */
    public static final Uri appendPath(Uri uri, String str) {
        return uri.buildUpon().appendPath(str).build();
    }

    public static final Uri appendTwoPaths(Uri uri, String str, String str2) {
        return uri.buildUpon().appendPath(str).appendPath(str2).build();
    }

    public static final Uri appendThreePaths(Uri uri, String str, String str2, String str3) {
        return uri.buildUpon().appendPath(str).appendPath(str2).appendPath(str3).build();
    }

    public static final NavigationItemAsset navigationItemFor(String str) {
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination(str);
        return navigationItemAsset;
    }

    /**
     * Stores both pairs and returns the second key boxed from i; when num equals i, the second put
     * overwrites the first value.
     */
    public static final Integer putPair(HashMap hashMap, Integer num, String str, int i, String str2) {
        hashMap.put(num, str);
        Integer second = i;
        hashMap.put(second, str2);
        return second;
    }

    /**
     * An index outside the sequence makes charAt throw before the function runs.
     */
    public static final Object charAtInvoke(CharSequence charSequence, int i, Function1 function1) {
        return function1.invoke(Character.valueOf(charSequence.charAt(i)));
    }

    public static final String concatJson(String str, JsonValue jsonValue) {
        return new StringBuilder(str).append(jsonValue).toString();
    }

    /**
     * The string comes first, so the result is str followed by the path text.
     */
    public static final String concatPath(Path path, String str) {
        return new StringBuilder(str).append(path).toString();
    }

    /**
     * Any list already stored under the key is replaced; the caller fills the returned list.
     */
    public static final ArrayList putNewLinkedList(LinkedHashMap linkedHashMap, Object obj) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(obj, arrayList);
        return arrayList;
    }

    public static final ArrayList putNewMapList(Map map, Object obj) {
        ArrayList arrayList = new ArrayList();
        map.put(obj, arrayList);
        return arrayList;
    }

    /**
     * Both arguments are null-checked, but only the iterable supplies the result.
     */
    public static final Iterator iteratorOfIterable(Iterable iterable, Function1 function1) {
        iterable.getClass();
        function1.getClass();
        return iterable.iterator();
    }

    public static final Iterator iteratorOfSequence(Sequence sequence, Function1 function1) {
        sequence.getClass();
        function1.getClass();
        return sequence.iterator();
    }

    public static final KotlinNothingValueException unsupportedOperation() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }

    /**
     * Appends the Kotlin simple name of cls, then str, then the simple name of the element's
     * runtime class, then str2.
     */
    public static final void appendClassNames(Class cls, StringBuilder sb, String str, JsonElement jsonElement, String str2) {
        sb.append(Reflection.getOrCreateKotlinClass(cls).getSimpleName());
        sb.append(str);
        sb.append(Reflection.getOrCreateKotlinClass(jsonElement.getClass()).getSimpleName());
        sb.append(str2);
    }

    /**
     * Throws NullPointerException at the first null argument, checked left to right.
     */
    public static final void requireNonNulls(String str, String str2, String str3) {
        str.getClass();
        str2.getClass();
        str3.getClass();
    }
}
