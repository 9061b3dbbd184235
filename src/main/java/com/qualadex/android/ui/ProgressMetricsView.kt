/*
 * Shows a bar chart of questions answered per day (week and month views) or per month (year view),
 * with cards for the range total, the most answered in one day, and, when a study goal is set, the
 * number of days that goal was met. `questionCounts`, keyed by formatted date, is the only data
 * input. Replacing it, switching filter, stepping the range or pressing today all end in
 * `refreshChartData`, which walks a clone of `calendarRangeStart` to rebuild the shared
 * `barDataSet`, axis labels, limit lines and highlight. `setupChart` must create `barDataSet`
 * before the first filter selection, because that selection sets `calendarRangeStart` and
 * immediately refreshes. Filter toggles, range steps and bar taps each send an `Analytics` event.
 */
package com.qualadex.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.IntDef
import androidx.core.graphics.ColorUtils
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ChartMarkerPoleBinding
import com.qualadex.android.databinding.ChartMarkerViewBinding
import com.qualadex.android.databinding.ProgressMetricsBinding
import com.qualadex.android.databinding.ProgressMetricsInfoBinding
import com.qualadex.android.model.QuestionsAnsweredCountState
import org.apache.commons.lang3.time.DateFormatUtils
import org.apache.commons.lang3.time.DateUtils
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class ProgressMetricsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Source-retained `IntDef` that restricts annotated `Int` parameters and fields to the three
     * constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
            FilterType.WEEK,
            FilterType.MONTH,
            FilterType.YEAR
    )
    annotation class FilterType {
        companion object {
            const val WEEK = 0

            const val MONTH = 1

            const val YEAR = 2
        }
    }

    /**
     * Inflates the layout and attaches it to this `FrameLayout` at once, so every child binding is
     * usable from `init` onward.
     */
    private val binding = ProgressMetricsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read once at construction, so a later change to the goal is not picked up. A value of zero
     * or less leaves out the goal card and the goal limit line.
     */
    private val studyGoal: Int = StudyGoalHelper.getUserStudyGoal(context)

    /**
     * Keys are strings from `QuestionsAnsweredCountState.getFormattedDate`, and
     * `updateLifeTimeStats` parses them as `yyyy-MM-dd`. Only assigning a new map runs the
     * setter's refresh; changing the current map in place redraws nothing.
     */
    var questionCounts: HashMap<String, Int> = HashMap()
        set(value) {
            field = value
            refreshChartData()
        }

    /**
     * Highest single-day count across the whole of `questionCounts`, not just the shown range. It
     * is set by `updateLifeTimeStats` before the chart reads it for a limit line and the axis
     * maximum.
     */
    private var mostAnsweredValue = 0

    /**
     * First day of the shown range. Set by `onSelectedFilterTypeUpdated`, shifted by
     * `changeDateRange`, and only read through a clone in `refreshChartData`.
     */
    private lateinit var calendarRangeStart: Calendar
    /**
     * One data set lives for the whole view; each refresh replaces its values instead of creating
     * a new set.
     */
    private lateinit var barDataSet: BarDataSet
    /**
     * Assigned only when `studyGoal > 0`, so every access must sit behind the same check.
     */
    private lateinit var daysGoalMetBinding: ProgressMetricsInfoBinding

    @FilterType
    private var selectedFilterType = FilterType.WEEK

    init {
        // Each button gets a `ProgressMetricsClickListener` built with this view and its own
        // numeric code.
        binding.week.setOnClickListener(ProgressMetricsClickListener(this, 4))
        binding.month.setOnClickListener(ProgressMetricsClickListener(this, 0))
        binding.year.setOnClickListener(ProgressMetricsClickListener(this, 5))
        binding.btnPrevious.setOnClickListener(ProgressMetricsClickListener(this, 2))
        binding.btnNext.setOnClickListener(ProgressMetricsClickListener(this, 1))
        binding.btnToday.setOnClickListener(ProgressMetricsClickListener(this, 3))

        binding.rangeTotalHolder.root.setBackgroundResource(R.drawable.bg_progress_metrics_stat_1)

        binding.mostAnsweredHolder.apply {
            root.setBackgroundResource(R.drawable.bg_progress_metrics_stat_2)
            additionalInfoHolder.visibility = View.VISIBLE
            label.setText(R.string.most_answered_in_one_day)
        }

        if (studyGoal > 0) {
            // The inflate listener has to be registered before `inflate()` below, otherwise
            // `daysGoalMetBinding` would never be assigned.
            binding.daysGoalMetHolder.setOnInflateListener { _, view ->
                daysGoalMetBinding = ProgressMetricsInfoBinding.bind(view)
                daysGoalMetBinding.apply {
                    root.setBackgroundResource(R.drawable.bg_progress_metrics_stat_3)
                    label.setText(R.string.days_goal_was_met)
                }
            }
            binding.daysGoalMetHolder.inflate()
        }

        // Must run last in `init`. It builds `barDataSet` and then selects the week filter, which
        // performs the first data refresh.
        setupChart()
    }

    /**
     * Adds one day's bar and its x-axis label, returning that day's count so the caller can sum
     * the range total. The bar's x is the current list size, so bars are indexed 0, 1, 2 and so
     * on. Its data is the day's millis, which the marker and the tap listener later format. The
     * calendar is only read here; the caller advances it.
     */
    private fun addBarEntryAsDate(calendar: Calendar, entries: ArrayList<BarEntry>, xAxisLabels: ArrayList<String>, @FilterType filterType: Int): Int {
        val xAxisLabel: String = when (filterType) {
            FilterType.WEEK -> {
                // Week labels use the first letter of the abbreviated weekday, for example "Mon"
                // becomes "M". All other filters use the day of the month.
                val dayOfWeek = DateFormatUtils.format(calendar, "EEE").substring(0, 1)
                dayOfWeek
            }
            else -> {
                val dayOfMonth = DateFormatUtils.format(calendar, "d")
                dayOfMonth
            }
        }

        xAxisLabels.add(xAxisLabel)

        val formattedDate = QuestionsAnsweredCountState.getFormattedDate(calendar)
        val dateQuestionCount = getDateQuestionCount(formattedDate)

        entries.add(BarEntry(entries.size.toFloat(), dateQuestionCount.toFloat(), calendar.timeInMillis))

        return dateQuestionCount
    }

    /**
     * Shifts the range start by 7 days, 1 month or 1 year. Because month and year starts sit on
     * day 1 and January 1, adding a month or year keeps them aligned. It then logs the step
     * direction with the period type and redraws.
     */
    private fun changeDateRange(forward: Boolean) {
        val delta = (if (forward) 1 else -1)
        val type: String
        when (selectedFilterType) {
            FilterType.WEEK -> {
                calendarRangeStart.add(Calendar.DATE, delta * 7)
                type = context.getString(R.string.value_week)
            }
            FilterType.MONTH -> {
                calendarRangeStart.add(Calendar.MONTH, delta)
                type = context.getString(R.string.value_month)
            }
            else -> {
                calendarRangeStart.add(Calendar.YEAR, delta)
                type = context.getString(R.string.value_year)
            }
        }

        Debug.v("New range start date: ${calendarRangeStart.time}")

        val eventName = context.getString(if (forward) R.string.event_selected_next_time_period else R.string.event_selected_previous_time_period)
        val properties = hashMapOf(context.getString(R.string.property_period_type) to type)
        Analytics.trackEvent(context, eventName, properties)

        refreshChartData()
    }

    /**
     * A date missing from `questionCounts` counts as 0.
     */
    private fun getDateQuestionCount(date: String): Int {
        val dateQuestionCount = questionCounts[date]
        Debug.v("Date: $date; Count: $dateQuestionCount")
        return dateQuestionCount ?: 0
    }

    /**
     * Rebuilds the range so it contains today for the current filter. The week view snaps to the
     * Monday of the current week, with weeks starting on Monday. The month view snaps to day 1 and
     * the year view to day 1 of the year. The time of day is left as it is.
     */
    private fun onSelectedFilterTypeUpdated() {
        val type: String
        calendarRangeStart = Calendar.getInstance()
        when (selectedFilterType) {
            FilterType.WEEK -> {
                calendarRangeStart.firstDayOfWeek = Calendar.MONDAY
                calendarRangeStart.set(Calendar.DAY_OF_WEEK, calendarRangeStart.firstDayOfWeek)
                type = context.getString(R.string.value_week)
            }
            FilterType.MONTH -> {
                calendarRangeStart.set(Calendar.DATE, 1)
                type = context.getString(R.string.value_month)
            }
            else -> {
                calendarRangeStart.set(Calendar.DAY_OF_YEAR, 1)
                type = context.getString(R.string.value_year)
            }
        }

        Debug.v("Selected filter: $selectedFilterType; Range start date: ${calendarRangeStart.time}")

        val eventName = context.getString(R.string.event_toggled_questions_answered_time_period)
        val properties = hashMapOf(context.getString(R.string.property_period_type) to type)
        Analytics.trackEvent(context, eventName, properties)

        refreshChartData()
    }

    /**
     * Lifetime stats are updated first so that `mostAnsweredValue` is current before the limit
     * lines and axis maximum are computed.
     */
    private fun refreshChartData() {
        updateLifeTimeStats()

        var rangeDate = ""
        var periodName = ""
        var total = 0
        var selectedBarIndex = -1
        // Cloned because the loops below advance this calendar day by day; `calendarRangeStart`
        // itself must stay at the range start.
        val rangeStartDate = calendarRangeStart.clone() as Calendar
        val today = Calendar.getInstance()

        val statsEntries = ArrayList<BarEntry>()
        val xAxisLabels = ArrayList<String>()

        when (selectedFilterType) {
            FilterType.WEEK -> {
                periodName = context.getString(R.string.week)
                rangeDate = DateFormatUtils.format(rangeStartDate, "MMM d - ")

                // Seven iterations, one per day. The seventh appends the last day, giving a range
                // text like "MMM d - MMM d, yyyy".
                for (i in 0..6) {
                    val day = i + 1

                    if (day == 7) {
                        val dayOfMonth = DateFormatUtils.format(rangeStartDate, "MMM d, yyyy")
                        rangeDate += dayOfMonth
                    }

                    // Taken before the entry is added, so the index equals the position of today's
                    // bar.
                    if (DateUtils.isSameDay(today, rangeStartDate)) {
                        selectedBarIndex = statsEntries.size
                    }

                    total += addBarEntryAsDate(rangeStartDate, statsEntries, xAxisLabels, selectedFilterType)
                    rangeStartDate.add(Calendar.DATE, 1)
                }
            }

            FilterType.MONTH -> {
                periodName = context.getString(R.string.month)
                rangeDate = DateFormatUtils.format(rangeStartDate, "MMM yyyy")

                // Adds one bar per day until the calendar wraps to the 1st, so the month gets
                // exactly 28 to 31 bars.
                do {
                    if (DateUtils.isSameDay(today, rangeStartDate)) {
                        selectedBarIndex = statsEntries.size
                    }

                    total += addBarEntryAsDate(rangeStartDate, statsEntries, xAxisLabels, selectedFilterType)
                    rangeStartDate.add(Calendar.DATE, 1)
                } while (rangeStartDate.get(Calendar.DAY_OF_MONTH) != 1)
            }

            FilterType.YEAR -> {
                periodName = context.getString(R.string.year)
                rangeDate = DateFormatUtils.format(rangeStartDate, "yyyy")

                // Holds the millis of the last day summed in each month and becomes that month's
                // bar data, so the marker and tap event show that month.
                var day: Long = 0
                // Outer loop: one bar per month, ending when the month wraps to January, which
                // gives 12 bars from a January 1 start. Labels are added here directly, because
                // these bars do not go through `addBarEntryAsDate`.
                do {
                    val month = DateFormatUtils.format(rangeStartDate, "MMM")
                    xAxisLabels.add(month.substring(0, 1))

                    var monthTotal = 0
                    do {
                        // Today's month gets the highlight, because the index is the position of
                        // the bar about to be added for this month.
                        if (DateUtils.isSameDay(today, rangeStartDate)) {
                            selectedBarIndex = statsEntries.size
                        }

                        val date = QuestionsAnsweredCountState.getFormattedDate(rangeStartDate)
                        val dateCount = getDateQuestionCount(date)
                        monthTotal += dateCount

                        day = rangeStartDate.timeInMillis
                        rangeStartDate.add(Calendar.DATE, 1)
                    } while (rangeStartDate.get(Calendar.DAY_OF_MONTH) != 1)

                    total += monthTotal
                    statsEntries.add(BarEntry(statsEntries.size.toFloat(), monthTotal.toFloat(), day))
                } while (rangeStartDate.get(Calendar.MONTH) != Calendar.JANUARY)
            }
        }

        // Update Stats
        barDataSet.values = statsEntries

        binding.apply {
            dateRange.text = rangeDate
            rangeTotalHolder.total.text = total.toString()
            rangeTotalHolder.label.text = context.getString(R.string.questions_answered_this_x, periodName)

            statsChart.apply {
                // Clears any old selection so that a range without today shows no highlight.
                highlightValues(null)

                // When the whole range is zero, the axis is pinned to 25 so it still shows a
                // scale; otherwise the chart computes the maximum itself.
                if (barDataSet.yMax == 0f) {
                    axisRight.axisMaximum = 25f
                } else {
                    axisRight.resetAxisMaximum()
                }

                // Lines are cleared on every refresh so they do not stack up. Only the week and
                // month views, whose bars are single days, get the most-answered and goal lines.
                axisRight.removeAllLimitLines()
                if (selectedFilterType != FilterType.YEAR) {
                    // The lines are drawn only while the menu group is visible.
                    // `setMenuVisibility` does not refresh, so a change shows on the next refresh.
                    if (menuGroup.visibility == View.VISIBLE) {
                        axisRight.addLimitLine(LimitLine(mostAnsweredValue.toFloat()).apply {
                            lineWidth = 1f
                            lineColor = context.getColor(R.color.mastery_grey_dark)
                        })

                        if (studyGoal > 0) {
                            axisRight.addLimitLine(LimitLine(studyGoal.toFloat()).apply {
                                lineWidth = 1f
                                lineColor = context.getColor(R.color.accent_three)
                            })
                        }
                    }

                    // Raises the axis so the higher line fits with headroom, even when no bar
                    // reaches it. `spaceTop` is 20, so a max of 50 gives 50 + 20 × 0.5 = 60.
                    val max = max(mostAnsweredValue, studyGoal)
                    if (barDataSet.yMax < max) {
                        axisRight.axisMaximum = max + (axisRight.spaceTop * (max / 100f))
                    }
                }

                // Captures this refresh's label list. In the month view only days 1, 7, 14, 21, 28
                // and 30 are labelled: index 6 (day 7) shows, index 7 shows blank. Any index past
                // the list also shows blank.
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        val index = value.toInt()
                        return if (index < xAxisLabels.size && (selectedFilterType != FilterType.MONTH || MONTH_FILTER_DATES.contains(index + 1))) xAxisLabels[index] else ""
                    }
                }

                // A new `BarData` wraps the same reused data set on each refresh.
                data = BarData(barDataSet).apply {
                    barWidth = 0.65f
                }

                if (selectedBarIndex != -1) {
                    // Highlights today's bar with `callListener` false, so the tap analytics event
                    // is not sent for it.
                    highlightValue(selectedBarIndex.toFloat(), 0, false)
                }

                invalidate()
            }
        }
    }

    private fun setSelectedFilterType(@FilterType filterType: Int) {
        selectedFilterType = filterType
        onSelectedFilterTypeUpdated()
    }

    private fun setupChart() {
        val textColor = context.getColor(R.color.text_tertiary)
        val barColor = context.getColor(R.color.primary)
        // Grid lines use the tertiary text color at alpha 38 of 255.
        val gridColor = ColorUtils.setAlphaComponent(textColor, 38)

        binding.statsChart.apply {
            setFitBars(true)
            setDrawValueAboveBar(false)
            axisLeft.isEnabled = false
            legend.isEnabled = false
            description.isEnabled = false
            setPinchZoom(true)
            setHighlightPerDragEnabled(true)
            setMinOffset(0f)
            extraTopOffset = resources.getDimension(R.dimen.global_padding_small)
            extraBottomOffset = resources.getDimension(R.dimen.global_padding_small)
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                    entry?.let {
                        // `data` is the millis stored on every bar entry, in all three views.
                        val date = QuestionsAnsweredCountState.getFormattedDate(it.data as Long)
                        Debug.v("Selected date: $date")

                        val eventName = context.getString(R.string.property_period_type)
                        val eventValue = context.getString(R.string.property_date)
                        val properties = HashMap<String, String>()
                        when (selectedFilterType) {
                            FilterType.WEEK -> {
                                properties[eventName] = context.getString(R.string.value_week)
                                properties[eventValue] = date
                            }

                            FilterType.MONTH -> {
                                properties[eventName] = context.getString(R.string.value_month)
                                properties[eventValue] = date
                            }

                            FilterType.YEAR -> {
                                properties[eventName] = context.getString(R.string.value_year)
                                // In the year view only the first seven characters of the
                                // formatted date are sent.
                                properties[eventValue] = date.substring(0, 7)
                            }
                        }

                        val tappedEventName = context.getString(R.string.event_tapped_time_period)
                        Analytics.trackEvent(context, tappedEventName, properties)
                    }
                }

                override fun onNothingSelected() {}
            })

            marker = object : MarkerView(context, R.layout.chart_marker_view) {
                // The pole is inflated into the marker beside the description layout, which sits
                // at child index 0.
                private val markerPoleBinding: ChartMarkerPoleBinding = ChartMarkerPoleBinding.inflate(LayoutInflater.from(context), this, true)

                override fun refreshContent(entry: Entry, highlight: Highlight) {
                    val markerViewBinding = ChartMarkerViewBinding.bind(getChildAt(0))
                    markerViewBinding.apply {
                        descriptionNumber.text = entry.y.toInt().toString()
                        descriptionDate.text = context.getString(R.string.x_questions_date, DateFormatUtils.format(entry.data as Long, if (selectedFilterType == FilterType.YEAR) YEAR_DATE_FORMAT else WEEK_MONTH_DATE_FORMAT))
                    }

                    // Measures with unspecified size so that `measuredWidth` is valid for
                    // `getOffsetForDrawingAtPoint` below.
                    measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

                    val offset: MPPointF = getOffsetForDrawingAtPoint(highlight.drawX, highlight.drawY)
                    val poleLayoutParam = markerPoleBinding.root.layoutParams as RelativeLayout.LayoutParams

                    poleLayoutParam.apply {
                        // The pole runs from below the description box down to the highlighted bar
                        // top. Its left margin is the marker-relative x of the point, minus one
                        // `dimen_1`.
                        height = highlight.drawY.toInt() - markerViewBinding.descriptionHolder.height
                        leftMargin = -offset.x.toInt() - context.resources.getDimensionPixelSize(R.dimen.dimen_1)
                        addRule(RelativeLayout.BELOW, R.id.description_holder)
                    }

                    // Called after the pole layout changes so the superclass lays out the updated
                    // content.
                    super.refreshContent(entry, highlight)
                }

                // Keeps the marker within the chart's horizontal bounds
                override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
                    // `x` is how far left of the point the marker starts. Near the left edge it
                    // stays at `posX`, so the marker begins at 0. Otherwise the marker is
                    // centered, unless that overflows the right edge. Example: width 200, chart
                    // 1000, posX 950 gives markerRight 1050, so x = 150 and the marker spans 800
                    // to 1000.
                    var x = posX
                    val markerWidth = measuredWidth.toFloat()
                    val halfMarkerWidth = markerWidth / 2f

                    if (!(halfMarkerWidth > x)) {
                        val markerRight = posX - markerWidth / 2 + markerWidth
                        val chartWidth = binding.statsChart.width.toFloat()
                        x = if (markerRight > chartWidth) {
                            markerRight - chartWidth + halfMarkerWidth
                        } else {
                            halfMarkerWidth
                        }
                    }

                    // The negated y puts the marker's top at the chart's top whatever the bar
                    // height; the pole fills the gap.
                    return MPPointF(-x, -posY)
                }
            }

            val typeface = binding.dateRange.typeface

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                spaceMin = 0.15f
                spaceMax = 0.15f
                yOffset = resources.getDimension(R.dimen.global_padding_xsmall)
                granularity = 1f
                // Granularity 1 with 31 labels lets every day of a month get a label slot; the
                // formatter then blanks most of them.
                labelCount = 31
                setDrawAxisLine(false)
                setDrawGridLines(false)
                this.textColor = textColor
                this.typeface = typeface
            }

            axisRight.apply {
                xOffset = resources.getDimension(R.dimen.global_padding_xsmall)
                // 20 percent headroom above the tallest value. `refreshChartData` reuses this when
                // it raises the maximum for the limit lines.
                spaceTop = 20f
                axisMinimum = 0f
                granularity = 1f
                labelCount = 5
                setDrawAxisLine(false)
                this.textColor = textColor
                this.typeface = typeface
                this.gridColor = gridColor
                this.gridLineWidth = 1f
            }

            // Created before the filter is selected below, because that selection refreshes and
            // writes into this set.
            barDataSet = BarDataSet(ArrayList(), "").apply {
                color = barColor
                highLightColor = barColor
                setDrawValues(false)
                axisDependency = YAxis.AxisDependency.RIGHT
            }

            // Sets `calendarRangeStart` and performs the first refresh.
            setSelectedFilterType(FilterType.WEEK)
        }
    }

    private fun updateLifeTimeStats() {
        // With ties, the first maximum in map iteration order wins. An empty map gives 0.
        val maxEntry = questionCounts.maxByOrNull { it.value }
        val maxValue = maxEntry?.value ?: 0
        mostAnsweredValue = maxValue

        binding.mostAnsweredHolder.total.text = maxValue.toString()

        // An empty map or a key that is not `yyyy-MM-dd` falls back to the current date for the
        // most-answered card.
        val maxValueDate = try {
            maxEntry?.let { DateUtils.parseDate(it.key, "yyyy-MM-dd") }
        } catch (exception: Exception) {
            null
        } ?: Date()

        binding.mostAnsweredHolder.additionalInfo.text = DateFormatUtils.format(maxValueDate, WEEK_MONTH_DATE_FORMAT)

        if (studyGoal > 0) {
            // Counts every stored day at or above the goal, across all dates and not only the
            // shown range.
            val daysGoalMet = questionCounts.values.count {
                it >= studyGoal
            }

            daysGoalMetBinding.total.text = daysGoalMet.toString()
        }
    }

    fun setMenuVisibility(visible: Boolean) {
        Debug.v("visible: $visible")
        binding.menuGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String) {
        Debug.v("title: $title")
        binding.questionsAnsweredLabel.apply {
            visibility = View.VISIBLE
            text = title
        }
    }

    companion object {
        private const val WEEK_MONTH_DATE_FORMAT = "MMM dd, yyyy"

        private const val YEAR_DATE_FORMAT = "MMM, yyyy"

        /**
         * Day-of-month numbers (index + 1) that keep their x-axis label in the month view.
         */
        private val MONTH_FILTER_DATES = intArrayOf(1, 7, 14, 21, 28, 30)

        /**
         * Each handler below ignores the clicked view and forwards to a private method on the
         * given instance.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onWeekClicked(view: ProgressMetricsView, clicked: View) = view.setSelectedFilterType(FilterType.WEEK)

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onMonthClicked(view: ProgressMetricsView, clicked: View) = view.setSelectedFilterType(FilterType.MONTH)

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onYearClicked(view: ProgressMetricsView, clicked: View) = view.setSelectedFilterType(FilterType.YEAR)

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onPreviousClicked(view: ProgressMetricsView, clicked: View) = view.changeDateRange(false)

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onNextClicked(view: ProgressMetricsView, clicked: View) = view.changeDateRange(true)

        /**
         * Keeps the current filter but rebuilds the range around today, which also logs a period
         * toggle event.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onTodayClicked(view: ProgressMetricsView, clicked: View) = view.onSelectedFilterTypeUpdated()
    }
}
