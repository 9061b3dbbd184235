// Stand-in for Airship's AirshipChannel (not served by Maven here): this install's channel. With
// no Airship server to register with, the channel ID is made and kept on the device; listeners
// hear of it the one time it is created.
package com.urbanairship.channel;

import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirshipChannel {
    private static final String KEY_CHANNEL_ID = "channel_id";

    private final SharedPreferences mPreferences;
    private final List<AirshipChannelListener> mListeners = new CopyOnWriteArrayList<>();

    public AirshipChannel(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public String getId() {
        return mPreferences.getString(KEY_CHANNEL_ID, null);
    }

    public void addChannelListener(AirshipChannelListener listener) {
        mListeners.add(listener);
    }

    /** Called as Airship becomes ready. */
    public void createIfNeeded() {
        String channelId;
        synchronized (this) {
            if (getId() != null) {
                return;
            }
            channelId = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_CHANNEL_ID, channelId).apply();
        }
        for (AirshipChannelListener listener : mListeners) {
            listener.onChannelCreated(channelId);
        }
    }
}
