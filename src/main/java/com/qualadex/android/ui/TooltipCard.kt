/*
 * Inflates a tooltip card, starts it hidden and fills its optional icon, title and text once from
 * XML attributes during construction. Taps on the inner action view go to a ViewClickDispatcher,
 * and onActionClick forwards them to the stored listener. Overriding setOnClickListener stores the
 * listener for that path instead of attaching it to the card itself.
 */
package com.qualadex.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.qualadex.android.R

class TooltipCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(
    context, attrs
) {
    /**
     * Read only in init, so setting these later does not change the views already shown.
     */
    var text: String? = null
    var title: String? = null
    var iconResId = 0

    private var clickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.tooltip_card, this)

        // The card stays hidden whatever the attributes say; no code here shows it again.
        setVisibility(GONE)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TooltipCard)
            iconResId = typedArray.getResourceId(R.styleable.TooltipCard_icon, 0)
            title = typedArray.getString(R.styleable.TooltipCard_title)
            text = typedArray.getString(R.styleable.TooltipCard_text)

            typedArray.recycle()
        }


        // Each part stays at its layout default unless its attribute is given; an icon id of 0
        // means no icon.
        if (this.iconResId != 0) {
            val tooltipIcon = findViewById<View>(R.id.tooltip_icon)
            tooltipIcon.setVisibility(VISIBLE)
            tooltipIcon.setBackgroundResource(this.iconResId)
        }

        if (title != null) {
            val tooltipTitle = findViewById<TextView>(R.id.tooltip_title)
            tooltipTitle.setVisibility(VISIBLE)
            tooltipTitle.setText(title)
        }

        if (text != null) {
            val tooltipText = findViewById<TextView>(R.id.tooltip_text)
            tooltipText.setVisibility(VISIBLE)
            tooltipText.setText(text)
        }

        findViewById<View>(R.id.tooltip_action).setOnClickListener(ViewClickDispatcher(this, 4))
    }

    fun getClickListener(): OnClickListener? {
        return clickListener
    }

    fun setClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * Does not call super, so tapping the card body does nothing; the listener fires only through
     * the action view.
     */
    @Override
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onActionClick(card: TooltipCard, view: View) {
            // Passes the card, not the tapped action view, so listeners see the same view they
            // registered on.
            card.clickListener?.onClick(card)
        }
    }
}
