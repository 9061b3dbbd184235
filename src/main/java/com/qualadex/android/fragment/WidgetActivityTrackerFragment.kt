/*
 * Shows a dashboard widget that tracks questions answered per day, with a horizontal calendar
 * strip, a card for the selected day and a daily streak line. onCreate reads the repository and
 * widget from the arguments, builds the calendar adapter and subscribes to the view model, and
 * onResume asks the view model to load data. Each Data delivered is stored in data and pushed into
 * the calendar, the edit button, the card and the streak, so every render method needs data to be
 * set first. onSelectionUpdated retitles the header and rerenders the card for another day, and
 * onResetDateClick returns to position 0. The card is either a progress ring measured against the
 * daily goal or a rate-limit card with credits and an action button, chosen by config.
 */
package com.qualadex.android.fragment

import android.app.Activity
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qualadex.android.DailyStreakHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.Utils
import com.qualadex.android.adapter.ActivityTrackerCalendarAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetActivityTrackerBinding
import com.qualadex.android.dialog.StudyGoalDialogFragment
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.model.QuestionsAnsweredCountState
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.ui.GroupPagerSnapHelper
import com.qualadex.android.viewmodel.ActivityTrackerViewModel
import com.qualadex.android.viewmodel.ActivityTrackerViewModel.Data
import com.qualadex.android.viewmodel.ActivityTrackerViewModel.RepositoryImpl
import java.util.Locale
import org.apache.commons.lang3.time.DateFormatUtils

@Suppress("MemberVisibilityCanBePrivate")
class WidgetActivityTrackerFragment :
    BaseBindingFragment<FragmentWidgetActivityTrackerBinding>(FragmentWidgetActivityTrackerBinding::inflate) {

    /**
     * Static forwarders that reach this fragment's private handlers from outside the class, taking
     * the fragment as an explicit argument.
     */
    companion object {
        @JvmStatic
        fun onTextViewClick(binding: FragmentWidgetActivityTrackerBinding, titleView: TextView, owner: WidgetActivityTrackerFragment, view: View) =
            owner.onResetDateClick(binding, titleView, view)

        @JvmStatic
        fun onDialogDismiss(fragment: WidgetActivityTrackerFragment, result: Any?) = fragment.handleEditResult(result)

        /**
         * Builds extras from repository, which is lateinit, so this throws if called before
         * onCreate assigns it.
         */
        @JvmStatic
        fun getViewModelCreationExtras(fragment: WidgetActivityTrackerFragment): CreationExtras = ActivityTrackerViewModel.creationExtras(fragment.repository)

        @JvmStatic
        fun onDataLoaded(owner: WidgetActivityTrackerFragment, data: Data?) = owner.onDataLoaded(data)

        @JvmStatic
        fun onQuestionsCardClick(owner: WidgetActivityTrackerFragment, view: View) = owner.onQuestionsCardClick(view)

        @JvmStatic
        fun onEditClick(owner: WidgetActivityTrackerFragment, view: View) = owner.onEditClick(view)

        @JvmStatic
        fun onSelectionUpdated(owner: WidgetActivityTrackerFragment, titleView: TextView, timestamp: Long) = owner.onSelectionUpdated(titleView, timestamp)

        private const val ARGS_REPOSITORY = "args_activity_tracker_repository"
        private const val ARGS_DASHBOARD_WIDGET = "args_dashboard_widget"

        /**
         * Used by both the calendar adapter and GroupPagerSnapHelper, so snapping moves by whole
         * groups of seven items; changing one without the other would misalign them.
         */
        private const val CALENDAR_DATE_GROUP_SIZE = 7

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: RepositoryImpl = RepositoryImpl()
        ): WidgetActivityTrackerFragment {
            return WidgetActivityTrackerFragment().apply {
                // The navigation item goes under a literal key, while the widget and repository
                // use the constants above.
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_DASHBOARD_WIDGET to dashboardWidgetAsset,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }

    private val activityTrackerViewModel: ActivityTrackerViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 9) as () -> CreationExtras
    ) { ActivityTrackerViewModel.factory }
    private lateinit var activityTrackerCalendarAdapter: ActivityTrackerCalendarAdapter
    private lateinit var repository: RepositoryImpl
    private lateinit var dashboardWidgetAsset: DashboardWidgetAsset

    /**
     * Set only by onDataLoaded; the render methods and currentSelectionQuestionCount read it, and
     * reading it before the first non-null Data throws because it is lateinit.
     */
    private lateinit var data: Data
    /**
     * Starts at the moment the fragment is created, so the first render treats the selection as
     * today.
     */
    private var currentSelectionTimestamp: Long = System.currentTimeMillis()
    private val currentSelectionQuestionCount: Int
        get() {
            // Counts are keyed by the formatted date string, so a day with no entry yields 0
            // rather than null.
            val date = QuestionsAnsweredCountState.getFormattedDate(currentSelectionTimestamp)
            return data.questionsAnsweredCounts.get(date) ?: 0
        }

    /**
     * Handles the result delivered when the study goal dialog is dismissed.
     */
    private fun handleEditResult(data: Any?) {
        Debug.v("Result: %s", data)
        // Only the three exact strings act; null or any other result is logged and ignored.
        when {
            data == "success" -> {
                refreshViews()
            }
            data == "upgrade" -> {
                FragmentFactory.showUpgradeScreen(
                    activityContext,
                    activityContext.getString(R.string.property_upgrade_screen_source_choose_goal_modal),
                    null
                )
            }
            data == "profile" -> {
                val profileEditNavigationItemAsset =
                    navigationItemFor("internal_profile_edit")
                FragmentFactory.setFragment(
                    activityContext as
                            Activity, profileEditNavigationItemAsset
                )
            }
        }
    }

    /**
     * Called when the user taps the today questions card.
     */
    private fun onQuestionsCardClick(view: View) {
        val destinationNavigationItemAsset =
            data.activityTrackerConfig.quickStartNavItem
        // With no quick-start item configured, the tap does nothing and no analytics event is
        // sent.
        if (destinationNavigationItemAsset != null) {
            Utils.copyDashboardNameBundleExtra(
                navigationItemAsset,
                destinationNavigationItemAsset
            )
            FragmentFactory.setFragment(activityContext as Activity, destinationNavigationItemAsset)
            val eventName =
                getString(R.string.event_started_practice_questions_from_today_widget)
            Analytics.trackEvent(activityContext, eventName)
        }
    }

    /**
     * Called when the user taps the edit button to open the study goal dialog.
     */
    private fun onEditClick(view: View) {
        val todaySuggestedGoalAssets =
            data.activityTrackerConfig.today_suggested_goals ?: ArrayList()
        val fragment = StudyGoalDialogFragment.newInstance(todaySuggestedGoalAssets)
        fragment.setOnDismissListener(FragmentCallbacks(this, 14))
        fragment.show(activityContext as FragmentActivity)
        val eventName =
            getString(R.string.event_viewed_edit_study_goal_from_widget)
        Analytics.trackEvent(activityContext, eventName)
    }

    /**
     * Called to update the view with new progress data.
     */
    private fun onDataLoaded(data: Data?) {
        // A null emission is ignored and the views keep their last state. data is assigned before
        // the setup calls because each of them reads it.
        if (data != null) {
            this.data = data
            activityTrackerCalendarAdapter.updateCalendar(data.questionsAnsweredCounts)
            setupEditView()
            setupCardView()
            setupDailyStreak()
        }
    }

    /**
     * Called to update the title of the view for the currently selected date.
     */
    private fun onSelectionUpdated(
        titleView: TextView,
        timestamp: Long
    ) {
        // DateUtils.isToday checks against the device's current day in its own time zone.
        val today = DateUtils.isToday(timestamp)
        currentSelectionTimestamp = timestamp
        val title = if (today) {
            dashboardWidgetAsset.name
        } else {
            // Past days show month and day in the default locale, e.g. the fifth of March renders
            // as "March 5".
            DateFormatUtils.format(timestamp, "MMMM d")
        }
        titleView.text = title
        // The reset icon appears only when a day other than today is selected.
        showResetDateIcon(!today)
        setupCardView()
    }

    /**
     * Called when the user taps the reset date button.
     */
    private fun onResetDateClick(
        binding: FragmentWidgetActivityTrackerBinding,
        titleView: TextView,
        view: View
    ) {
        // Scrolls back to position 0 and restores the widget name as the title, matching the today
        // state that onSelectionUpdated produces.
        binding.recyclerView.scrollToPosition(0)
        titleView.text = dashboardWidgetAsset.name
        showResetDateIcon(false)
        activityTrackerCalendarAdapter.resetCalendar()
    }

    /**
     * Reloads from the view model; the result comes back through the observer registered in
     * onCreate.
     */
    private fun refreshViews() {
        activityTrackerViewModel.loadData(activityContext, dashboardWidgetAsset)
    }

    private fun renderQuestionsAnsweredCard() = with(binding) {
        val count = currentSelectionQuestionCount
        // Both cards share one slot, so the rate-limit card is hidden before the progress card is
        // shown.
        rateLimitCard.isVisible = false
        progressCard.run {
            isGone = false
            // Only today's card is tappable and raised; past days are disabled and flat, so the
            // click listener set below fires only for today.
            if (DateUtils.isToday(currentSelectionTimestamp)) {
                isEnabled = true
                cardElevation =
                    resources.getDimensionPixelSize(R.dimen.global_elevation)
                        .toFloat()
            } else {
                isEnabled = false
                cardElevation = 0f
            }
            setOnClickListener(WidgetActivityTrackerClickListener(this@WidgetActivityTrackerFragment, 0))
        }
        // Pads to at least two digits with ASCII digits whatever the device locale: 7 shows as
        // "07", 123 as "123".
        progressNumber.text = String.format(Locale.US, "%02d", count)
        // A goal of zero or less skips the ring, goal text and icon, so they keep whatever state
        // they last had.
        if (data.dailyStudyGoal > 0) {
            // Percent of goal as a float: 3 of a goal of 10 gives 30, and 15 of 10 gives 150,
            // which is passed on without capping.
            progressRing.setProgress((count * 100f) / data.dailyStudyGoal, false)
            detailTitle.run {
                isVisible = true
                text = getString(R.string.goal_x_questions, data.dailyStudyGoal)
            }
            statusIcon.run {
                // Reaching or passing the goal shows the correct icon with its own colours; below
                // it the unselected icon is tinted black.
                if (count >= data.dailyStudyGoal) {
                    setImageResource(R.drawable.ic_radio_correct)
                    clearColorFilter()
                } else {
                    setImageResource(R.drawable.ic_radio_unselected)
                    setColorFilter(ContextCompat.getColor(activityContext, R.color.black))
                }
            }
        }
    }

    private fun renderRateLimitCard() = with(binding) {
        progressCard.isVisible = false
        rateLimitCard.isVisible = true
        // Today shows the credits left; a past day shows how many questions were answered that
        // day.
        count.text = (if (DateUtils.isToday(currentSelectionTimestamp)) RateLimitHelper.getCurrentCredits(
            activityContext
        ) else currentSelectionQuestionCount).toString()
        text.text = when {
            DateUtils.isToday(currentSelectionTimestamp) -> data.activityTrackerConfig.rate_limit_questions_remaining_text
            else -> getString(R.string.questions_answered)
        }
        val imageView = background
        // Clears the old drawable and cancels any pending Glide load first, so an earlier image
        // cannot stay or arrive late when the new asset is missing or has no URL.
        imageView.setImageResource(0)
        Glide.with(activityContext).clear(imageView)
        data.activityTrackerConfig.rateLimitBackgroundAttachmentAsset?.run {
            val url = Utils.getImagePreviewUrl(activityContext, this, 1)
            if (!url.isNullOrEmpty()) {
                imageView.tag = url
                Glide.with(activityContext)
                    .load(url)
                    .into(imageView)
            }
        }
        button.run {
            // Past days never count as having credits, so they always get the orange lock button
            // that leads to the upgrade screen.
            val hasCardsRemaining =
                DateUtils.isToday(currentSelectionTimestamp) && RateLimitHelper.hasRemainingCredits()
            setBackgroundResource(if (hasCardsRemaining) R.drawable.btn_mastery_green else R.drawable.btn_mastery_orange)
            setIconResource(if (hasCardsRemaining) R.drawable.ic_rate_limit_question else R.drawable.ic_rate_limit_lock)
            text = if (hasCardsRemaining) data.activityTrackerConfig.rate_limit_resume_button_text else data.activityTrackerConfig.rate_limit_unlock_button_text
            setOnClickListener(View.OnClickListener {
                Debug.v()
                // The widget and dashboard properties are gathered on every tap; the destination
                // fields are added by whichever branch runs.
                val properties = hashMapOf<String, String?>(
                    activityContext.getString(R.string.property_dashboard_id) to navigationItemAsset.resourceId.toString(),
                    activityContext.getString(R.string.property_dashboard_title) to navigationItemAsset.name,
                    activityContext.getString(R.string.property_widget_id) to dashboardWidgetAsset.id.toString(),
                    activityContext.getString(R.string.property_widget_type) to dashboardWidgetAsset.widgetType,
                    activityContext.getString(R.string.property_widget_title) to dashboardWidgetAsset.name,
                )
                if (hasCardsRemaining) {
                    // Picks one configured id at random, e.g. from [12, 40] either 12 or 40; a
                    // null or empty list gives 0.
                    val questionWindowCategoryWorksheetId =
                        data.activityTrackerConfig.rate_limit_category_type_ids?.run {
                            if (isNotEmpty()) {
                                random()
                            } else {
                                0
                            }
                        } ?: 0
                    // With id 0 no screen opens, but the event is still tracked with destination
                    // id "0".
                    if (questionWindowCategoryWorksheetId != 0) {
                        val questionWindowNavigationItem = NavigationItemAsset().apply {
                            navigationDestination = "internal_rete_limit_questions"
                            resourceId = questionWindowCategoryWorksheetId
                        }
                        Utils.copyDashboardNameBundleExtra(navigationItemAsset, questionWindowNavigationItem)
                        FragmentFactory.setFragment(
                            activityContext as Activity,
                            questionWindowNavigationItem
                        )
                    }
                    properties[activityContext.getString(R.string.property_destination)] =
                        "internal_rete_limit_questions"
                    properties[activityContext.getString(R.string.property_destination_id)] =
                        questionWindowCategoryWorksheetId.toString()
                } else {
                    val rateLimitPurchaseOrderAsset: PurchaseOrderAsset? =
                        data.activityTrackerConfig.rateLimitPurchaseOrderAsset
                    val source =
                        activityContext.getString(R.string.property_upgrade_screen_source_rate_limit_widget)
                    FragmentFactory.showUpgradeScreen(
                        activityContext,
                        rateLimitPurchaseOrderAsset,
                        source,
                        dashboardWidgetAsset.id.toString(),
                        null
                    )
                    properties[activityContext.getString(R.string.property_destination)] =
                        "purchase_order"
                    // A null purchase order gives the string "null" here, because Kotlin's
                    // toString on a null receiver returns "null".
                    properties[activityContext.getString(R.string.property_destination_id)] =
                        rateLimitPurchaseOrderAsset?.id.toString()
                }
                val name =
                    activityContext.getString(R.string.event_selected_rate_limit_widget)
                Analytics.trackEvent(activityContext, name, properties)
            })
        }
    }

    private fun setupCardView() {
        // The config flag alone decides which card renders, for today and past days alike.
        if (data.activityTrackerConfig.rateLimitVisible) {
            renderRateLimitCard()
        } else {
            renderQuestionsAnsweredCard()
        }
    }

    private fun setupDailyStreak() = with(binding) {
        // The streak is computed from the full per-date count map, not from the selected day.
        val streakCount = DailyStreakHelper.getDailyStreak(
            activityContext, data.questionsAnsweredCounts
        )
        streak.text = DailyStreakHelper.getDailyStreakText(
            activityContext, streakCount
        )
    }

    private fun setupEditView() = with(binding.header) {
        // The edit button is shown only when a study goal config exists; it is never hidden again
        // here, so it stays visible once shown.
        if (StudyGoalHelper.getStudyGoalConfig(activityContext) != null) {
            viewAll.run {
                setText(R.string.edit)
                isVisible = true
                setOnClickListener(WidgetActivityTrackerClickListener(this@WidgetActivityTrackerFragment, 1))
            }
        }
    }

    private fun showResetDateIcon(show: Boolean) = with(binding.header) {
        title.run {
            // Sets or removes the end-side refresh icon, with 0 meaning no drawable; the title
            // accepts taps only while the icon is shown.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, if (show) R.drawable.ic_refresh else 0, 0
            )
            isClickable = show
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Assigned before activityTrackerViewModel is first read at the observe call below, since
        // the lazy view model is created on that first read.
        repository = getParcelable(
            arguments,
            ARGS_REPOSITORY,
            ActivityTrackerViewModel.RepositoryImpl()
        )
        dashboardWidgetAsset =
            getParcelable(arguments, ARGS_DASHBOARD_WIDGET, DashboardWidgetAsset())
        // Created in onCreate rather than with the view, so the same adapter and its loaded
        // calendar survive view recreation.
        activityTrackerCalendarAdapter = ActivityTrackerCalendarAdapter(
            activityContext, CALENDAR_DATE_GROUP_SIZE
        )
        // Observes with the fragment itself as lifecycle owner, so delivery follows the fragment's
        // lifecycle, not the view's.
        activityTrackerViewModel.data.observe(this, FragmentFunction1(this, 8) as (Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so goal or count changes made on other screens appear when the
        // user returns.
        refreshViews()
    }

    override fun onViewCreated(view: View, state: Bundle?) = with(binding) {
        val itemId = dashboardWidgetAsset.id
        val name = dashboardWidgetAsset.name
        // Makes each widget identifiable by id and name, e.g. "42 (Today)".
        root.contentDescription = "$itemId ($name)"
        val titleView = header.title
        titleView.text = name
        activityTrackerCalendarAdapter.setSelectionUpdatedCallback(FragmentCallbackListener(this@WidgetActivityTrackerFragment, titleView))
        // setOnClickListener makes the title clickable, so showResetDateIcon(false) at the end of
        // this method must run after it to leave the title inert until another day is picked.
        titleView.setOnClickListener(BookmarkAssetClickListener(binding, 3, titleView, this))
        val recyclerView = recyclerView
        // Reverse layout puts position 0 at the start edge and higher positions further along the
        // scroll, where onScrolled adds more items.
        val linearLayoutManager = LinearLayoutManager(
            activityContext, LinearLayoutManager.HORIZONTAL, true
        )
        val snapHelper = GroupPagerSnapHelper(CALENDAR_DATE_GROUP_SIZE)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = activityTrackerCalendarAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at NO_POSITION, so the first idle state after any scroll always logs an
            // event; later ones log only when the snapped group changes.
            private var currentSnapPosition = RecyclerView.NO_POSITION
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapPosition = snapHelper.getNextSnapPosition()
                    if (currentSnapPosition != snapPosition) {
                        currentSnapPosition = snapPosition
                        val eventName = recyclerView.context.getString(
                            R.string.event_adjusted_date_picker_in_today_widget
                        )
                        Analytics.trackEvent(
                            activityContext,
                            eventName
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // When the last item comes into view, another group is appended, so scrolling
                // further back keeps extending the strip.
                if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                    activityTrackerCalendarAdapter.loadPreviousWeek()
                }
            }
        })
        // Attached after the layout manager and adapter are set, since snapping needs both.
        snapHelper.attachToRecyclerView(recyclerView)
        // The selection starts at today, so the reset icon starts hidden and the title
        // unclickable.
        showResetDateIcon(false)
    }
}
