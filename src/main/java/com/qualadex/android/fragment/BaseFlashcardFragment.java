/*
 * Shared behaviour for flashcard screens whose content sits in a RecyclerView fed by a
 * FlashcardAdapter. The view, adapter and layout manager fields are never assigned here, so
 * subclasses must set them before the lifecycle methods that use them run. An adapter observer
 * scrolls newly inserted rows of certain view types into view, and it is registered only between
 * onResume and onPause. Scrolling is offset so the target clears the button bar at the bottom.
 * Opening the optional asset tray pads the list by the tray's collapsed height and reports open,
 * close and resize events to analytics through one shared property map.
 */
package com.qualadex.android.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.adapter.FlashcardAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.ui.AssetTrayResizableHolderLayout;

import java.util.HashMap;

public abstract class BaseFlashcardFragment extends SuperFlashcardFragment {

    /* ----------------------------------------------- Members ----------------------------------------- */

    protected RecyclerView mRecyclerView;

    protected FlashcardAdapter mFlashcardAdapter;

    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Created once in onCreate and attached to the adapter only while resumed, so scroll-on-insert
     * happens only for inserts made while the fragment is in the foreground.
     */
    private RecyclerView.AdapterDataObserver mAdapterObserver;

    /**
     * Position of this card within its set and the set size, read from the arguments; both stay 0
     * when there are no arguments or a key is missing.
     */
    protected int mIndex;

    protected int mSize;

    /** Key for the {@link FlashcardMetaDataAsset} argument or property. */
    public static final String KEY_FLASHCARD_META_DATA = "key_flashcard_meta_data";

    /* ----------------------------------------------- Lifecycle --------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Index and size for the position of this flashcard within its set
        Bundle args = getArguments();
        if (args != null) {
            mIndex = args.getInt("key_index");
            mSize = args.getInt("key_size");
        }

        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Only the type of the first inserted row is checked, and a batch of several rows
                // scrolls to the start of the batch.
                int itemViewType = mFlashcardAdapter.getItemViewType(positionStart);
                // Only these inserted item types are scrolled into view
                switch (itemViewType) {
                    case 3:
                    case 6:
                        scrollToPosition(positionStart);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Debug.v();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null) {
            // Unhooks the RecyclerView from the adapter, which the fragment keeps after its view
            // is destroyed and may reattach to a new view.
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapterObserver != null) {
            // Only the observer is null-checked, so mFlashcardAdapter must already be set when the
            // fragment pauses or resumes.
            mFlashcardAdapter.unregisterAdapterDataObserver(mAdapterObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapterObserver != null) {
            mFlashcardAdapter.registerAdapterDataObserver(mAdapterObserver);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Debug.v();

        View holderLayout =
                mainView.findViewById(R.id.asset_tray_holder);
        // On rotation or resize, the tray holder's height is reset, but only when the layout
        // contains the resizable holder.
        if (holderLayout instanceof AssetTrayResizableHolderLayout) {
            ((AssetTrayResizableHolderLayout) holderLayout).resetHeight();
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();

        switch (v.getId()) {
            case R.id.btn_previous:
                Debug.v("Click Previous");
                // Assumes the parent fragment is a QuestionContainerFragment; moving between cards
                // is delegated to it.
                QuestionContainerFragment questionContainerFragment =
                        (QuestionContainerFragment) getParentFragment();
                questionContainerFragment.previousModel();
                break;
            case R.id.btn_next:
                Debug.v("Click Next");
                QuestionContainerFragment questionsFragment =
                        (QuestionContainerFragment) getParentFragment();
                questionsFragment.nextModel();
                break;
            default:
                break;
        }
    }

    /* ----------------------------------------------- Events ------------------------------------------ */

    @Override
    public void onCategoryUpdated() {
        // Pushes the refreshed category into the adapter, skipped while no category has been
        // loaded.
        if (mCategoryAsset != null) {
            mFlashcardAdapter.updateCategory(mCategoryAsset);
        }
    }

    @Override
    public void onFlashcardUpdated() {
        // Pushes the refreshed card into the adapter, skipped while no card has been loaded.
        if (mFlashcardAsset != null) {
            mFlashcardAdapter.updateFlashcard(mFlashcardAsset);
        }
    }

    /* ----------------------------------------------- Functions --------------------------------------- */

    public void scrollToPosition(int position) {
        // Smooth scroll whose distance is adjusted so the target row ends up above the bottom
        // button bar rather than behind it.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activityContext) {
            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                // The base dy is how far the view must move to become visible, negative when it
                // has to move up from below the viewport.
                int dy = super.calculateDyToMakeVisible(view, snapPreference);

                int offsetDown = 0;
                // The know-buttons bar, when it is present, takes precedence over the navigation
                // buttons as the bottom obstruction.
                View v = mainView.findViewById(R.id.navigation_buttons);
                View knownButtons = mainView.findViewById(R.id.know_buttons);
                if (knownButtons != null) {
                    v = knownButtons;
                }

                if (v != null) {
                    if (dy < 0) {
                        // A target coming from below moves further up by the bar's full height, so
                        // dy -200 with a 120px bar becomes -320.
                        offsetDown = -v.getHeight();
                    } else {
                        // Otherwise this measures how far the view's bottom runs past the bar's
                        // top; a view bottom of 1000 and a bar top of 900 give 100, so dy 0
                        // becomes -100.
                        float extraSpace = view.getY() + view.getHeight() - v.getY();
                        if (extraSpace > 0) {
                            offsetDown = (int) -extraSpace;
                        }
                    }
                }
                return dy + offsetDown;
            }
        };
        smoothScroller.setTargetPosition(position);
        // mLinearLayoutManager must have been set by the subclass before this is called.
        mLinearLayoutManager.startSmoothScroll(smoothScroller);
    }

    public void setupAssetTray(int groupingId) {
        Debug.v("groupingId: %d", groupingId);
        // The tray is added at most once: nothing happens for ids of 0 or below, when the layout
        // lacks a resizable holder, or when a fragment is already in the tray container.
        if (groupingId > 0) {
            View holderView = mainView.findViewById(R.id.asset_tray_holder);
            if (holderView instanceof AssetTrayResizableHolderLayout) {
                // See if the fragment has already been added
                if (getChildFragmentManager().findFragmentById(R.id.asset_tray_fragment_container) == null) {
                    // Add the asset tray fragment
                    AssetTrayFragment assetTrayFragment = AssetTrayFragment.newInstance(groupingId);
                    // commitAllowingStateLoss avoids the exception thrown when committing after
                    // state is saved, at the cost that the add can be lost if the fragment is
                    // later restored from that state.
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.asset_tray_fragment_container, assetTrayFragment)
                            .commitAllowingStateLoss();

                    holderView.setVisibility(View.VISIBLE);
                    Resources res = getResources();
                    // The collapsed tray height minus the navigation bar height, for example 200 -
                    // 56 = 144px, so the last rows can scroll clear of the collapsed tray.
                    int bottomPadding = res.getDimensionPixelSize(R.dimen.asset_tray_height_min) -
                            res.getDimensionPixelSize(R.dimen.navigation_bar_height);
                    mRecyclerView.setPadding(
                            mRecyclerView.getPaddingLeft(),
                            mRecyclerView.getPaddingTop(),
                            mRecyclerView.getPaddingRight(),
                            bottomPadding);

                    // A single map is shared by all three tray callbacks, and each event
                    // overwrites the size entry before sending. The parent-card entries reflect
                    // the card loaded when the tray was set up and are absent if none was loaded.
                    final HashMap<String, String> properties = new HashMap<>();
                    properties.put(activityContext.getString(R.string.property_asset_id),
                            String.valueOf(groupingId));
                    if (mFlashcardAsset != null) {
                        properties.put(activityContext.getString(R.string.property_parent_asset_id),
                                String.valueOf(mFlashcardAsset.getId()));
                        properties.put(activityContext.getString(R.string.property_parent_asset_type),
                                String.valueOf(mFlashcardAsset.getType()));
                        properties.put(activityContext.getString(R.string.property_parent_category_id),
                                String.valueOf(mFlashcardAsset.getCategoryId()));
                    }

                    AssetTrayResizableHolderLayout assetTrayHolder =
                            (AssetTrayResizableHolderLayout) holderView;
                    assetTrayHolder.setOnResizeNotification(new AssetTrayResizableHolderLayout.ResizeNotification() {
                        @Override
                        public void onResize(final int percentage) {
                            Debug.v("AssetTray onResize: %d", percentage);
                            properties.put(activityContext.getString(R.string.property_asset_tray_size), String.valueOf(percentage));
                            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_resized_asset_tray), properties);
                        }

                        @Override
                        public void onClose() {
                            Debug.v("AssetTray onClose");
                            assetTrayFragment.setOpened(false);
                            properties.put(activityContext.getString(R.string.property_asset_tray_size), String.valueOf(0));
                            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_closed_asset_tray), properties);
                        }

                        @Override
                        public void onOpen() {
                            Debug.v("AssetTray onOpen");
                            assetTrayFragment.setOpened(true);
                            // Open and close both report a size of 0; only resize reports the
                            // actual percentage.
                            properties.put(activityContext.getString(R.string.property_asset_tray_size), String.valueOf(0));
                            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_asset_tray), properties);
                        }
                    });

                    assetTrayFragment.setUserTabSelectedNotification(new FragmentCallbacks(assetTrayHolder, 6));

                    // Applies only when rate limiting is enabled and this destination is rate
                    // limited. Posting to the holder defers the work until the UI thread reaches
                    // it in its message queue.
                    if (RateLimitHelper.isRateLimitEnabled(activityContext)
                            && RateLimitHelper.isRateLimitedDestination(navigationItemAsset.getNavigationDestination())) {
                        holderView.post(new FragmentRunnable(this, assetTrayHolder, 0));
                    }
                }
            }
        }
    }

    public void updateFlashcardStats(@NonNull FlashcardMetaDataAsset flashcardMetaData) {
        Debug.v();
        if (mRecyclerView != null) {
            // Skipped until a RecyclerView has been assigned; the adapter is given that
            // RecyclerView along with the new stats.
            mFlashcardAdapter.updateFlashcardStats(mRecyclerView, flashcardMetaData);
        }
    }

    /**
     * Static so the fragment is passed explicitly. It pops the tray open with extra height from
     * the rate-limit dimension, which needs the fragment attached so getResources works.
     */
    static void postPopOpenAssetTray(BaseFlashcardFragment fragment, AssetTrayResizableHolderLayout assetTrayHolder) {
        // This is here only because of rate limit right now
        int extraPopUpHeight = fragment.getResources().getDimensionPixelSize(R.dimen.rate_limit_extra_asset_tray);
        assetTrayHolder.popOpenAssetTray(extraPopUpHeight);
    }

    public static void onTrayInteracted(AssetTrayResizableHolderLayout assetTrayHolder) {
        Debug.v("AssetTray onTabSelected");
        // Reports tab selection to the holder, passing false.
        assetTrayHolder.tabSelected(false);
    }
}
