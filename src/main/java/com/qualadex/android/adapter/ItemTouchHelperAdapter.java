package com.qualadex.android.adapter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter side of an ItemTouchHelper: the touch callback reports drags, drops and swipes of rows
 * here.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A row was picked up for dragging.
     */
    void onItemSelected(RecyclerView.ViewHolder recyclerViewHolder);

    /**
     * A dragged row moved from one adapter position to another.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * A row was swiped away.
     */
    void onItemDismiss(int position, RecyclerView recyclerView, CoordinatorLayout coordinatorLayout);

    /**
     * The drag or swipe of a row ended.
     */
    void onClearView(RecyclerView.ViewHolder recyclerViewHolder);
}
