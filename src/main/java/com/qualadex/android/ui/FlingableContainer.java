/*
 * Scrolls its own content vertically to follow a drag. Once the drag passes a fifth of the view's
 * height, it springs the content out to 125% of that height; otherwise it springs the content back
 * to zero. onInterceptTouchEvent takes move events away from children, and the touch listener
 * registered in init turns moves into scrollBy calls and chooses a spring on release. A
 * GestureDetector sees each event first and can start the fling-out from a real fling. Progress
 * reaches the single FlingDragListener as |scrollY| divided by the end distance, and both
 * distances come from onMeasure, so measuring must happen before any drag.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Container that lets a vertical drag start a fling-out animation when
 * the user ends a swipe-up or swipe-down gesture.
 */
public class FlingableContainer extends FrameLayout implements View.OnTouchListener {

    /**
     * Optional. While it is null, no callbacks run, and neither a release nor a fling starts the
     * fling-out, so the content only springs back.
     */
    private FlingDragListener mFlingDragListener;

    private GestureDetector mGestureDetector;
    private float mPreviousY;
    /**
     * Pointer whose y drives scrolling. It is captured on ACTION_DOWN and handed to the other
     * pointer when this one lifts.
     */
    private int mActivePointerId;
    private int mFlingStartThreshold;
    private int mFlingEndPosition;
    

    public FlingableContainer(Context context) {
        this(context, null);
    }

    public FlingableContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // As the view's own OnTouchListener, onTouch receives events before onTouchEvent, so all
        // drag handling lives there.
        setOnTouchListener(this);

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                // Only vertical velocity matters. Returning true makes onTouch treat the event as
                // consumed, so its release branch does not also run.
                return onFlingEvent(velocityY);
            }
        });
    }

    private void onTouchSpringUpdate(DynamicAnimation animation, float y, float velocity) {
        onFlingDragUpdate();
    }

    private void onFlingOutSpringUpdate(DynamicAnimation animation, float y, float velocity) {
        onFlingDragUpdate();
    }

    private void onFlingDragUpdate() {
        if(mFlingDragListener != null) {
            // Example: a measured height of 1000 gives an end position of 1250, so scrollY -300
            // reports 0.24. The sign is dropped so both drag directions report alike.
            mFlingDragListener.onFlingDragUpdate(Math.abs((float) getScrollY() / mFlingEndPosition));
        }
    }

    private boolean onFlingEvent(float velocityY) {
        if(mFlingDragListener != null) {
            // The decision depends on how far the content has already moved, not on fling speed.
            // Below the threshold it returns false and onTouch's ACTION_UP handling runs instead.
            if (Math.abs(getScrollY()) > mFlingStartThreshold) {
                // An upward fling has a negative velocityY while it raises scrollY, so the sign is
                // flipped to match scroll direction.
                startFlingOutAnimation((int) -velocityY);
                return true;
            }
        }
        return false;
    }

    private void startFlingOutAnimation(int startVelocity) {
        float scrollY = getScrollY();
        // The side follows the current offset: positive scrollY (content dragged up) targets
        // +125%, anything else -125%. Example: scrollY 300 with height 1000 targets 1250.
        float endPosition = (scrollY > 0) ? mFlingEndPosition : -mFlingEndPosition;

        SpringAnimation springAnimation = new SpringAnimation(this, DynamicAnimation.SCROLL_Y, endPosition)
                .setStartVelocity(startVelocity)
                .addUpdateListener(new FlingAnimationListener(this, 1))
                .addEndListener((animation, canceled, value, velocity) -> {
                    if (mFlingDragListener != null) {
                        mFlingDragListener.onFlingEnd();
                    }
                });
        SpringForce spring = springAnimation.getSpring();
        // Stiffness 200 is far below the library default, so the fling-out moves slower than the
        // return spring. No-bounce damping keeps it from overshooting.
        spring.setStiffness(200f);
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        springAnimation.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every intercepted event refreshes the baseline, so the move that triggers interception
        // supplies the starting y for the first scrollBy in onTouch.
        mPreviousY = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mActivePointerId = event.getPointerId(0);
        }
        // Children still get downs and taps, but any move hands the gesture to this container.
        return (action == MotionEvent.ACTION_MOVE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();

        // Example: a measured height of 1000 gives a start threshold of 200 and an end position of
        // 1250, which moves the content fully past the view's edge.
        mFlingStartThreshold = measuredHeight / 5;        // 20%
        mFlingEndPosition = (measuredHeight * 5) / 4;   // 125%
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!mGestureDetector.onTouchEvent(event)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    // findPointerIndex gives -1 when the tracked pointer is missing from this
                    // event, so the first pointer's y is used instead.
                    float y = (pointerIndex != -1) ? event.getY(pointerIndex) : event.getY();
                    // Moving the finger up lowers y and gives a positive delta, which raises
                    // scrollY. Example: going from 500 to 480 scrolls by 20. The fraction lost to
                    // int truncation is dropped because mPreviousY still takes the exact y.
                    float dy = mPreviousY - y;
                    int scrollDeltaY = (int) dy;
                    scrollBy(0, scrollDeltaY);

                    onFlingDragUpdate();
                    mPreviousY = y;
                    return true;
                case MotionEvent.ACTION_UP:
                    // Reached on a release that the detector did not treat as a fling. Past the
                    // threshold the content flings out with zero start velocity; otherwise any
                    // leftover offset springs back to 0 at default stiffness.
                    if(mFlingDragListener != null && Math.abs(getScrollY()) > mFlingStartThreshold) {
                        startFlingOutAnimation(0);
                    } else if (getScrollY() != 0) {
                        SpringAnimation springAnimation = new SpringAnimation(this, DynamicAnimation.SCROLL_Y, 0f)
                                .addUpdateListener(new FlingAnimationListener(this, 0));
                        SpringForce spring = springAnimation.getSpring();
                        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
                        springAnimation.start();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex2 = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex2);

                    if (pointerId == mActivePointerId) {
                        // With two pointers the remaining one sits at the other index. When a
                        // non-tracked pointer lifts, nothing changes.
                        final int newPointerIndex = (pointerIndex2 == 0) ? 1 : 0;
                        mPreviousY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    return true;
                }
            }
            // This is important; we must return true with all unhandled events to keep receiving events
            return true;
        } else {
            return true;
        }
    }

    public void setFlingDragListener(FlingDragListener flingDragListener) {
        mFlingDragListener = flingDragListener;
    }
    
    public interface FlingDragListener {
        void onFlingDragUpdate(@FloatRange(from = 0.0, to = 1.0) float progress);

        void onFlingEnd();
    }

    /**
     * These static forwarders let code holding only the container reach its private spring-update
     * handlers. Both report progress the same way.
     */
    public static void onFlingOutSpringUpdate(FlingableContainer owner, DynamicAnimation animation, float y, float velocity) {
        owner.onFlingOutSpringUpdate(animation, y, velocity);
    }

    public static void onTouchSpringUpdate(FlingableContainer owner, DynamicAnimation animation, float y, float velocity) {
        owner.onTouchSpringUpdate(animation, y, velocity);
    }
}
