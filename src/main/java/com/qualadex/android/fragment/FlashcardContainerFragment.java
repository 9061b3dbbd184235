/*
 * Abstract base for flashcard screens: onCreate builds view models for the flashcard, its category
 * (not for quiz-grouping destinations) and its bookmark state (not for learning-module assets),
 * and observes each one for the fragment's lifetime. The static on...Changed methods pass each new
 * value to private handlers, which store it in mAsset, mCategoryAsset or mBookmarkState and then
 * call a subclass hook or rebuild the options menu. A MenuProvider, active only while the fragment
 * is resumed, reads that stored state to draw the bookmark icon and the share item. It also
 * dispatches the bookmark, expert-contact, share and Mira actions.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.ItemDeliveryHelper;
import com.qualadex.android.R;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardShareData;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.sync.SyncUserService;
import com.qualadex.android.ui.TooltipCard;
import com.qualadex.android.viewmodel.BookmarkStateViewModel;
import com.qualadex.android.viewmodel.CategoryAssetViewModel;
import com.qualadex.android.viewmodel.FlashcardAssetViewModel;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base class for flashcard container fragments that contains common activity lifecycle callbacks
 * and methods like updateCategoryTitle.
 */
public abstract class FlashcardContainerFragment extends BasePagerFragment {
    FlashcardAssetViewModel mFlashcardAssetViewModel;
    /**
     * Stays null for quiz-grouping destinations, so mCategoryAsset is never filled there and no
     * category title is set.
     */
    CategoryAssetViewModel mCategoryAssetViewModel;
    /**
     * Stays null for the "internal_learning_module_asset" destination; mBookmarkState then remains
     * null and the bookmark icon keeps its inflated look.
     */
    BookmarkStateViewModel mBookmarkStateViewModel;

    /**
     * Shared status helper, used here only to turn a status int into the text stored as an
     * analytics property.
     */
    protected FlashcardStatus mFlashcardStatus;
    /**
     * Null until the category observer first delivers; updateCategoryTitle does nothing while it
     * is null.
     */
    protected CategoryAsset mCategoryAsset;
    /**
     * Null until the first bookmark load delivers; a non-null state counts as bookmarked unless it
     * is marked deleted.
     */
    protected BookmarkState mBookmarkState;
    protected boolean mFlipped;

    public static final long TIP_DELAY_SHOW_TIME = 2000;
    /**
     * Derived from the show delay: 2000 + 3500 = 5500, so a hide scheduled from the same moment
     * comes 3500 after the show.
     */
    public static final long TIP_DELAY_HIDE_TIME = TIP_DELAY_SHOW_TIME + 3500;
    /**
     * Set to true only when the user taps the bookmark tooltip, which stops the tooltip from
     * showing again.
     */
    public static final String PREF_BOOKMARK_TOOLTIP_VIEWED = "pref_bookmark_tooltip_viewed";

    /**
     * Key in the navigation item's extra bundle; when it has no entry the share data is null and
     * sharing is hidden.
     */
    public static final String KEY_FLASHCARD_SHARE_DATA = "key_flaschard_share_data";
    /**
     * Created in onCreate, so it is null before then.
     */
    protected Handler mHandler;
    protected Runnable mRunnableShowTip = new TipRunnable(this, 0);
    protected Runnable mRunnableHideTip = new TipRunnable(this, 1);

    /**
     * May be null; onCreateMenu uses it to decide whether the share item is visible and enabled.
     */
    protected FlashcardShareData mFlashcardShareData;

    /**
     * Called after mAsset has been replaced with the newly loaded flashcard.
     */
    abstract public void onFlashcardUpdated();
    /**
     * Called after mCategoryAsset has been replaced with the newly loaded category.
     */
    abstract public void onCategoryUpdated();

    /**
     * Empty here; subclasses that show tips override showTip and hideTip.
     */
    public void showTip() {

    }

    public void hideTip() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread in onCreate.
        mHandler = new Handler();
        mFlashcardStatus = FlashcardStatus.getInstance(activityContext);
        // Read once at creation; a bundle without this key leaves sharing off for the fragment's
        // life.
        mFlashcardShareData = navigationItemAsset.getExtraBundle().getParcelable(KEY_FLASHCARD_SHARE_DATA);

        // Flashcard View Model
        mFlashcardAssetViewModel = FlashcardAssetViewModel.getFactory().create(FlashcardAssetViewModel.class,
                FlashcardAssetViewModel.creationExtras(new FlashcardAssetViewModel.RepositoryImpl()));
        // Observed with the fragment, not its view, as the lifecycle owner, so updates arrive
        // whenever the fragment is at least started.
        mFlashcardAssetViewModel.getData().observe(this, new FlashcardContainerObserver(this, 0));
        loadFlashcard();

        // Category View Model
        if (!NavigationDestination.isQuizGrouping(navigationItemAsset.getNavigationDestination())) {
            mCategoryAssetViewModel = new ViewModelProvider(this).get(CategoryAssetViewModel.class);
            // Requires mAsset to be a FlashcardAsset; the cast fails for any other asset type.
            mCategoryAssetViewModel.setArguments(navigationItemAsset, ((FlashcardAsset) mAsset).getCategoryId());
            mCategoryAssetViewModel.getData().observe(this, new FlashcardContainerObserver(this, 1));
            mCategoryAssetViewModel.loadData(activityContext);
        }

        // Bookmark State View Model
        if (!"internal_learning_module_asset".equals(navigationItemAsset.getNavigationDestination())) {
            mBookmarkStateViewModel = BookmarkStateViewModel.getFactory().create(BookmarkStateViewModel.class,
                    BookmarkStateViewModel.creationExtras(new BookmarkStateViewModel.RepositoryImpl()));
            mBookmarkStateViewModel.getData().observe(this, new FlashcardContainerObserver(this, 2));
            // The last argument is null here, whereas setFlashcardBookmarkState passes the user's
            // chosen value.
            mBookmarkStateViewModel.loadData(activityContext, mAsset.getId(), ((FlashcardAsset) mAsset).getCategoryId(), null);
        }

        // Bound to this fragment at RESUMED, so the menu items exist only while the fragment is
        // resumed and are removed when it pauses.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Bookmark menu item
                MenuItem menuItem = menu.findItem(R.id.action_bookmark);
                // The item may be absent from the inflated menu, so it is only styled when found.
                if (menuItem != null) {
                    updateBookmarkMenuItem(menuItem);
                }

                // Toggle Share
                MenuItem shareMenuItem = menu.findItem(R.id.action_share);
                if (shareMenuItem != null) {
                    // Share is both hidden and disabled when no share data came with the
                    // navigation item.
                    boolean enabled = mFlashcardShareData != null;
                    shareMenuItem.setVisible(enabled);
                    shareMenuItem.setEnabled(enabled);
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                Debug.v(menuItem);

                // Returning true marks the item as handled; false at the end lets other menu
                // providers handle it.
                if (menuItem.getItemId() == R.id.action_bookmark) {
                    toggleBookmarkMenuItem(menuItem);
                    return true;
                } else if (menuItem.getItemId() == R.id.action_talk_to_an_expert) {
                    showTalkToAnExpert();
                    Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_improved_asset), mAnalyticsProperties);
                    return true;
                } else if (menuItem.getItemId() == R.id.action_share) {
                    // The source property is added to the shared analytics map before that map is
                    // passed to the share helper.
                    addAnalyticsProperty(R.string.property_source, activityContext.getString(R.string.value_question));
                    ShareHelper.shareFlashcard((Activity) activityContext, mFlashcardShareData, mAsset.getId(), mAnalyticsProperties);
                    return true;
                } else if (menuItem.getItemId() == R.id.action_mira) {
                    // Open Mira
                    ((BaseActivity) activityContext).openMira();

                    // Analytics
                    HashMap<String, String> eventProperties = new HashMap<>();
                    eventProperties.put(getString(R.string.property_source), getString(R.string.value_practice_question));
                    Analytics.trackEvent(activityContext, getString(R.string.event_mira_opened_mira), eventProperties);
                    return true;
                }

                return false;
            }
        }, this, Lifecycle.State.RESUMED);

        // Add item delivery property
        addAnalyticsProperty(R.string.property_item_delivery, String.valueOf(navigationItemAsset.getExtraBundle().getBoolean("extra_start_widget_item_delivery")));
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // A category delivered while the fragment was not resumed is skipped by
        // updateCategoryTitle, so the title is applied here on resume.
        updateCategoryTitle();
    }

    public void updateCategoryTitle() {
        Debug.v("visible: %b, category: %s", isResumed(), mCategoryAsset == null ? "null" : mCategoryAsset.getName());
        // Needs both conditions: a resumed fragment and a loaded category; otherwise the toolbar
        // keeps its current title.
        if (isResumed() && mCategoryAsset != null) {
            setToolbarTitle(mCategoryAsset.getName());
        }
    }

    public void loadFlashcard() {
        // Public so subclasses can reload; the result comes back through the flashcard observer,
        // not as a return value.
        mFlashcardAssetViewModel.loadData(
                activityContext,
                (FlashcardAsset) mAsset,
                navigationItemAsset.getNavigationDestination(),
                true,
                true
        );
    }

    private void onCategoryAssetChanged(CategoryAsset categoryAsset) {
        mCategoryAsset = categoryAsset;
        onCategoryUpdated();
    }

    private void onBookmarkStateChanged(BookmarkState bookmarkState) {
        // Invalidating the menu makes onCreateMenu run again, which redraws the bookmark icon from
        // this new state.
        mBookmarkState = bookmarkState;
        ((Activity) activityContext).invalidateOptionsMenu();
    }

    private void onFlashcardAssetChanged(FlashcardAsset flashcardAsset) {
        // mAsset is replaced before the hook runs, so subclasses read the new flashcard in
        // onFlashcardUpdated.
        mAsset = flashcardAsset;
        onFlashcardUpdated();
    }

    /**
     * Resets the state of the {@link FlashcardAsset} and, if save is set, saves it.
     */
    public static void resetFlashcard(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset, boolean save) {
        Debug.v("save: %b", save);
        // The third argument is always false from this method; only the save flag varies.
        AssetHelper.resetFlashcardState(context, flashcardAsset, false, save);
    }

    /**
     * Updates the flashcard status and schedules a user sync when item delivery is enabled.
     */
    public void updateFlashcardStatus(int status) {
        Debug.v(status);
        // A missing asset or a status of 0 returns early, so nothing is saved, tracked or synced.
        if (mAsset == null || status == 0) {
            return;
        }

        AssetHelper.updateFlashcardState(activityContext, (FlashcardAsset) mAsset, status, null, null, null, null);

        // Analytics
        addAnalyticsProperty(R.string.property_asset_marked_as, mFlashcardStatus.getStatusString(status));

        // Item Delivery
        if (ItemDeliveryHelper.isItemDeliveryEnabled(activityContext)) {
            // A user sync is scheduled only after the status was saved and only when item delivery
            // is on.
            SyncUserService.schedule(activityContext, 3);
        }
    }

    private void setBookmarkMenuItem(MenuItem menuItem, boolean bookmarked) {
        Debug.v("menuItem: %s, isBookmarked: %b", menuItem, bookmarked);
        if (menuItem == null) {
            return;
        }

        // The title is also the stored state: toggleBookmarkMenuItem reads it back to decide the
        // next state.
        int resId;
        if (bookmarked) {
            menuItem.setTitle(R.string.remove_bookmark);
            resId = R.drawable.ic_menu_bookmark_selected;
        } else {
            menuItem.setTitle(R.string.bookmark);
            resId = R.drawable.ic_menu_bookmark_unselected;
        }

        Drawable drawable = ContextCompat.getDrawable(activityContext, resId);
        // The icon is left unchanged if the drawable cannot be resolved.
        if (drawable != null) {
            menuItem.setIcon(drawable);
        }
    }

    private void setFlashcardBookmarkState(boolean bookmarked) {
        Debug.v(bookmarked);
        if (mAsset == null) {
            return;
        }

        // Sends the chosen value to the bookmark view model; the new state comes back through the
        // observer and rebuilds the menu.
        mBookmarkStateViewModel.loadData(activityContext, mAsset.getId(), ((FlashcardAsset) mAsset).getCategoryId(), bookmarked);

        // Only adding a bookmark is tracked; removing one sends no event.
        if (bookmarked) {
            // Analytics
            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_bookmarked_practice_question), mAnalyticsProperties);
        }
    }

    private void showTalkToAnExpert() {
        Debug.v();
        String questionDetails = null;
        // Without an asset, questionDetails stays null and is passed to the email intro string as
        // it is.
        if (mAsset != null) {
            // Path
            String path = Utils.generateCategoryPathString(activityContext, mCategoryAsset);

            // Labels
            String questionLabel = getString(R.string.question);
            String id = getString(R.string.flashcard_id);
            String explanation = getString(R.string.explanation);

            // Content info
            Locale defaultLocale = Locale.getDefault();
            String question = ((FlashcardAsset) mAsset).getQuestion();
            int questionId = mAsset.getId();
            String rationale = ((FlashcardAsset) mAsset).getRationale();

            // Builds the category path followed by three HTML paragraphs, each "label: value", for
            // the question text, the flashcard id and the rationale.
            questionDetails = path +
                    "<p>" + questionLabel + ": " + question +
                    "</p><p>" + id + ": " + questionId +
                    "</p><p>" + explanation + ": " + rationale +
                    "</p>";
        }

        // Support message
        String body = getString(R.string.email_intro, questionDetails) + Utils.getAppAndDeviceInfo(activityContext);

        // Intent
        new Utils.SupportEmailIntentBuilder((Activity) activityContext)
                .setBody(body)
                .startIntent();
    }

    private void updateBookmarkMenuItem(MenuItem menuItem) {
        Debug.v();
        if (mBookmarkState != null) {
            // A non-deleted state means bookmarked; deleted means not bookmarked.
            setBookmarkMenuItem(menuItem, !mBookmarkState.isDeleted());
        }
    }

    private void toggleBookmarkMenuItem(MenuItem menuItem) {
        Debug.v();
        if (menuItem != null) {
            String title = (String) menuItem.getTitle();
            // The new state is the opposite of the current title: a title other than "remove
            // bookmark" means not yet bookmarked, so selected is true; a null title gives false.
            boolean selected = (title != null && !title.equals(getString(R.string.remove_bookmark)));

            // Update bookmark menu item
            setBookmarkMenuItem(menuItem, selected);
            setFlashcardBookmarkState(selected);

            // Bookmark tooltip
            if (selected) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext);
                // The tooltip appears on every new bookmark until the user taps it, because only
                // the tap writes the preference.
                if (!sharedPreferences.getBoolean(PREF_BOOKMARK_TOOLTIP_VIEWED, false)) {
                    // Show bookmark tooltip
                    TooltipCard bookmarkTooltip = mainView.findViewById(R.id.bookmark_tooltip);
                    bookmarkTooltip.setVisibility(View.VISIBLE);
                    bookmarkTooltip.setOnClickListener((clickView) -> {
                        // Hide bookmark tooltip
                        bookmarkTooltip.setVisibility(View.GONE);

                        // Update shared preferences
                        sharedPreferences.edit()
                                .putBoolean(PREF_BOOKMARK_TOOLTIP_VIEWED, true)
                                .apply();
                    });
                }
            }
        }
    }

    /**
     * Static entry that hands a loaded flashcard to the private handler.
     */
    public static void onFlashcardChanged(FlashcardContainerFragment fragment, FlashcardAsset flashcardAsset) {
        fragment.onFlashcardAssetChanged(flashcardAsset);
    }

    /**
     * Static entry that hands a loaded category to the private handler.
     */
    public static void onCategoryChanged(FlashcardContainerFragment fragment, CategoryAsset categoryAsset) {
        fragment.onCategoryAssetChanged(categoryAsset);
    }

    /**
     * Package-private static entry that hands a loaded bookmark state to the private handler.
     */
    static void onBookmarkStateChanged(FlashcardContainerFragment fragment, BookmarkState bookmarkState) {
        fragment.onBookmarkStateChanged(bookmarkState);
    }
}
