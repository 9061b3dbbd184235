/*
 * Draws a circular progress indicator over the FrameLayout's own content: a full background circle
 * plus a foreground arc that starts at the top and sweeps clockwise in proportion to a progress
 * value on a 0 to 100 scale. Colours and stroke width are read once in init from XML attributes,
 * with resource defaults. onMeasure sizes the oval the arcs use. setProgress either stores the
 * value directly or runs a ValueAnimator whose frames go through applyAnimatedProgress into
 * setCurrentProgress, and each update triggers a redraw. When the view is disabled, only a full
 * circle in the disabled colour is drawn.
 */
package com.qualadex.android.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.qualadex.android.R

class ProgressRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Progress in percent units, turned into a sweep angle by getDegrees at draw time; setProgress
     * stores values unchanged.
     */
    private var currentProgress: Float = 0f
    private val ringForegroundPaint: Paint = createPaint()
    private val ringBackgroundPaint: Paint = createPaint()
    private val disabledRingBackgroundPaint: Paint = createPaint()
    private val fillPaint: Paint = createPaint()
    private val layoutRect: RectF = RectF()
    /**
     * Property initializers run before init, so this resource default already exists when init
     * reads the stroke attribute with it as the fallback.
     */
    private var strokeWidth: Float = resources.getDimensionPixelSize(R.dimen.progress_circle_stroke_width).toFloat()

    init {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing, 0, 0)
            ringBackgroundPaint.color = typedArray.getColor(R.styleable.ProgressRing_background_ring_color, context.getColor(R.color.primary_10_transparent))
            ringForegroundPaint.color = typedArray.getColor(R.styleable.ProgressRing_foreground_ring_color, context.getColor(R.color.primary))
            disabledRingBackgroundPaint.color = typedArray.getColor(R.styleable.ProgressRing_disabled_background_ring_color, context.getColor(R.color.mastery_grey_light))
            fillPaint.color = typedArray.getColor(R.styleable.ProgressRing_background_fill_color, Color.TRANSPARENT)
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressRing_stroke, strokeWidth.toInt()).toFloat()
            // The TypedArray goes back to the framework here, after every attribute has been read.
            typedArray.recycle()
        }

        // Stroke widths are applied after attribute parsing so an XML stroke value reaches every
        // paint.
        ringBackgroundPaint.strokeWidth = strokeWidth
        ringForegroundPaint.strokeCap = Paint.Cap.ROUND
        ringForegroundPaint.strokeWidth = strokeWidth
        disabledRingBackgroundPaint.strokeWidth = strokeWidth
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.strokeWidth = strokeWidth
        // A FrameLayout does not call onDraw by default; without this call the ring is never
        // painted.
        setWillNotDraw(false)
    }

    private fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.STROKE
    }

    /**
     * Maps percent to degrees, e.g. 25 -> 90 and 100 -> 360.
     */
    private fun getDegrees(progress: Float): Float = (progress / 100) * 360

    private fun setCurrentProgress(value: Float) {
        this.currentProgress = value
        // postInvalidate can be called from any thread and schedules onDraw with the new value.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isEnabled) {
            canvas.drawArc(layoutRect, 0f, 360f, false, ringBackgroundPaint)
            // Starting at -90 degrees puts the arc's origin at twelve o'clock.
            canvas.drawArc(layoutRect, -90f, getDegrees(currentProgress), false, ringForegroundPaint)
        } else {
            canvas.drawArc(layoutRect, 0f, 360f, false, disabledRingBackgroundPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val halfStrokeWidth = strokeWidth / 2f
        // Strokes are centred on the oval's edge, so insetting by half the stroke keeps them
        // inside the view, e.g. 100x100 with stroke 8 gives the rect 4,4,96,96.
        layoutRect.set(halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth)
    }

    @JvmOverloads
    fun setProgress(newProgress: Float, animateTransition: Boolean = true) {
        // The animation starts from whatever value is currently shown and runs linearly for the
        // resource-defined duration.
        if (animateTransition) {
            val progressAnim = ValueAnimator.ofFloat(currentProgress, newProgress)
            progressAnim.addUpdateListener { animator -> applyAnimatedProgress(this, animator) }
            progressAnim.interpolator = LinearInterpolator()
            progressAnim.duration = resources.getInteger(R.integer.progress_animation_duration).toLong()
            progressAnim.start()
        } else {
            setCurrentProgress(newProgress)
        }
    }

    companion object {

        /**
         * Reads each animated Float frame and routes it through setCurrentProgress so every frame
         * redraws the ring.
         */
        @JvmStatic fun applyAnimatedProgress(ring: ProgressRing, anim: ValueAnimator) {
            val progress = anim.animatedValue as Float
            ring.setCurrentProgress(progress)
        }
    }
}
