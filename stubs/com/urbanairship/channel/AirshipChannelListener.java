// Stand-in for Airship's AirshipChannelListener (not served by Maven here).
package com.urbanairship.channel;

public interface AirshipChannelListener {
    void onChannelCreated(String channelId);
}
