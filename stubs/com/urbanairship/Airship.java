// Stand-in for Airship (not served by Maven here), the entry point of the push, channel, contact,
// analytics and deep-link parts. takeOff() keeps the configuration and becomes ready on the main
// thread: the channel is created on the device (there is no Airship server to register with), and
// the ready callback runs. Deep links reach the registered listener only through the app's own
// routing; the stand-in makes none up.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

public class Airship {
    static final String TAG = "Airship";
    private static final String PREFS = "airship_stand_in";

    private static Application sApplication;
    private static AirshipConfigOptions sConfig;
    private static boolean sTakingOff;
    private static volatile boolean sFlying;
    private static PushManager sPush;
    private static AirshipChannel sChannel;
    private static Contact sContact;
    private static Analytics sAnalytics;
    private static DeepLinkListener sDeepLinkListener;

    private static final Airship sShared = new Airship();

    private Airship() {
    }

    /** Told once Airship is ready. */
    public interface OnReadyCallback {
        void onAirshipReady(Airship airship);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        // Each process takes off once. A new Application object means a new process (as in
        // tests, where each test makes its own), so it starts afresh.
        if ((sTakingOff || sFlying) && sApplication == application) {
            Log.e(TAG, "takeOff() was already called");
            return;
        }
        sFlying = false;
        sTakingOff = true;
        sApplication = application;
        sConfig = options;
        SharedPreferences preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sPush = new PushManager(preferences);
        sChannel = new AirshipChannel(preferences);
        sContact = new Contact();
        sAnalytics = new Analytics();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (Airship.class) {
                sTakingOff = false;
                sFlying = true;
            }
            Log.i(TAG, "Airship ready, app key " + options.appKey);
            if (callback != null) {
                callback.onAirshipReady(sShared);
            }
            sChannel.createIfNeeded();
        });
    }

    static synchronized boolean isTakingOff() {
        return sTakingOff;
    }

    public static boolean isFlying() {
        return sFlying;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static PushManager getPush() {
        return requireFlying(sPush);
    }

    public static AirshipChannel getChannel() {
        return requireFlying(sChannel);
    }

    public static Contact getContact() {
        return requireFlying(sContact);
    }

    public static Analytics getAnalytics() {
        return requireFlying(sAnalytics);
    }

    public static synchronized void setDeepLinkListener(DeepLinkListener listener) {
        sDeepLinkListener = listener;
    }

    public static synchronized DeepLinkListener getDeepLinkListener() {
        return sDeepLinkListener;
    }

    /**
     * Only checks that takeOff has built the components, so the getters return them even before
     * the posted ready step has run, unlike the SDK, whose shared() waits until take-off has
     * finished; before any takeOff they throw, as the SDK does.
     */
    private static <T> T requireFlying(T component) {
        if (component == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return component;
    }
}
