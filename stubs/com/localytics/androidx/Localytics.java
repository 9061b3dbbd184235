// Stand-in for Localytics (not served by Maven here). Events, screens, purchases and customer
// events are accepted and logged (there is no server to upload them to). Custom dimensions,
// profile attributes and customer fields are kept on the device, and the app reads its counts
// back from the dimensions. autoIntegrate() opens a session when the app comes to the foreground
// and tells the listener, as the SDK does; a return within the session timeout is a resume.
package com.localytics.androidx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Localytics {
    private static final String TAG = "Localytics";
    private static final String PREFS = "localytics_stand_in";
    private static final String KEY_DIMENSION = "dimension_";
    private static final String KEY_PROFILE = "profile_";
    private static final String KEY_CUSTOMER = "customer_";
    private static final String KEY_SESSION_OPENED = "session_opened";
    private static final long SESSION_TIMEOUT_MILLIS = 15_000;
    private static final int CUSTOM_DIMENSIONS = 20;

    /** Values kept before autoIntegrate() gives a context to store them with. */
    private static final Map<String, String> sMemory = new HashMap<>();
    private static final Map<String, Object> sOptions = new HashMap<>();
    private static SharedPreferences sPrefs;
    private static AnalyticsListenerAdapter sListener;
    private static int sResumedActivities;
    private static long sSessionClosedAt;

    private Localytics() {
    }

    public static synchronized void setOption(String key, Object value) {
        // Options are only recorded and nothing here reads them back, while the Localytics SDK
        // changes its behaviour by them.
        sOptions.put(key, value);
    }

    public static void autoIntegrate(Application application) {
        synchronized (Localytics.class) {
            sPrefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPrefs.edit();
            for (Map.Entry<String, String> entry : sMemory.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
            sMemory.clear();
            sResumedActivities = 0;
            sSessionClosedAt = 0;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (sResumedActivities++ == 0) {
                    openSession();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (--sResumedActivities == 0) {
                    sSessionClosedAt = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void openSession() {
        boolean isFirst;
        boolean isResume = sSessionClosedAt != 0 && SystemClock.elapsedRealtime() - sSessionClosedAt < SESSION_TIMEOUT_MILLIS;
        AnalyticsListenerAdapter listener;
        synchronized (Localytics.class) {
            isFirst = !sPrefs.getBoolean(KEY_SESSION_OPENED, false);
            sPrefs.edit().putBoolean(KEY_SESSION_OPENED, true).apply();
            listener = sListener;
        }
        if (listener != null) {
            // isUpgrade is always false here, while the Localytics SDK passes true for the first
            // session after an app update.
            listener.localyticsSessionWillOpen(isFirst, false, isResume);
        }
    }

    public static synchronized void setAnalyticsListener(AnalyticsListenerAdapter listener) {
        sListener = listener;
    }

    public static void setCustomDimension(int dimension, String value) {
        if (dimension < 0 || dimension >= CUSTOM_DIMENSIONS) {
            Log.w(TAG, "Custom dimension index " + dimension + " is out of range");
            return;
        }
        put(KEY_DIMENSION + dimension, value);
    }

    public static String getCustomDimension(int dimension) {
        return get(KEY_DIMENSION + dimension);
    }

    public static void setProfileAttribute(String attribute, String value) {
        put(KEY_PROFILE + attribute, value);
    }

    public static synchronized void incrementProfileAttribute(String attribute, long value) {
        String current = get(KEY_PROFILE + attribute);
        long count = 0;
        try {
            count = current == null ? 0 : Long.parseLong(current);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Profile attribute " + attribute + " is not a number; counting from 0");
        }
        put(KEY_PROFILE + attribute, String.valueOf(count + value));
    }

    public static void setCustomerId(String customerId) {
        put(KEY_CUSTOMER + "id", customerId);
    }

    public static void setCustomerEmail(String email) {
        put(KEY_CUSTOMER + "email", email);
    }

    public static void setCustomerFirstName(String firstName) {
        put(KEY_CUSTOMER + "first_name", firstName);
    }

    /**
     * methodName is ignored here and in tagCustomerRegistered, while the Localytics SDK records it
     * with the customer event.
     */
    public static void tagCustomerLoggedIn(Customer customer, String methodName, Map<String, String> attributes) {
        setCustomer(customer);
        tagEvent("Localytics Customer Logged In", attributes);
    }

    public static void tagCustomerRegistered(Customer customer, String methodName, Map<String, String> attributes) {
        setCustomer(customer);
        tagEvent("Localytics Customer Registered", attributes);
    }

    public static void tagCustomerLoggedOut(Map<String, String> attributes) {
        put(KEY_CUSTOMER + "id", null);
        tagEvent("Localytics Customer Logged Out", attributes);
    }

    public static void tagScreen(String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, "event " + event + " " + attributes);
    }

    public static void tagPurchased(String itemName, String itemId, String itemType, Long itemPrice, Map<String, String> attributes) {
        Log.d(TAG, "purchased " + itemName + " (" + itemId + ", " + itemType + ") " + itemPrice + " " + attributes);
    }

    private static void setCustomer(Customer customer) {
        if (customer != null) {
            setCustomerId(customer.getCustomerId());
            setCustomerEmail(customer.getEmailAddress());
            setCustomerFirstName(customer.getFirstName());
        }
    }

    private static synchronized void put(String key, String value) {
        if (sPrefs == null) {
            sMemory.put(key, value);
        } else if (value == null) {
            sPrefs.edit().remove(key).apply();
        } else {
            sPrefs.edit().putString(key, value).apply();
        }
    }

    private static synchronized String get(String key) {
        return sPrefs == null ? sMemory.get(key) : sPrefs.getString(key, null);
    }
}
