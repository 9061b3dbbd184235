/*
 * Snaps a horizontal list so a card's left edge lines up with the list's start padding.
 * findSnapView picks which card, the first visible one or the next, and
 * calculateDistanceToFinalSnap turns it into a scroll distance; both go through one
 * OrientationHelper kept for the current layout manager. Layout managers that aren't a horizontal
 * LinearLayoutManager get LinearSnapHelper's choice of snap view.
 */
package com.qualadex.android.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom LinearSnapHelper that snaps the first visible item of a horizontal list to the start edge
 * instead of the center, so a carousel always begins with a whole card.
 */
public class StartSnapHelper extends LinearSnapHelper {

    @Nullable
    private OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Only the x distance is set, and a positive one moves the content left: a card
            // starting at 40 px with 16 px of padding gives 24.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // NO_POSITION when nothing is laid out, e.g. an empty list.
        if (firstPosition == RecyclerView.NO_POSITION) {
            return null;
        }

        // At the end of the list the last item is kept whole rather than snapping back.
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }

        View firstView = layoutManager.findViewByPosition(firstPosition);
        if (firstView == null) {
            return null;
        }

        // Snap to the first item when at least half of it shows, otherwise to the next one.
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // The end edge measured from the list's left, which is how much of the first card still
        // shows when it is cut off at the left; e.g. a 300 px card ending at 120 gives 120 < 150,
        // so the next card is chosen, while one ending at 200 is kept.
        int visibleWidth = helper.getDecoratedEnd(firstView);
        if (visibleWidth >= helper.getDecoratedMeasurement(firstView) / 2 && visibleWidth > 0) {
            return firstView;
        }
        return layoutManager.findViewByPosition(firstPosition + 1);
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when used with another layout manager, since its measurements come from that
        // manager.
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
