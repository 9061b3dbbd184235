/*
 * Shows one overall performance figure as a card with a title, icon, colored badge and value. The
 * layout is bound once at construction, and setData fills it and returns the view so calls can be
 * chained.
 */
package com.qualadex.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.qualadex.android.databinding.PerformanceOverallItemViewBinding

class WidgetPerformanceOverallItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Attached to this view on inflation, so setData can be called right after construction.
     */
    private val binding = PerformanceOverallItemViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setData(
        tag: String?,
        @StringRes title: Int,
        @DrawableRes icon: Int,
        @ColorRes color: Int,
        value: String
    ): WidgetPerformanceOverallItemView {
        with(binding) {
            // The binding has no setTag, so this sets the tag on this view, letting callers find
            // the item by one of the constants below.
            setTag(tag)
            cardTitle.setText(title)
            itemCardIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
            // color is a resource id, resolved here through context.getColor.
            itemCardColor.setCardBackgroundColor(context.getColor(color))
            cardValue.setText(value)
        }

        return this
    }

    companion object {
        /**
         * Tag values callers can pass to setData to tell items apart.
         */
        const val LONGEST_STREAK = "longest_streak"
        const val PERCENT_CORRECT = "percent_correct"
        const val QUESTIONS_ANSWERED = "questions_answered"
        const val TIME_PER_QUESTION = "time_per_question"
    }
}
