/*
 * Draws divider strips over a RecyclerView whose adapter is a FlashcardAdapter, but only across
 * the block of answer rows given by the adapter's offset and count. Each visible child's position
 * is tested against that block. Matching rows get a strip at their bottom edge, and the first
 * answer row also gets one at its top.
 */
package com.qualadex.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.adapter.FlashcardAdapter

/* Flashcard answers list - draws a divider below each answer item and above the first one */
class FlashcardRecyclerViewListDivider(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Half-open range: offset 2 and count 3 match positions 2, 3 and 4 but not 5, and a count of 0
     * matches none.
     */
    private fun hasDivider(index: Int, offset: Int, count: Int) = index >= offset && index < (offset + count)

    // Check if offset position is first (to draw top divider)
    private fun hasTopDivider(index: Int, offset: Int) = index == offset

    val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.flashcard_list_divider)

    /**
     * Runs after the children are drawn and there is no getItemOffsets override, so each strip
     * lies inside and over the child's own bounds.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Any other adapter type, or no adapter, draws nothing.
        val flashcardAdapter = parent.adapter as? FlashcardAdapter ?: return
        val answersItemOffset = flashcardAdapter.answersItemOffset
        val answersItemCount = flashcardAdapter.answersItemCount
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            if (hasDivider(position, answersItemOffset, answersItemCount)) {
                val dividerBottomOfChild = child.bottom
                val dividerTopOfListElement = dividerBottomOfChild - drawable!!.intrinsicHeight
                // One drawable serves every strip, so its bounds are reset right before each draw.
                drawable.setBounds(dividerLeft, dividerTopOfListElement, dividerRight, dividerBottomOfChild)
                drawable.draw(canvas)

                // Add top divider as well
                if (hasTopDivider(position, answersItemOffset)) {
                    val dividerTopOfChild = child.top
                    val dividerBottomOfListElement = dividerTopOfChild + drawable.intrinsicHeight
                    drawable.setBounds(dividerLeft, dividerTopOfChild, dividerRight, dividerBottomOfListElement)
                    drawable.draw(canvas)
                }
            }
        }
    }
}
