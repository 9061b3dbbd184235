// Stand-in for Apptimize (not served by Maven here). Set-up, user attributes and tracked events
// are accepted and logged; no experiment exists, so there are no variants to show or force and
// the user is enrolled in no test.
package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Apptimize {
    private static final String TAG = "Apptimize";

    private static final Map<String, Object> sUserAttributes = new HashMap<>();
    private static String sAppKey;
    private static String sCustomerUserId;
    private static boolean sDisabled;

    private Apptimize() {
    }

    public static synchronized void setup(Context context, String appKey) {
        sAppKey = appKey;
        Log.d(TAG, "setup");
    }

    public static synchronized void disable() {
        sDisabled = true;
    }

    public static synchronized void setCustomerUserId(String customerUserId) {
        sCustomerUserId = customerUserId;
    }

    public static synchronized void setUserAttribute(String name, String value) {
        sUserAttributes.put(name, value);
    }

    public static synchronized void setUserAttribute(String name, boolean value) {
        sUserAttributes.put(name, value);
    }

    public static synchronized void track(String eventName, double value) {
        // Events are only logged, and only between setup and disable, while real Apptimize records
        // them for its results.
        if (sAppKey != null && !sDisabled) {
            Log.d(TAG, "track " + eventName + " " + value);
        }
    }

    /** Variant ID to its experiment's and variant's names, for every variant: none here. */
    public static Map<Long, Map<String, Object>> getVariants() {
        return Collections.emptyMap();
    }

    /** Test name to the user's enrolment in it: none here. */
    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }

    /** A variant can only be forced when it exists; none does, so this is logged and ignored. */
    public static void forceVariant(long variantId) {
        Log.w(TAG, "No variant with ID " + variantId + " to force");
    }

    /**
     * Empty, as no variant can be forced here, while in Apptimize this removes every forced
     * variant.
     */
    public static void clearAllForcedVariants() {
    }
}
