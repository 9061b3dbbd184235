/*
 * Hosts one media session around an ExoPlayer for the app's media controllers and shows playback
 * in a notification on the app's player channel. The session is built in onCreate and handed to
 * every controller by onGetSession. Items a controller adds pass through resolveMediaItems so that
 * they keep a playable uri. When the app's task is removed, the service stops itself if playback
 * is paused or has no items. onDestroy releases the player before the session.
 */
package com.qualadex.android;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the audio and video attachments the player screen hands over through its media
 * controller, so playback goes on with the playback notification while the screen is away.
 */
public class MediaService extends MediaSessionService {

    @Nullable
    private MediaSession mMediaSession;

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void onCreate() {
        super.onCreate();
        Debug.v();

        // With noisy-audio handling on, ExoPlayer pauses when audio output becomes noisy, for
        // example when headphones are unplugged, instead of carrying on through the speaker.
        ExoPlayer player = new ExoPlayer.Builder(this)
                .setHandleAudioBecomingNoisy(true)
                .build();
        mMediaSession = new MediaSession.Builder(this, player)
                .setCallback(new MediaSession.Callback() {
                    @NonNull
                    @Override
                    public ListenableFuture<List<MediaItem>> onAddMediaItems(@NonNull MediaSession mediaSession,
                                                                             @NonNull MediaSession.ControllerInfo controller,
                                                                             @NonNull List<MediaItem> mediaItems) {
                        // The items are resolved synchronously, so the returned future is already
                        // complete.
                        return Futures.immediateFuture(resolveMediaItems(mediaItems));
                    }
                })
                .build();

        // The playback notification goes on the player channel the app sets up.
        setMediaNotificationProvider(new DefaultMediaNotificationProvider.Builder(this)
                .setChannelId(NotificationHelper.NotificationChannels.PLAYER)
                .build());
    }

    @Nullable
    @Override
    public MediaSession onGetSession(@NonNull MediaSession.ControllerInfo controllerInfo) {
        // Every controller gets the same session; the field is null only after onDestroy has run.
        return mMediaSession;
    }

    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        // Nothing is left to show the player once the app's task is gone and playback is idle.
        MediaSession mediaSession = mMediaSession;
        if (mediaSession != null) {
            Player player = mediaSession.getPlayer();
            // Playback that is running keeps the service, and its notification, alive after the
            // task is removed; paused or empty playback ends it.
            if (!player.getPlayWhenReady() || player.getMediaItemCount() == 0) {
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        Debug.v();
        if (mMediaSession != null) {
            // The player is released on its own because releasing the session leaves the player
            // alone. The field is cleared so that a later onGetSession returns null.
            mMediaSession.getPlayer().release();
            mMediaSession.release();
            mMediaSession = null;
        }
        super.onDestroy();
    }

    /**
     * Items that reach the session keep their request metadata but may lose their local
     * configuration on the way; the uri is taken back from the request metadata then.
     */
    @NonNull
    private static List<MediaItem> resolveMediaItems(@NonNull List<MediaItem> mediaItems) {
        List<MediaItem> resolved = new ArrayList<>(mediaItems.size());
        for (MediaItem mediaItem : mediaItems) {
            // Only an item with no local configuration but with a request uri is rebuilt, taking
            // requestMetadata.mediaUri as its playback uri. Every other item passes through
            // unchanged.
            if (mediaItem.localConfiguration == null && mediaItem.requestMetadata.mediaUri != null) {
                resolved.add(mediaItem.buildUpon().setUri(mediaItem.requestMetadata.mediaUri).build());
            } else {
                resolved.add(mediaItem);
            }
        }
        return resolved;
    }
}
