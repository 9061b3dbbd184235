package com.qualadex.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TourHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.TieredSubscriptionActivity;
import com.qualadex.android.activity.TiersUpgradeActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PvarConfigUpgradeFab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A class that represents a layout to put custom views over everything.
 */
public class CustomBaseLayout extends FrameLayout {
    /**
     * Tag used to find an already added upgrade FAB inside the holder, so checkUpgradeFAB adds at
     * most one and can remove it later.
     */
    final String FAB_TAG = "TAG_FAB_UPGRADE";
    /**
     * Child container that holds every overlay (tooltip, pulse, FAB). It is created in init with
     * the highest Z so it draws above the other children of this layout.
     */
    private FrameLayout mLayoutHolder;

    /**
     * Last measured size of this layout. The value 0 means nothing has been measured yet, so the
     * first check cannot report ORIENTATION_CHANGE.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Last target centre. The starting value -1 never equals a computed centre (0 when there is no
     * view), so the first check always reports LAYOUT_CHANGE and the first tip renders.
     */
    private float mTargetX = -1.0f;
    private float mTargetY = -1.0f;
    /**
     * Only one observer is active at a time. It is replaced by showUserOnboardingTip and set to
     * null after a user dismissal.
     */
    private TargetViewObserver mTargetViewObserver;

    /**
     * Bit flags meant to be combined with |. NO_CHANGE is itself a set bit (0x01), so callers test
     * the ORIENTATION_CHANGE and LAYOUT_CHANGE bits rather than comparing the whole value with
     * NO_CHANGE.
     */
    @IntDef(flag = true, value = {
            UiState.NO_CHANGE,
            UiState.ORIENTATION_CHANGE,
            UiState.LAYOUT_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UiState {
        int NO_CHANGE = 0x01;
        int ORIENTATION_CHANGE = 0x02;
        int LAYOUT_CHANGE = 0x04;
    }

    /**
     * Class that observes global layout changes until the target view is ready.
     */
    public static class TargetViewObserver {
        CustomBaseLayout mCustomBaseLayout;
        Context mContext;
        TourHelper.TourInterface mTourInterface;
        TourHelper.TourConfig mTourConfig;
        String mTitle;
        String mText;
        Object mTag;
        boolean mDisableTarget;
        NavigationItemAsset mAction;
        String mTour;
        int mUserId;
        int mSequenceNumber;
        Object[] mParams;
        ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

        /**
         * Observe a target in order to render tool-tip tour.
         *
         * @param context         Activity {@code Context} create the view.
         * @param tourInterface   Listener for receiving tour interface callbacks.
         * @param tourConfig      The tour {@link TourHelper.TourConfig}.
         * @param title           Title of the view.
         * @param text            Text of the view.
         * @param tag             {@code Tag} of the target view.
         * @param disableTarget   if {@code true} disables the target (will not render target overlay
         *                        view if {@code tag} is still used to position render view).
         * @param action          {@code NavigationItemAsset} action of the view.
         * @param tour            Tour ID to track user view behavior.
         * @param userId          Tour sequence user ID to track user view behavior.
         * @param sequenceNumber  Tour sequence number to track user view behavior.
         * @param params          Extra tracking parameters.
         */
        public TargetViewObserver(@NonNull CustomBaseLayout customBaseLayout, @NonNull Context context,
                                  @Nullable TourHelper.TourInterface tourInterface, @NonNull TourHelper.TourConfig tourConfig,
                                  @Nullable String title, @Nullable String text, @Nullable Object tag,
                                  boolean disableTarget, @Nullable NavigationItemAsset action, @NonNull String tour,
                                  int userId, int sequenceNumber, @Nullable Object... params) {
            Debug.v("title: %s, text: %s, tag: %s", title, text, tag);

            mCustomBaseLayout = customBaseLayout;
            mContext = context;
            mTourInterface = tourInterface;
            mTourConfig = tourConfig;
            mTitle = title;
            mText = text;
            mTag = tag;
            mDisableTarget = disableTarget;
            mAction = action;
            mTour = tour;
            mUserId = userId;
            mSequenceNumber = sequenceNumber;
            mParams = params;

            // Every global layout pass calls check again. The listener is not removed after the
            // first successful render, so later layout changes re-run renderView, which redraws
            // only when size or target position changed.
            mLayoutListener = () -> {
                Debug.v();
                this.check();
            };
            // The listener must be registered before the first check. Otherwise a target that is
            // not yet laid out would never be checked again.
            customBaseLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            // An immediate check renders at once when the target is already on screen, without
            // waiting for the next layout pass.
            this.check();
        }

        /**
         * @hide
         *
         * Check target view {@code mTag} and render tool-tip view.
         */
        private void check() {
            Debug.v();

            // Check if target is ready to render tooltip
            if (isTargetReady(mCustomBaseLayout, mTag)) {
                // This can run many times per tip. renderView itself compares with the stored size
                // and target to avoid redrawing.
                mCustomBaseLayout.renderView(mContext, mTourConfig, mTitle, mText, mTag, mDisableTarget, mAction, mTour, mUserId, mSequenceNumber, mParams);
            }
        }

        /**
         * @hide
         *
         * Check if the target view {@code mTag} is ready.
         *
         * @param customBaseLayout   The {@code CustomBaseLayout} to check target view on.
         * @param tag                Target view tag.
         *
         * @return true if view is ready, false otherwise.
         */
        private boolean isTargetReady(CustomBaseLayout customBaseLayout, Object tag) {
            Debug.v("tag: %s", tag);

            // A null tag means the tip has no target and counts as ready at once. It is then shown
            // centred.
            boolean ready = true;
            if (tag != null) {
                View view = customBaseLayout.findViewWithTag(tag);
                Debug.v("view: %s", view);

                if (view != null) {
                    // Check view location
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    // Check location x and y
                    ready = !(location[0] <= 0 && location[1] <= 0);
                } else {
                    // No view, not ready
                    ready = false;
                }
            }

            Debug.v("ready: %b", ready);
            return ready;
        }
    }

    /**
     * @hide
     *
     * Check layout's ui state.
     *
     * @param context   Activity {@code Context} to check activity view.
     * @param tag       {@code Tag} of the target view.
     * @return {@link UiState} that determines if we re-draw our views.
     */
    @UiState
    private int checkUiState(@NonNull Context context, @Nullable Object tag) {
        // This has a side effect: it stores the current size and target centre. A second call with
        // no layout change therefore returns NO_CHANGE.
        Debug.v();

        int uiState = UiState.NO_CHANGE;
        float targetX = 0;
        float targetY = 0;

        // Get current screen width and height
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        Debug.v("screenWidth w: %s, screenHeight: %s", screenWidth, screenHeight);

        // With no tag or no matching view the target stays (0,0). renderView reads that as "no
        // target" and centres the tooltip.
        if (tag != null) {
            // Get target view
            View view = findViewWithTag(tag);
            Debug.v("view: %s", view);

            if (view != null) {
                // Get window offset
                Rect rect = new Rect();
                // The cast requires an Activity context. Any other Context throws
                // ClassCastException here.
                Window window = ((Activity) context).getWindow();
                // The visible display frame gives the window offset (e.g. status bar height).
                // Subtracting it converts screen coordinates into coordinates local to this
                // layout.
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                int top = rect.top;
                int left = rect.left;

                Debug.v("topOffset: %s, leftOffset: %s", top, left);

                // Get target view location
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                // Get target x and y
                targetX = (location[0] - left) + (view.getWidth() / 2f);
                targetY = (location[1] - top) + (view.getHeight() / 2f);
            }
        }
        Debug.v("targetX: %s, targetY: %s", targetX, targetY);

        // If we have screen dimensions
        if (mScreenWidth != 0 && mScreenHeight != 0) {
            // Check screen width and height
            if (mScreenWidth != screenWidth || mScreenHeight != screenHeight) {
                // Screen orientation changed
                uiState |= UiState.ORIENTATION_CHANGE;
            }
        }

        // Check target x and y
        if (mTargetX != targetX || mTargetY != targetY) {
            // Target view changed
            uiState |= UiState.LAYOUT_CHANGE;
        }

        // Remember screen width and height
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mTargetX = targetX;
        mTargetY = targetY;

        // Return ui state
        Debug.v("uiState: %d", uiState);
        return uiState;
    }

    /**
     * @hide
     *
     * Cleanup tooltip views.
     *
     * @param tooltip       If {@code true} clean up tooltip view.
     * @param target        If {@code true} clean up target view.
     * @param listener      If {@code true} clean up listener.
     * @param userClosed    If {@code true} notify the tour listener that the tip was dismissed.
     */
    private void cleanUp(boolean tooltip, boolean target, boolean listener, boolean userClosed) {
        View view;

        Debug.v("tooltip: %b, target: %b, listener: %b, userClosed: %b", tooltip, target, listener, userClosed);

        // Check if we should remove layout listener
        if (listener && mTargetViewObserver != null) {
            Debug.v("Removing layout listener");
            mTargetViewObserver.mCustomBaseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mTargetViewObserver.mLayoutListener);
        }

        // Check if we should remove target
        if (target && mLayoutHolder != null) {
            // Remove last target
            view = mLayoutHolder.findViewById(R.id.pulse);
            Debug.v("Removing target view: %s", view);

            if (view != null) {
                mLayoutHolder.removeView(view);
            }
        }

        // Check if we should remove tool-tip
        if (tooltip && mLayoutHolder != null) {
            // Remove last tool-tip
            view = mLayoutHolder.findViewById(R.id.tooltip);
            Debug.v("Removing tooltip view: %s", view);

            if (view != null) {
                mLayoutHolder.removeView(view);
            }
        }

        // Check if we should notify user tour tip that it was closed.
        if (userClosed) {
            // onDismiss fires only when a tour listener exists. Without a listener the observer
            // reference is kept even after the user closes the tip.
            if (mTargetViewObserver != null && mTargetViewObserver.mTourInterface != null) {
                Debug.v("Notifying listeners");
                mTargetViewObserver.mTourInterface.onDismiss();
                mTargetViewObserver = null;
            }
        }
    }

    /**
     * @hide
     *
     * Render the custom tool-tip view.
     *
     * @param context         Activity {@code Context} create the view.
     * @param tourConfig      The tour {@link TourHelper.TourConfig}.
     * @param title           Title of the view.
     * @param text            Text of the view.
     * @param tag             {@code Tag} of the target view.
     * @param disableTarget   if {@code true} disables the target (will not render target
     *                        overlay view if {@code tag} is still used to position render
     *                        view).
     * @param action          {@code NavigationItemAsset} action of the view.
     * @param tour            Tour ID to track user view behavior.
     * @param userId          Tour sequence user ID to track user view behavior.
     * @param sequenceNumber  Tour sequence number to track user view behavior.
     * @param params          Extra tracking parameters.
     */
    private void renderView(@NonNull Context context, @NonNull final TourHelper.TourConfig tourConfig,
                            @Nullable String title, @Nullable String text, @Nullable Object tag, boolean disableTarget,
                            @Nullable NavigationItemAsset action, @NonNull String tour, int userId, int sequenceNumber, @Nullable Object... params) {
        Debug.v("title: %s, text: %s, tag: %s, tour: %s, userId: %d, sequenceNumber: %d", title, text, tag, tour, userId, sequenceNumber);

        // Check UI state
        int uiState = checkUiState(context, tag);
        // The NO_CHANGE bit is ignored. Only these two bits decide whether to redraw.
        boolean uiOrientationChange = (uiState & UiState.ORIENTATION_CHANGE) == UiState.ORIENTATION_CHANGE;
        boolean uiLayoutChange = (uiState & UiState.LAYOUT_CHANGE) == UiState.LAYOUT_CHANGE;
        Debug.v("uiOrientationChange: %b, uiLayoutChange: %b", uiOrientationChange, uiLayoutChange);

        // Check UI state and avoid re-drawing
        if (!uiOrientationChange && !uiLayoutChange) {
            Debug.v("No change");
            return;
        }
        Debug.v("Rendering new layout");

        // Clean up
        cleanUp(true, true, false, false);

        LayoutInflater inflater = LayoutInflater.from(context);

        // A target centre of exactly (0,0) is the "no target" marker set by checkUiState.
        boolean renderTarget = mTargetX != 0 || mTargetY != 0;
        Debug.v("renderTarget: %b", renderTarget);

        // Inflate tooltip
        View mask = inflater.inflate(R.layout.view_tooltip, mLayoutHolder, true);
        View tooltip = mask.findViewById(R.id.tooltip);

        // Check title
        TextView titleView = tooltip.findViewById(R.id.tooltip_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Check text
        TextView textView = tooltip.findViewById(R.id.tooltip_text);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setVisibility(View.GONE);
        }

        // Check navigation action
        Button button = tooltip.findViewById(R.id.tooltip_button);
        if (action != null) {
            button.setText(Html.fromHtml(action.getName(), Html.FROM_HTML_MODE_LEGACY));
            if (NavigationDestination.isHome(action.getNavigationDestination())) {
                Drawable start = ContextCompat.getDrawable(context, R.drawable.ic_home);
                if (start != null) {
                    // mutate stops the colour filter from changing the shared cached drawable used
                    // elsewhere.
                    start.mutate();
                    start.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.text_primary), PorterDuff.Mode.SRC_ATOP));
                }
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, null, null);
            }
            // The button is wired only when an action exists. Otherwise it is hidden.
            button.setOnClickListener(v -> onTooltipClick(context, action, v));
        } else {
            button.setVisibility(View.GONE);
        }

        // Add click listener to close button
        tooltip.findViewById(R.id.close).setOnClickListener(this::onCloseClick);

        // Measure the mask
        mask.measure(
                View.MeasureSpec.makeMeasureSpec(mScreenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Measure the view
        int tooltipWidth = tooltip.getMeasuredWidth();
        int tooltipHeight = tooltip.getMeasuredHeight();
        Debug.v("tooltipWidth: %s, tooltipHeight: %s", tooltipWidth, tooltipHeight);

        // Get tool-tip arrow : top & bottom
        View arrowTop = tooltip.findViewById(R.id.tooltip_arrow_top);
        View arrowBottom = tooltip.findViewById(R.id.tooltip_arrow_bottom);

        // Check if we should render
        if (renderTarget) {
            // Place tool-tip
            Debug.v("Creating tooltip");

            // Get tooltip's x and y.
            final float x;
            final float y;

            // Get min padding for if tool-tip is rendered out of the screen.
            int minPadding = context.getResources().getDimensionPixelSize(R.dimen.user_onboarding_tooltip_min);
            int position; // For updating the X position for the arrow.

            // x is clamped to [minPadding, width - minPadding]. For example, with width 1080 and
            // minPadding 40, a target at x=10 is pinned to 40 and one at 1070 to 1040.
            if (mTargetX < minPadding) {
                // Set x to min padding
                x = minPadding;
            } else if (mTargetX > mScreenWidth - minPadding) {
                // Set x to max padding
                x = mScreenWidth - minPadding;
            } else {
                // Set x to target x
                x = mTargetX;
            }

            // Get x location for the arrow.
            position = (int) (x - (mScreenWidth / 2));

            // Place UI below target when the target is in the upper half of the screen
            if (mTargetY < (mScreenHeight / 2f)) {
                // Set y to target y
                y = mTargetY;

                // Show arrow at top
                arrowBottom.setVisibility(View.GONE);

                // Set Y position
                tooltip.setY(y);

                // Show arrow
                arrowTop.setX(position);
            } else {
                // Set y to target y minus tool-tip height
                y = mTargetY - tooltipHeight;

                // Show arrow at bottom
                arrowTop.setVisibility(View.GONE);

                // Set Y position
                tooltip.setY(y);

                // Show arrow
                arrowBottom.setX(position);
            }

            // Add pulse view to target if enabled.
            if (!disableTarget) {
                Debug.v("Creating pulse view");

                // Get pulse view size
                float pulseViewSize = context.getResources().getDimension(R.dimen.user_onboarding_pulse_layout_size);

                // Inflated into the holder (attachToRoot true), so the pulse is found by id. Its X
                // and Y centre it on the target.
                mask = inflater.inflate(R.layout.pulse_view, mLayoutHolder, true);
                View pulse = mask.findViewById(R.id.pulse);
                pulse.setX(mTargetX - (pulseViewSize / 2f));
                pulse.setY(mTargetY - (pulseViewSize / 2f));
            }
        } else {
            // No arrows
            arrowTop.setVisibility(View.GONE);
            arrowBottom.setVisibility(View.GONE);

            // Show tooltip in the middle
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tooltip.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            tooltip.setLayoutParams(layoutParams);
        }

        // Track view of tour
        TourHelper.trackEvent(context, tour, tourConfig, userId, sequenceNumber, title, text, params);

        // Update tour user preference
        TourHelper.updateUniqueKey(context, tour, userId, sequenceNumber);
    }

    /**
     * @hide
     *
     * Call when on user tapped on FAB.
     *
     * @param context   Activity {@code Context} create the view.
     */
    private static void onUpgradeFabClick(Context context, View view) {
        Debug.v();

        // Navigate to upgrade activity
        Bundle extras = new Bundle();
        // An extra handed to the upgrade screen. It names a string resource id, not a string
        // value.
        extras.putInt("key_extra_preferred_po_config_res",
                R.string.preferred_po_via_buy_now);
        FragmentFactory.showUpgradeScreen(context, null, context.getString(R.string.property_fab_upgrade), null, extras);

        // Track event
        Analytics.trackEvent(context, context.getString(R.string.event_tapped_on_fab_upgrade));
    }

    /**
     * @hide
     *
     * Call when on the view tree is tapped outside of tour tool-tip view.
     *
     * @param view    {@code View} tapped on (where we render our tool-tip tour views).
     * @param event   {@code MotionEvent} on the view.
     *
     * @return Result of the default touch handling of this layout.
     */
    private boolean onOutsideTouch(View view, MotionEvent event) {
        Debug.v("Touch outside the tooltip");

        // Clean up
        cleanUp(true, true, true, true);
        // The overlay dismisses on any touch. The return value is this layout's default touch
        // handling, which decides whether the holder consumes the event.
        return super.onTouchEvent(event);
    }

    /**
     * @hide
     *
     * Call when the tool-tip action button is clicked.
     *
     * @param context   Activity {@code Context} create the view.
     * @param action    {@code NavigationItemAsset} action of the view.
     * @param view      {@code View} self.
     */
    private void onTooltipClick(Context context, NavigationItemAsset action, View view) {
        Debug.v("Clicked on tooltip");

        // Navigate to assigned destination
        FragmentFactory.setFragment((Activity) context, action);

        // Clean up
        cleanUp(true, true, true, true);
    }

    /**
     * @hide
     *
     * Call when the tool-tip close button is clicked.
     *
     * @param view    {@code View} self.
     */
    private void onCloseClick(View view) {
        Debug.v("Clicked on close button");

        // Clean up
        cleanUp(true, true, true, true);
    }

    /**
     * Initializes {@code CustomBaseLayout}.
     */
    public CustomBaseLayout(@NonNull Context context) {
        super(context);

        Debug.v();

        // Perform initialization
        init(context);
    }

    /**
     * Initializes {@code CustomBaseLayout}.
     */
    public CustomBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Debug.v();

        // Perform initialization
        init(context);
    }

    /**
     * Initializes {@code CustomBaseLayout}.
     */
    public CustomBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Debug.v();

        // Perform initialization
        init(context);
    }

    /**
     * @hide
     *
     * Perform initialization.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(@NonNull Context context) {
        Debug.v();

        // Create layout that will hold everything and is top position.
        mLayoutHolder = new FrameLayout(context);
        // The maximum Z keeps the holder drawn above siblings whatever their elevation.
        mLayoutHolder.setZ(Float.MAX_VALUE);
        this.addView(mLayoutHolder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Add touch event listener on the mask layout
        mLayoutHolder.setOnTouchListener(this::onOutsideTouch);
    }

    /**
     * Render a tool-tip tour to point to a target view which is uniquely identified by a
     * {@link TourHelper.TourConfig}.
     *
     * @param context         Activity {@code Context} create the view.
     * @param tourInterface   Listener for receiving tour interface callbacks.
     * @param tourConfig      The tour {@link TourHelper.TourConfig}.
     * @param title           Title of the view.
     * @param text            Text of the view.
     * @param tag             {@code Tag} of the target view.
     * @param disableTarget   if {@code true} disables the target (will not render target overlay
     *                        view if {@code tag} is still used to position render view).
     * @param action          {@code NavigationItemAsset} action of the view.
     * @param tour            Tour ID to track user view behavior.
     * @param userId          Tour sequence user ID to track user view behavior.
     * @param sequenceNumber  Tour sequence number to track user view behavior.
     * @param params          Extra tracking parameters.
     */
    public void showUserOnboardingTip(@NonNull Context context, @Nullable TourHelper.TourInterface tourInterface,
                                      @NonNull TourHelper.TourConfig tourConfig, @Nullable String title,
                                      @Nullable String text, @Nullable Object tag, boolean disableTarget,
                                      @Nullable NavigationItemAsset action, @NonNull String tour,
                                      int userId, int sequenceNumber, @Nullable Object... params) {
        Debug.v("title: %s, text: %s, tag: %s, tour: %s, userId: %d, sequenceNumber: %d", title, text, tag, tour, userId, sequenceNumber);

        // Clear last tool-tip tour and target view
        cleanUp(true, true, true, false);
        mTargetX = -1.0f;
        mTargetY = -1.0f;

        // Wait until target view is rendered, then add tool-tip and target tour
        mTargetViewObserver = new TargetViewObserver(this, context, tourInterface, tourConfig, title, text, tag, disableTarget, action, tour, userId, sequenceNumber, params);
    }

    /**
     * Check if the FAB upgrade is required and render it over content.
     *
     * @param context   Activity {@code Context} create the view.
     */
    public void checkUpgradeFAB(@NonNull Context context) {
        Debug.v();

        // Check if context is an upgrade activity
        if (context instanceof UpgradeActivity ||
                context instanceof TieredSubscriptionActivity ||
                context instanceof TiersUpgradeActivity) {
            // Fab is not allowed on upgrade activities
            return;
        }

        // Try catch for render errors
        try {
            // Check FAB config
            String config = AssetHelper.loadProductVar(context, context.getString(R.string.fab_upgrade), null);
            // A missing product var means no FAB is managed at all. An existing FAB is then
            // neither added nor removed.
            if (config != null) {
                // Check user upgrade status
                UserHelper.UpgradeStatus.Status status = UserHelper.getUpgradeStatus(context).status;
                boolean canShowFab = !UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(status)
                        && !UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(status);

                // Get current fab view
                View fab = mLayoutHolder.findViewWithTag(FAB_TAG);

                // Check status
                if (!canShowFab && fab != null) {
                    // Remove current fab (the upgrade is active)
                    mLayoutHolder.removeView(fab);
                    return;
                }

                // All checks have passed, now check for render
                if (canShowFab && fab == null) {
                    int fabHeight;
                    int fabTextSize;
                    int fabIconSize;
                    int fabPadding;

                    // Parse config
                    PvarConfigUpgradeFab PvarConfigUpgradeFab = AssetFactory.createAssetFromResponse(PvarConfigUpgradeFab.class, config);

                    // Check configured height
                    if (PvarConfigUpgradeFab.sizeMini) {
                        // Set corresponding dimensions of the fab upgrade
                        fabHeight = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_height_mini);
                        fabTextSize = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_text_size_mini);
                        fabIconSize = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_icon_size_mini);
                        fabPadding = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_padding_mini);
                    } else {
                        // Set corresponding dimensions of the fab upgrade
                        fabHeight = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_height);
                        fabTextSize = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_text_size);
                        fabIconSize = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_icon_size);
                        fabPadding = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_padding);
                    }

                    // Render upgrade fab
                    if (TextUtils.isEmpty(PvarConfigUpgradeFab.text)) {
                        // Create custom fab
                        fab = new FloatingActionButton(context);
                        fab.setPadding(0, 0, 0, 0);
                        ((FloatingActionButton) fab).setCustomSize(fabHeight);
                        ((FloatingActionButton) fab).setMaxImageSize(fabIconSize);

                        // Set ripple tint
                        ((FloatingActionButton) fab).setRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                    } else {
                        // Create extended fab
                        fab = new ExtendedFloatingActionButton(context);
                        fab.setPadding(fabPadding, 0, fabPadding, 0);
                        ((ExtendedFloatingActionButton) fab).setIconSize(fabIconSize);
                        ((ExtendedFloatingActionButton) fab).setGravity(Gravity.CENTER);

                        // Set ripple tint
                        ((ExtendedFloatingActionButton) fab).setRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                    }

                    // Set tag
                    fab.setTag(FAB_TAG);

                    // Set layout params
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.TOP | Gravity.RIGHT;

                    // Get margins
                    params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_margin_vertical);
                    params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_margin_vertical);
                    params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_margin_horizontal);
                    params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.fab_upgrade_margin_horizontal);
                    params.height = fabHeight;

                    // Check position
                    if (!TextUtils.isEmpty(PvarConfigUpgradeFab.position)) {
                        // Put fab on assigned position
                        switch (PvarConfigUpgradeFab.position) {
                            case "topRight":
                                params.gravity = Gravity.TOP | Gravity.RIGHT;
                                break;
                            case "topLeft":
                                params.gravity = Gravity.TOP | Gravity.LEFT;
                                break;
                            case "bottomRight":
                                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                break;
                            case "bottomLeft":
                                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                                break;
                        }
                    }
                    fab.setLayoutParams(params);

                    // Check FAB type
                    if (fab instanceof ExtendedFloatingActionButton) {
                        // Set text
                        ((ExtendedFloatingActionButton) fab).setText(PvarConfigUpgradeFab.text);

                        // Set text size and color
                        ((ExtendedFloatingActionButton) fab).setTextSize(TypedValue.COMPLEX_UNIT_PX, fabTextSize);
                        ((ExtendedFloatingActionButton) fab).setTextColor(ContextCompat.getColor(context, R.color.white));

                        // Set text bold
                        ((ExtendedFloatingActionButton) fab).setTypeface(((ExtendedFloatingActionButton) fab).getTypeface(), Typeface.BOLD);
                    }

                    // Check icon
                    if (!TextUtils.isEmpty(PvarConfigUpgradeFab.icon)) {
                        // Get drawable resource
                        int icon = Utils.getResourceDrawableFromString(context, PvarConfigUpgradeFab.icon);

                        // Check if we could retrieve the icon
                        if (icon != 0) {
                            if (fab instanceof ExtendedFloatingActionButton) {
                                // Set icon
                                ((ExtendedFloatingActionButton) fab).setIcon(ContextCompat.getDrawable(context, icon));
                                ((ExtendedFloatingActionButton) fab).setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                            } else if (fab instanceof FloatingActionButton) {
                                // Set icon
                                ((FloatingActionButton) fab).setImageDrawable(ContextCompat.getDrawable(context, icon));
                                ((FloatingActionButton) fab).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                            }
                        }
                    }

                    // Check color
                    if (!TextUtils.isEmpty(PvarConfigUpgradeFab.color)) {
                        // Set tint color
                        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(PvarConfigUpgradeFab.color)));
                    }

                    // Add click listener
                    fab.setOnClickListener(v -> onUpgradeFabClick(context, v));

                    // Add view
                    mLayoutHolder.addView(fab);
                }
            }
        } catch (Exception exception) {
            // Any render failure is only logged, and no FAB is shown for this call.
            Debug.v(exception);
        }
    }

    public static void onNavigationItemClick(CustomBaseLayout layout, Context context, NavigationItemAsset action, View view) {
        layout.onTooltipClick(context, action, view);
    }

    public static boolean handleOutsideTouch(CustomBaseLayout layout, View view, MotionEvent event) {
        return layout.onOutsideTouch(view, event);
    }

    public static void handleUpgradeFabClick(Context context, View view) {
        onUpgradeFabClick(context, view);
    }

    public static void handleCloseClick(CustomBaseLayout layout, View view) {
        layout.onCloseClick(view);
    }
}
