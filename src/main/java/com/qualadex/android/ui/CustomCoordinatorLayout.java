/*
 * Hosts a screen's bottom menu inside a CoordinatorLayout: a floating action button, a floating
 * action menu with an overflow overlay, or a navigation bar with an overflow overlay. It also
 * manages a resizable asset tray, a toolbar and primary and secondary action buttons. setupMenu
 * inflates the menu layout once, looks up the buttons, tray and toolbar, builds one item view per
 * navigation item of the named group and stores the ViewActions callbacks that the click handlers
 * call. Until it runs, the view fields are null and most update methods skip their views.
 * setSyncableAsset then loads the bookmark state, note state and tray assets for the shown item,
 * which update menu item text and icons and the toolbar indicators. The tray's opened or closed
 * state lives as a tag on the tray view, and public static methods taking the layout as first
 * argument forward to private members so code outside the class can reach them.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.BookmarkHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.UiClickListener;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.NoteDialogFragment;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.model.TopicAsset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Custom container for managing UI that includes items in the Bottom Navigation Bar, Floating Action Menu, and Asset Tray.
 * This can be customized using a {@link MenuType} based on the type of menu being used (Floating Action Button, Floating Action Menu, or Bottom Navigation Bar).
 */
public class CustomCoordinatorLayout extends CoordinatorLayout
{
    /**
     * Key under which setupMenu puts the menu group name into the extra bundle of every navigation
     * item it builds, so the item carries the name of the menu it was created for.
     */
    public static final String KEY_MENU_NAME = "key_menu_name";
    /**
     * Integer tags set on each menu item's icon view; setupMenuItemIcon falls back to the default
     * icon only for icons tagged as navigation-bar items, so an overflow item without a matching
     * icon has its icon view hidden instead.
     */
    private static final int ICON_TAG_NAVIGATION = 1;
    private static final int ICON_TAG_OVERFLOW = 2;
    /**
     * In NAVIGATION mode up to this many items fit in the bar; with more, the bar keeps
     * MAX_ICONS_IN_NAV - 1 items plus the overflow button, so five items give two in the bar and
     * three in the overflow list.
     */
    private static final int MAX_ICONS_IN_NAV = 3;
    /**
     * Minimum upward fling speed on the tray content that switches the tray to fullscreen,
     * compared against the negated vertical velocity GestureDetector reports in pixels per second.
     */
    private static final float FLING_VELOCITY_THRESHOLD = 6000;

    /**
     * The constructor's context; it is cast to Activity and FragmentActivity when opening
     * fragments and the note dialog, so those paths need an activity context.
     */
    private Context mContext;
    /**
     * Source and category assets from setSyncableAsset; they are only passed on to BookmarkHelper
     * when the bookmark menu item toggles the bookmark.
     */
    private BaseAsset mSourceAsset;
    private ImageButton mImageButtonPrimary;
    private LinearLayout mMenuNavigationItemsLayout;
    private LinearLayout mMenuOverflowItemsLayout;
    private Button mImageButtonSecondary;
    /**
     * Dimmed overlay holding the overflow menu card; setupMenu creates it once and only when an
     * overflow menu is needed, so it stays null otherwise, and onFabClick reads its visibility to
     * decide between opening and closing the menu.
     */
    private FrameLayout mOverlay;
    /**
     * Tray container inflated with the menu layout; its tag holds an AssetTrayState value that
     * toggleAssetTray reads, and its layout height is what the open animation, dragging and
     * fullscreen mode change.
     */
    private View mAssetTrayLayout;
    private View mToolbarLayout;
    private ImageButton mImageButtonFab;
    private View mImageBookmark;
    private View mImageNote;
    private ImageButton mImageButtonAssetTray;
    private CardView mMenuOverflowHolder;
    /**
     * Bookmark state of the shown item; null when none was loaded, and a state whose deleted flag
     * is set counts as not bookmarked.
     */
    private BookmarkState mBookmarkState;
    private NoteState mNoteState;
    /**
     * One of the MenuType values once setupMenu runs; it stays 0 before that, which matches none
     * of them.
     */
    private int mMenuType;
    /**
     * The item currently shown; null until setSyncableAsset runs, and the note dialog and bookmark
     * toggle do nothing while it is null.
     */
    private Syncable mSyncable;
    /**
     * Every menu item view setupMenu built, in the bar and in the overflow list alike; each is
     * tagged with its NavigationItemAsset so setItemState can find items by destination.
     */
    private final ArrayList<View> mMenuItems = new ArrayList<>();
    /**
     * Assets shown in the tray; updateAssetTray replaces the list and openAssetTray builds one
     * button per entry each time the tray opens.
     */
    private ArrayList<AssetAssociable> mAssetTrayAssets = new ArrayList<>();
    /**
     * Index of the selected tray button; updateAssetTray resets it to 0 so the first button is
     * selected after the assets change, and otherwise it survives closing so reopening restores
     * the previous selection.
     */
    private int mAssetTraySelectedAssetIndex = 0;
    private CategoryAsset mCategoryAsset;
    private ViewActions mViewActions;
    /**
     * Shared listener set on the FAB and on the overflow action button in the navigation bar.
     */
    private final View.OnClickListener mMnuClickListener = new LayoutClickListener(this, 1);

    /**
     * Only the two-argument constructor exists, so the layout is meant to be created from XML.
     */
    public CustomCoordinatorLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Debug.v();
        mContext = context;
        // Turning clipping off lets children such as the FAB and the overflow card draw past their
        // own bounds.
        setClipChildren(false);
    }

    /**
     * Fades the view in and makes it visible.
     */
    private void animateIn(final View v)
    {
        Debug.v();
        // Clearing first stops any animation still running on the view, so the fade starts fresh
        // rather than overlapping it.
        v.clearAnimation();

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.view_animate_alpha_in);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Visibility is set when the fade starts rather than before, so the view shows
                // from the first frame of the animation.
                v.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        v.startAnimation(anim);
    }

    /**
     * Swaps the tray between fullscreen, where the toolbar and button strip hide and the topic
     * title, divider and collapse control show, and the normal look, which reverses those. Only
     * entering changes the height; when leaving, the height stays as it is and each caller sets
     * its own.
     */
    private void assetTrayFullscreenMode(boolean fullscreenMode)
    {
        Debug.v("fullscreenMode: %b", fullscreenMode);

        if (fullscreenMode) {
            ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();
            // Fullscreen height is the height of this whole layout, so the tray covers everything
            // the layout shows.
            layoutParams.height = getAssetTrayFullHeight();
            mAssetTrayLayout.setLayoutParams(layoutParams);
        }

        setToolbarVisibility(fullscreenMode ? GONE : VISIBLE);
        ((ContentSmartView) mAssetTrayLayout.findViewById(R.id.view_topic_title)).setVisibility(fullscreenMode ? VISIBLE : GONE);
        mAssetTrayLayout.findViewById(R.id.view_topic_divider).setVisibility(fullscreenMode ? VISIBLE : GONE);
        View goToClosedButton = mAssetTrayLayout.findViewById(R.id.graphic_collapse);
        goToClosedButton.setVisibility(fullscreenMode ? VISIBLE : GONE);
        // A new listener is installed on the collapse control on every mode change.
        goToClosedButton.setOnClickListener(new LayoutClickListener(this, 3));
        ((HorizontalScrollView) mAssetTrayLayout.findViewById(R.id.asset_tray)).setVisibility(fullscreenMode ? GONE : VISIBLE);
        mAssetTrayLayout.findViewById(R.id.asset_tray_bar_bg_1).setVisibility(fullscreenMode ? GONE : VISIBLE);
    }

    /**
     * Shrinks the tray to its closed height without animation, leaves fullscreen if the tray was
     * in it, and marks it closed. The menu is closed in every case, even when the tray views are
     * absent.
     */
    private void closeAssetTray()
    {
        Debug.v();
        if (mImageButtonAssetTray != null && mAssetTrayLayout != null) {
            Debug.v("Asset Tray - Closing");

            ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();
            // Same dimension that getAssetTrayClosedHeight returns.
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_closed);
            mAssetTrayLayout.setLayoutParams(layoutParams);
            // Leave fullscreen only if the tray is in it, so a toolbar hidden by the screen stays hidden.
            if (mAssetTrayLayout.findViewById(R.id.asset_tray).getVisibility() == GONE) {
                assetTrayFullscreenMode(false);
            }

            // Sets the open icon and the CLOSED tag, so the next toggle opens the tray again.
            updateAssetTrayButton(false);
        }

        closeMenu();
    }

    /**
     * Closes the menu.
     */
    private void closeMenu()
    {
        // Restores the FAB's open icon and hides the overlay; without an overlay only the icon
        // part applies.
        Debug.v();

        setupFabAsOpenMenu();
        if (mOverlay != null) {
            mOverlay.setVisibility(GONE);
        }
    }

    /**
     * Creates a FrameLayout that displays content over-top the page. Useful for overlays and menus.
     */
    private FrameLayout createOverlay()
    {
        // The overlay fills the parent, has a translucent black background and starts GONE;
        // callers add it to this layout and show it with animateIn.
        FrameLayout fl = new FrameLayout(mContext);
        fl.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_60_transparent));
        fl.setVisibility(GONE);
        return fl;
    }

    /**
     * Returns a {@link Drawable} from a drawable resource and styles it.
     */
    @Nullable
    private Drawable getDrawableAndStyleFromResourceId(@DrawableRes int drawableId)
    {
        // Returns null for resource id 0 or when the drawable cannot be loaded.
        Drawable drawable = null;
        if (drawableId != 0) {
            drawable = ContextCompat.getDrawable(mContext, drawableId);
            if (drawable != null) {
                // Drawables from the same resource share state, so mutating before applying the
                // color filter keeps the tint from spreading to other uses of that icon.
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.text_tertiary), PorterDuff.Mode.SRC_ATOP));
            }
        }
        return drawable;
    }

    /**
     * Returns a {@link Drawable} based on the navigation item icon id. Optionally will return the default icon if one cannot be found.
     */
    private Drawable getDrawableFromNavigationItemIconId(int navigationIconId, boolean useDefault)
    {
        // Looks up a drawable named "nav_icon_" plus the id, so icon id 12 looks for nav_icon_12.
        // If none is found and useDefault is set, icon_btn_default is used instead; otherwise the
        // result is null.
        Drawable drawable = null;

        int resourceId = 0;
        if (navigationIconId != 0) {
            resourceId = Utils.getResourceDrawableFromString(mContext, "nav_icon_" + navigationIconId);
        }

        if (resourceId == 0 && useDefault) {
            // If resource is not found and flag is set to true, then use app default icon.
            resourceId = R.drawable.icon_btn_default;
        }

        if (resourceId != 0) {
            drawable = getDrawableAndStyleFromResourceId(resourceId);
        }

        return drawable;
    }

    /**
     * Returns the Screen name from the syncable asset.
     */
    @Nullable
    private String getScreenName()
    {
        // Only a TopicAsset yields a name, its title; for any other syncable the result is null,
        // and showNote passes it on as the note dialog item's name.
        String screenName = null;
        if (mSyncable instanceof TopicAsset) {
            screenName = ((TopicAsset) mSyncable).getTitle();
        }
        return screenName;
    }

    /**
     * Call back for when a note state is updated from the UI.
     */
    private void updateNoteStateFromDialog(NoteState noteState)
    {
        Debug.v();
        updateNoteState(noteState);
    }

    /**
     * Updates the Primary Button Click and Calls the callback method. It will Close the Menu first.
     */
    private void onPrimaryButtonClick(View v)
    {
        // The menu is closed before the callback runs, so the callback sees the overlay already
        // hidden.
        closeMenu();
        mViewActions.onButtonPrimaryClick();
    }

    /**
     * Updates the Secondary Button Click and Calls the callback method. It will Close the Menu first.
     */
    private void onSecondaryButtonClick(AssetAssociable assetAssociable, View v)
    {
        closeMenu();
        mViewActions.onButtonSecondaryClick(assetAssociable);
    }

    /**
     * Secondary button clicked without an associated asset.
     */
    private void onEmptySecondaryButtonClick(View view)
    {
        // Same as onSecondaryButtonClick but reports no associated asset to the callback.
        closeMenu();
        mViewActions.onButtonSecondaryClick(null);
    }

    /**
     * Updates the Asset Tray Click and Calls the callback method.
     */
    private void onAssetTrayButtonClick(View v)
    {
        Debug.v();
        // The tray is toggled first and the callback told afterwards, so it sees the new open or
        // closed state.
        toggleAssetTray();
        mViewActions.onButtonAssetTrayClick();
    }

    /**
     * Updates the Menu Item selected callback method.
     */
    private void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset)
    {
        // Runs the item's destination when the item is free or its premium purchase is done, and
        // opens the upgrade screen otherwise. In both cases ViewActions.onMenuItemSelected
        // receives the original item afterwards.
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        if (navigationItemAsset.isPurchaseOrderFree(mContext) || navigationItemAsset.isPurchaseOrderPremiumPurchased()) {
            switch (navigationItemAsset.getNavigationDestination()) {
                // Any destination not matched by a case below is handed to FragmentFactory; the
                // default coming first does not change which case matches.
                default:
                    FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
                    break;

                case "suggest_topic":
                    // The suggestion URL comes from a product variable whose name is a string
                    // resource, with null as the fallback passed to the loader.
                    String suggestUrl = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.suggest_url), null);
                    Utils.openUrlInCustomTabs(mContext, suggestUrl, mContext.getString(R.string.value_topic));
                    break;

                case "email":
                    // For a topic, the subject and body are prefilled with the topic id.
                    Activity activity = Utils.getActivity(mContext);
                    if (activity != null) {
                        if (mSyncable instanceof TopicAsset) {
                            new Utils.SupportEmailIntentBuilder(activity)
                                    .setSubject(activity.getString(R.string.improve_this_topic_subject, App.getInstance(activity).getProductName(), mSyncable.getId()))
                                    .setBody(activity.getString(R.string.improve_this_topic_body, mSyncable.getId()))
                                    .startIntent();

                            // The analytics event is only sent for the topic email, not for the
                            // plain support email.
                            mViewActions.sendMenuAnalytics(R.string.event_improved_asset);
                        }
                        else {
                            new Utils.SupportEmailIntentBuilder(activity).startIntent();
                        }
                    }
                    break;

                case "create_note":
                    showNote();
                    break;

                case "create_bookmark":
                    // Toggling needs both the shown item and a loaded bookmark state; the last
                    // argument is true while the current bookmark is not deleted, and the state
                    // the helper returns then updates the menu item and toolbar indicator.
                    if (mSyncable != null && mBookmarkState != null) {
                        BookmarkState updatedBookmarkState = BookmarkHelper.updateBookmarkState(mContext, mSyncable, null, mSourceAsset, mCategoryAsset, !mBookmarkState.isDeleted());
                        updateBookmarkState(updatedBookmarkState);
                    }
                    break;
            }
        }
        else {
            // Items that are not free and not purchased all lead to the "upgrade" navigation item.
            NavigationItemAsset upgradeItemAsset = GeneralHelpersKt.navigationItemFor("upgrade");
            FragmentFactory.setFragment((Activity) mContext, upgradeItemAsset);
        }

        mViewActions.onMenuItemSelected(navigationItemAsset);
    }

    /**
     * Open Asset Tray Animation
     */
    private void openAssetTray()
    {
        Debug.v();

        if (mImageButtonAssetTray != null && mAssetTrayLayout != null) {
            Debug.v("Asset Tray - Opening");

            // The icon and OPENED tag are set before the animation starts, so a toggle while it is
            // still running closes the tray.
            updateAssetTrayButton(true);

            // Each animated value is a height in pixels between the closed and opened dimensions,
            // applied over the duration given by the animation_duration integer resource.
            ValueAnimator animation = ValueAnimator.ofInt(getAssetTrayClosedHeight(), getAssetTrayOpenedHeight());
            animation.addUpdateListener(new AnimatorUpdateDispatcher(this, 0));
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(mContext.getResources().getInteger(R.integer.animation_duration));
            animation.start();

            // create buttons for all assets available in the tray
            ViewGroup assetTrayButtonsHolder = (ViewGroup) mAssetTrayLayout.findViewById(R.id.asset_tray_buttons_holder);
            // Buttons are rebuilt on each open, so changes to the asset list show the next time
            // the tray opens.
            assetTrayButtonsHolder.removeAllViews();
            HorizontalScrollView assetTray = (HorizontalScrollView) mAssetTrayLayout.findViewById(R.id.asset_tray);
            // The button strip is scrolled back to its start before the new buttons are added.
            assetTray.fullScroll(View.FOCUS_LEFT);

            if (mAssetTrayAssets.size() > 0) {
                for (int i = 0; i < mAssetTrayAssets.size(); i++) {
                    AssetAssociable assetAssociable = mAssetTrayAssets.get(i);
                    // Inflating with the holder as parent but not attaching gives the button that
                    // holder's layout params before addView.
                    Button assetAssociationButton = (Button) LayoutInflater.from(mContext).inflate(R.layout.asset_tray_button, assetTrayButtonsHolder, false);
                    // The tag carries the asset that setSelectedAssetTrayAsset reads to fill the
                    // tray content.
                    assetAssociationButton.setTag(assetAssociable);
                    assetAssociationButton.setText(assetAssociable.getAssetAssociationButtonText());
                    // Every button starts with a normal typeface; only the selected one is made
                    // bold.
                    assetAssociationButton.setTypeface(assetAssociationButton.getTypeface(), Typeface.NORMAL);
                    assetAssociationButton.setOnClickListener(new UiClickListener(this, 6, assetTrayButtonsHolder, assetTray));
                    assetTrayButtonsHolder.addView(assetAssociationButton);
                }
                // Selects the button at the remembered index, which is 0 after new assets were
                // loaded.
                setSelectedAssetTrayAsset(assetTray, (Button) assetTrayButtonsHolder.getChildAt(mAssetTraySelectedAssetIndex), true);
            }
        }
        // Opening the tray always closes the overflow menu too.
        closeMenu();
    }

    /**
     * Open Menu Animation
     */
    private void openMenu()
    {
        // Switches the FAB to its close icon and fades in the overlay with the overflow card.
        Debug.v();

        setupFabAsCloseMenu();
        if (mAssetTrayLayout != null) {
            // The overflow list gets bottom padding equal to the current tray height, so with a
            // 120 px tray the last item sits 120 px higher and stays clear of it.
            mMenuOverflowItemsLayout.setPaddingRelative(0, 0, 0, mAssetTrayLayout.getHeight());
        }
        if (mOverlay != null) {
            animateIn(mOverlay);
        }
    }

    /**
     * Sets up the Overflow Header. If string is empty, then it will not render.
     */
    private void setupOverflowHeader()
    {
        // Only NAVIGATION menus that built an overflow list get a header, and only when the
        // overflow_header product variable is non-empty.
        if (mMenuOverflowItemsLayout != null && mMenuType == MenuType.NAVIGATION) {
            String overFlowHeaderText = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.overflow_header), null);
            if (!TextUtils.isEmpty(overFlowHeaderText)) {
                // The header reuses the large overflow item layout, restyled with padding, bold
                // text and reduced alpha.
                View v = View.inflate(mContext, R.layout.menu_action_item_overflow_large, null);

                // Set padding to properly align header with menu padding.
                int padding = mContext.getResources().getDimensionPixelSize(R.dimen.global_padding_mid_small);
                v.findViewById(R.id.item_view).setPadding(padding, padding, padding, padding);

                TextView headerTextView = (TextView) v.findViewById(R.id.text);
                headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_copy));
                headerTextView.setTypeface(headerTextView.getTypeface(), Typeface.BOLD);
                headerTextView.setAlpha(0.43f);
                headerTextView.setText(overFlowHeaderText);
                v.setContentDescription(overFlowHeaderText);

                // Inserted at index 0 after setupMenu has added all items, so the header sits
                // above them.
                mMenuOverflowItemsLayout.addView(v, 0);
            }
        }
    }

    /**
     * Display the Note Dialog.
     */
    private void showNote()
    {
        Debug.v();

        // No dialog opens until setSyncableAsset has supplied an item.
        if (mSyncable != null) {
            // A throwaway navigation item that only carries the screen name for the dialog.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setName(getScreenName());

            NoteDialogFragment noteDialogFragment = NoteDialogFragment.newInstance(navigationItemAsset, mNoteState, mSyncable, null);
            noteDialogFragment.setOnUpdateListener(new NoteUpdateListener(this));
            // The cast requires the layout's context to be a FragmentActivity.
            noteDialogFragment.show((FragmentActivity) mContext);
        }
    }

    /**
     * Opens and closes the Asset Tray.
     */
    private void toggleAssetTray()
    {
        Debug.v();
        // Objects.equals treats a missing tag as not opened, so the first toggle on a fresh tray
        // opens it.
        if (Objects.equals(mAssetTrayLayout.getTag(), AssetTrayState.ASSET_TRAY_OPENED)) {
            closeAssetTray();
        }
        else {
            openAssetTray();
        }
    }

    /**
     * Updates the opened asset tray with a list of {@link AssetAssociable}.
     */
    private void updateAssetTray(@NonNull ArrayList<AssetAssociable> assetAssociables)
    {
        Debug.v();
        // The list is stored as passed and the selection reset to the first asset; the tray button
        // and tray show only for a non-empty list, and updateButtonAssetTray closes the tray as
        // well.
        mAssetTrayAssets = assetAssociables;
        mAssetTraySelectedAssetIndex = 0;
        updateButtonAssetTray(assetAssociables.size() > 0);
    }

    /**
     * Updates the Asset Tray Button asset and if opened or closed.
     */
    private void updateAssetTrayButton(boolean opened)
    {
        Debug.v("opened: %b", opened);

        // The icon shows the next action: the close icon while the tray is open, the open icon
        // while it is closed.
        mImageButtonAssetTray.setImageDrawable(ContextCompat.getDrawable(
                mContext, opened ? R.drawable.ic_asset_tray_close : R.drawable.ic_asset_tray_open
        ));

        mAssetTrayLayout.setTag(opened ? AssetTrayState.ASSET_TRAY_OPENED : AssetTrayState.ASSET_TRAY_CLOSED);
    }

    /**
     * Updates the Bookmark State be checking if it has a bookmark or not. Updates the UI if one is detected.
     */
    private void updateBookmarkState(@Nullable BookmarkState bookmarkState)
    {
        Debug.v();
        mBookmarkState = bookmarkState;

        // Bookmarked means a state exists and is not marked deleted; a null state counts as not
        // bookmarked.
        boolean bookmarked = mBookmarkState != null && !mBookmarkState.isDeleted();
        // Set menu item state.
        setItemState("create_bookmark", bookmarked);

        // Set toolbar button state.
        if (mImageBookmark != null && mMenuType != MenuType.NAVIGATION) {
            mImageBookmark.setVisibility(bookmarked ? VISIBLE : GONE);
        }
    }

    /**
     * Updates the Note Asset State if one exists, it will show the button as available with a visual state.
     */
    private void updateNoteState(@Nullable NoteState noteState)
    {
        Debug.v();
        mNoteState = noteState;

        // Any non-null note state counts as having a note.
        boolean noted = mNoteState != null;
        // Set menu item state.
        setItemState("create_note", noted);

        // Set toolbar button state.
        if (mImageNote != null && mMenuType != MenuType.NAVIGATION) {
            mImageNote.setVisibility(noted ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the height of closed Asset Tray
     *
     * @return asset tray closed height
     */
    private int getAssetTrayClosedHeight()
    {
        // Tray heights and zones come from dimension resources, converted to whole pixels.
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_closed);
    }

    /**
     * Returns the height of opened Asset Tray
     *
     * @return asset tray opened height
     */
    private int getAssetTrayOpenedHeight()
    {
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_opened);
    }

    /**
     * The minimum of the dragged area for the AssetTray.
     *
     * @return asset tray minimum drag area
     */
    private int getAssetTrayZoneLower()
    {
        // Used as the smallest height a drag can shrink the tray to.
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_zone_lower);
    }

    /**
     * The maximum area of the dragged area for the AssetTray.
     *
     * @return asset tray maximum drag area
     */
    private int getAssetTrayZoneUpper()
    {
        // A drag whose raw screen Y is less than this value, so nearer the top of the screen,
        // switches the tray to fullscreen.
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_zone_upper);
    }

    /**
     * Returns the height of the fullscreen Asset Tray
     *
     * @return asset tray full height
     */
    private int getAssetTrayFullHeight()
    {
        // The height of this layout is used, so the fullscreen tray fills the view in either
        // orientation without reaching past its top.
        return getHeight();
    }

    /**
     * Change the FAB icon to open
     */
    private void setupFabAsOpenMenu()
    {
        // In FAB mode the button acts as the primary button and keeps the icon set through
        // setFabIcon, so the menu icons are not applied.
        if (mMenuType != MenuType.FAB && mImageButtonFab != null) {
            mImageButtonFab.setImageResource(R.drawable.ic_fab_open);
            mImageButtonFab.setContentDescription(mContext.getResources().getString(R.string.fab_menu_open_menu));
        }
    }

    /**
     * Change the FAB icon to close
     */
    private void setupFabAsCloseMenu()
    {
        if (mMenuType != MenuType.FAB && mImageButtonFab != null) {
            mImageButtonFab.setImageResource(R.drawable.ic_fab_close);
            mImageButtonFab.setContentDescription(mContext.getResources().getString(R.string.fab_menu_close_menu));
        }
    }

    /**
     * Updates the menu item icon and highlights it when selected.
     *
     * @param view     menu item view that contains the item icon
     * @param selected if the menu item is selected, then it will feature the highlighted color
     */
    private void setupMenuItemIcon(@NonNull View view, boolean selected)
    {
        // Picks the active icon when selected, then the normal icon; the default icon is only
        // allowed for navigation-bar items. When nothing is found the icon view is hidden, and
        // nothing here makes it visible again.
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null) {
            // Enables using the active color and icon.
            NavigationItemAsset navigationItemAsset = (NavigationItemAsset) view.getTag();
            Drawable drawable = null;
            if (selected) {
                // The icon view's tag is the Integer set by setupMenu, compared after unboxing.
                drawable = getDrawableFromNavigationItemIconId(navigationItemAsset.getActiveNavigationIconId(), ((Integer) imageView.getTag()) == ICON_TAG_NAVIGATION);
            }

            if (drawable == null) {
                drawable = getDrawableFromNavigationItemIconId(navigationItemAsset.getNavigationIconId(), ((Integer) imageView.getTag()) == ICON_TAG_NAVIGATION);
            }

            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                // The tint comes from Utils.getNavigationItemColor for this item, given
                // R.color.text_tertiary.
                imageView.setImageTintList(ColorStateList.valueOf(Utils.getNavigationItemColor(mContext, navigationItemAsset, R.color.text_tertiary)));
            }
            else {
                imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Updates the menu item text and highlights it when selected.
     *
     * @param view     menu item view that contains the text
     * @param selected if the menu item is selected, then it will feature the highlighted color
     */
    private void setupMenuItemText(@NonNull View view, boolean selected)
    {
        NavigationItemAsset navigationItemAsset = (NavigationItemAsset) view.getTag();
        // Enables using the active color and text.
        String text = selected && !TextUtils.isEmpty(navigationItemAsset.getActiveName()) ? navigationItemAsset.getActiveName() : navigationItemAsset.getName();

        TextView textView = (TextView) view.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(Utils.getNavigationItemColor(mContext, navigationItemAsset, R.color.text_tertiary));
        }
        // The content description follows the shown text, so screen readers announce the active or
        // inactive name.
        view.setContentDescription(text);
    }

    /**
     * Hides the overlay and restores the FAB's open icon, as closeMenu does, and then handles the
     * selected item.
     */
    private void selectMenuItem(NavigationItemAsset dest, View v)
    {
        Debug.v();

        if (mOverlay != null) {
            mOverlay.setVisibility(GONE);
        }
        setupFabAsOpenMenu();
        onMenuItemSelected(dest);
    }

    /**
     * Updates the menu items that lead to the given destination with their active or inactive text and icon.
     */
    private void setItemState(String navigation_destination, boolean active)
    {
        Debug.v("destination: %s, active: %b", navigation_destination, active);

        // Every tracked item with a matching destination is updated, so one destination that
        // appears in more than one menu item changes in all of them.
        for (View menuItem : mMenuItems) {
            if (((NavigationItemAsset) menuItem.getTag()).getNavigationDestination().equals(navigation_destination)) {
                setupMenuItemText(menuItem, active);
                setupMenuItemIcon(menuItem, active);
            }
        }
    }

    /**
     * Assigns the selected asset tray views: button and content.
     *
     * @param horizontalScrollView asset tray container
     * @param assetButton          selected button
     * @param selected             whether the action is a selection
     */
    private void setSelectedAssetTrayAsset(@NonNull HorizontalScrollView horizontalScrollView, @NonNull Button assetButton, boolean selected)
    {
        // Bolds the button when selected and sets a normal typeface otherwise. For a selected
        // TopicAsset it fills the title and content views, hides the collapse control, title and
        // divider for the normal tray look, and centers the button in the strip. Other asset types
        // only change the typeface.
        Debug.v("selected: %b", selected);

        assetButton.setTypeface(assetButton.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);

        if (selected) {
            AssetAssociable assetAssociable = (AssetAssociable) assetButton.getTag();
            // Add more types here when supported.
            if (assetAssociable instanceof TopicAsset) {
                TopicAsset topicAsset = (TopicAsset) assetAssociable;

                mAssetTrayLayout.findViewById(R.id.graphic_collapse).setVisibility(GONE);

                ContentSmartView viewTitle = (ContentSmartView) mAssetTrayLayout.findViewById(R.id.view_topic_title);
                viewTitle.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold));
                viewTitle.setContent(topicAsset, topicAsset.getAssetAssociationButtonText());
                viewTitle.setVisibility(GONE);

                mAssetTrayLayout.findViewById(R.id.view_topic_divider).setVisibility(GONE);

                ContentSmartView viewContent = (ContentSmartView) mAssetTrayLayout.findViewById(R.id.view_topic_content);
                viewContent.setContent(topicAsset, topicAsset.getContent());

                // Scrolls so the button's center lines up with the middle of this layout: a button
                // at x 600 with width 200 in a 1080 px wide layout gives 600 + 100 - 540 = 160.
                horizontalScrollView.smoothScrollTo((int) (assetButton.getX() + assetButton.getWidth() / 2 - getWidth() / 2), 0);

                // Set initial fullscreen mode option.
                setInitialAssetTrayFullScreenAction();
            }
        }
    }

    /**
     * Public entry to sendTouchToDetector for code outside the class.
     */
    public static boolean forwardTouchToDetector(GestureDetector detector, View view, MotionEvent motionEvent)
    {
        return sendTouchToDetector(detector, view, motionEvent);
    }

    /**
     * Forwards touch events to the gesture detector without consuming them.
     */
    private static boolean sendTouchToDetector(GestureDetector detector, View view, MotionEvent motionEvent)
    {
        // The detector sees every event, and returning false leaves the event unconsumed, so the
        // content view still scrolls normally.
        detector.onTouchEvent(motionEvent);
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setInitialAssetTrayFullScreenAction()
    {
        Debug.v();

        // Set Fullscreen mode using the drag action.
        View touchListener = mAssetTrayLayout.findViewById(R.id.drag_view);
        touchListener.setOnTouchListener(new CoordinatorTouchListener(this, 1));

        // Sets fullscreen mode when flinging the content view up.
        ContentSmartView contentSmartView = ((ContentSmartView) mAssetTrayLayout.findViewById(R.id.view_topic_content));
        // The rendered view can be null, in which case only the drag handle can resize the tray.
        View renderedView = contentSmartView.getRenderedView();
        if (renderedView != null) {
            GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
                {
                    Debug.v("onFling velocity: %s", velocityY);

                    // GestureDetector reports downward velocity as positive, so the sign is
                    // flipped: a velocityY of -7000 gives 7000, which exceeds the threshold and
                    // enters fullscreen, while -5000 does not.
                    float yVelocity = (-velocityY);
                    if (yVelocity > FLING_VELOCITY_THRESHOLD) {
                        enterAssetTrayFullscreen(CustomCoordinatorLayout.this);
                    }
                    return true;
                }
            });
            renderedView.setOnTouchListener(new CoordinatorTouchListener(detector, 2));
        }
    }

    /**
     * Helper method for when entering fullscreen mode.
     */
    public static void enterAssetTrayFullscreen(CustomCoordinatorLayout coordinatorLayout)
    {
        // Public entry for entering fullscreen from outside the class, such as the fling listener
        // above.
        coordinatorLayout.assetTrayFullscreenMode(true);
    }

    /**
     * Resize the Asset Tray when dragging around. This allows for more screen real estate based on use case.
     */
    private boolean handleTrayDrag(View view, MotionEvent event)
    {
        // Only move events resize the tray, and the method returns true for every event, so the
        // drag handle consumes all touches it receives.
        int action = event.getAction();
        if (MotionEvent.ACTION_MOVE == action) {
            int yPosition = (int) event.getRawY();
            // Raw Y is in screen coordinates, so the fullscreen check does not depend on where the
            // handle currently is.
            if (yPosition < getAssetTrayZoneUpper()) {
                Debug.v("Asset tray entering to full screen");
                assetTrayFullscreenMode(true);

                // Both branches mark the tray as opened, so after any drag the tray button closes
                // it.
                updateAssetTrayButton(true);
            }
            else {
                Debug.v("Asset tray resizing on drag");
                assetTrayFullscreenMode(false);

                ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();

                final int minHeight = getAssetTrayZoneLower();
                // getY is relative to the dragged view, so a finger above the handle gives a
                // negative value that grows the tray: with height 400, a Y of -30 gives 430 and a
                // Y of 50 gives 350, clamped up to the lower zone.
                int resizedHeight = (int) (layoutParams.height - event.getY());

                Debug.v("minHeight: %d", minHeight);
                Debug.v("resizedHeight: %d", resizedHeight);

                if (resizedHeight < minHeight) {
                    resizedHeight = minHeight;
                }
                layoutParams.height = resizedHeight;
                mAssetTrayLayout.setLayoutParams(layoutParams);

                updateAssetTrayButton(true);
            }

        }
        return true;
    }

    /**
     * Removes the overlay from the UI when clicked.
     */
    private void removeOverlayOnClick(FrameLayout overlay, View v)
    {
        // The overlay is removed rather than hidden, since showAnnotationOverlay builds a new
        // overlay on each call.
        removeView(overlay);
    }

    /**
     * Bolds the clicked button, sets the others to normal and remembers the clicked index. If the
     * view is not one of the buttons, every button is treated as not selected and the index stays
     * as it was.
     */
    private void selectAssetTrayButton(ViewGroup assetTrayButtonsHolder, HorizontalScrollView assetTray, View v)
    {
        Debug.v("button clicked: %s", v);

        // Selects buttons and styles them based on selection.
        for (int buttonIndex = 0; buttonIndex < assetTrayButtonsHolder.getChildCount(); buttonIndex++) {
            Button assetButton = (Button) assetTrayButtonsHolder.getChildAt(buttonIndex);
            boolean selected = assetButton == v;

            if (selected) {
                mAssetTraySelectedAssetIndex = buttonIndex;
            }

            setSelectedAssetTrayAsset(assetTray, assetButton, selected);
        }
    }

    // Public Methods

    /**
     * Updates the Fab image and set its background.
     */
    public void setFabIcon(@DrawableRes int drawableId, @ColorInt int color)
    {
        // Has no effect until setupMenu has found a FAB in the inflated layout.
        Debug.v("drawableResourceId: %d", drawableId);
        if (mImageButtonFab != null) {
            mImageButtonFab.setImageResource(drawableId);
            mImageButtonFab.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Loads and sets up the {@link BookmarkState}, {@link NoteState}, and asset tray assets.
     */
    public void setSyncableAsset(@NonNull Syncable syncable, @Nullable BaseAsset sourceAsset, @Nullable CategoryAsset categoryAsset)
    {
        Debug.v();

        // Fields are stored first because the bookmark and note updates, and later the bookmark
        // toggle and note dialog, read them.
        mSyncable = syncable;
        mSourceAsset = sourceAsset;
        mCategoryAsset = categoryAsset;

        // Update the bookmark state.
        updateBookmarkState(BookmarkHelper.loadBookmarkState(mContext, syncable, null));

        // Update the note state.
        updateNoteState(AssetHelper.loadNoteState(mContext, mSyncable, null));

        // Update the asset tray assets.
        ArrayList<AssetAssociable> assetTrayAssets = AssetHelper.loadTopicAssetAssociationsAssetTray(mContext, mSyncable);
        // Replacing the tray assets also closes the tray and the menu through
        // updateButtonAssetTray.
        updateAssetTray(assetTrayAssets);
    }

    /**
     * Sets the tool bar visibility.
     */
    public void setToolbarVisibility(int visibility)
    {
        // Has no effect until setupMenu has found the toolbar holder.
        if (mToolbarLayout != null) {
            mToolbarLayout.setVisibility(visibility);
        }
    }

    /**
     * Sets up the menu UI, navigation items, and overflow items.
     */
    public void setupMenu(@MenuType int menuType, @Nullable final String menuName, @NonNull final ViewActions viewActions)
    {
        // Builds the menu for the given type from the named navigation group. The inflation and
        // item building happen only on the first call that has a layout to inflate; later calls
        // just update the type and callbacks and close the menu.
        Debug.v("menuType: %d, menuString: %s", menuType, menuName);

        mMenuType = menuType;
        mViewActions = viewActions;

        // With no menu name, or no group by that name, the list stays empty and no items are
        // built.
        ArrayList<NavigationItemAsset> navigationItemAssets = new ArrayList<>();

        // Retrieve the navigation items based on their group name.
        if (menuName != null) {
            BaseAsset navigationGroupAsset = AssetHelper.loadNavigationGroupByName(mContext, menuName);
            Debug.v("navigationGroupAsset: %s", navigationGroupAsset);

            if (navigationGroupAsset != null) {
                navigationItemAssets = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(mContext, navigationGroupAsset.getId(), null);
            }
        }

        Debug.v("navigationItemAssets: %s", navigationItemAssets);

        int navigationItemAssetCount = navigationItemAssets.size();
        // Number of items placed in the navigation bar; the rest go to the overflow menu.
        int overflowCount = navigationItemAssetCount;
        int layoutResId = 0;
        int gravityHorizontal = 0;
        int marginBottom = 0;
        boolean createOverFlowMenu = false;
        switch (menuType) {
            // In FAB mode the bar takes no items and no overflow card is created here, so items go
            // down the overflow path and are only added to an overflow list if one already exists.
            case MenuType.FAB:
                layoutResId = R.layout.menu_fab;
                overflowCount = 0;
                gravityHorizontal = Gravity.RIGHT;
                break;

            case MenuType.FAB_MENU:
                // A FAB menu is only inflated when at least one item exists, and all its items go
                // to the overflow card.
                createOverFlowMenu = overflowCount > 0;
                layoutResId = createOverFlowMenu ? R.layout.menu_fab : 0;
                overflowCount = 0;
                gravityHorizontal = Gravity.RIGHT;
                marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.menu_offset_vertical_fab);
                break;

            case MenuType.NAVIGATION:
                layoutResId = R.layout.menu_navigation;
                // With three items there is no overflow and all three sit in the bar; with four,
                // two sit in the bar beside the overflow button and two go to the overflow card.
                createOverFlowMenu = overflowCount > MAX_ICONS_IN_NAV;
                overflowCount = createOverFlowMenu ? MAX_ICONS_IN_NAV - 1 : navigationItemAssetCount;
                gravityHorizontal = Gravity.LEFT;
                marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.menu_offset_vertical_navigation);
                break;
        }

        // The overlay and card are built once; a later call reuses the existing ones.
        if (createOverFlowMenu && mOverlay == null) {
            // Overlay
            mOverlay = createOverlay();
            mOverlay.setOnClickListener(new LayoutClickListener(this, 0));
            addView(mOverlay);

            // Menu Holder
            int menuLeftRightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.menu_offset_horizontal);
            int radius = mContext.getResources().getDimensionPixelSize(R.dimen.xxxlarge_corner_radius);

            // The card hangs from the bottom of the overlay with side margins and a bottom margin
            // that depends on the menu type.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.setMargins(menuLeftRightMargin, 0, menuLeftRightMargin, marginBottom);
            mMenuOverflowHolder = new CardView(mContext);
            mMenuOverflowHolder.setLayoutParams(params);
            mMenuOverflowHolder.setRadius(radius);
            mOverlay.addView(mMenuOverflowHolder);

            // Overflow Menu Items
            mMenuOverflowItemsLayout = new LinearLayout(mContext);
            mMenuOverflowItemsLayout.setOrientation(LinearLayout.VERTICAL);
            mMenuOverflowItemsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mMenuOverflowItemsLayout.setContentDescription(mContext.getString(R.string.menu_overflow));
            mMenuOverflowHolder.addView(mMenuOverflowItemsLayout);
        }

        Debug.v("layoutId: %d", layoutResId);
        // Inflation is skipped once a navigation bar or FAB exists, so a second call with a
        // different type keeps the first layout.
        if (layoutResId != 0 && mMenuNavigationItemsLayout == null && mImageButtonFab == null) {
            ViewGroup v = (ViewGroup) View.inflate(mContext, layoutResId, null);
            addView(v);
            // Looked up after addView, so the toolbar holder is found anywhere under this layout,
            // including the new layout.
            mToolbarLayout = findViewById(R.id.toolbar_holder);

            mMenuNavigationItemsLayout = (LinearLayout) v.findViewById(R.id.navigation_bar_menu);

            // FAB and FAB menu layouts hide the bar backgrounds and the bar itself when the
            // inflated layout contains them.
            if (menuType != MenuType.NAVIGATION) {
                View navigationBarBackground_1 = v.findViewById(R.id.navigation_bar_bg_1);
                if (navigationBarBackground_1 != null) {
                    navigationBarBackground_1.setVisibility(GONE);
                }
                View navigationBarBackground_2 = v.findViewById(R.id.navigation_bar_bg_2);
                if (navigationBarBackground_2 != null) {
                    navigationBarBackground_2.setVisibility(GONE);
                }

                if (mMenuNavigationItemsLayout != null) {
                    mMenuNavigationItemsLayout.setVisibility(GONE);
                }
            }

            mImageButtonFab = (ImageButton) v.findViewById(R.id.button_fab);
            if (mImageButtonFab != null) {
                mImageButtonFab.setOnClickListener(mMnuClickListener);

                ViewGroup.LayoutParams coordinatorLayoutLayoutParams = mImageButtonFab.getLayoutParams();
                if (coordinatorLayoutLayoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) coordinatorLayoutLayoutParams;
                    // The FAB gets a larger bottom margin when rate limiting is enabled; this
                    // applies only when its parent is a ConstraintLayout.
                    constraintLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(RateLimitHelper.isRateLimitEnabled(mContext)
                            ? R.dimen.rate_limit_extra_bottom_padding_fab
                            : R.dimen.menu_navigation_bar_button_offset);
                }
            }

            mImageButtonPrimary = (ImageButton) v.findViewById(R.id.button_action_primary);
            // The primary button starts hidden with no image.
            updateButtonPrimary(0, false);

            mImageButtonSecondary = (Button) v.findViewById(R.id.button_action_secondary);
            // The secondary button starts hidden with no text.
            updateButtonSecondary((AssetAssociable) null);

            mAssetTrayLayout = v.findViewById(R.id.asset_tray_layout);
            mImageButtonAssetTray = (ImageButton) v.findViewById(R.id.button_asset_tray);
            // The tray and its button start hidden, and this also closes the tray and the menu.
            updateButtonAssetTray(false);

            // Overflow Menu Action
            if (mMenuNavigationItemsLayout != null && createOverFlowMenu) {
                View overflowMenuActionItem = View.inflate(mContext, R.layout.menu_action_item_navigation, null);
                overflowMenuActionItem.setContentDescription(mContext.getString(R.string.menu));
                overflowMenuActionItem.findViewById(R.id.item_view).setOnClickListener(mMnuClickListener);

                ImageView imageView = (ImageView) overflowMenuActionItem.findViewById(R.id.icon);
                imageView.setImageDrawable(getDrawableAndStyleFromResourceId(R.drawable.ic_more_options_vertical));

                if (mMenuNavigationItemsLayout != null) {
                    mMenuNavigationItemsLayout.addView(overflowMenuActionItem);
                }
            }

            // The inflated layout now has CoordinatorLayout params from addView; it is stretched
            // to full width and anchored to the bottom on the side picked for the menu type.
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
            coordinatorLayoutParams.width = LayoutParams.MATCH_PARENT;
            coordinatorLayoutParams.gravity = Gravity.BOTTOM | gravityHorizontal;

            // Add scrolling behavior to show or hide the overflow.
            ScrollBehavior scrollBehavior = new ScrollBehavior();
            CoordinatorLayout.LayoutParams coordinatorLayout = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
            coordinatorLayout.setBehavior(scrollBehavior);

            // Iterate Through Navigation Items.
            for (NavigationItemAsset dest : navigationItemAssets) {
                // Tag the item with the menu name.
                dest.getExtraBundle().putString(KEY_MENU_NAME, menuName);

                View menuItem;
                View itemView;
                int iconTag;
                // The first overflowCount items go into the bar, and the count drops with each
                // one.
                if (overflowCount > 0) {
                    iconTag = ICON_TAG_NAVIGATION;
                    // Top Level Action
                    menuItem = View.inflate(mContext, R.layout.menu_action_item_navigation, null);
                    itemView = menuItem.findViewById(R.id.item_view);

                    if (mMenuNavigationItemsLayout != null) {
                        // Each bar item is inserted at index 1 behind the overflow button, or at 0
                        // without one, so the bar shows items in reverse list order: A then B with
                        // overflow gives more, B, A.
                        mMenuNavigationItemsLayout.addView(menuItem, createOverFlowMenu ? 1 : 0);
                    }
                    overflowCount--;
                }
                else {
                    iconTag = ICON_TAG_OVERFLOW;

                    // Overflow Action
                    int layoutId = menuType == MenuType.NAVIGATION ? R.layout.menu_action_item_overflow_large : R.layout.menu_action_item_overflow;
                    menuItem = View.inflate(mContext, layoutId, null);

                    // Alignment State
                    itemView = menuItem.findViewById(R.id.item_view);
                    FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
                    // Items align right in FAB modes and left in navigation mode.
                    linearLayoutParams.gravity = gravityHorizontal;

                    // Handle the Overflow Holder.
                    if (mMenuOverflowItemsLayout != null) {
                        switch (menuType) {
                            case MenuType.NAVIGATION:
                                // Assign to the full width.
                                mMenuOverflowItemsLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                                break;

                            case MenuType.FAB_MENU:
                                // Remove the background for the FAB menu.
                                mMenuOverflowHolder.setBackground(null);
                                break;
                        }
                        // Overflow items are also inserted at index 0, so they appear in reverse
                        // list order.
                        mMenuOverflowItemsLayout.addView(menuItem, 0);
                    }
                }
                // The menu item carries the whole asset, while its clickable child carries only
                // the destination string.
                menuItem.setTag(dest);

                // Style and set up action item view.
                ImageView icon = (ImageView) menuItem.findViewById(R.id.icon);
                icon.setTag(iconTag);

                itemView.setOnClickListener(new CoordinatorClickListener(this, dest, 1));
                itemView.setTag(dest.getNavigationDestination());
                // Tracked so setItemState can later switch the item between active and inactive.
                mMenuItems.add(menuItem);

                // Every item starts inactive; the bookmark and note updates mark the matching
                // items active later.
                setupMenuItemIcon(menuItem, false);
                setupMenuItemText(menuItem, false);
            }

            setupOverflowHeader();
        }
        // Close the menu by default.
        closeMenu();
    }

    /**
     * Displays an {@link AnnotationAsset} in an overlay.
     * Will render the annotation body into a {@link ContentWebView} and adds the given text as the title.
     */
    public void showAnnotationOverlay(@NonNull final AnnotationAsset annotationAsset, @Nullable String title)
    {
        // Each call adds a new overlay on top of this layout. Tapping the dimmed area or the close
        // control goes to the same listener.
        Debug.v();

        // Layout Inflater
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // Overlay
        FrameLayout overlay = createOverlay();
        CoordinatorClickListener clickListener = new CoordinatorClickListener(this, overlay, 2);
        // Already GONE from createOverlay; animateIn makes it visible when the fade starts.
        overlay.setVisibility(GONE);
        overlay.setOnClickListener(clickListener);
        addView(overlay);

        // Annotation Overlay
        ViewGroup v = (ViewGroup) layoutInflater.inflate(R.layout.view_annotation_overlay, overlay, false);
        // Setting even a null click listener makes the view clickable, so taps on the card are
        // consumed and do not reach the overlay behind it.
        v.setOnClickListener(null);

        // Set up the annotation overlay
        v.findViewById(R.id.close).setOnClickListener(clickListener);
        ContentWebView webView = (ContentWebView) v.findViewById(R.id.content_web_view);
        webView.setContent(annotationAsset, annotationAsset.getBody());
        // Set the title if there is one
        if (!TextUtils.isEmpty(title)) {
            ((TextView) v.findViewById(R.id.title)).setText(title);
        }
        overlay.addView(v);

        // Animate In
        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        animateIn(overlay);
    }

    /**
     * Sets the component that the UI should listen for.
     */
    public void syncUi(@NonNull String navigationItemName, @Nullable View component)
    {
        // Registers a toolbar view as the indicator for bookmarks or notes; other names are
        // ignored. The view starts hidden and is shown by the state update when an item is already
        // set, otherwise by a later setSyncableAsset.
        Debug.v("navigationDestination: %s, view: %s", navigationItemName, component);

        switch (navigationItemName) {
            case "create_bookmark":
                mImageBookmark = component;
                if (mImageBookmark != null) {
                    mImageBookmark.setVisibility(GONE);
                    if (mSyncable != null) {
                        updateBookmarkState(BookmarkHelper.loadBookmarkState(mContext, mSyncable, null));
                    }
                }
                break;

            case "create_note":
                mImageNote = component;
                if (mImageNote != null) {
                    mImageNote.setVisibility(GONE);
                    // Only the note indicator gets a click listener here; the bookmark indicator
                    // gets none.
                    mImageNote.setOnClickListener(new LayoutClickListener(this, 6));
                    if (mSyncable != null) {
                        updateNoteState(AssetHelper.loadNoteState(mContext, mSyncable, null));
                    }
                }
                break;
        }
    }

    /**
     * Updates the primary button view. Displays the primary button based on the visibility and type.
     *
     * @param drawableId primary navigation {@link DrawableRes}.
     * @param visible    true if the button is available.
     */
    public void updateButtonPrimary(@DrawableRes int drawableId, boolean visible)
    {
        // A drawable id of 0 clears the image, and a new click listener is set on every call.
        Debug.v();

        if (mImageButtonPrimary != null) {
            mImageButtonPrimary.setImageDrawable(drawableId != 0 ? ContextCompat.getDrawable(mContext, drawableId) : null);
            mImageButtonPrimary.setVisibility(visible ? VISIBLE : GONE);
            mImageButtonPrimary.setOnClickListener(new LayoutClickListener(this, 2));
        }
    }

    /**
     * Updates the secondary button text, hiding the button when the text is empty.
     *
     * @param label secondary button text
     */
    public void updateButtonSecondary(@Nullable String label)
    {
        Debug.v("buttonText: %s", label);
        if (mImageButtonSecondary != null) {
            // Empty or null text hides the button and leaves its old click listener in place.
            if (TextUtils.isEmpty(label)) {
                mImageButtonSecondary.setText(null);
                mImageButtonSecondary.setVisibility(GONE);
            }
            else {
                mImageButtonSecondary.setText(label);
                mImageButtonSecondary.setVisibility(VISIBLE);
                mImageButtonSecondary.setOnClickListener(new LayoutClickListener(this, 5));
            }
        }
    }

    /**
     * Updates the secondary button with the button text of an {@link AssetAssociable}, or hides it when there is none.
     */
    public void updateButtonSecondary(@Nullable AssetAssociable assetAssociable)
    {
        Debug.v("assetAssociable: %s", assetAssociable);

        if (mImageButtonSecondary != null) {
            if (assetAssociable != null) {
                mImageButtonSecondary.setText(assetAssociable.getAssetAssociationButtonText());
                mImageButtonSecondary.setVisibility(VISIBLE);
                // The listener carries the asset, which the secondary click callback receives.
                mImageButtonSecondary.setOnClickListener(new CoordinatorClickListener(this, assetAssociable, 0));

            }
            else {
                mImageButtonSecondary.setText(null);
                mImageButtonSecondary.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets up the Asset Tray Button.
     */
    public void updateButtonAssetTray(boolean visible)
    {
        // Shows or hides the tray and its button, installs the tray button's listener, and in
        // every case closes the tray and the menu.
        Debug.v();

        // Visible
        if (mImageButtonAssetTray != null) {
            mImageButtonAssetTray.setVisibility(visible ? VISIBLE : GONE);
            mImageButtonAssetTray.setOnClickListener(new LayoutClickListener(this, 4));
        }

        if (mAssetTrayLayout != null) {
            mAssetTrayLayout.setVisibility(visible ? VISIBLE : GONE);
        }

        //Close
        closeAssetTray();
    }

    /**
     * Sets the component that the UI should pull its actions from.
     *
     * @param destination navigation item destination
     * @param resourceId  component {@link IdRes}
     */
    public void syncUi(@NonNull String destination, @IdRes int resourceId)
    {
        Debug.v("navigationDestination: %s, resourceId: %d", destination, resourceId);
        // findViewById searches this layout's subtree; when nothing matches, null is passed and
        // the indicator for that destination is cleared.
        syncUi(destination, findViewById(resourceId));
    }

    /**
     * Static accessors for the context and overlay; ScrollBehavior reads both through them.
     */
    public static Context contextOf(CustomCoordinatorLayout coordinatorLayout)
    {
        return coordinatorLayout.mContext;
    }

    public static FrameLayout overlayOf(CustomCoordinatorLayout coordinatorLayout)
    {
        return coordinatorLayout.mOverlay;
    }

    public static void requestCloseAssetTray(CustomCoordinatorLayout coordinatorLayout)
    {
        // ScrollBehavior calls this once its hide animation ends.
        coordinatorLayout.closeAssetTray();
    }

    public static void resetFabToOpenMenu(CustomCoordinatorLayout coordinatorLayout)
    {
        coordinatorLayout.setupFabAsOpenMenu();
    }

    public static void updateNoteStateFromDialog(CustomCoordinatorLayout coordinatorLayout, NoteState noteState)
    {
        coordinatorLayout.updateNoteStateFromDialog(noteState);
    }

    public static void showNoteOnClick(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.showNote();
    }

    public static void onFabClick(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.onFabClick(v);
    }

    public static void selectAssetTrayButton(CustomCoordinatorLayout coordinatorLayout, ViewGroup assetTrayButtonsHolder, HorizontalScrollView assetTray, View v)
    {
        coordinatorLayout.selectAssetTrayButton(assetTrayButtonsHolder, assetTray, v);
    }

    public static void selectMenuItem(CustomCoordinatorLayout coordinatorLayout, NavigationItemAsset dest, View v)
    {
        coordinatorLayout.selectMenuItem(dest, v);
    }

    public static void removeOverlayOnClick(CustomCoordinatorLayout coordinatorLayout, FrameLayout overlay, View v)
    {
        coordinatorLayout.removeOverlayOnClick(overlay, v);
    }

    public static void closeMenuOnClick(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.closeMenuOnClick(v);
    }

    private void closeMenuOnClick(View v)
    {
        closeMenu();
    }

    public static void onEmptySecondaryButtonClick(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.onEmptySecondaryButtonClick(v);
    }

    public static void onAssetTrayButtonClick(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.onAssetTrayButtonClick(v);
    }

    public static void onSecondaryButtonClick(CustomCoordinatorLayout coordinatorLayout, AssetAssociable assetAssociable, View v)
    {
        coordinatorLayout.onSecondaryButtonClick(assetAssociable, v);
    }

    public static void onPrimaryButtonClick(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.onPrimaryButtonClick(v);
    }

    /**
     * Callback from the Floating Action Menu Click.
     */
    private void onFabClick(View v)
    {
        Debug.v();

        // In FAB mode the button behaves as the primary button; otherwise it toggles the overflow
        // menu by the overlay's visibility, and does nothing when no overlay exists.
        if (mMenuType == MenuType.FAB) {
            mViewActions.onButtonPrimaryClick();
        }
        else if (mOverlay != null) {
            if (mOverlay.getVisibility() == VISIBLE) {
                closeMenu();
            }
            else {
                openMenu();

                // Track Event for FAB Menu UI only.
                Analytics.trackEvent(v.getContext(), v.getContext().getString(R.string.event_viewed_floating_action_screen));
            }
        }
    }

    public static void expandAssetTray(CustomCoordinatorLayout coordinatorLayout, View v)
    {
        coordinatorLayout.expandAssetTray(v);
    }

    private void expandAssetTray(View view)
    {
        // Returns the tray to its opened height and normal look; the opened or closed tag is left
        // unchanged.
        Debug.v();

        ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();
        layoutParams.height = getAssetTrayOpenedHeight();
        mAssetTrayLayout.setLayoutParams(layoutParams);
        assetTrayFullscreenMode(false);
    }

    public static void applyAnimatedTrayHeight(CustomCoordinatorLayout coordinatorLayout, ValueAnimator animation)
    {
        coordinatorLayout.applyAnimatedTrayHeight(animation);
    }

    private void applyAnimatedTrayHeight(ValueAnimator animation)
    {
        ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();
        // The cast relies on the animator producing Integer values, as the ofInt animator in
        // openAssetTray does.
        layoutParams.height = (int) animation.getAnimatedValue();
        mAssetTrayLayout.setLayoutParams(layoutParams);
    }

    public static boolean handleTrayDrag(CustomCoordinatorLayout layout, View view, MotionEvent event)
    {
        return layout.handleTrayDrag(view, event);
    }

    /**
     * Source-only int constants for setupMenu's menuType; none of them is 0, the field's value
     * before setupMenu.
     */
    @IntDef({MenuType.FAB, MenuType.FAB_MENU, MenuType.NAVIGATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType
    {
        int FAB = 1;
        int FAB_MENU = 2;
        int NAVIGATION = 3;
    }

    /**
     * Values kept in the tray view's tag; toggleAssetTray compares against the opened value.
     */
    @StringDef({AssetTrayState.ASSET_TRAY_OPENED, AssetTrayState.ASSET_TRAY_CLOSED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AssetTrayState
    {
        String ASSET_TRAY_OPENED = "opened";
        String ASSET_TRAY_CLOSED = "closed";
    }

    /**
     * Behavior that hides the menu layout when scrolling down and shows it again when scrolling up.
     */
    public class ScrollBehavior<V extends View> extends Behavior<V>
    {
        /**
         * Each field is non-null while its direction is the current one; starting the other
         * direction cancels and clears it, so repeated scroll events in one direction do not
         * restart the animation.
         */
        private Animation mHideAnimation;
        private Animation mShowAnimation;

        public ScrollBehavior()
        {
            super();
            Debug.v();
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type)
        {
            Debug.v("onStartNestedScroll");
            // Any vertical nested scroll is accepted so onNestedScroll receives the scroll
            // distances.
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        }

        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type)
        {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
            Debug.v("onStopNestedScroll");
        }

        @Override
        public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed)
        {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
            Debug.v();
            // Movements of one pixel or less are ignored: a dy of 5 hides the layout, -5 shows it,
            // and 1 or -1 does nothing.
            if ((dyConsumed > 1 || dyUnconsumed > 1) && mHideAnimation == null) {
                // Hide
                hideLayout(child);
            }
            else if ((dyConsumed < -1 || dyUnconsumed < -1) && mShowAnimation == null) {
                // Show
                showLayout(child);
            }
        }

        /**
         * Show the Bottom Navigation Bar.
         */
        private void showLayout(@NonNull final V child)
        {
            // Cancelling and clearing the hide animation lets a later downward scroll start a new
            // hide.
            if (mHideAnimation != null) {
                // Cancels a pending animation action.
                mHideAnimation.cancel();
                mHideAnimation = null;
            }

            mShowAnimation = AnimationUtils.loadAnimation(contextOf(CustomCoordinatorLayout.this), R.anim.view_animate_translate_alpha_in);
            mShowAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The child is marked visible when the show animation ends, undoing the
                    // INVISIBLE set after hiding.
                    child.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            child.startAnimation(mShowAnimation);
            // The FAB's open icon is restored, since hiding dismissed the overlay without going
            // through closeMenu.
            resetFabToOpenMenu(CustomCoordinatorLayout.this);
        }

        /**
         * Hide the Bottom Navigation Bar.
         */
        private void hideLayout(@NonNull final V child)
        {
            Debug.v();

            // The overflow overlay is hidden right away rather than animated with the bar.
            if (overlayOf(CustomCoordinatorLayout.this) != null) {
                overlayOf(CustomCoordinatorLayout.this).setVisibility(View.GONE);
            }

            if (mShowAnimation != null) {
                // Cancels a pending animation action.
                mShowAnimation.cancel();
                mShowAnimation = null;
            }
            mHideAnimation = AnimationUtils.loadAnimation(contextOf(CustomCoordinatorLayout.this), R.anim.view_animate_translate_alpha_out);
            mHideAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // INVISIBLE keeps the layout's space, and the tray is closed once the bar has
                    // finished hiding.
                    child.setVisibility(INVISIBLE);
                    requestCloseAssetTray(CustomCoordinatorLayout.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            child.startAnimation(mHideAnimation);
        }
    }

    /**
     * Interface definition for view action callbacks.
     */
    public interface ViewActions
    {
        void onButtonAssetTrayClick();

        void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable);

        void onButtonPrimaryClick();

        void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset);

        void sendMenuAnalytics(@StringRes int eventResId);
    }

    /**
     * Unbolds the button at the stored index and selects the tapped one: with button 2 selected,
     * tapping button 0 sets button 2 to normal, stores index 0 and bolds and shows button 0's
     * content.
     */
    public static void onScrollClick(CustomCoordinatorLayout layout, ViewGroup assetTrayButtonsHolder, HorizontalScrollView assetTray, View view) {
        // The tapped tray button takes the selection over from the one selected before.
        layout.setSelectedAssetTrayAsset(assetTray, (Button) assetTrayButtonsHolder.getChildAt(layout.mAssetTraySelectedAssetIndex), false);
        layout.mAssetTraySelectedAssetIndex = assetTrayButtonsHolder.indexOfChild(view);
        layout.setSelectedAssetTrayAsset(assetTray, (Button) view, true);
    }
}
