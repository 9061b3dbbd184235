/*
 * Draws a divider drawable along the bottom edge of each attached RecyclerView child in
 * onDrawOver, painting on top of the items. The divider takes the selected state when the row
 * above or below the line is selected. An optional extra divider can be drawn along the first
 * child's top edge. isIgnoreViewId lets a subclass skip a child by its view id.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;

/**
 * Divider drawn over the bottom edge of each child, without adding item offsets.
 */
public class RecyclerViewListDivider extends RecyclerView.ItemDecoration {

//------------------------------------------------------------------------------
//  Initializers
//------------------------------------------------------------------------------

    public RecyclerViewListDivider(@NonNull Context context) {
        // The top divider starts off; only the two-argument constructor or the setter turns it on.
        mDivider = ContextCompat.getDrawable(context, R.drawable.list_divider);
    }

    public RecyclerViewListDivider(@NonNull Context context, boolean bFirstChildHasTopDivider) {
        this(context);
        this.bFirstChildHasTopDivider = bFirstChildHasTopDivider;
    }

//------------------------------------------------------------------------------
//  Public Methods
//------------------------------------------------------------------------------

    public boolean isIgnoreViewId(int viewId) {
        // Subclasses may override to skip dividers for certain views.
        return false;
    }

    /**
     * Every child gets a bottom divider.
     *
     * @param bFirstChildHasTopDivider If true, the first child also gets a divider along its top edge.
     */
    public void setFirstChildHasTopDivider(boolean bFirstChildHasTopDivider) {
        this.bFirstChildHasTopDivider = bFirstChildHasTopDivider;
    }


    public void setDividerTint(ColorStateList tint) {
        // Tints the one shared drawable, so the tint applies to every divider this decoration
        // draws.
        mDivider.setTintList(tint);
    }

//------------------------------------------------------------------------------
//  Overrides
//------------------------------------------------------------------------------

    @Override
    public void onDrawOver(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each divider spans the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = parent.getChildAt(index);
            // The last child has no neighbor below, so only its own selection counts for its
            // divider.
            final View nextChild = (index != (childCount - 1)) ? parent.getChildAt(index + 1) : null;

            // The line between two rows belongs to both, so selecting either row selects it. For
            // example, if row 2 is selected, the dividers under rows 1 and 2 both draw in the
            // selected state.
            mDivider.setState((child.isSelected() || (nextChild != null && nextChild.isSelected())) ? STATE_SELECTED : STATE_UNSELECTED);

            // The state is set before this check, but an ignored child draws nothing.
            if (isIgnoreViewId(child.getId())) {
                // Skip, if requested.
                continue;
            }

            final int bottom = child.getBottom();
            // The divider sits inside the child's bottom edge, extending its intrinsic height
            // upward from getBottom. For example, a bottom of 200 and a height of 2 span 198 to
            // 200.
            final int top = bottom - mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

            if ((index == 0) && bFirstChildHasTopDivider) {
                final int topDivider = child.getTop();
                // Mirrors the bottom divider: it starts at the child's top and extends its
                // intrinsic height downward, inside the child.
                final int bottomDivider = topDivider + mDivider.getIntrinsicHeight();

                // Only the top divider of the first child can respond to the selected state of the child.
                if (!child.isSelected()) {
                    // Clears the state, which may still be selected because the next child is
                    // selected, so the top line follows only the first child's own selection.
                    mDivider.setState(STATE_UNSELECTED);
                }
                mDivider.setBounds(left, topDivider, right, bottomDivider);
                mDivider.draw(c);
            }
        }
    }

//------------------------------------------------------------------------------
//  Internal Variables
//------------------------------------------------------------------------------

    private final Drawable mDivider;

    /**
     * Drawable state sets: the selected attribute alone, or an empty set for the default look.
     */
    private final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
    private final int[] STATE_UNSELECTED = new int[] { };

    /**
     * Read on every draw pass, so a change shows on the next redraw.
     */
    private boolean bFirstChildHasTopDivider;

}
