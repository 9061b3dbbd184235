/*
 * Shows the user's rate-limit credit state from RateLimitHelper: a counter, title, date range,
 * icon, progress bar and upgrade button, all inflated from one layout. rateLimitUpdated rebuilds
 * the whole display from helper state. It runs at construction, from disable() and as a listener
 * callback. creditsDecreased takes an animated path instead: the counter slides to its new value,
 * the bar animates, and at zero credits the counter hands over to the button while the icon
 * cross-fades. The banner listens for helper updates only between window attach and detach.
 */
package com.qualadex.android.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

class RateLimitBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RateLimitHelper.UpdateListener {

    /**
     * Duration in milliseconds shared by every banner animation.
     */
    private val animationDuration: Long = 500
    /**
     * Pixel distance the counter text slides during a change.
     */
    private val animationDistance: Float = 60f
    private val icon: ImageView
    private val counter: TextView
    private val title: TextView
    private val date: TextView
    private val button: Button
    private val progress: ProgressBar
    /**
     * Once disable() clears this, every later rateLimitUpdated hides the banner; nothing sets it
     * back to true.
     */
    private var bannerEnabled: Boolean = true

    init {
        Debug.v()

        // Inflate layout.
        View.inflate(context, R.layout.rate_limit_banner, this)

        // Find child views.
        icon = findViewById(R.id.rate_limit_icon)
        counter = findViewById(R.id.rate_limit_counter)
        title = findViewById(R.id.rate_limit_title)
        date = findViewById(R.id.rate_limit_date)
        button = findViewById(R.id.rate_limit_button)
        progress = findViewById(R.id.rate_limit_progress)

        // Update on start.
        rateLimitUpdated()
    }

    fun disable() {
        bannerEnabled = false
        rateLimitUpdated()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Debug.v()
        // Paired with the unregister in onDetachedFromWindow, so the banner is a listener only
        // while attached.
        RateLimitHelper.UpdateManager.registerListener(this)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Debug.v()
        RateLimitHelper.UpdateManager.unregisterListener(this)
    }

    private fun animateDrawableTransition(
        imageView: ImageView,
        firstDrawable: Drawable,
        secondDrawable: Drawable
    ) {
        // Two-layer drawable whose setAlpha cross-fades the layers instead of fading the whole
        // image.
        val drawableTransition = DrawableTransitionDrawable(
            arrayOf(
                firstDrawable,
                secondDrawable
            )
        )
        imageView.setImageDrawable(drawableTransition)

        // ObjectAnimator drives the "alpha" property through setAlpha(int); at 255 only the second
        // drawable shows, at 0 only the first.
        val transitionOut = ObjectAnimator.ofInt(drawableTransition, "alpha", 255, 0).apply {
            duration = animationDuration
        }
        val transitionIn = ObjectAnimator.ofInt(drawableTransition, "alpha", 0, 255).apply {
            duration = animationDuration
        }

        AnimatorSet().apply {
            playTogether(
                transitionOut,
                transitionIn
            )
            start()
        }
    }

    private fun animateTextChange(textView: TextView, button: Button?, newText: String) {
        // A copy of the counter carries the new text; it starts transparent and animationDistance
        // pixels above, then slides into place.
        val out = TextView(textView.context).apply {
            // Set up the copycat
            text = newText
            layoutParams = textView.layoutParams
            setTextColor(textView.currentTextColor)
            gravity = textView.gravity
            typeface = textView.typeface
            // The textSize setter takes scaled units, so the source's pixel size is divided by
            // screen density before it is copied.
            textSize = textView.textSize / textView.resources.displayMetrics.density
            y = -animationDistance
            alpha = 0f
            copyTextAppearance(textView, this)
        }

        // The copy is added to the same parent so it overlays the original during the swap; the
        // cast throws if the parent is not a ViewGroup.
        val parent = textView.parent as ViewGroup
        parent.addView(out)

        // The old text slides down and fades out while the copy slides down from above and fades
        // in, all over animationDuration.
        val textOut = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0f, animationDistance)
        val fadeOut = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0f)
        val textIn = ObjectAnimator.ofFloat(out, View.TRANSLATION_Y, -animationDistance, 0f)
        val fadeIn = ObjectAnimator.ofFloat(out, View.ALPHA, 0f, 1f)
        AnimatorSet().apply {
            playTogether(textOut, fadeOut, textIn, fadeIn)
            duration = animationDuration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // At the end the real view takes the new text and resets its offset and alpha, and
                // the copy is removed. Only then, if a button was passed, the counter hands over
                // to the button.
                override fun onAnimationEnd(animation: Animator) {
                    textView.text = newText
                    textView.translationY = 0f
                    textView.alpha = 1f
                    parent.removeView(out)
                    if (button != null) {
                        animateTextToButton(textView, button)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Moves the button into the text view's parent if needed, then slides the text out to the
     * right while the button slides in from the same offset.
     */
    internal fun animateTextToButton(textView: TextView, button: Button) {
        button.alpha = 0f
        button.visibility = VISIBLE
        // Button starts one text-width to the right, e.g. a 120 px wide counter places it at +120
        // before it slides to 0.
        button.translationX = textView.width.toFloat()
        val parent = textView.parent as ViewGroup
        if (button.parent != parent) {
            (button.parent as? ViewGroup)?.removeView(button)
            parent.addView(button)
        }
        val textBoot = ObjectAnimator.ofFloat(
            textView,
            View.TRANSLATION_X,
            0f,
            textView.width.toFloat()
        )
        val fadeOut = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0f)
        val buttonIn = ObjectAnimator.ofFloat(
            button,
            View.TRANSLATION_X,
            textView.width.toFloat(),
            0f
        )
        val fadeIn = ObjectAnimator.ofFloat(button, View.ALPHA, 0f, 1f)
        AnimatorSet().apply {
            playTogether(textBoot, fadeOut, buttonIn, fadeIn)
            duration = animationDuration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // GONE removes the counter from layout; rateLimitUpdated later sets its
                    // visibility again from the credit count.
                    textView.visibility = GONE
                    button.translationX = 0f
                    button.alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Copies the visual text settings so the animated copy matches the original counter.
     */
    private fun copyTextAppearance(from: TextView, to: TextView) {
        to.setTextColor(from.currentTextColor)
        to.setTypeface(from.typeface, from.typeface.style)
        to.textSize = from.textSize / from.resources.displayMetrics.density
        to.letterSpacing = from.letterSpacing
        to.setLineSpacing(from.lineSpacingExtra, from.lineSpacingMultiplier)
        to.maxLines = from.maxLines
        to.ellipsize = from.ellipsize
        to.textAlignment = from.textAlignment
        to.setPadding(from.paddingLeft, from.paddingTop, from.paddingRight, from.paddingBottom)
    }

    private fun decreaseCredit() {
        Debug.v()
        // Credits are read after the decrease, so passing the button only at 0 makes the counter
        // give way to it after the slide.
        val credits: Int = RateLimitHelper.getCurrentCredits(context)
        animateTextChange(counter, if (credits == 0) button else null, formatCreditString(credits))
        // Animates the bar from its current position to the new used-credit value.
        updateProgressBar(true)

        // Animate icon transition when credits reach 0.
        if (credits == 0) {
            // The non-null assertions throw if either drawable resource cannot be loaded.
            val firstDrawable: Drawable =
                ContextCompat.getDrawable(context, R.drawable.ic_rate_limit_blue)!!
            val secondDrawable: Drawable =
                ContextCompat.getDrawable(context, R.drawable.ic_rate_limit_green)!!
            animateDrawableTransition(icon, firstDrawable, secondDrawable)
        }
    }

    private fun formatCreditString(credits: Int): String {
        // Zero-pads to two digits, e.g. 5 -> "05", 12 -> "12"; Locale.US keeps ASCII digits.
        return String.format(Locale.US, "%02d", credits)
    }

    /**
     * Converts epoch seconds to a UTC calendar date with the full month name in the default
     * locale, e.g. 0 -> "January 01" in English.
     */
    private fun formatTimestampUtcToLocal(timestampInSeconds: Long): String {
        return Instant.ofEpochSecond(timestampInSeconds)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
            .format(DateTimeFormatter.ofPattern("MMMM dd"))
    }

    /**
     * The bar counts used credits. Values are scaled by 100 against a max of totalCredits * 100,
     * e.g. total 10 and 3 left gives 700 of 1000, which is 70% full.
     */
    private fun updateProgressBar(animate: Boolean = false) {
        Debug.v()

        val credits: Int = RateLimitHelper.getCurrentCredits(context)
        val total: Int = RateLimitHelper.totalCredits

        // We actually want the progress to be full when credits are 0, so invert it.
        val progressValue = total - credits
        if (animate) {
            val valueOnAnimationStart = progress.progress
            // Animating the "progress" property in steps of 100 per credit gives the int animator
            // room for smooth motion.
            ObjectAnimator.ofInt(progress, "progress", valueOnAnimationStart, progressValue * 100).apply {
                duration = animationDuration
                start()
            }
        } else {
            progress.progress = progressValue * 100
        }
    }

    class DrawableTransitionDrawable(layers: Array<Drawable>) : LayerDrawable(layers) {

        /**
         * Kept so the reflective "alpha" lookup by ObjectAnimator still finds this override.
         */
        @Keep
        override fun setAlpha(alpha: Int) {
            // Calculate inverse alpha value.
            getDrawable(0).alpha = 255 - alpha
            // Complementary alphas, e.g. 128 gives the first layer 127 and the second 128.
            getDrawable(1).alpha = alpha
            invalidateSelf()
        }
    }

    override fun creditsDecreased() {
        Debug.v()
        decreaseCredit()
    }

    override fun rateLimitUpdated() {
        Debug.v()

        val rateLimitEnabled = RateLimitHelper.isRateLimitEnabled(context)
        // Returns early while hidden, so the child views keep their last state until the banner is
        // shown again.
        if (!bannerEnabled || !rateLimitEnabled) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        val totalCredits = RateLimitHelper.totalCredits
        val currentCredits = RateLimitHelper.getCurrentCredits(context)
        val cycleDays = RateLimitHelper.cycleDays
        val lastResetTimestampInSeconds = RateLimitHelper.lastResetAt
        val isCapped = RateLimitHelper.isRateLimitCapReached()


        // At zero credits the counter is hidden because the button takes its place; text is set
        // only when the counter is shown.
        counter.visibility = if (currentCredits == 0) GONE else {
            counter.text = formatCreditString(currentCredits)
            VISIBLE
        }
        // The product-specific title is looked up with a null default; a null or empty result
        // falls back to a title chosen by cycle length.
        val bannerTitle = AssetHelper.loadProductVar(
            title.context,
            title.resources.getString(R.string.rate_limit_title),
            null
        )
        title.text =
            if (currentCredits != 0 || !isCapped) {
                if (bannerTitle.isNullOrEmpty()) {
                    when (cycleDays) {
                        1 -> title.resources.getString(R.string.daily_free_questions)
                        7 -> title.resources.getString(R.string.weekly_free_questions)
                        else -> title.resources.getString(R.string.free_questions)
                    }
                } else bannerTitle
            } else title.resources.getString(R.string.rate_limit_modal_title_capped)
        // The date is hidden in the same capped, zero-credit case.
        date.visibility = if (currentCredits != 0 || !isCapped) VISIBLE else GONE
        val formattedStartDate = formatTimestampUtcToLocal(lastResetTimestampInSeconds)
        // Cycles longer than one day show a range, e.g. cycleDays 7 with a reset at 0 gives
        // "January 01 - January 08".
        date.text = if (cycleDays > 1) {
            "$formattedStartDate - ${
                formatTimestampUtcToLocal(
                    lastResetTimestampInSeconds + TimeUnit.DAYS.toSeconds(
                        cycleDays.toLong()
                    )
                )
            }"
        } else {
            formattedStartDate
        }
        button.visibility = if (currentCredits == 0) VISIBLE else GONE
        // Setting the listener on every update replaces the previous one instead of stacking them.
        button.setOnClickListener { view -> onUpgradeClicked(button, view) }

        // Initialize progress bar.
        progress.max = totalCredits * 100

        // Get drawable based on whether credits remain.
        val drawableId: Int =
            if (currentCredits > 0) R.drawable.ic_rate_limit_blue else R.drawable.ic_rate_limit_green
        // Blue while credits remain and green at zero, which matches the end state of the
        // cross-fade in decreaseCredit.
        val drawable: Drawable = ContextCompat.getDrawable(context, drawableId)!!
        icon.setImageDrawable(drawable)
        // Runs after max is set, since ProgressBar clamps progress to the current max.
        updateProgressBar()
    }

    companion object {
        @JvmStatic fun onUpgradeClicked(button: Button, view: View?) {
            // Opens the upgrade screen with the button's context.
            FragmentFactory.showUpgradeScreen(button.context)
        }
    }
}
