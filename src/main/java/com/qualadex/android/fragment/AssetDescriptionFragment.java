/*
 * Shows the details of one asset, either an attachment or a deck. The asset comes from the host
 * activity when that activity implements AssetDescriptionHostNotifications. Otherwise it comes
 * from an isolated description that onCreate reads from the navigation item's extra bundle.
 * onViewCreated binds the view fields, and updateViews fills them by branching on the asset type
 * and media kind, then refreshes rating, content source and view count. The host calls back
 * through the AssetDescriptionChildNotifications methods when the index, rating, content source or
 * view count changes, and those refreshes act only when a host is attached. Static wrappers at the
 * end let outside callers reach the private click handlers.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualadex.android.AssetDescriptionChildNotifications;
import com.qualadex.android.AssetDescriptionHostNotifications;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.DeckAssetListAdapter;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AssetViewAsset;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Rateable;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;

/**
 * Displays the description of an asset (attachment or deck) with rating, content source and view count.
 */
public class AssetDescriptionFragment extends BaseFragment implements AssetDescriptionChildNotifications {

    /**
     * View references are bound in onViewCreated and stay null until then, so updateViews and the
     * refresh callbacks must not run before the view exists.
     */
    private ImageView mIconView;
    private TextView mMetaData;
    private TextView mDisplayTitle;
    private TextView mDisplayDescription;
    private TextView mDifficulty;
    private TextView mDotSpacer;
    private ImageView mHeroPreviewAttachment;
    private TextView mAssetViews;
    private View mAssetViewHolder;
    private Button mButtonOpen;
    private Button mButtonRestart;

    private View mPreviewAttachmentHolder;
    private ImageView mPreviewAttachment;

    /**
     * Lists the deck's items; only the deck branch of updateViews makes it visible, and the
     * attachment branch hides it.
     */
    private RecyclerView mListRecyclerView;
    private DeckAssetListAdapter mDeckAssetListAdapter;

    private View mRatingHolder;
    private ImageView mUpvote;
    private ImageView mDownvote;

    private View mContentSourceHolder;
    private ImageView mContentSourceImage;
    private TextView mContentSourceName;

    /**
     * Host that supplies the current asset and receives ratings.
     */
    @Nullable
    private AssetDescriptionHostNotifications mAssetDescriptionHostNotifications;

    /**
     * Store an isolated {@link AssetDescription} if provided (no series relationship).
     */
    private AssetDescription mIsolatedAssetDescription;

    /**
     * Hook up to the host if it implements {@link AssetDescriptionHostNotifications}.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Debug.v();
        // When the activity does not implement the host interface, the field stays null.
        // getCurrentAsset then falls back to the isolated description, and the rating, content
        // source and view-count refreshes do nothing.
        if (context instanceof AssetDescriptionHostNotifications) {
            mAssetDescriptionHostNotifications = (AssetDescriptionHostNotifications) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        /* Grab the isolated asset description (not part of a series). */
        Bundle extraBundle = navigationItemAsset.getExtraBundle();
        // getParcelable returns null when the key is absent. In that case updateViews returns
        // early unless a host supplies the asset.
        mIsolatedAssetDescription = (AssetDescription) extraBundle.getParcelable("key_extra_bundle_asset");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Debug.v();
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        mainView = inflater.inflate(R.layout.fragment_asset_description, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mIconView = view.findViewById(R.id.icon);
        mMetaData = view.findViewById(R.id.meta_data);
        mDisplayTitle = view.findViewById(R.id.display_title);
        mDisplayDescription = view.findViewById(R.id.display_description);
        mDifficulty = view.findViewById(R.id.difficulty);
        mDotSpacer = view.findViewById(R.id.dot_spacer);
        mHeroPreviewAttachment = view.findViewById(R.id.hero_preview_attachment);
        mButtonOpen = view.findViewById(R.id.button_open);
        mButtonRestart = view.findViewById(R.id.button_restart);

        mPreviewAttachmentHolder = view.findViewById(R.id.preview_attachment_holder);
        mPreviewAttachment = view.findViewById(R.id.preview_attachment);

        // Created here so the adapter already exists when updateViews hands it a deck.
        mDeckAssetListAdapter = new DeckAssetListAdapter(activityContext);
        mListRecyclerView = view.findViewById(R.id.recycler_view);
        // The anonymous subclass configures the divider in an instance initializer, so the first
        // row also gets a divider above it.
        mListRecyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext) {{
            setFirstChildHasTopDivider(true);
        }});
        mListRecyclerView.setAdapter(mDeckAssetListAdapter);

        mRatingHolder = view.findViewById(R.id.rating);
        // Rating needs the host to save votes, so the rating row is hidden for an isolated
        // description. updateViews also hides it for decks and shows it again for attachments
        // when a host is present.
        mRatingHolder.setVisibility(mAssetDescriptionHostNotifications != null ? View.VISIBLE : View.GONE);
        mUpvote = view.findViewById(R.id.upvote);
        mDownvote = view.findViewById(R.id.downvote);

        mContentSourceHolder = view.findViewById(R.id.content_source_holder);
        mContentSourceImage = view.findViewById(R.id.content_source_image);
        mContentSourceName = view.findViewById(R.id.content_source_name);

        mAssetViewHolder = view.findViewById(R.id.asset_view_holder);
        mAssetViews = view.findViewById(R.id.asset_views);
    }

    /**
     * Update and sync the entire view with the new visible {@link AssetDescription}.
     */
    public void updateViews() {
        Debug.v();

        AssetDescription assetDescription = getCurrentAsset();
        Debug.v("assetDescription: %s", assetDescription);
        // Returns before touching any view when there is no context or no asset, leaving whatever
        // was shown before.
        if (activityContext == null || assetDescription == null) {
            return;
        }

        /* Update each view based on the current asset description. */
        String difficultyLabel = null;
        // Only "Attachment" and "Deck" have branches. Any other type skips to the shared steps
        // below with a null difficulty label.
        switch (assetDescription.getType()) {
            case "Attachment": {
                // The cast relies on the type string matching the concrete subclass.
                AttachmentAsset attachmentAsset = (AttachmentAsset) assetDescription;
                // Media kind is tested as video, then audio, then image, and the first match wins.
                // Only video and audio set a difficulty label, so image and other attachments hide
                // both the difficulty and the dot spacer.
                if (MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())) {
                    Debug.v("video");
                    /* We're a video. Show the video icon and duration. */
                    mIconView.setVisibility(View.VISIBLE);
                    mIconView.setImageResource(R.drawable.ic_asset_description_video);
                    mIconView.setContentDescription("video");
                    // setupTextView hides the metadata line if the formatted duration comes back
                    // empty.
                    setupTextView(mMetaData, Utils.getAttachmentDurationString(attachmentAsset.getDuration()));
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);
                    difficultyLabel = attachmentAsset.getDifficultyLowerBoundLabel();
                } else if (MediaHelper.isMediaTypeAudio(attachmentAsset.getContentContentType())) {
                    Debug.v("audio");
                    /* We're audio. Show the audio icon and duration. */
                    mIconView.setVisibility(View.VISIBLE);
                    mIconView.setImageResource(R.drawable.ic_asset_description_audio);
                    mIconView.setContentDescription("audio");
                    setupTextView(mMetaData, Utils.getAttachmentDurationString(attachmentAsset.getDuration()));
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);
                    difficultyLabel = attachmentAsset.getDifficultyLowerBoundLabel();
                } else if (MediaHelper.isMediaTypeImage(attachmentAsset.getContentContentType())) {
                    Debug.v("image");
                    /* We're an image. Don't show the image icon if the image is the preview. */
                    mIconView.setVisibility(View.GONE);
                    // Passing null hides the metadata line, since no duration is shown for images.
                    setupTextView(mMetaData, null);
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);

                    String previewAttachmentUrl = attachmentAsset.getDisplayAttachmentUrl();
                    if (!TextUtils.isEmpty(previewAttachmentUrl)) {
                        mPreviewAttachmentHolder.setVisibility(View.VISIBLE);
                        // The lambda captures this attachment, so a tap opens the image shown now.
                        mPreviewAttachmentHolder.setOnClickListener(v -> openImage(attachmentAsset, v));
                        // Clears the previous asset's picture before Glide loads the new URL, so
                        // the old image does not linger while loading.
                        mPreviewAttachment.setImageResource(0);
                        Glide.with(activityContext).load(attachmentAsset.getDisplayAttachmentUrl()).into(mPreviewAttachment);
                    } else {
                        mPreviewAttachmentHolder.setVisibility(View.GONE);
                    }
                } else {
                    /* We're some other kind of attachment. Hide the icon. */
                    mIconView.setVisibility(View.GONE);
                    // Also clears the drawable and content description left behind by an earlier
                    // video or audio asset.
                    mIconView.setImageResource(0);
                    mIconView.setContentDescription(null);
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);
                }

                setupTextView(mDisplayTitle, assetDescription.getDisplayTitle());
                mListRecyclerView.setVisibility(View.GONE);
                mRatingHolder.setVisibility(mAssetDescriptionHostNotifications != null ? View.VISIBLE : View.GONE);

                if (isResumed()) {
                    /* The user has viewed this attachment. Update the TODO list items. */
                    TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset", "attachment", attachmentAsset.getId());
                }
                break;
            }
            case "Deck": {
                Debug.v("deck");
                DeckAsset deckAsset = (DeckAsset) assetDescription;

                // Decks hide the title, icon and metadata lines; the description below is still
                // shown.
                setupTextView(mDisplayTitle, null);
                mIconView.setVisibility(View.GONE);
                setupTextView(mMetaData, null);

                /* Decks (and series) may have a hero image we should display. */
                String iconUrl = deckAsset.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    mHeroPreviewAttachment.setVisibility(View.VISIBLE);
                    mHeroPreviewAttachment.setImageResource(0);
                    // Same clearing as for the image preview, so a previous deck's hero image is
                    // not shown while the new one loads.
                    Glide.with(activityContext).load(deckAsset.getIconUrl()).into(mHeroPreviewAttachment);
                } else {
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                }

                // Sets the Start, Continue and Restart buttons' text, visibility and click
                // listeners for this deck.
                setupSeriesStateButtons(deckAsset);
                mPreviewAttachmentHolder.setVisibility(View.GONE);
                // The deck list is turned on for decks; the attachment branch hides it again.
                mListRecyclerView.setVisibility(View.VISIBLE);
                mDeckAssetListAdapter.setDeckAsset(deckAsset);
                // Rating is always hidden for decks, whether or not a host is attached.
                mRatingHolder.setVisibility(View.GONE);

                if (isResumed()) {
                    /* The user has viewed this deck. Update the TODO list items. */
                    TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset", "deck", deckAsset.getId());
                }
                break;
            }
        }

        /* Set the correct values for each text view. */
        setupTextView(mDifficulty, difficultyLabel);
        // The dot spacer follows the difficulty label: it is shown only when a non-empty label was
        // set above.
        mDotSpacer.setVisibility(!TextUtils.isEmpty(difficultyLabel) ? View.VISIBLE : View.GONE);
        setupTextView(mDisplayDescription, assetDescription.getDisplayDescription());

        /* Setup the rating buttons. */
        View.OnClickListener onClickListener = v -> onRatingButtonClick(v);
        mUpvote.setOnClickListener(onClickListener);
        mDownvote.setOnClickListener(onClickListener);
        // The refresh callbacks are reused here so a full update also syncs rating, content source
        // and view count.
        ratingUpdated();

        /* Setup the new content source view. */
        contentSourceUpdated();

        /* Setup the new asset views view. */
        assetViewsUpdated();
    }

    /* Series State Management Logic */
    private void setupSeriesStateButtons(@NonNull DeckAsset deckAsset) {
        // Walks the deck's cards once and collects only audio or video attachments, so every index
        // below refers to this filtered list, not to the deck's card positions. completedCount
        // counts attachments at 100% or more, and dirtyCount counts those with some progress below
        // 100. Attachments with null progress count as untouched.
        ArrayList<AttachmentAsset> attachments = new ArrayList<>();
        Integer startIndex = null;
        int completedCount = 0;
        int dirtyCount = 0;

        /* Gather all attachment assets within the series (deck asset). */
        for (CardAsset cardAsset : deckAsset.getCards()) {
            if ("Attachment".equals(cardAsset.getAssetType())) {
                AttachmentAsset attachmentAsset = (AttachmentAsset) cardAsset.getAsset();
                if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)) {
                    attachments.add(attachmentAsset);

                    Integer attachmentStateProgress = Utils.getAttachmentStateProgress(attachmentAsset);
                    // Null progress is treated as not completed.
                    boolean isAttachmentStateCompleted = attachmentStateProgress != null && attachmentStateProgress >= 100;

                    /* Determine the first attachment which isn't 100% completed. */
                    if (!isAttachmentStateCompleted && startIndex == null) {
                        // size minus one is the index of the attachment just added, recorded only
                        // for the first incomplete one.
                        startIndex = attachments.size() - 1;
                    }

                    if (isAttachmentStateCompleted) {
                        completedCount++;
                    } else if (attachmentStateProgress != null) {
                        dirtyCount++;
                    }
                }
            }
        }

        /* Setup the series actionable state buttons. */
        if (attachments.isEmpty() || !"Episodes".equals(deckAsset.getDeckType())) {
            /* Don't show start, continue, or restart options for unplayable lectures which aren't series. */
            mButtonOpen.setVisibility(View.GONE);
            mButtonRestart.setVisibility(View.GONE);
        } else {
            /* Determine if this is a Start, Continue, or Restart scenario. */
            if (dirtyCount == 0 && completedCount == 0) {
                /* Nothing has been completed and nothing has even been touched upon. */
                mButtonOpen.setText(R.string.start_series);
                mButtonOpen.setVisibility(View.VISIBLE);
                mButtonRestart.setVisibility(View.GONE);
            } else {
                /* Either something is dirty (started) or we have items completed. */
                if (attachments.size() == completedCount) {
                    /* Everything is completed. */
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.VISIBLE);
                } else {
                    /* There is something dirty or completed within the series. */
                    mButtonOpen.setText(R.string.continue_series);
                    mButtonOpen.setVisibility(View.VISIBLE);
                    mButtonRestart.setVisibility(View.VISIBLE);
                }
            }

            // When every attachment is complete, startIndex stays null and Open falls back to
            // index 0, though Open is hidden in that case.
            int openIndex = startIndex != null ? startIndex : 0;
            mButtonOpen.setOnClickListener(new AssetClickListener(this, attachments, openIndex));
            // Restart captures the same filtered list as Open.
            mButtonRestart.setOnClickListener(v -> resetSeriesAndStart(attachments, v));
        }
    }

    /**
     * Passes a separate ArrayList holding the same attachments, together with the start index, to
     * the asset description activity.
     */
    private void startSeriesFrom(int startIndex, ArrayList<AttachmentAsset> attachments, View view) {
        /* Open the asset description activity with all these attachments and load in this series with the correct index. */
        FragmentFactory.startAssetDescriptionActivity(activityContext, new ArrayList<>(attachments), startIndex);
    }

    /**
     * Calls AssetHelper.resetAttachment on each attachment in list order, then always opens the
     * series at index 0.
     */
    private void resetSeriesAndStart(ArrayList<AttachmentAsset> attachments, View view) {
        /* Reset all the series attachments. */
        for (AttachmentAsset attachment : attachments) {
            AssetHelper.resetAttachment(activityContext, attachment);
        }

        /* Now start the series from index 0. */
        startSeriesFrom(0, attachments, view);
    }

    /* On Click Interaction Handlers */
    private void openImage(AttachmentAsset attachmentAsset, View view) {
        Debug.v("Opening image");
        Utils.openAttachment(activityContext, attachmentAsset, true);
    }

    private void onRatingButtonClick(View view) {
        Debug.v();
        if (mAssetDescriptionHostNotifications != null) {
            // Passes the tapped button's current selected state and whether it is the upvote
            // button, matched by view id. Without a host, the tap does nothing.
            mAssetDescriptionHostNotifications.saveRating(view.isSelected(), view.getId() == mUpvote.getId());
        }
    }

    private void openContentSource(ContentSourceAsset contentSourceAsset, View view) {
        Debug.v();

        /* Build a navigation item to open this content source as an internal content source. */
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(contentSourceAsset.getName());
        navigationItemAsset.setNavigationDestination("internal_content_source");
        navigationItemAsset.setResourceId(contentSourceAsset.getId());
        // The cast requires activityContext to be an Activity.
        FragmentFactory.setFragment((Activity) activityContext, navigationItemAsset);
    }

    /* Creation Factory Method */
    public static AssetDescriptionFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        // Stores the navigation item in the arguments under "key_navigation_item_asset"; onCreate
        // reads its extra bundle through navigationItemAsset.
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        AssetDescriptionFragment fragment = new AssetDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /* AssetDescriptionChildNotifications */
    @Override
    public void notifyFinish() {
    }

    /* AssetDescriptionChildNotifications */
    @Override
    public void indexUpdated() {
        Debug.v();
        // An index change re-renders the whole screen for the new current asset.
        updateViews();
    }

    /* AssetDescriptionChildNotifications */
    @Override
    public void contentSourceUpdated() {
        Debug.v();
        // Only the host's current asset is consulted, so with an isolated description this call
        // leaves the row untouched.
        if (mAssetDescriptionHostNotifications != null) {
            ContentSourceAsset contentSourceAsset = mAssetDescriptionHostNotifications.getCurrentAsset().getContentSourceAsset();
            contentSourceUpdated(contentSourceAsset);
        }
    }

    public void contentSourceUpdated(ContentSourceAsset contentSourceAsset) {
        // A null content source hides the whole row.
        if (contentSourceAsset != null) {
            mContentSourceHolder.setVisibility(View.VISIBLE);
            mContentSourceHolder.setOnClickListener(v -> openContentSource(contentSourceAsset, v));
            mContentSourceName.setText(contentSourceAsset.getName());
            // The old image is cleared first, so an empty URL leaves the image blank instead of
            // showing the previous source's picture.
            mContentSourceImage.setImageResource(0);

            String imageUrl = contentSourceAsset.getPreviewAttachmentUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(activityContext).load(imageUrl).into(mContentSourceImage);
            }
        } else {
            mContentSourceHolder.setVisibility(View.GONE);
        }
    }

    /* AssetDescriptionChildNotifications */
    @Override
    public void assetViewsUpdated() {
        Debug.v();
        if (mAssetDescriptionHostNotifications != null) {
            /* Set the asset views view based on the current asset description. */
            AssetDescription assetDescription = mAssetDescriptionHostNotifications.getCurrentAsset();
            // Decks never show a view count.
            if (!"Deck".equals(assetDescription.getType())) {
                AssetViewAsset assetViewAsset = assetDescription.getAssetViewAsset();
                assetViewsUpdated(assetDescription, assetViewAsset);
            } else {
                Debug.v("Hiding both updated at and asset view count");
                mAssetViewHolder.setVisibility(View.GONE);
            }
        }
    }

    public void assetViewsUpdated(@NonNull AssetDescription assetDescription, AssetViewAsset assetViewAsset) {
        // Hidden when there is no view data or the total is zero or below. A total of exactly 1
        // uses the singular string. Any other total, such as 2 or 1500, is formatted by
        // Utils.formatLongWithSuffix into the plural string.
        if (assetViewAsset != null && assetViewAsset.total_views > 0) {
            Debug.v("Displaying updated at and asset views");
            /* Update the view count text. */
            mAssetViewHolder.setVisibility(View.VISIBLE);
            long totalViews = assetViewAsset.total_views;
            String assetViewsText;
            if (totalViews == 1) {
                assetViewsText = activityContext.getString(R.string.asset_description_1_view);
            } else {
                assetViewsText = activityContext.getString(R.string.asset_description_x_views, Utils.formatLongWithSuffix(totalViews));
            }
            mAssetViews.setText(assetViewsText);
        } else {
            /* Hide the updated at and asset view count. */
            mAssetViewHolder.setVisibility(View.GONE);
        }
    }

    @Nullable
    private AssetDescription getCurrentAsset() {
        // A host, when present, takes precedence over the isolated description.
        if (mAssetDescriptionHostNotifications != null) {
            return mAssetDescriptionHostNotifications.getCurrentAsset();
        }
        return mIsolatedAssetDescription;
    }

    /* AssetDescriptionChildNotifications */
    @Override
    public void ratingUpdated() {
        Debug.v();
        if (mAssetDescriptionHostNotifications != null) {
            AssetDescription assetDescription = mAssetDescriptionHostNotifications.getCurrentAsset();
            Integer rating = null;
            // Only Rateable assets supply a rating; any other asset passes null to RatingHelper.
            if (assetDescription instanceof Rateable) {
                Rateable rateable = (Rateable) assetDescription;
                rating = rateable.getRatingState().getRating();
            }
            RatingHelper.updateUpDownRatingUI(mUpvote, mDownvote, rating);
        }
    }

    /**
     * Helper to display/hide the specified {@link TextView} based on the value of the text.
     *
     * @param textView The text view to update/hide.
     * @param text     The text to set for the view, or {@code null} to hide.
     */
    private void setupTextView(@NonNull TextView textView, @Nullable String text) {
        Debug.v();
        // Null or empty text hides the view. Otherwise the text is parsed as HTML in compact mode,
        // so markup in titles and descriptions renders as styled text.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }
    }

    /**
     * Static entry points that forward to the private click handlers on the given fragment.
     */
    public static void onRatingClick(AssetDescriptionFragment fragment, View view) {
        fragment.onRatingButtonClick(view);
    }

    public static void onContentSourceClick(AssetDescriptionFragment fragment, ContentSourceAsset contentSourceAsset, View view) {
        fragment.openContentSource(contentSourceAsset, view);
    }

    public static void onAttachmentClick(AssetDescriptionFragment fragment, AttachmentAsset attachmentAsset, View view) {
        fragment.openImage(attachmentAsset, view);
    }

    /**
     * Resets every attachment and restarts from index 0, unlike onListItemClick, which opens at
     * the given index without resetting.
     */
    public static void onListClick(AssetDescriptionFragment fragment, ArrayList<AttachmentAsset> attachments, View view) {
        fragment.resetSeriesAndStart(attachments, view);
    }

    public static void onListItemClick(AssetDescriptionFragment fragment, ArrayList<AttachmentAsset> attachments, int startIndex, View view) {
        fragment.startSeriesFrom(startIndex, attachments, view);
    }
}
