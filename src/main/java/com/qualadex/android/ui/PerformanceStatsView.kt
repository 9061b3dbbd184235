/*
 * Displays a performance summary: percent correct with a progress ring, questions answered out of
 * all questions, correct answers out of answered, average time per answer and longest streak.
 * setData derives these numbers from a CategoryInfoHolder and either writes the text at once or
 * hands the numbers to startPerformanceSectionAnimations. That method builds one ValueAnimator per
 * figure, each counting up from zero, and plays them in a single AnimatorSet with one interpolator
 * and duration. The companion functions update paired labels from an animator's fraction and
 * current value.
 */
package com.qualadex.android.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.qualadex.android.AssetHelper
import com.qualadex.android.R
import com.qualadex.android.databinding.PerformanceStatsViewBinding
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.NavigationItemAsset
import java.text.NumberFormat
import kotlin.math.roundToInt

class PerformanceStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = PerformanceStatsViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Counts from 0 to answeredTotal, and updates go to a listener given this view, the two label
     * formats, the formatter, answeredCorrect and the value 0.
     */
    private fun answeredCorrectAnimator(answeredCorrect: Int, answeredTotal: Int): Animator {
        val numberFormatter = NumberFormat.getInstance()
        val questionsAnsweredText = context.getString(R.string.x_value)
        val questionsTotalText = context.getString(R.string.of_x)
        val valueAnimator = ValueAnimator.ofInt(0, answeredTotal)
        valueAnimator.addUpdateListener(PerformanceStatsAnimationListener(this@PerformanceStatsView, questionsAnsweredText, numberFormatter, answeredCorrect, questionsTotalText, 0))
        return valueAnimator
    }

    private fun avgTimeAnimation(avgTime: Int): Animator {
        val timeFormat = context.getString(R.string.time_format)
        val valueAnimator = ValueAnimator.ofInt(0, avgTime)
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            val animatedValue = getAnimatedValue(animation)
            // An animated value of 125 shows 2 minutes and 5 seconds.
            val minutes = animatedValue / 60
            val seconds = animatedValue % 60
            binding.time.text = String.format(timeFormat, minutes, seconds)
        }
        return valueAnimator
    }

    /**
     * The cast holds only because every animator here is built with ofInt; a float animator would
     * fail here with a ClassCastException.
     */
    private fun getAnimatedValue(valueAnimator: ValueAnimator): Long {
        // Animators created with ofInt yield Int values
        return (valueAnimator.animatedValue as Int).toLong()
    }

    /**
     * Same shape as answeredCorrectAnimator but passes 1. startPerformanceSectionAnimations passes
     * answeredTotal as answeredUnique and questionsTotal as answeredTotal, so this animator counts
     * to the question total.
     */
    private fun uniqueQuestionsAnsweredAnimator(answeredUnique: Int, answeredTotal: Int): Animator {
        val numberFormatter = NumberFormat.getInstance()
        val questionsAnsweredText = context.getString(R.string.x_value)
        val questionsTotalText = context.getString(R.string.of_x)
        val valueAnimator = ValueAnimator.ofInt(0, answeredTotal)
        valueAnimator.addUpdateListener(PerformanceStatsAnimationListener(this@PerformanceStatsView, questionsAnsweredText, numberFormatter, answeredUnique, questionsTotalText, 1))
        return valueAnimator
    }

    private fun valueAnimator(textView: TextView, @StringRes formatText: Int, value: Int): Animator {
        val text = context.getString(formatText)
        val valueAnimator = ValueAnimator.ofInt(0, value)
        // The value is passed as a Long, so the format string must accept an integer or general
        // argument.
        valueAnimator.addUpdateListener { animation -> textView.text = String.format(text, getAnimatedValue(animation)) }
        return valueAnimator
    }

    // A null categoryInfoHolder shows all values as zero
    fun setData(navigationItemAsset: NavigationItemAsset, categoryInfoHolder: CategoryInfoHolder?, parentCategoryInfo: CategoryInfo?, displayOverallPerformance: Boolean, animate: Boolean) {
        // The unique-question rows show only for overall performance; the other figures show
        // regardless.
        binding.uniqueQuestionsHolder.isVisible = displayOverallPerformance
        binding.lblUniqueQuestionsAnswered.isVisible = displayOverallPerformance
        val avgTimeValue: Int
        val answeredCorrect: Int
        val answeredTotal: Int
        val questionsTotal: Int
        val percentCorrectValue: Int
        var longestStreakValue = 0

        if (categoryInfoHolder != null) {
            answeredCorrect = categoryInfoHolder.allCorrectTotal

            // Answered is correct plus incorrect, and it divides both derived values: an allTime
            // of 125 over 5 answers averages 25. The zero checks keep an empty record at 0 rather
            // than dividing by zero.
            answeredTotal = categoryInfoHolder.allCorrectTotal + categoryInfoHolder.allIncorrectTotal

            // Calculations
            avgTimeValue = if (answeredTotal != 0) (categoryInfoHolder.allTime / answeredTotal.toDouble()).roundToInt() else 0

            // 6 correct out of 8 gives 100 / 8 × 6 = 75.
            percentCorrectValue = if (answeredTotal != 0) (100 / answeredTotal.toFloat() * categoryInfoHolder.allCorrectTotal).roundToInt() else 0

            // Total questions sum the unanswered, red, yellow and green counts.
            questionsTotal = categoryInfoHolder.allUnansweredTotal + categoryInfoHolder.allRedTotal + categoryInfoHolder.allYellowTotal + categoryInfoHolder.allGreenTotal

            // longest streak
            val hasResource = navigationItemAsset.resourceId != 0
            // Streak priority is the parent category's value first, then the holder's when the
            // asset has a non-zero resourceId, else AssetHelper's value for a null argument. With
            // no holder the streak stays 0.
            if (parentCategoryInfo != null) {
                longestStreakValue = parentCategoryInfo.longestStreak
            } else if (hasResource) {
                longestStreakValue = categoryInfoHolder.allLongestStreak
            } else {
                longestStreakValue = AssetHelper.getLongestStreak(context, null)
            }
        } else {
            avgTimeValue = 0
            answeredTotal = 0
            answeredCorrect = 0
            questionsTotal = 0
            percentCorrectValue = 0
        }

        // The animated path recomputes the percent from the same counts instead of using
        // percentCorrectValue.
        if (animate) {
            startPerformanceSectionAnimations(answeredCorrect, answeredTotal, questionsTotal, avgTimeValue, longestStreakValue)
        } else {
            val numberFormat = NumberFormat.getInstance()
            // Progress ring
            binding.progressRing.setProgress(percentCorrectValue.toFloat(), false)
            binding.percentCorrect.text = context.getString(R.string.value_percent, percentCorrectValue)

            // Unique questions answered
            binding.uniqueQuestionsAnswered.text = context.getString(R.string.x_value, numberFormat.format(answeredTotal.toLong()))
            // The unique row shows answered out of total questions, matching what the animated
            // path counts to.
            binding.questionsTotal.text = context.getString(R.string.of_x, numberFormat.format(questionsTotal.toLong()))

            // Correct / Total
            binding.answeredCorrectly.text = context.getString(R.string.x_value, numberFormat.format(answeredCorrect.toLong()))
            binding.answeredTotal.text = context.getString(R.string.of_x, numberFormat.format(answeredTotal.toLong()))

            // Average Time
            val minutes = avgTimeValue / 60
            // avgTimeValue is split as seconds, so 25 gives 0 minutes and 25 seconds.
            val seconds = avgTimeValue % 60
            binding.time.text = context.getString(R.string.time_format, minutes, seconds)

            // Longest streak
            binding.longestStreak.text = longestStreakValue.toString()
        }
    }

    fun setLongestStreakVisible(visible: Boolean) {
        binding.longestStreakGroup.isVisible = visible
    }

    /**
     * A null title hides the label, but the click listener is still attached.
     */
    fun setTitle(title: String?, onClickListener: View.OnClickListener) {
        binding.overallPerformance.apply {
            isVisible = title != null
            text = title
            setOnClickListener(onClickListener)
        }
    }

    fun startPerformanceSectionAnimations(answeredCorrect: Int, answeredTotal: Int, questionsTotal: Int, avgTime: Int, longestStreak: Int = 0) {
        // The ring is set to the final percent once while its text counts up from 0, and with no
        // answers both are 0.
        val percentCorrect = if (answeredTotal != 0) (100 / answeredTotal.toFloat() * answeredCorrect).roundToInt() else 0

        val animationValues = arrayListOf(
            valueAnimator(binding.percentCorrect, R.string.value_percent, percentCorrect),
            uniqueQuestionsAnsweredAnimator(answeredTotal, questionsTotal),
            answeredCorrectAnimator(answeredCorrect, answeredTotal),
            avgTimeAnimation(avgTime),
            valueAnimator(binding.longestStreak, R.string.x_value, longestStreak)
        )

        binding.progressRing.setProgress(percentCorrect.toFloat())

        // Duration and interpolator set on the AnimatorSet apply to every child animator, so all
        // figures start and finish together.
        AnimatorSet().apply {
            playTogether(animationValues)
            interpolator = AccelerateDecelerateInterpolator()
            duration = resources.getInteger(R.integer.progress_animation_duration).toLong()
            start()
        }
    }

    companion object {
        /**
         * Being in the companion, it can read the view's private binding and getAnimatedValue. The
         * first label shows the fraction times answeredTotal truncated toward zero, so halfway
         * with 40 gives 20. The second label shows the animator's current value.
         */
        @JvmStatic fun updateUniqueQuestionsProgress(view: PerformanceStatsView, questionsAnsweredText: String, numberFormatter: NumberFormat, answeredTotal: Int, questionsTotalText: String, animation: ValueAnimator) {
            val completionPercent = animation.animatedFraction
            val questionsAnswered = (completionPercent * answeredTotal).toLong()
            view.binding.uniqueQuestionsAnswered.text = String.format(questionsAnsweredText, numberFormatter.format(questionsAnswered))
            view.binding.questionsTotal.text = String.format(questionsTotalText, numberFormatter.format(view.getAnimatedValue(animation)))
        }

        /**
         * Same as updateUniqueQuestionsProgress but writes the correct-answer and answered-total
         * labels.
         */
        @JvmStatic fun updateAnsweredCorrectProgress(view: PerformanceStatsView, questionsAnsweredText: String, numberFormatter: NumberFormat, answeredTotal: Int, questionsTotalText: String, animation: ValueAnimator) {
            val completionPercent = animation.animatedFraction
            val questionsAnswered = (completionPercent * answeredTotal).toLong()
            view.binding.answeredCorrectly.text = String.format(questionsAnsweredText, numberFormatter.format(questionsAnswered))
            view.binding.answeredTotal.text = String.format(questionsTotalText, numberFormatter.format(view.getAnimatedValue(animation)))
        }
    }
}
