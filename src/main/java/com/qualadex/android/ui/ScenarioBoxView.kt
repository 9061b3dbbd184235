package com.qualadex.android.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.TopicAsset

/**
 * Collapsible scenario box showing a topic's content. It stays hidden until that content reports a
 * measured height, then opens or closes to the state last stored on the topic.
 */
class ScenarioBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val collapseExpandTextView: TextView
    private val collapseExpandArrowView: ImageView
    private val contentSmartView: ContentSmartView

    private var categoryAsset: CategoryAsset? = null
    private var flashcardAsset: FlashcardAsset? = null
    private var topicAsset: TopicAsset? = null

    /**
     * Full expanded height in pixels, content padding included. It is 0 until content is measured
     * and is reset to 0 when there is no topic.
     */
    private var viewHeight = 0

    init {
        Debug.v()

        inflate(context, R.layout.scenario_box_view, this)

        collapseExpandTextView = findViewById(R.id.scenario_box_hide_show)
        collapseExpandArrowView = findViewById(R.id.scenario_box_arrow)
        contentSmartView = findViewById(R.id.scenario_box_content)

        findViewById<View>(R.id.scenario_box_expand_collapse_view).setOnClickListener(ViewClickDispatcher(this, 3))

        // The content of this view will be hidden until we have determined the computed height of
        // the actual content of the scenario box.
        visibility = GONE
    }

    /**
     * Expands/collapses the scenario box. This is cached in the asset so that we will remember what
     * the user last did for this scenario box.
     *
     * @param expanded
     *      If `true`, the scenario box should be expanded, otherwise `false`.
     */
    private fun setExpanded(expanded: Boolean, animate: Boolean) {
        Debug.v("expanded: %b, animate: %b", expanded, animate)

        // Requires a non-null topic, so call this only after setScenarioBox received one. Storing
        // the state on the asset lets a later bind restore it.
        topicAsset!!.isExpanded = expanded

        collapseExpandTextView.setText(
            if (expanded) R.string.scenario_box_hide else R.string.scenario_box_show
        )

        collapseExpandArrowView.setBackgroundResource(
            if (expanded) R.drawable.icon_arrow_drop_up else R.drawable.icon_arrow_drop_down
        )

        // The height animates between 0 and viewHeight. Collapsing runs in reverse from the
        // current full height.
        if (animate) {
            val heightFrom: Int
            val heightTo: Int

            if (expanded) {
                heightFrom = 0
                heightTo = viewHeight
            } else {
                heightFrom = viewHeight
                heightTo = 0
            }

            val valueAnimator = ValueAnimator.ofInt(heightFrom, heightTo)

            // Each frame resizes the content view, which crops its content to that height.
            valueAnimator.addUpdateListener(AnimatorUpdateDispatcher(this, 2))
            valueAnimator.duration = resources.getInteger(R.integer.animation_duration).toLong()
            valueAnimator.start()

            // Track an analytics event.
            val context = context
            val conditions: MutableMap<String, String?> = HashMap()

            if (flashcardAsset != null) {
                conditions[context.getString(R.string.property_asset_id)] = flashcardAsset!!.id.toString()
                conditions[context.getString(R.string.property_asset_type)] = context.getString(R.string.value_question)
            }

            if (categoryAsset != null) {
                conditions[context.getString(R.string.property_category_id)] = categoryAsset!!.id.toString()
                conditions[context.getString(R.string.property_category_name)] = categoryAsset!!.name
            }

            @StringRes val eventId =
                if (expanded) R.string.event_opened_scenario_box else R.string.event_hid_scenario_box

            Analytics.trackEvent(context, context.getString(eventId), conditions)
        } else {
            // With no animation, the box jumps straight to its final height. This is used when
            // restoring the stored state.
            setViewHeight(if (expanded) viewHeight else 0)
        }
    }

    private fun applyScenarioBoxHeight(height: Int) {
        Debug.v("height: %d", height)

        // Make the content visible and set the expanded to last known state, but don't animate it.
        if (height > 0) {
            visibility = VISIBLE

            // Adds padding on both sides. For example, content of 300 px with 16 px padding gives
            // 332 px.
            viewHeight = height + resources.getDimensionPixelSize(R.dimen.smart_view_content_padding) * 2

            // Restores the stored state without animating, so the box does not visibly open or
            // close when first shown.
            setExpanded(topicAsset!!.isExpanded, false)
        }
    }

    /**
     * Set the height of the underlying `ContentSmartView`.
     *
     * @param height
     *      A pixel amount of the desired height.
     */
    private fun setViewHeight(height: Int) {
        // Set the new height. The content of the scenario box will then know to be cropped at this
        // size.
        val layoutParams = contentSmartView.layoutParams

        // Changes the existing params and assigns them back, so the view lays out again at the new
        // height.
        layoutParams.height = height

        contentSmartView.layoutParams = layoutParams
    }

    /**
     * Callback fired whenever the "Hide/Show Scenario" is toggled.
     *
     * @param v
     *      The `View` which was clicked/tapped.
     */
    private fun toggleView(v: View) {
        Debug.v()

        // With no topic, taps do nothing.
        topicAsset?.apply {
            setExpanded(!this.isExpanded, true)
        }
    }

    fun setScenarioBox(
        topicAsset: TopicAsset?,
        categoryAsset: CategoryAsset?,
        flashcardAsset: FlashcardAsset?,
    ) {
        Debug.v("topic: %s", topicAsset)

        this.topicAsset = topicAsset
        this.categoryAsset = categoryAsset
        this.flashcardAsset = flashcardAsset

        if (topicAsset != null) {
            // Temporarily hide the content surrounding this view, so we can render this view
            // off-canvas. Then collect the computed height so that the view can either stay hidden
            // or render correctly based on the expanded state.
            visibility = INVISIBLE

            // Can fire more than once. Heights of 0 or less are ignored, so the box stays
            // INVISIBLE until there is real content.
            contentSmartView.setOnContentHeightChangedListener { height ->
                applyScenarioBoxHeight(height)
            }

            // Loading the content triggers the height callback above.
            contentSmartView.setContent(null, this.topicAsset!!.content)
        } else {
            // Hide the scenario box view completely, as there is no content to display.
            viewHeight = 0

            // GONE also frees the layout space INVISIBLE would keep.
            visibility = GONE
        }
    }

    companion object {
        @JvmStatic
        fun applyScenarioBoxHeight(owner: ScenarioBoxView, height: Int) = owner.applyScenarioBoxHeight(height)

        @JvmStatic
        fun onToggleClick(owner: ScenarioBoxView, view: View) = owner.toggleView(view)

        @JvmStatic
        fun onExpandAnimationUpdate(owner: ScenarioBoxView, animation: ValueAnimator) =
            owner.setViewHeight(animation.animatedValue as Int)
    }
}
