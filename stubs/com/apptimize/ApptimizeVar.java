// Stand-in for Apptimize's ApptimizeVar (not served by Maven here): a dynamic variable. No
// experiment is running, so each variable answers the default value the app declares for it,
// unless a test's own call has assigned it a value (as a variant in the dashboard would).
package com.apptimize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApptimizeVar<T> {
    private static final Map<String, Object> sAssigned = new HashMap<>();

    private final String mName;
    private final T mDefaultValue;

    private ApptimizeVar(String name, T defaultValue) {
        mName = name;
        mDefaultValue = defaultValue;
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Map<String, Integer>> createMapOfIntegers(String name, Map<String, Integer> defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<List<Integer>> createListOfIntegers(String name, List<Integer> defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    /** The value for this user: the declared default, unless a test assigned one. */
    @SuppressWarnings("unchecked")
    public T value() {
        synchronized (sAssigned) {
            return sAssigned.containsKey(mName) ? (T) sAssigned.get(mName) : mDefaultValue;
        }
    }

    /** Only tests call this: gives the named variable a value, or (null) its default back. */
    public static void assignForTest(String name, Object value) {
        synchronized (sAssigned) {
            if (value == null) {
                sAssigned.remove(name);
            } else {
                sAssigned.put(name, value);
            }
        }
    }

    @Override
    public String toString() {
        return mName + "=" + mDefaultValue;
    }
}
