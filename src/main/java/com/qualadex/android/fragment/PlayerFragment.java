/*
 * Plays a host's audio and video attachments, or one isolated attachment, through a Media3
 * MediaController bound to MediaService and shown in a PlayerView. onCreate builds one MediaItem
 * per audio/video asset, using the asset id as the media id, and starts connecting the controller.
 * initPlayer wires the controller to the view once both the controller and the view exist. Player
 * callbacks and a ForwardingPlayer wrapper feed playerStateChanged, which tracks per-item
 * listening time in mVideoEventTimes, saves the resume position when an item ends and sends
 * analytics events. The bookmark and rating controls act on the asset behind the current media
 * item.
 */
package com.qualadex.android.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.qualadex.android.AssetDescriptionChildNotifications;
import com.qualadex.android.AssetDescriptionHostNotifications;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.BookmarkHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.MediaService;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.AttachmentState;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerFragment extends BaseFragment implements Player.Listener, PlayerView.ControllerVisibilityListener, AssetDescriptionChildNotifications
{
	/**
	 * Per-media-item timing used for analytics. timeStart is the wall-clock millisecond when
	 * playback last started or resumed, timeTotal is the milliseconds listened so far, and
	 * finalPosition is the last content position recorded for the item, in milliseconds.
	 */
	public static class EventTimes
	{
		public long timeStart;
		public long timeTotal;
		public long finalPosition;

		public EventTimes(long timeStart)
		{
			this.timeStart = timeStart;
		}

		@NonNull
		@Override
		public String toString()
		{
			return "timeStart: " + timeStart + ", timeTotal: " + timeTotal + ", finalPosition: " + finalPosition;
		}
	}

	/**
	 * Each state is a string resource id, and playerStateChanged passes it to getString to get the
	 * analytics event name. The ids therefore double as both state values and event names.
	 */
	@IntDef(value = { PlayerState.STARTED, PlayerState.ENDED, PlayerState.RESUME, PlayerState.PAUSE, PlayerState.FAST_FORWARD, PlayerState.REWIND, PlayerState.NEXT, PlayerState.PREVIOUS })
	public @interface PlayerState
	{
		int STARTED = R.string.event_viewed_av_track;
		int ENDED = R.string.event_ended_av_track;
		int RESUME = R.string.event_tapped_on_play_button_on_av_track;
		int PAUSE = R.string.event_tapped_on_pause_button_on_av_track;
		int FAST_FORWARD = R.string.event_jumped_av_forward;
		int REWIND = R.string.event_jumped_av_backwards;
		int NEXT = R.string.event_tapped_on_next_av_track;
		int PREVIOUS = R.string.event_tapped_on_previous_av_track;
	}

	private View mPlayerOverlay;
	private PlayerView mPlayerView;
	private TextView mPlayerTitle;
	private View mPlayerInfo;
	private View mContentInfo;
	private ImageView mBookmarkImage;
	private ImageView mUpvote;
	private ImageView mDownvote;
	@OptIn(markerClass = UnstableApi.class)
	private ListenableFuture<MediaController> mControllerFuture;
	@OptIn(markerClass = UnstableApi.class)
	private MediaController mMediaController;
	@Nullable
	private AssetDescriptionHostNotifications mAssetDescriptionHostNotifications;
	/**
	 * Keyed by media item index, not host index. An entry lives from its first STARTED, RESUME or
	 * PAUSE until ENDED removes it.
	 */
	private final SparseArray<EventTimes> mVideoEventTimes = new SparseArray<>();
	/**
	 * Holds only the audio/video assets, so a position here can differ from the same asset's
	 * position in the host list.
	 */
	private final ArrayList<MediaItem> mMediaItems = new ArrayList<>();
	/**
	 * The last state reported. onPlayerReady reads it to choose between STARTED and RESUME, and
	 * ENDED reads the earlier value to avoid counting time while paused.
	 */
	@PlayerState
	private int mCurrentState = PlayerState.STARTED;
	/**
	 * Used only when no host is attached; getAllAssets then returns just this asset.
	 */
	private AttachmentAsset mIsolatedAttachment;

	/**
	 * Notifies the host, if any, that the player has finished.
	 */
	private void finish()
	{
		Debug.v();

		if (mAssetDescriptionHostNotifications != null)
		{
			mAssetDescriptionHostNotifications.onFinished();
		}
	}

	/**
	 * With a host, returns the host's assets filtered to AttachmentAsset, and the isolated
	 * attachment is ignored. Without a host, returns the isolated attachment, or an empty list if
	 * there is none.
	 */
	private ArrayList<AttachmentAsset> getAllAssets()
	{
		ArrayList<AttachmentAsset> attachmentAssets = new ArrayList<>();

		if (mAssetDescriptionHostNotifications != null)
		{
			ArrayList<AssetDescription> assetDescriptions = mAssetDescriptionHostNotifications.getAllAssets();
			for (AssetDescription assetDescription : assetDescriptions)
			{
				if (assetDescription instanceof AttachmentAsset)
				{
					attachmentAssets.add((AttachmentAsset) assetDescription);
				}
			}
		}
		else if (mIsolatedAttachment != null)
		{
			attachmentAssets.add(mIsolatedAttachment);
		}

		return attachmentAssets;
	}

	/**
	 * A media item index is not necessarily the index of the
	 * asset in the host, so the asset is matched by its id.
	 */
	@Nullable
	private AttachmentAsset getAssetAtIndex(int index)
	{
		AttachmentAsset attachmentAssetAtIndex = null;

		// The index must be within mMediaItems, because ArrayList.get throws otherwise. The method
		// returns null when no asset id matches.
		MediaItem mediaItem = mMediaItems.get(index);
		String mediaItemId = mediaItem.mediaId;
		ArrayList<AttachmentAsset> attachmentAssets = getAllAssets();
		for (AttachmentAsset attachmentAsset : attachmentAssets)
		{
			String attachmentAssetId = String.valueOf(attachmentAsset.getId());
			if (attachmentAssetId.equals(mediaItemId))
			{
				attachmentAssetAtIndex = attachmentAsset;
				break;
			}
		}

		return attachmentAssetAtIndex;
	}

	@Nullable
	private AttachmentAsset getCurrentAsset()
	{
		AttachmentAsset attachmentAsset = null;

		if (mMediaController != null)
		{
			int currentMediaItemIndex = mMediaController.getCurrentMediaItemIndex();
			attachmentAsset = getAssetAtIndex(currentMediaItemIndex);
		}

		return attachmentAsset;
	}

	/**
	 * Index of the currently viewed attachment from the host
	 * assets page. If this player is not in a host context, then
	 * a 0 will be returned.
	 */
	private int getCurrentHostIndex()
	{
		int currentIndex = 0;

		if (mAssetDescriptionHostNotifications != null)
		{
			currentIndex = mAssetDescriptionHostNotifications.getCurrentIndex();
		}

		return currentIndex;
	}

	/**
	 * Media item index of the host's current asset, or 0 when it has no media item.
	 */
	private int getCurrentMediaIndex()
	{
		// For example, if the host's current asset is a document with no media item, getMediaIndex
		// returns -1 and playback begins at item 0.
		return Math.max(getMediaIndex(getCurrentHostIndex()), 0);
	}

	/**
	 * Media item index of the host's asset at hostIndex, or -1 when it has no media item.
	 */
	private int getMediaIndex(int hostIndex)
	{
		if (mAssetDescriptionHostNotifications != null)
		{
			ArrayList<AssetDescription> assetDescriptions = mAssetDescriptionHostNotifications.getAllAssets();
			if (hostIndex >= 0 && hostIndex < assetDescriptions.size() && assetDescriptions.get(hostIndex) instanceof AttachmentAsset)
			{
				String assetId = String.valueOf(((AttachmentAsset) assetDescriptions.get(hostIndex)).getId());
				// Linear search. The first media item with the same id wins.
				for (int i = 0; i < mMediaItems.size(); i++)
				{
					if (assetId.equals(mMediaItems.get(i).mediaId))
					{
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * @return The start position for the asset, in milliseconds.
	 */
	private long getStartPosition(int index)
	{
		Debug.v("index: %d", index);

		long startPosition = 0;

		AttachmentAsset attachmentAsset = getAssetAtIndex(index);
		if (attachmentAsset != null)
		{
			long duration = attachmentAsset.getDuration();
			Long currentTimestampMillis = attachmentAsset.getAttachmentState().getCurrentTimestampAsMillis();
			Debug.v("duration: %s; currentTimestampMillis: %s", duration, currentTimestampMillis);
			// The saved timestamp is used only when it is strictly below the duration. For
			// example, duration 300000 with a saved 45000 starts at 45000, while a saved 300000
			// starts at 0, so a finished item plays from the beginning.
			if (currentTimestampMillis != null && duration > currentTimestampMillis)
			{
				startPosition = currentTimestampMillis;
			}
		}

		Debug.v("startPosition: %s", startPosition);
		return startPosition;
	}

	@OptIn(markerClass = UnstableApi.class)
	private void initPlayer()
	{
		// Called from both onViewCreated and onMediaControllerReady. This guard lets setup proceed
		// only once the controller and the view both exist, whichever of them arrives last.
		if (mMediaController != null && mPlayerView != null)
		{
			// Start playback when ready
			mMediaController.setPlayWhenReady(true);
			mMediaController.addListener(this);

			// The view drives this wrapper rather than the controller directly, so user seeks are
			// recorded before they are passed on.
			Player forwardingPlayer = new ForwardingPlayer(mMediaController)
			{
				@Override
				public void seekBack()
				{
					playerStateChanged(PlayerState.REWIND, getCurrentMediaItemIndex());
					super.seekBack();
				}

				@Override
				public void seekForward()
				{
					playerStateChanged(PlayerState.FAST_FORWARD, getCurrentMediaItemIndex());
					super.seekForward();
				}

				@Override
				public void seekTo(int seekWindowIndex, long positionMs)
				{
					int currentWindowIndex = getCurrentMediaItemIndex();
					Debug.v("seekWindowIndex: %d, currentWindowIndex: %d, positionMs: %s", seekWindowIndex, currentWindowIndex, positionMs);
					// In the same item, the target position becomes the end position, and the seek
					// is reported as FAST_FORWARD or REWIND. For example, seeking from 30000 to
					// 10000 reports REWIND. When the seek goes to another item, the current
					// position is recorded, and the requested position is replaced by the target
					// item's saved resume position.
					boolean seekWithinWindow = currentWindowIndex == seekWindowIndex;
					setEndPosition(currentWindowIndex, seekWithinWindow ? positionMs : getContentPosition());
					if (seekWithinWindow)
					{
						playerStateChanged(getContentPosition() < positionMs ? PlayerState.FAST_FORWARD : PlayerState.REWIND, currentWindowIndex);
					}
					else
					{
						positionMs = getStartPosition(seekWindowIndex);
					}
					super.seekTo(seekWindowIndex, positionMs);
				}

				@Override
				public void seekToNext()
				{
					setEndPosition(getCurrentMediaItemIndex(), getContentPosition());
					int nextMediaItemIndex = getNextMediaItemIndex();
					// If the next item has a saved position part way through, the helper seeks
					// there paused, and the default skip is not performed.
					if (!startNextAttachmentInProgress(nextMediaItemIndex))
					{
						super.seekToNext();
					}
				}
			};

			mPlayerView.setPlayer(forwardingPlayer);
			mPlayerView.setControllerVisibilityListener(this);
			// The items are set without resetting the position, and the explicit seek below picks
			// the host's current asset and its resume position.
			mMediaController.setMediaItems(mMediaItems, false);
			mMediaController.prepare();

			int currentIndex = getCurrentMediaIndex();
			Debug.v("index: %d", currentIndex);
			mMediaController.seekTo(currentIndex, getStartPosition(currentIndex));

			// Update ratings UI.
			ratingUpdated();
		}
	}

	/**
	 * Package-level entry points that forward to the private handlers.
	 */
	static void onPrimaryClick(PlayerFragment fragment, View v)
	{
		fragment.handleBookmarkClick(v);
	}

	static void onSecondaryClick(PlayerFragment fragment, View v)
	{
		fragment.handleRatingClick(v);
	}

	static void runDeferred(PlayerFragment fragment)
	{
		fragment.onMediaControllerReady();
	}

	private void handleBookmarkClick(View v)
	{
		Debug.v();

		AttachmentAsset attachmentAsset = getCurrentAsset();
		if (attachmentAsset != null)
		{
			// The bookmark icon is toggled right away. BookmarkHelper receives the selection state
			// from before the toggle.
			boolean selected = mBookmarkImage.isSelected();
			mBookmarkImage.setSelected(!selected);
			BookmarkHelper.updateBookmarkState(activityContext, attachmentAsset, null, navigationItemAsset, null, selected);
		}
	}

	private void handleRatingClick(View v)
	{
		Debug.v();

		if (mAssetDescriptionHostNotifications != null)
		{
			// Without a host, a rating tap does nothing. The second argument is true for the
			// upvote view and false for the downvote view.
			mAssetDescriptionHostNotifications.saveRating(v.isSelected(), v.getId() == mUpvote.getId());
		}
	}

	@OptIn(markerClass = UnstableApi.class)
	private void onMediaControllerReady()
	{
		try
		{
			// By the time this runs, the future has completed. On failure the exception is
			// swallowed, mMediaController keeps its previous value (normally null), and initPlayer
			// then skips setup.
			mMediaController = mControllerFuture.get();
		}
		catch (Exception ignored)
		{
		}

		Debug.v("mediaController: %s", mMediaController);
		initPlayer();
	}

	public static PlayerFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset)
	{
		Debug.v("navigationItemAsset: %s", navigationItemAsset);

		Bundle arguments = new Bundle();
		// The asset travels in the arguments bundle, so it is restored when the fragment is
		// recreated.
		arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);

		PlayerFragment playerFragment = new PlayerFragment();
		playerFragment.setArguments(arguments);
		return playerFragment;
	}

	@OptIn(markerClass = UnstableApi.class)
	private void onPlayerReady(boolean playWhenReady)
	{
		int index = mMediaController.getCurrentMediaItemIndex();
		if (playWhenReady)
		{
			// When play becomes active after a start or a track change, a new viewing is reported.
			// After a pause or a seek, a resume is reported. After RESUME or ENDED, nothing is
			// reported. mMediaController must be non-null here.
			if (mCurrentState == PlayerState.STARTED || mCurrentState == PlayerState.NEXT || mCurrentState == PlayerState.PREVIOUS)
			{
				playerStateChanged(PlayerState.STARTED, index);
			}
			else if (mCurrentState == PlayerState.PAUSE || mCurrentState == PlayerState.FAST_FORWARD || mCurrentState == PlayerState.REWIND)
			{
				playerStateChanged(PlayerState.RESUME, index);
			}
		}
		else
		{
			playerStateChanged(PlayerState.PAUSE, index);
		}
	}

	private void playerStateChanged(@PlayerState int playerState, int mediaIndex)
	{
		Debug.v("playerState: %d, mediaIndex: %d", playerState, mediaIndex);

		// Update current player state.
		int previousState = mCurrentState;
		// previousState is kept so that ENDED can tell whether the time since timeStart was
		// already added by a PAUSE.
		mCurrentState = playerState;

		// Get current time position of the video.
		long contentPosition = mMediaController.getContentPosition();
		Debug.v("contentPosition: %s", contentPosition);

		Boolean returnedTo = null;
		Long timeSpentListening = null;

		if (playerState == PlayerState.STARTED)
		{
			Debug.v("Player event started");

			AttachmentAsset attachmentAsset = getAssetAtIndex(mediaIndex);

			// Keep the host's current index in sync with the playing asset.
			if (mAssetDescriptionHostNotifications != null)
			{
				ArrayList<AssetDescription> allAssets = mAssetDescriptionHostNotifications.getAllAssets();
				// indexOf matches the asset object inside the host list, which turns the media
				// index back into a host index.
				int assetIndex = allAssets.indexOf(attachmentAsset);
				if (getCurrentHostIndex() != assetIndex)
				{
					mAssetDescriptionHostNotifications.setCurrentIndex(assetIndex);
				}
			}

			long currentTime = System.currentTimeMillis();
			// An existing entry is kept, so a repeated STARTED for the same item keeps its
			// original timeStart.
			EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTime));
			mVideoEventTimes.append(mediaIndex, eventTimes);

			if (attachmentAsset != null)
			{
				// True when the asset already had a saved position, which means the user is
				// returning to it.
				returnedTo = attachmentAsset.getAttachmentState().getCurrentTimestamp() != null;
				BaseState state = BookmarkHelper.loadBookmarkState(activityContext, attachmentAsset, null);
				mBookmarkImage.setSelected(!state.isDeleted());
			}

			if (mAssetDescriptionHostNotifications != null)
			{
				// NEXT and PREVIOUS hide the content info and the title; this is where they become
				// visible again.
				mContentInfo.setVisibility(View.VISIBLE);
			}

			mPlayerTitle.setVisibility(View.VISIBLE);
		}
		else if (playerState == PlayerState.ENDED)
		{
			Debug.v("Player event ended");

			long currentTime = System.currentTimeMillis();
			EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTime));
			if (previousState != PlayerState.PAUSE)
			{
				// Adds the running span. For example, timeStart 1000, now 61000 and timeTotal 5000
				// gives 65000 ms, and the integer division below yields 65 seconds. Any fraction
				// is truncated, so 65999 ms also gives 65.
				eventTimes.timeTotal += currentTime - eventTimes.timeStart;
			}
			// Removing the entry means the next STARTED for this index begins a fresh timing.
			mVideoEventTimes.remove(mediaIndex);
			timeSpentListening = eventTimes.timeTotal / 1000L;

			// Use the last recorded position when another item is now current.
			if (mediaIndex != mMediaController.getCurrentMediaItemIndex())
			{
				contentPosition = eventTimes.finalPosition;
				Debug.v("contentPosition: %s", contentPosition);
			}
		}
		else if (playerState == PlayerState.RESUME)
		{
			Debug.v("Player event resumed");

			long currentTime = System.currentTimeMillis();
			EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTime));
			// Only the start mark moves. timeTotal keeps what earlier play spans added.
			eventTimes.timeStart = currentTime;
			mVideoEventTimes.append(mediaIndex, eventTimes);
		}
		else if (playerState == PlayerState.PAUSE)
		{
			Debug.v("Player event paused");

			long currentTime = System.currentTimeMillis();
			EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTime));
			// Accumulates the time since the last start or resume.
			eventTimes.timeTotal += currentTime - eventTimes.timeStart;
			mVideoEventTimes.append(mediaIndex, eventTimes);
		}
		else if (playerState == PlayerState.NEXT)
		{
			Debug.v("Player event next");
			mContentInfo.setVisibility(View.INVISIBLE);
			mPlayerTitle.setVisibility(View.INVISIBLE);
		}
		else if (playerState == PlayerState.PREVIOUS)
		{
			Debug.v("Player event previous");
			mContentInfo.setVisibility(View.INVISIBLE);
			mPlayerTitle.setVisibility(View.INVISIBLE);
		}
		else if (playerState == PlayerState.FAST_FORWARD)
		{
			Debug.v("Player event fast forward");
		}
		else if (playerState == PlayerState.REWIND)
		{
			Debug.v("Player event rewind");
		}

		// Save state and notify analytics.
		AttachmentAsset attachmentAsset = getAssetAtIndex(mediaIndex);
		if (attachmentAsset != null)
		{
			Debug.v("attachmentAsset: %s", attachmentAsset);

			// The asset's source properties are copied into a new map, so the extra keys are not
			// added to the asset's own map.
			HashMap<String, String> sourceProperties = new HashMap<>(attachmentAsset.getSourceProperties());
			sourceProperties.put(activityContext.getString(R.string.property_av_id), String.valueOf(attachmentAsset.getId()));
			sourceProperties.put(activityContext.getString(R.string.property_av_title), attachmentAsset.getDisplayTitle());
			sourceProperties.put(activityContext.getString(R.string.property_av_autoplay), String.valueOf(true));
			sourceProperties.put(activityContext.getString(R.string.property_av_timestamp), String.valueOf(contentPosition));

			if (returnedTo != null)
			{
				sourceProperties.put(activityContext.getString(R.string.property_returned_to), String.valueOf(returnedTo));
			}

			// Only ENDED sets timeSpentListening, so state is saved only when an item ends.
			if (timeSpentListening != null)
			{
				sourceProperties.put(activityContext.getString(R.string.property_time_spent_listening), String.valueOf(timeSpentListening));

				AttachmentState attachmentState = attachmentAsset.getAttachmentState();
				attachmentState.setAttachmentId(attachmentAsset.getId());
				// Elapsed seconds accumulate across sessions. The resume point is stored in whole
				// seconds; for example, 95500 ms becomes 95.
				attachmentState.setElapsedSeconds(attachmentState.getElapsedSeconds() + timeSpentListening.intValue());
				attachmentState.setCurrentTimestamp((int) (contentPosition / 1000L));
				attachmentState.setMobileCreatedAt(System.currentTimeMillis());
				AssetHelper.saveState(activityContext, attachmentState);

				Debug.v("attachmentState: %s", attachmentState);
			}

			// The event name is the string resource behind playerState.
			Analytics.trackEvent(activityContext, activityContext.getString(playerState), sourceProperties);
		}
	}

	private void releaseMediaController()
	{
		if (mMediaController != null)
		{
			// Items are cleared before the controller is released. Nulling both fields afterwards
			// makes later calls that check mMediaController skip their work.
			mMediaController.clearMediaItems();
		}
		MediaController.releaseFuture(mControllerFuture);
		mControllerFuture = null;
		mMediaController = null;
	}

	/**
	 * Keeping all of the info we need for analytics here.
	 */
	private void setEndPosition(int index, long position)
	{
		EventTimes eventTimes = mVideoEventTimes.get(index, new EventTimes(System.currentTimeMillis()));
		eventTimes.finalPosition = position;
	}

	@OptIn(markerClass = UnstableApi.class)
	private void setupMediaController()
	{
		SessionToken sessionToken =
				new SessionToken(activityContext, new ComponentName(activityContext, MediaService.class));
		// The controller connects asynchronously to the MediaService session, so anything that
		// needs it must wait until the future completes. The direct executor runs the listener on
		// the thread that completes the future.
		mControllerFuture = new MediaController.Builder(activityContext, sessionToken).buildAsync();
		mControllerFuture.addListener(new FragmentRunnable2(this, 4), MoreExecutors.directExecutor());
	}

	private boolean startNextAttachmentInProgress(int mediaIndex)
	{
		Debug.v("index: %d", mediaIndex);

		AttachmentAsset asset = getAssetAtIndex(mediaIndex);
		if (asset != null && mMediaController != null)
		{
			long duration = asset.getDuration();
			long startPosition = getStartPosition(mediaIndex);
			// Returns false for an item with no saved position, such as start position 0, so that
			// the caller can fall back to the normal skip. When the item is resumed, it is seeked
			// to paused.
			if (startPosition > 0 && startPosition < duration)
			{
				mMediaController.setPlayWhenReady(false);
				mMediaController.seekTo(mediaIndex, startPosition);
				return true;
			}
		}

		return false;
	}

	private void updateOrientationUi(int orientation)
	{
		Debug.v("orientation: %d", orientation);

		// The player info is shown only in landscape. Any other orientation value leaves its
		// visibility as it was.
		switch (orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				mPlayerInfo.setVisibility(View.GONE);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				mPlayerInfo.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * This host callback and the next two have no effect on the player beyond logging.
	 */
	@Override
	public void assetViewsUpdated()
	{
		Debug.v();
	}

	@Override
	public void contentSourceUpdated()
	{
		Debug.v();
	}

	@Override
	public void indexUpdated()
	{
		Debug.v();
	}

	@Override
	public void notifyFinish()
	{
		Debug.v();

		if (mMediaController != null)
		{
			Debug.v("Stopping player");
			// The ended event reads the current item and position, so it is reported before stop.
			// stop then moves the player to STATE_IDLE, which onPlaybackStateChanged answers by
			// calling finish.
			playerStateChanged(PlayerState.ENDED, mMediaController.getCurrentMediaItemIndex());
			mMediaController.stop();
		}
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		Debug.v();

		// A host exists only when the activity implements the host interface. Otherwise the
		// fragment plays the isolated attachment alone.
		if (context instanceof AssetDescriptionHostNotifications)
		{
			mAssetDescriptionHostNotifications = (AssetDescriptionHostNotifications) context;
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Debug.v();
		updateOrientationUi(newConfig.orientation);
	}

	@OptIn(markerClass = UnstableApi.class)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Debug.v();

		// Grab the isolated attachment asset.
		mIsolatedAttachment = navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");

		ArrayList<AttachmentAsset> allAssets = getAllAssets();
		for (AttachmentAsset attachmentAsset : allAssets)
		{
			// Only audio/video assets get a media item. The media id is the asset id as a string,
			// which is how getAssetAtIndex and getMediaIndex map items back to assets. The artwork
			// Uri is null when the display URL is empty.
			if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset))
			{
				Debug.v("attachmentAsset: %s", attachmentAsset);

				MediaItem videoMediaItem = new MediaItem.Builder()
						.setUri(attachmentAsset.getUrl())
						.setMediaId(String.valueOf(attachmentAsset.getId()))
						.setMediaMetadata(new MediaMetadata.Builder()
								.setTitle(attachmentAsset.getDisplayTitle())
								.setArtworkUri(!TextUtils.isEmpty(attachmentAsset.getDisplayAttachmentUrl()) ? Uri.parse(attachmentAsset.getDisplayAttachmentUrl()) : null)
								.build())
						.build();
				mMediaItems.add(videoMediaItem);
			}
		}

		Debug.v("size: %d", mMediaItems.size());
		// Started after mMediaItems is filled, because initPlayer hands these items to the
		// controller.
		setupMediaController();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return mainView = inflater.inflate(R.layout.fragment_player, container, false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Debug.v();
		// Releases the controller whether or not its future has completed.
		releaseMediaController();
	}

	@OptIn(markerClass = UnstableApi.class)
	@Override
	public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetaData)
	{
		Debug.v("mediaMetaData: %s", mediaMetaData);

		mPlayerTitle.setText(mediaMetaData.title);
		// The previous item's artwork is cleared first, so it does not linger while the new image
		// loads.
		mPlayerView.setDefaultArtwork(null);

		// Load the thumbnail.
		Glide.with(activityContext)
				.asDrawable()
				.load(mediaMetaData.artworkUri)
				.into(new CustomTarget<Drawable>()
				{
					@Override
					public void onLoadCleared(@Nullable Drawable placeholder)
					{
					}

					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
					{
						// Make sure the title hasn't changed while the image was loading.
						if (mPlayerView != null && mPlayerTitle.getText().equals(mediaMetaData.title))
						{
							mPlayerView.setDefaultArtwork(resource);
						}
					}
				});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Debug.v();
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason)
	{
		Debug.v("playWhenReady: %b; reason: %d", playWhenReady, reason);
		// Play/pause changes are reported here only in the ready state. Otherwise the later
		// transition to STATE_READY in onPlaybackStateChanged reports them.
		if (mMediaController.getPlaybackState() == Player.STATE_READY)
		{
			onPlayerReady(playWhenReady);
		}
	}

	@Override
	public void onPlaybackStateChanged(int playbackState)
	{
		Debug.v("playbackState: %d", playbackState);
		switch (playbackState)
		{
			case Player.STATE_BUFFERING:
				Debug.v("Player is buffering.");
				break;
			// Both the end of the playlist and the idle state tell the host that playback has
			// finished.
			case Player.STATE_ENDED:
				Debug.v("Player ended playback.");
				finish();
				break;
			case Player.STATE_IDLE:
				Debug.v("Player is idle.");
				finish();
				break;
			case Player.STATE_READY:
				Debug.v("Player is ready to play.");
				onPlayerReady(mMediaController.getPlayWhenReady());
				break;
		}
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException error)
	{
		Debug.v("error: %s", error);

		Toast.makeText(activityContext, R.string.player_error_unable_to_play, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason)
	{
		Debug.v("reason: %d", reason);
		switch (reason)
		{
			case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
				Debug.v("Player is in transition to the next track");

				// Handle a transition to the next video.
				startNextAttachmentInProgress(newPosition.mediaItemIndex);

				// Save the old position.
				final AttachmentAsset oldAsset = getAssetAtIndex(oldPosition.mediaItemIndex);
				if (oldAsset != null)
				{
					long contentDuration = oldAsset.getDuration();
					// An item that played to the end records its full duration as the end
					// position. ENDED then uses it, because the controller is already on the new
					// item. Both events are skipped if the old item has no asset.
					setEndPosition(oldPosition.mediaItemIndex, contentDuration);
					playerStateChanged(PlayerState.ENDED, oldPosition.mediaItemIndex);
					playerStateChanged(PlayerState.STARTED, newPosition.mediaItemIndex);
				}

				break;
			case Player.DISCONTINUITY_REASON_SEEK:
				Debug.v("Player is in seek");
				// Any seek restarts playback. Seeks within one item were already reported by the
				// ForwardingPlayer, so only a change of item is handled here.
				mMediaController.setPlayWhenReady(true);
				Debug.v("oldIndex: %d, newIndex: %d", oldPosition.mediaItemIndex, newPosition.mediaItemIndex);

				// A seek to another item counts as moving to the next or previous track.
				if (mMediaController.getPlaybackState() != Player.STATE_IDLE)
				{
					// Moving to a higher index counts as next, and moving to a lower index counts
					// as previous. Each is preceded by ENDED for the old item. Because
					// mCurrentState then holds NEXT or PREVIOUS, the following ready state reports
					// STARTED, which shows the title again.
					if (oldPosition.mediaItemIndex < newPosition.mediaItemIndex)
					{
						playerStateChanged(PlayerState.ENDED, oldPosition.mediaItemIndex);
						playerStateChanged(PlayerState.NEXT, newPosition.mediaItemIndex);
					}
					else if (oldPosition.mediaItemIndex > newPosition.mediaItemIndex)
					{
						playerStateChanged(PlayerState.ENDED, oldPosition.mediaItemIndex);
						playerStateChanged(PlayerState.PREVIOUS, newPosition.mediaItemIndex);
					}
				}
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Debug.v();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		mPlayerOverlay = view.findViewById(R.id.player_overlay);
		mPlayerTitle = view.findViewById(R.id.player_title);
		mPlayerInfo = view.findViewById(R.id.player_info);
		mContentInfo = view.findViewById(R.id.content_info);
		mBookmarkImage = view.findViewById(R.id.image_bookmark);
		mUpvote = view.findViewById(R.id.upvote);
		mDownvote = view.findViewById(R.id.downvote);
		mPlayerView = view.findViewById(R.id.player_view);
		mPlayerView.requestFocus();

		// Initialize the player.
		initPlayer();

		mBookmarkImage.setOnClickListener(new PlayerClickListener(this, 0));
		View.OnClickListener ratingClickListener = new PlayerClickListener(this, 1);
		mUpvote.setOnClickListener(ratingClickListener);
		mDownvote.setOnClickListener(ratingClickListener);

		updateOrientationUi(getResources().getConfiguration().orientation);

		// There is no content info if showing an isolated asset.
		if (mAssetDescriptionHostNotifications == null)
		{
			// In isolated mode, STARTED never shows the content info, and this keeps it hidden
			// from the start.
			mContentInfo.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onVisibilityChanged(int visibility)
	{
		Debug.v("visibility: %d", visibility);
		// The overlay follows the controller's visibility. The null check covers calls made before
		// the view exists.
		if (mPlayerOverlay != null)
		{
			mPlayerOverlay.setVisibility(visibility);
		}
	}

	@Override
	public void ratingUpdated()
	{
		Debug.v();

		AttachmentAsset attachmentAsset = getCurrentAsset();
		// With no current asset, a null rating is passed to RatingHelper.
		Integer rating = attachmentAsset != null ? attachmentAsset.getRatingState().getRating() : null;
		RatingHelper.updateUpDownRatingUI(mUpvote, mDownvote, rating);
	}

	/**
	 * Takes a host index, unlike startNextAttachmentInProgress, and seeks even when there is no
	 * saved position. It returns false when the host asset has no media item or the controller is
	 * missing. For example, if host index 5 maps to media index 2 with a saved position of 40000,
	 * the player seeks to item 2 at 40000 and is paused.
	 */
	public boolean startNextAttachment(int nextHostIndex)
	{
		Debug.v("index: %d", nextHostIndex);

		int nextMediaIndex = getMediaIndex(nextHostIndex);
		AttachmentAsset asset = nextMediaIndex < 0 ? null : getAssetAtIndex(nextMediaIndex);
		if (asset != null && mMediaController != null)
		{
			long duration = asset.getDuration();
			long startPosition = getStartPosition(nextMediaIndex);
			if (startPosition >= duration)
			{
				startPosition = 0;
			}
			mMediaController.setPlayWhenReady(false);
			mMediaController.seekTo(nextMediaIndex, startPosition);
			return true;
		}
		return false;
	}
}
