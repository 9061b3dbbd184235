/*
 * Shows one asset at a time from a list of asset descriptions carried in the navigation item's
 * extra bundle, with an optional player header above a content fragment. setCurrentIndex is the
 * central step: it reloads the current asset (deck or attachment) through AssetHelper, keeps its
 * content-source and asset-view data, notifies the child fragments, and starts loads on the two
 * view models. applyContentSourceAsset and applyAssetViewAsset store such data on whichever asset
 * is current and tell the content fragment. For audio/video attachments, rotation switches between
 * a fullscreen player in landscape and a 16:9 header with content in portrait. The primary toolbar
 * button advances through the list or closes the screen after the last item.
 */
package com.qualadex.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.AssetDescriptionChildNotifications;
import com.qualadex.android.AssetDescriptionHostNotifications;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.fragment.AssetDescriptionFragment;
import com.qualadex.android.fragment.PlayerFragment;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AssetViewAsset;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Rateable;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.viewmodel.AssetViewViewModel;
import com.qualadex.android.viewmodel.ContentSourceViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetDescriptionActivity extends BaseActivity implements AssetDescriptionHostNotifications, CustomCoordinatorLayout.ViewActions {

    /* Constants */
    public static final String KEY_ASSET_DESCRIPTIONS = "key_asset_descriptions";
    /**
     * Both keys are read from the navigation item's extra bundle in onCreate, and setCurrentIndex
     * writes KEY_INDEX back, so the bundle always holds the last accepted position.
     */
    public static final String KEY_INDEX = "key_index";

    /**
     * Visible only when the starting asset is an audio/video attachment; otherwise
     * setupHeaderFragment sets it to GONE.
     */
    private View mHeaderContainer;
    /**
     * Position into mAssetDescriptions used by getCurrentAsset; setCurrentIndex only accepts
     * values inside the list, while onCreate takes the bundle value as stored, defaulting to 0.
     */
    private int mIndex = 0;
    /**
     * Replaced in onCreate by the bundle's list; setCurrentIndex then swaps entries in place for
     * freshly loaded assets.
     */
    private ArrayList<AssetDescription> mAssetDescriptions = new ArrayList<>();

    /**
     * Both view models are started from setCurrentIndex for the asset at mIndex.
     */
    private ContentSourceViewModel mContentSourceViewModel;
    private AssetViewViewModel mAssetViewViewModel;

    /**
     * Creates the content fragment the first time; later calls only show the instance hidden by
     * removeFragmentAssetDescription in landscape, so its state is kept across rotations.
     */
    private void addFragmentAssetDescription() {
        Debug.v();
        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);

        if (contentFragment == null) {
            AssetDescriptionFragment newFragment = AssetDescriptionFragment.newInstance(mNavigationItemAsset);
            mFragmentManager.beginTransaction()
                    .replace(R.id.container_content, newFragment, newFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().show(contentFragment).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public ArrayList<AssetDescription> getAllAssets() {
        return mAssetDescriptions;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_asset_description;
    }

    @NonNull
    @Override
    public AssetDescription getCurrentAsset() {
        // ArrayList.get throws IndexOutOfBoundsException here if the list is empty or mIndex is
        // outside it, and most methods below go through this call.
        return mAssetDescriptions.get(mIndex);
    }

    @Override
    public int getCurrentIndex() {
        return mIndex;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Static entry point that forwards to the private updater for code holding a reference to the
     * activity.
     */
    public static void applyContentSourceAsset(AssetDescriptionActivity activity, ContentSourceAsset contentSourceAsset) {
        activity.updateContentSourceAsset(contentSourceAsset);
    }

    private void updateContentSourceAsset(ContentSourceAsset contentSourceAsset) {
        // Attaches the data to whichever asset is current at the time of the call, then only the
        // content fragment is told.
        getCurrentAsset().setContentSourceAsset(contentSourceAsset);
        notifyContentSourceUpdate();
    }

    public static void applyAssetViewAsset(AssetDescriptionActivity activity, AssetViewAsset assetViewAsset) {
        activity.updateAssetViewAsset(assetViewAsset);
    }

    private void updateAssetViewAsset(AssetViewAsset assetViewAsset) {
        // Same pattern as updateContentSourceAsset, but for asset-view data and the
        // assetViewsUpdated callback.
        getCurrentAsset().setAssetViewAsset(assetViewAsset);
        notifyAssetViewUpdate();
    }

    @Override
    public void onButtonAssetTrayClick() {
        Debug.v();
    }

    @Override
    public void onButtonPrimaryClick() {
        Debug.v();

        // Only attachments are tracked, with their id, content type and display title under the
        // next-topic event.
        AssetDescription assetDescription = getCurrentAsset();
        if (assetDescription instanceof AttachmentAsset) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put(getString(R.string.property_attachment_id), String.valueOf(((AttachmentAsset) assetDescription).getId()));
            extras.put(getString(R.string.property_attachment_type), ((AttachmentAsset) assetDescription).getContentContentType());
            extras.put(getString(R.string.property_attachment_title), assetDescription.getDisplayTitle());
            Analytics.trackEvent(mContext, getString(R.string.event_tapped_next_topic), extras);
        }

        // With a player header whose media items hold the next asset, advancing is delegated to the
        // player so playback moves to it; otherwise the index changes directly. On the last item
        // the screen is closed instead.
        if (mAssetDescriptions.size() > (mIndex + 1)) {
            // Example: with three assets and mIndex 1, the size check 3 > 2 passes and index 2
            // becomes current; at index 2, 3 > 3 fails and the screen closes.
            boolean isRefactoredPlayer = false;
            Fragment headerFragment = mFragmentManager.findFragmentById(R.id.container_header);
            if (headerFragment instanceof PlayerFragment) {
                isRefactoredPlayer = true;
            }

            // The cast only runs when the header is a PlayerFragment, thanks to short-circuiting;
            // if the player reports it did not start the next attachment, the index advances here
            // instead.
            if (!isRefactoredPlayer || !((PlayerFragment) headerFragment).startNextAttachment(mIndex + 1)) {
                setCurrentIndex(mIndex + 1);
            }
        } else {
            // Fragments are told before finish(); onPause calls notifyFinish again once
            // isFinishing() is true, so on this path they can receive it twice.
            notifyFinish();
            finish();
        }
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable) {
        Debug.v();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        Debug.v();

        // Only audio/video attachments switch layouts on rotation; every other asset keeps the
        // portrait layout set in onCreate.
        if (supportsLandscapeFullscreen()) {
            updateOrientationUi(config.orientation);
        }

        // Refreshed on every change because the next button for audio/video depends on being in
        // portrait.
        updateNavigationMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // The index defaults to 0 when absent; the list is taken as stored, so getCurrentAsset
        // needs it to hold an entry at that index.
        mIndex = mNavigationItemAsset.getExtraBundle().getInt(KEY_INDEX, 0);
        mAssetDescriptions = mNavigationItemAsset.getExtraBundle().getParcelableArrayList(KEY_ASSET_DESCRIPTIONS);
        Debug.v("mIndex: %d, mAssetDescriptions: %s", mIndex, mAssetDescriptions);

        // Setup header.
        mHeaderContainer = findViewById(R.id.container_header);

        // Setup menu.
        if (mCoordinatorLayout instanceof CustomCoordinatorLayout) {
            ((CustomCoordinatorLayout) mCoordinatorLayout).setupMenu(3, null, this);
        }

        // Configuration initial state.
        if (savedInstanceState == null) {
            // After recreation from saved state the FragmentManager restores the fragments, so
            // header setup and the initial orientation layout run only on first creation.
            setupHeaderFragment();
            // Assets without landscape fullscreen are forced to the portrait branch, which also
            // adds the content fragment.
            updateOrientationUi(supportsLandscapeFullscreen() ? getResources().getConfiguration().orientation
                    : Configuration.ORIENTATION_PORTRAIT);
        }

        // Created straight from the factory rather than through a ViewModelProvider, so each
        // onCreate gets a new instance that is not retained across configuration changes.
        mContentSourceViewModel = ContentSourceViewModel.getFactory().create(ContentSourceViewModel.class,
                ContentSourceViewModel.creationExtras(new ContentSourceViewModel.RepositoryImpl()));
        // Observers are bound to this activity's lifecycle and are removed when it is destroyed.
        mContentSourceViewModel.getData().observe(this, new AssetDescriptionObserver(this, 0));

        // Obtained through ViewModelProvider, so the same instance survives configuration changes.
        mAssetViewViewModel = new ViewModelProvider(this).get(AssetViewViewModel.class);
        mAssetViewViewModel.getData().observe(this, new AssetDescriptionObserver(this, 1));
    }

    @Override
    public void onFinished() {
        Debug.v();
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
    }

    @Override
    public void onPause() {
        // Fragments are only told to finish when the activity is really going away, not on an
        // ordinary pause.
        if (isFinishing()) {
            notifyFinish();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate as well, so this is where the first asset load happens; each later
        // resume reloads the current asset and restarts both view-model loads.
        setCurrentIndex(mIndex);
    }

    @Override
    public void saveRating(boolean viewSelected, boolean selectedToggleUp) {
        AssetDescription assetDescription = getCurrentAsset();
        if (assetDescription instanceof Rateable) {
            // The new up/down value is derived from the view and toggle state, saved, and then
            // both header and content fragments are notified; assets that are not Rateable are
            // ignored.
            Integer rating = RatingHelper.getNewUpDownRating(viewSelected, selectedToggleUp);
            RatingHelper.saveUpDownRating(mContext, (Rateable) assetDescription, rating, selectedToggleUp, 0,
                    null);
            notifyRatingUpdate();
        }
    }

    @Override
    public void sendMenuAnalytics(int id) {
        Debug.v();
    }

    @Override
    public void setCurrentIndex(int index) {
        Debug.v("index: %s", index);
        // Out-of-range values are ignored entirely, menu update included; for example,
        // setCurrentIndex(size) changes nothing.
        if (index >= 0 && index < getAllAssets().size()) {
            mIndex = index;
            // Written back so the bundle passed to the fragments reflects the current position.
            mNavigationItemAsset.getExtraBundle().putInt(KEY_INDEX, mIndex);

            AssetDescription assetDescription = getCurrentAsset();
            // Captured before the list entry is replaced so they can be reattached to the newly
            // loaded object below.
            ContentSourceAsset contentSourceAsset = assetDescription.getContentSourceAsset();
            AssetViewAsset assetViewAsset = assetDescription.getAssetViewAsset();
            // A null type would make this String switch throw NullPointerException; types other
            // than Deck and Attachment keep the existing object unchanged.
            String type = assetDescription.getType();
            // Query for content.
            switch (type) {
                case "Deck":
                    // The default icon URL comes from the list entry and is copied onto the loaded
                    // deck, since the deck loaded by id gets it set from here.
                    String defaultImageUrl = null;
                    if (assetDescription instanceof DeckAsset) {
                        defaultImageUrl = ((DeckAsset) assetDescription).getImageIconDefaultUrl();
                    }
                    // If the deck cannot be loaded, assetDescription becomes null, so the list
                    // entry is kept and only the menu is refreshed.
                    DeckAsset deckAsset = AssetHelper.loadDeckAsset(mContext, assetDescription.getId(), false);
                    Debug.v("deckAsset: %s", deckAsset);
                    if (deckAsset != null) {
                        setToolbarTitle(deckAsset.getTitle());
                        deckAsset.setImageIconDefaultUrl(defaultImageUrl);
                        // Cards are loaded separately by the same asset id and attached to the
                        // deck.
                        deckAsset.setCards(AssetHelper.loadCardAssets(mContext, assetDescription.getId()));
                    }
                    assetDescription = deckAsset;
                    break;
                case "Attachment":
                    AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(mContext, assetDescription.getId());
                    Debug.v("attachmentAsset: %s", attachmentAsset);
                    assetDescription = attachmentAsset;
                    break;
            }

            if (assetDescription != null) {
                // Replaces the entry in place so getCurrentAsset returns the loaded object from
                // here on.
                getAllAssets().set(mIndex, assetDescription);

                // Update ratings
                if (assetDescription instanceof Rateable) {
                    Rateable updatedRateable = (Rateable) assetDescription;
                    // Rating state is read under the "updown" kind, matching the up/down ratings
                    // written by saveRating.
                    updatedRateable.setRatingState(AssetHelper.loadRatingStateForAssetId(mContext.getContentResolver(), updatedRateable, "updown"));
                }

                // Keep these alive
                getCurrentAsset().setContentSourceAsset(contentSourceAsset);
                getCurrentAsset().setAssetViewAsset(assetViewAsset);

                // Fragments are notified before the view-model loads start, so they first see the
                // asset without fresh content-source or asset-view data.
                notifyIndexUpdate();
                notifyRatingUpdate();

                // Content source is loaded by the asset's content source id; asset views are keyed
                // by the asset's id and type.
                mContentSourceViewModel.loadData(mContext, getCurrentAsset().getContentSourceId());
                mAssetViewViewModel.setAssetIdAndType(getCurrentAsset().getId(), getCurrentAsset().getType());
                mAssetViewViewModel.loadData(mContext);
            }

            // Runs even when loading returned null, so the toolbar matches the new index.
            updateNavigationMenu();
        }
    }

    private void notifyAssetViewUpdate() {
        Debug.v();
        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);
        // Only the content fragment receives asset-view updates; the header is not told.
        if (contentFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) contentFragment).assetViewsUpdated();
        }
    }

    private void notifyContentSourceUpdate() {
        Debug.v();
        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);
        // Same content-fragment-only notification, for content-source changes.
        if (contentFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) contentFragment).contentSourceUpdated();
        }
    }

    private void notifyFinish() {
        Debug.v();

        Fragment headerFragment = mFragmentManager.findFragmentById(R.id.container_header);
        // Both header and content fragments are told, each only if it implements the notification
        // interface.
        if (headerFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) headerFragment).notifyFinish();
        }

        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);
        if (contentFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) contentFragment).notifyFinish();
        }
    }

    private void notifyIndexUpdate() {
        Debug.v();
        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);
        // Index changes are sent to the content fragment only.
        if (contentFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) contentFragment).indexUpdated();
        }
    }

    private void notifyRatingUpdate() {
        Debug.v();
        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);
        // Rating changes go to both fragments, since the player header may also show the rating.
        if (contentFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) contentFragment).ratingUpdated();
        }

        Fragment headerFragment = mFragmentManager.findFragmentById(R.id.container_header);
        if (headerFragment instanceof AssetDescriptionChildNotifications) {
            ((AssetDescriptionChildNotifications) headerFragment).ratingUpdated();
        }
    }

    private void removeFragmentAssetDescription() {
        Debug.v();
        Fragment contentFragment = mFragmentManager.findFragmentById(R.id.container_content);
        // Hidden rather than removed so addFragmentAssetDescription can show the same instance
        // again on return to portrait.
        if (contentFragment != null) {
            // Hide content fragment if present.
            mFragmentManager.beginTransaction()
                    .hide(contentFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void setupHeaderFragment() {
        Debug.v();
        AssetDescription assetDescription = getCurrentAsset();
        // Only audio/video attachments get a PlayerFragment header; this runs only on first
        // creation, so the header type follows the starting asset.
        if (assetDescription instanceof AttachmentAsset && MediaHelper.isAttachmentMediaTypeAudioVideo((AttachmentAsset) assetDescription)) {
            mHeaderContainer.setVisibility(View.VISIBLE);
            PlayerFragment newFragment = PlayerFragment.newInstance(mNavigationItemAsset);
            mFragmentManager.beginTransaction()
                    .replace(R.id.container_header, newFragment, newFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            mHeaderContainer.setVisibility(View.GONE);
        }
    }

    private boolean supportsLandscapeFullscreen() {
        Debug.v();
        AssetDescription assetDescription = getCurrentAsset();
        // Same test as setupHeaderFragment, but applied to whichever asset is current, so it can
        // change as the index moves.
        return assetDescription instanceof AttachmentAsset && MediaHelper.isAttachmentMediaTypeAudioVideo((AttachmentAsset) assetDescription);
    }

    private void updateNavigationMenu() {
        Debug.v();

        if (mCoordinatorLayout instanceof CustomCoordinatorLayout) {
            boolean showNext = false;
            AssetDescription assetDescription = getCurrentAsset();
            // The toolbar is shown only with more than one asset and an attachment that is either
            // audio/video in portrait or an image; example: two images at index 1 show the done
            // icon, at index 0 the next icon.
            if (mAssetDescriptions.size() > 1 && assetDescription instanceof AttachmentAsset) {
                if ((MediaHelper.isAttachmentMediaTypeAudioVideo((AttachmentAsset) assetDescription) && !isLandscape()) ||
                        MediaHelper.isAttachmentMediaTypeImage((AttachmentAsset) assetDescription)) {
                    showNext = true;

                    if (mAssetDescriptions.size() > (mIndex + 1)) {
                        // Has next attachment.
                        ((CustomCoordinatorLayout) mCoordinatorLayout).setToolbarVisibility(View.VISIBLE);
                        ((CustomCoordinatorLayout) mCoordinatorLayout).updateButtonPrimary(R.drawable.ic_menu_next, true);
                    } else {
                        // No more attachments in list.
                        ((CustomCoordinatorLayout) mCoordinatorLayout).setToolbarVisibility(View.VISIBLE);
                        ((CustomCoordinatorLayout) mCoordinatorLayout).updateButtonPrimary(R.drawable.ic_menu_done, true);
                    }
                }
            }

            // Any other case hides the toolbar, including non-attachment assets and audio/video in
            // landscape.
            if (!showNext) {
                ((CustomCoordinatorLayout) mCoordinatorLayout).setToolbarVisibility(View.GONE);
            }
        }
    }

    private void updateOrientationUi(int orientation) {
        Debug.v("orientation: %d", orientation);
        // Orientation values other than landscape and portrait leave the layout unchanged.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Hide the content fragment so only the player is shown.
                removeFragmentAssetDescription();

                // Set container width/height.
                FrameLayout headerContainer = findViewById(R.id.container_header);
                ConstraintLayout layout = findViewById(R.id.asset_description_activity);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
                // Dropping the ratio and constraining both top and bottom to the parent lets the
                // header fill the screen.
                params.dimensionRatio = null;
                params.topToTop = layout.getId();
                params.bottomToBottom = layout.getId();

                // Fullscreen mode.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // Sets the fullscreen bit with OR so other window flags are kept; the portrait
                // branch clears only that bit with AND NOT.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);

                // Hide toolbar.
                hideToolbar(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Add the content fragment.
                addFragmentAssetDescription();

                // Set container width/height.
                headerContainer = findViewById(R.id.container_header);
                layout = findViewById(R.id.asset_description_activity);
                params = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
                // Portrait restores the 16:9 ratio and unsets the bottom constraint so the header
                // height follows its width.
                params.dimensionRatio = getString(R.string.aspect_ratio_16_9);
                params.topToTop = layout.getId();
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

                // Remove fullscreen mode.
                attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);

                // Show toolbar.
                hideToolbar(false);
                break;
        }
    }
}
