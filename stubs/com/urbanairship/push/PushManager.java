// Stand-in for Airship's PushManager (not served by Maven here). The user's notification opt-in
// is kept on the device and the listeners are held. No push service is reachable here, so no
// token arrives and no push is received: the listeners are never called by the stand-in.
package com.urbanairship.push;

import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushManager {
    private static final String KEY_USER_NOTIFICATIONS_ENABLED = "user_notifications_enabled";

    private final SharedPreferences mPreferences;
    private final List<PushTokenListener> mTokenListeners = new CopyOnWriteArrayList<>();
    private final List<PushListener> mPushListeners = new CopyOnWriteArrayList<>();
    private volatile NotificationListener mNotificationListener;

    public PushManager(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean getUserNotificationsEnabled() {
        return mPreferences.getBoolean(KEY_USER_NOTIFICATIONS_ENABLED, false);
    }

    /**
     * Only stores the flag, unlike Airship's PushManager, which also updates the channel
     * registration when it changes.
     */
    public void setUserNotificationsEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_USER_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    public void addPushTokenListener(PushTokenListener listener) {
        mTokenListeners.add(listener);
    }

    public void addPushListener(PushListener listener) {
        mPushListeners.add(listener);
    }

    public NotificationListener getNotificationListener() {
        return mNotificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        mNotificationListener = listener;
    }
}
