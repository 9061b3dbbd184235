/*
 * Holds the asset tray layout and resizes its own height as the user drags a handle. ACTION_DOWN
 * records the raw Y and current height and pauses ViewPagerActivity swiping. ACTION_MOVE adds the
 * finger's travel, clamped between a minimum dimension and the parent's height, and calls onOpen
 * or onClose when the snapped percentage becomes 0. ACTION_UP or ACTION_CANCEL reports the final
 * snapped percentage through onResize and resumes swiping. A single tap on the handle switches
 * between the minimum and halfway heights through tabSelected. mHeight is shared by all of these
 * paths. Resizing needs a parent and layout params.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.ViewPagerActivity;

public class AssetTrayResizableHolderLayout extends FrameLayout implements View.OnTouchListener {

    /**
     * Last height applied, always already clamped after a move, so overshoot past a limit is
     * dropped and dragging back responds at once.
     */
    private int mHeight;
    /**
     * Raw screen Y of the last processed event; screen coordinates stay steady while this view
     * changes size.
     */
    private float mY;
    /**
     * Swiping state captured at touch down, so swiping is only turned back on if it was on before.
     */
    private boolean mIsHorizontalPageSwipingEnabled = false;
    private final GestureDetector mGestureDetector;
    private ResizeNotification mResizeNotification;
    /**
     * Snapped bucket seen during the current drag; -1 means none yet, so the first move of each
     * drag always counts as a change.
     */
    private int mPercentage = -1;
    private final int mMinHeight;

    public AssetTrayResizableHolderLayout(Context context) {
        this(context, null);
    }

    public AssetTrayResizableHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = View.inflate(context, R.layout.asset_tray_resizable_layout, null);
        addView(view);

        View dragHandleView = findViewById(R.id.drag_handle);
        dragHandleView.setOnTouchListener(this);

        // The minimum height for the asset tray.
        mMinHeight = getResources().getDimensionPixelSize(R.dimen.asset_tray_height_min);

        // Fed every event before the switch, so taps are detected even though the switch consumes
        // all events.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {

                // Runs during ACTION_UP inside the detector, before the UP case, so onResize then
                // reports the height that tabSelected just set.
                tabSelected(true);

                return false;
            }
        });
    }

    private int calculateHeight(int height, int min, int max) {
        return Math.max(Math.min(height, max), min);
    }

    private int calculatePercentage(float height, int min, int max) {
        // Snaps the position in the min to max range to a multiple of 25: with min 100 and max
        // 500, height 250 gives 0.375, so 37.5 / 25 = 1.5, which rounds to 2, giving 50. Heights
        // below min can give 0 or negative values.
        int percent = Math.round((((height - min) / (max - min)) * 100f) / 25f) * 25;
        return percent;
    }

    private void enableHorizontalPageSwiping(boolean enable) {
        Debug.v("enable: %b", enable);

        Context context = getContext();

        if (context instanceof ViewPagerActivity) {
            if (enable) {
                ((ViewPagerActivity) context).enableSwiping();
            } else {
                ((ViewPagerActivity) context).disableSwiping();
            }
        }
    }

    private int getMaxHeight() {

        // The max height for the asset tray.
        int maxHeight = ((View) getParent()).getHeight();

        return maxHeight;
    }

    private boolean isHorizontalPageSwipingEnabled() {
        Debug.v();

        Context context = getContext();

        if (context instanceof ViewPagerActivity) {
            return ((ViewPagerActivity) context).isSwipingEnabled();
        }

        return false;
    }

    private void setAssetTrayHeight(int height) {
        Debug.v();

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;

        setLayoutParams(lp);

        mHeight = height;
    }

    private void setAssetTrayHeightHalfway(int maxHeight) {
        // Midpoint between min and max: with min 100 and max 500, (400 / 2) + 100 = 300.
        int height = ((maxHeight - mMinHeight) / 2) + mMinHeight;
        setAssetTrayHeight(height);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Debug.v();

        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Debug.v("Motion down");

                mY = event.getRawY();
                mHeight = getHeight();

                mIsHorizontalPageSwipingEnabled = isHorizontalPageSwipingEnabled();

                if (mIsHorizontalPageSwipingEnabled) {
                    enableHorizontalPageSwiping(false);
                }

                return true;

            case MotionEvent.ACTION_MOVE:
                Debug.v("Motion move");

                float y = event.getRawY();

                // An upward finger move gives a positive delta and a taller tray. The cast
                // truncates, and mY still advances, so sub-pixel travel is dropped each event.
                int delta = (int) (mY - y);
                int height = mHeight + delta;
                int maxHeight = getMaxHeight();

                mY = y;

                setAssetTrayHeight(calculateHeight(height, mMinHeight, maxHeight));

                // Uses the unclamped height, so dragging below the minimum can produce negative
                // buckets.
                int percentage = calculatePercentage(height, mMinHeight, maxHeight);

                if (mPercentage != percentage) {
                    mPercentage = percentage;

                    if (mResizeNotification != null && percentage == 0) {
                        // Growing into bucket 0 counts as opening and shrinking into it counts as
                        // closing.
                        if (delta >= 0) {
                            mResizeNotification.onOpen();
                        } else {
                            mResizeNotification.onClose();
                        }
                    }
                }

                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Debug.v("Motion up / cancel");

                if (mResizeNotification != null) {

                    maxHeight = getMaxHeight();
                    // Clamped here so the reported value stays within 0 to 100.
                    percentage = calculatePercentage(calculateHeight(mHeight, mMinHeight, maxHeight), mMinHeight, maxHeight);

                    mResizeNotification.onResize(percentage);
                }

                if (mIsHorizontalPageSwipingEnabled) {
                    enableHorizontalPageSwiping(true);
                }

                mPercentage = -1;

                return true;
        }

        return true;
    }

    public void popOpenAssetTray(int amount) {
        // amount is pixels above the minimum height and is not clamped to the parent.
        setAssetTrayHeight(amount + mMinHeight);
    }

    public void resetHeight() {
        Debug.v();

        setAssetTrayHeight(mMinHeight);
    }

    public void setOnResizeNotification(@Nullable ResizeNotification resizeNotification) {
        mResizeNotification = resizeNotification;
    }

    public void tabSelected(boolean userInteraction) {
        Debug.v("resetHeight: %b", userInteraction);

        int maxHeight = getMaxHeight();
        int percentage = calculatePercentage(mHeight, mMinHeight, maxHeight);

        Debug.v("percentage: %d", percentage);

        // By operator precedence this reads as percentage == 0, or a non-user call with percentage
        // <= 0. Either case opens halfway. A user tap at any other height resets to the minimum,
        // and a non-user call at a positive percentage changes nothing.
        if (percentage == 0 || !userInteraction && percentage <= 0) {
            setAssetTrayHeightHalfway(maxHeight);
        } else if (userInteraction) {
            resetHeight();
        }
    }

    public interface ResizeNotification {

        void onClose();

        void onOpen();

        void onResize(int percent);
    }

    public interface UserTabSelectedNotification {

        void interacted();
    }
}
