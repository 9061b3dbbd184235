package com.qualadex.android

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.PopupWindowListBinding
import com.qualadex.android.databinding.QuizListPopupWindowItemsBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.CategoryState
import com.qualadex.android.model.CategoryStatus
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import com.qualadex.android.model.QuizGroupingAsset
import kotlin.math.roundToInt

/**
 * Quiz dialogs and session helpers.
 */
object QuizUtils {

    /**
     * Decide how to open a quiz grouping based on its state.
     *
     * @param context Activity context for dropping content fragments
     * @param navigationItemAsset Navigation item of the quiz.
     * @param quizGroupingAsset Grouping whose flashcards and state decide the action.
     */
    @JvmStatic
    fun checkForGroupingQuizStart(context: Context, navigationItemAsset: NavigationItemAsset, quizGroupingAsset: QuizGroupingAsset) {
        val quizCount = quizGroupingAsset.flashcardAssets.size

        Debug.v("Quiz count: %d; State: %s", quizCount, quizGroupingAsset.state)

        var quizGroupingId = quizGroupingAsset.state

        // 1: not started, 2: in progress, 4: completed
        when(quizGroupingId)
        {
            2 -> {
                showQuizInProgressDialog(context, navigationItemAsset, quizGroupingAsset.flashcardAssets, null)
            }
            1 -> {
                startNewQuizSession(context, navigationItemAsset, quizGroupingAsset.flashcardAssets, null)
            }
            4 -> {
                showQuizCompletedProgressDialog(context, navigationItemAsset, quizGroupingAsset.flashcardAssets, null)
            }
        }
    }

    /**
     * Decide how to open a quiz, scenario, or custom quiz based on its category status.
     *
     * @param context Activity context for dropping content fragments
     * @param navigationItemAsset Navigation item of the quiz.
     * @param categoryId Category whose state and flashcards are loaded.
     */
    @JvmStatic
    @JvmOverloads
    fun checkForQuizStart(context: Context, navigationItemAsset: NavigationItemAsset, categoryId: Int = navigationItemAsset.resourceId) {
        Debug.v("categoryId: %d", categoryId)

        // Missing category state is created here, so the category passed on is never null for this
        // path.
        val category = getCategoryState(context, categoryId)
        val flashcards = loadFlashcards(context, navigationItemAsset, categoryId)
        val categoryStatus = CategoryStatus.getInstance(context)
        val categoryStatusId = category.categoryStatusId

        // Any status other than in progress or completed, including not started, starts a new
        // session.
        when {
            categoryStatusId == categoryStatus.inProgress -> {
                showQuizInProgressDialog(context, navigationItemAsset, flashcards, category)
            }
            categoryStatusId == categoryStatus.completed -> {
                showQuizCompletedProgressDialog(context, navigationItemAsset, flashcards, category)
            }
            else -> { // Not Started
                startNewQuizSession(context, navigationItemAsset, flashcards, category)
            }
        }

    }

    /**
     * User wants to continue where they left off.
     *
     * @param context Activity context for dropping content fragments
     * @param navigationItemAsset Navigation item of the quiz.
     * @param flashcardAssets List of currently loaded flashcards from storage.
     * @param categoryState Current quiz state.
     */
    private fun continueQuizSession(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?) {

        // Validate we have flashcards to continue
        if (flashcardAssets.size <= 0) {
            Toast.makeText(context, R.string.could_not_display_items, Toast.LENGTH_LONG).show()
            return
        }

        val data = mutableMapOf<String, String>()
        val eventId: Int
        // User quizzes are tracked by name, and other quizzes by category id when there is one.
        // The scenario and default branches differ only in the event they record.
        if (NavigationDestination.isUserQuiz(navigationItemAsset.navigationDestination)) {
            data[context.getString(R.string.property_name_of_quiz)] = navigationItemAsset.name
            eventId = R.string.event_continued_custom_quiz
        } else if (NavigationDestination.isScenario(navigationItemAsset.navigationDestination)) {
            categoryState?.let { data[context.getString(R.string.property_quiz_category_id)] = it.categoryId.toString() }
            eventId = R.string.event_continued_case_quiz
        } else {
            categoryState?.let { data[context.getString(R.string.property_quiz_category_id)] = it.categoryId.toString() }
            eventId = R.string.event_continued_quiz
        }

        // Record the continued session.
        val event = context.getString(eventId)
        Analytics.trackEvent(context, event, data)

        // Restore the saved order of randomized flashcards
        var orderedFlashcards = flashcardAssets
        if (randomizeFlashcards(navigationItemAsset)) {
            // A list of zero or one card is already in its only possible order, so the sort is
            // skipped.
            if (orderedFlashcards.size > 1) {
                // Sorting by the randomOrder stored at session start puts the cards back in the
                // order the user first saw them. This sorts the caller's list in place, since
                // orderedFlashcards is the same list as flashcardAssets.
                orderedFlashcards.sortBy { it.randomOrder }
            }
        }

        val progressMeterData = ProgressMeterData(
                context,
                orderedFlashcards.size,
                0,
                0,
                0,
                false,
                FlashcardStatus.getInstance(context).unanswered
        )

        // A saved category number wins; with no category state the position is the count of
        // flashcards already answered, so 3 answered of 10 resumes at index 3.
        progressMeterData.index = categoryState?.number ?: orderedFlashcards.count { it.correct != null }

        // The context must be an Activity; any other context makes this cast throw.
        FragmentFactory.setFragment(
                context as Activity,
                navigationItemAsset,
                orderedFlashcards,
                progressMeterData)
    }

    /**
     * Load category state from storage, creating it if it is missing.
     */
    private fun getCategoryState(context: Context, categoryId: Int): CategoryState {
        var category = AssetHelper.loadCategoryState(context, categoryId)
        if (category == null) {
            category = AssetHelper.createCategoryState(context, categoryId, false)
        }
        return category
    }

    /**
     * Load flashcard assets related to the current quiz.
     *
     * Custom quizzes have their own loading logic and storage, so decide
     * which one to load based on the navigation destination.
     */
    private fun loadFlashcards(context: Context, navigationItemAsset: NavigationItemAsset, categoryId: Int): ArrayList<FlashcardAsset> {
        val destination= navigationItemAsset.navigationDestination
        // Both user quiz destinations read from custom quiz storage, and a quiz grouping from its
        // associations; every other destination uses the regular flashcard loader.
        return if (destination == "internal_user_quiz_item_quiz_style"
                || destination == "internal_user_quiz_item_questions_style") {

            AssetHelper.loadUserQuizFlashcards(context, categoryId)
        } else if (NavigationDestination.isQuizGrouping(destination)) {
            AssetHelper.loadQuizGroupingFlashcards(context, categoryId)
        } else {
            AssetHelper.loadFlashcards(context, categoryId, false)
        }
    }

    /**
     * In most cases we randomize quiz view order but not for quiz groupings, custom quizzes, and case studies.
     */
    private fun randomizeFlashcards(navigationItemAsset: NavigationItemAsset): Boolean {
        // Randomizing applies only when the destination is none of quiz grouping, user quiz or
        // scenario.
        return !NavigationDestination.isQuizGrouping(navigationItemAsset.navigationDestination) &&
                !NavigationDestination.isUserQuiz(navigationItemAsset.navigationDestination) &&
                !NavigationDestination.isScenario(navigationItemAsset.navigationDestination)
    }

    /**
     * Reset a list of flashcards and parent category.
     */
    private fun resetQuiz(context: Context, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?) {

        val currentTime = System.currentTimeMillis()

        // Quiz groupings pass no category state, so only their flashcards are reset.
        categoryState?.let {
            AssetHelper.resetCategoryState(context, it, true)
            // The status is set to in progress rather than not started, so reopening the quiz
            // offers to continue the new session.
            AssetHelper.updateCategoryState(context, it, CategoryStatus.getInstance(context).inProgress, null, null)
        }

        for (flashcardAsset in flashcardAssets) {
            AssetHelper.resetFlashcardState(context, flashcardAsset, true, true, currentTime)
        }
    }

    /**
     * User wants to restart a quiz after they closed it.
     */
    private fun restartedQuizSession(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?) {

        // Record quiz restart.
        val data = mutableMapOf<String, String>()
        categoryState?.let { data[context.getString(R.string.property_quiz_category_id)] = it.categoryId.toString() }
        // Scenario is checked before user quiz, so a destination matching both is recorded as a
        // case quiz restart.
        val eventResId = when {
            NavigationDestination.isScenario(navigationItemAsset.navigationDestination) -> {
                R.string.event_restarted_case_quiz
            }
            NavigationDestination.isUserQuiz(navigationItemAsset.navigationDestination) -> {
                R.string.event_restarted_custom_quiz
            }
            else -> {
                R.string.event_restarted_quiz
            }
        }
        val event = context.getString(eventResId)
        Analytics.trackEvent(context, event, data)

        // Starts a new quiz session.
        startNewQuizSession(context, navigationItemAsset, flashcardAssets, categoryState)
    }

    /**
     * Restart the quiz of the navigation item's own category.
     */
    private fun restartedQuizSession(context: Context, navigationItemAsset: NavigationItemAsset) {
        val categoryId = navigationItemAsset.resourceId
        val category = getCategoryState(context, categoryId)
        val flashcards = loadFlashcards(context, navigationItemAsset, categoryId)
        restartedQuizSession(context, navigationItemAsset, flashcards, category)
    }

    /**
     * User has completed the current quiz, and would like to review it.
     */
    private fun reviewQuizSession(context: Context, navigationItemAsset: NavigationItemAsset) {

        // Checks run in this order and the first match wins; a destination matching none gets the
        // undefined review destination.
        val destination = when {
            NavigationDestination.isQuizGrouping(navigationItemAsset.navigationDestination) -> {
                "internal_quiz_grouping_review"
            }
            NavigationDestination.isUserQuiz(navigationItemAsset.navigationDestination) -> {
                "internal_custom_quiz_review"
            }
            NavigationDestination.isScenario(navigationItemAsset.navigationDestination) -> {
                "internal_scenario_review"
            }
            NavigationDestination.isQuiz(navigationItemAsset.navigationDestination) -> {
                "internal_quiz_review"
            }
            else -> "internal_undefined"
        }

        // A copy of the navigation item is given the review destination, so the caller's item
        // keeps its original destination.
        val navigationItem = NavigationItemAsset(context, navigationItemAsset).also {
            it.navigationDestination = destination
        }

        FragmentFactory.setFragment(context as Activity, navigationItem)
    }

    /** Start over, from the completed quiz dialog. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleCategoryDialogClick(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?, dialog: DialogInterface, which: Int) =
            restartedQuizSession(context, navigationItemAsset, flashcardAssets, categoryState)

    /** Continue, from the quiz in progress dialog. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleCategoryDialogChoice(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?, dialog: DialogInterface, which: Int) =
            continueQuizSession(context, navigationItemAsset, flashcardAssets, categoryState)

    /** Start over, from the quiz in progress dialog. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleCategoryDialogAction(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?, dialog: DialogInterface, which: Int) =
            restartedQuizSession(context, navigationItemAsset, flashcardAssets, categoryState)

    /** Restart item of the quiz popup window: restart the quiz, then notify the callback. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun onQuizItemClick(context: Context, quizItem: NavigationItemAsset, callback: () -> Unit, view: View) {
        restartedQuizSession(context, quizItem)
        callback()
    }

    /**
     * Shows the dialog offering to start a completed quiz over or review it.
     */
    private fun showQuizCompletedProgressDialog(
            context: Context,
            navigationItemAsset: NavigationItemAsset,
            flashcardAssets: ArrayList<FlashcardAsset>,
            categoryState: CategoryState?) {

        val subtitleId = when {
            NavigationDestination.isQuiz(navigationItemAsset.navigationDestination) -> {
                R.string.start_over_quiz
            }
            NavigationDestination.isScenario(navigationItemAsset.navigationDestination) -> {
                R.string.start_over_scenario
            }
            else -> R.string.empty_value
        }

        val dialog = CustomDialogFragment.Builder(context)
                .setSubTitle(subtitleId)
                .setPositiveButton(R.string.choice_start_over, QuizCategoryDialogListener(context, navigationItemAsset, flashcardAssets, categoryState, 0))
                .setNegativeButton(R.string.review) { _, _ -> reviewQuizSession(context, navigationItemAsset) }
                .create()

        dialog.show()
    }

    private fun showQuizInProgressDialog(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?) {
        val dialog = CustomDialogFragment.Builder(context)
                .setSubTitle(R.string.continue_or_start_over)
                .setPositiveButton(R.string.choice_continue, QuizCategoryDialogListener(context, navigationItemAsset, flashcardAssets, categoryState, 1))
                .setNegativeButton(R.string.choice_start_over, QuizCategoryDialogListener(context, navigationItemAsset, flashcardAssets, categoryState, 2))
                .create()

        dialog.show()
    }

    private fun startNewQuizSession(context: Context, navigationItemAsset: NavigationItemAsset, flashcardAssets: ArrayList<FlashcardAsset>, categoryState: CategoryState?) {

        // Validate we have flashcards to try.
        if (flashcardAssets.size <= 0) {
            Toast.makeText(context, R.string.could_not_display_items, Toast.LENGTH_LONG).show()
            return
        }

        // Record quiz start.
        val data = mutableMapOf<String, String>()
        categoryState?.let { data[context.getString(R.string.property_quiz_category_id)] = it.categoryId.toString() }
        val eventResId = when {
            NavigationDestination.isScenario(navigationItemAsset.navigationDestination) -> {
                R.string.event_started_case_quiz
            }
            else -> {
                R.string.event_started_quiz
            }
        }
        val event = context.getString(eventResId)
        Analytics.trackEvent(context, event, data)

        // Randomize order of flashcards.
        val orderedFlashcards = if (randomizeFlashcards(navigationItemAsset)) {
            // The order returned here is the one passed on to resetQuiz and to the fragment;
            // continueQuizSession later restores the same order by sorting on randomOrder.
            Utils.randomizeFlashcards(context, flashcardAssets)
        } else {
            flashcardAssets
        }

        // Reset the flashcards and the parent category.
        resetQuiz(context, orderedFlashcards, categoryState)

        // Fresh progress meter for the new session.
        val progressMeterData = ProgressMeterData(
                context,
                orderedFlashcards.size,
                0,
                0,
                0,
                false,
                FlashcardStatus.getInstance(context).unanswered
        )

        FragmentFactory.setFragment(
                context as Activity,
                navigationItemAsset,
                orderedFlashcards,
                progressMeterData
        )
    }

    /**
     * Start a brand new quiz session for the navigation item's own category.
     */
    private fun startNewQuizSession(context: Context, navigationItemAsset: NavigationItemAsset) {
        val categoryId = navigationItemAsset.resourceId
        val category = getCategoryState(context, categoryId)
        val flashcards = loadFlashcards(context, navigationItemAsset, categoryId)
        startNewQuizSession(context, navigationItemAsset, flashcards, category)
    }

    /**
     * User wants to continue where they left off.
     */
    private fun continueQuizSession(context: Context, navigationItemAsset: NavigationItemAsset) {
        val categoryId = navigationItemAsset.resourceId
        val category = getCategoryState(context, categoryId)
        val flashcards = loadFlashcards(context, navigationItemAsset, categoryId)
        continueQuizSession(context, navigationItemAsset, flashcards, category)
    }

    /**
     * Status text of a quiz category.
     */
    fun getQuizStatusText(
            context: Context,
            categoryStatusId: Int,
            categoryNumber: Int,
            totalFlashcards: Int,
            correctFlashcards: Int,
            totalTime: Long): String {

        val categoryStatus = CategoryStatus.getInstance(context)
        return when(categoryStatusId) {
            // A status id of 0 is treated the same as not started, alongside the configured
            // notStarted id.
            categoryStatus.notStarted,
            0 -> {
                context.getString(R.string.not_started)
            }
            categoryStatus.inProgress -> {
                context.getString(R.string.quiz_status_in_progress, categoryNumber, totalFlashcards)
            }
            categoryStatus.completed -> {
                if (totalFlashcards > 0) {
                    // Worked example: totalTime 3725 gives h 1, m 2, s 5, since 3725 / 3600 = 1,
                    // 3725 % 3600 / 60 = 2 and 3725 % 60 = 5; totalTime is taken as seconds.
                    val s = totalTime % 60
                    val m = totalTime % 3600 / 60
                    val h = totalTime / 3600
                    // Percentage of correct answers, rounded to the nearest whole number: 7 of 9
                    // correct gives 77.78, shown as 78. The totalFlashcards > 0 check above keeps
                    // this from dividing by zero.
                    val total = (correctFlashcards * 100.0f / totalFlashcards).roundToInt()
                    context.getString(R.string.quiz_status_completed, total, h, m, s)
                } else {
                    ""
                }
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Starts, continues or reviews the quiz depending on its category status.
     */
    fun quickStartQuiz(context: Context, quizItem: NavigationItemAsset, currentCategoryStatusId: Int) {
        val categoryStatus = CategoryStatus.getInstance(context)
        when (currentCategoryStatusId) {
            // A status id of 0 starts a new session, as with notStarted. Any status id outside
            // these cases does nothing.
            categoryStatus.notStarted, 0 -> {
                //Start new quiz session
                startNewQuizSession(context, quizItem)
            }
            categoryStatus.inProgress -> {
                //Continue current quiz session
                continueQuizSession(context, quizItem)
            }
            categoryStatus.completed -> {
                //Show review of the quiz
                reviewQuizSession(context, quizItem)
            }
        }
    }

    /**
     * Inflates the resume and restart items of the quiz popup window.
     */
    fun setupQuizListPopupWindowItems(
            context: Context,
            popupWindowListBinding: PopupWindowListBinding,
            quizItem: NavigationItemAsset,
            currentCategoryStatusId: Int,
            callback: () -> Unit): QuizListPopupWindowItemsBinding {

        val layoutInflater = LayoutInflater.from(context)
        val categoryStatus = CategoryStatus.getInstance(context)
        val itemsBinding = QuizListPopupWindowItemsBinding.inflate(
                layoutInflater,
                popupWindowListBinding.itemsHolder
        )

        itemsBinding.resume.let {

            //Set button text depending on category status
            it.text = context.getString(when (currentCategoryStatusId) {
                categoryStatus.inProgress -> R.string.resume
                categoryStatus.completed -> R.string.review
                else -> R.string.start
            })

            //Quick start the quiz, then notify the callback
            it.setOnClickListener(View.OnClickListener {
                // The quiz is started before the callback runs, so the callback sees the state
                // after navigation.
                quickStartQuiz(context, quizItem, currentCategoryStatusId)
                callback()
            })
        }

        itemsBinding.restart.let {

            //Show the button only for in progress and completed quizzes
            it.visibility = if (currentCategoryStatusId == categoryStatus.inProgress ||
                    currentCategoryStatusId == categoryStatus.completed) {
                View.VISIBLE
            } else {
                View.GONE
            }

            //Restart the quiz, then notify the callback
            it.setOnClickListener(UiClickListener(context, 0, quizItem, callback))
        }

        return itemsBinding
    }

}
