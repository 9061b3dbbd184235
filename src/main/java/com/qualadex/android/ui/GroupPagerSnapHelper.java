/*
 * Adjusts PagerSnapHelper so that the settle-after-drag view and the fling target both move to the
 * middle item of their group, for groups of a fixed odd size. findSnapView also remembers the
 * position it chose, which getNextSnapPosition returns.
 */
package com.qualadex.android.ui;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom PagerSnapHelper that snaps to the center item of each group when items are arranged in
 * groups of an odd size.
 */

public class GroupPagerSnapHelper extends PagerSnapHelper {
    private final int mGroupSize;
    private final int mCountFromGroupStartToCenter;
    private int mNextSnapPosition = RecyclerView.NO_POSITION;

    public GroupPagerSnapHelper(int groupSize) {
        if (groupSize % 2 == 0) {
            throw new IllegalArgumentException("Group size must be odd number");
        }
        mGroupSize = groupSize;
        // For size 3 the offset is 1, so the centers are positions 1, 4, 7 and so on.
        mCountFromGroupStartToCenter = mGroupSize / 2;
    }

    private int getCenterPositionForGroup(int currentPosition, int remainder) {
        // Subtracting the remainder gives the group start. Example: position 5 with size 3 has
        // remainder 2, so the group starts at 3 and its center is 4.
        return (currentPosition - remainder) + mCountFromGroupStartToCenter;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if(view != null) {
            int position = layoutManager.getPosition(view);
            int remainder = position % mGroupSize;
            if (remainder != mCountFromGroupStartToCenter) {
                int centerPositionForGroup = getCenterPositionForGroup(position, remainder);
                // If the center item is not laid out, findViewByPosition returns null and no snap
                // happens, and mNextSnapPosition keeps its old value.
                view = layoutManager.findViewByPosition(centerPositionForGroup);
            }
            if(view != null) {
                mNextSnapPosition = layoutManager.getPosition(view);
            }
        }
        return view;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        int remainder = position % mGroupSize;
        if (remainder != mCountFromGroupStartToCenter) {
            int centerPositionForGroup = getCenterPositionForGroup(position, remainder);
            position = centerPositionForGroup;
        }
        return position;
    }

    public int getNextSnapPosition() {
        // Holds NO_POSITION until findSnapView has found a view.
        return mNextSnapPosition;
    }
}
