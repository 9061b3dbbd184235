/*
 * Forwards each newly created Airship channel ID to AirshipAutopilot.logChannelId and does nothing
 * else.
 */
package com.qualadex.android;

import com.urbanairship.channel.AirshipChannelListener;

public final class ChannelCreatedListener implements AirshipChannelListener {
    @Override
    public final void onChannelCreated(String channelId) {
        AirshipAutopilot.logChannelId(channelId);
    }
}
