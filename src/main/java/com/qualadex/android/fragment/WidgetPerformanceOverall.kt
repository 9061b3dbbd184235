/*
 * Shows a dashboard widget fragment with a clickable header and four overall stat rows: questions
 * answered, percent correct, time per question and longest streak. newInstance puts the navigation
 * and widget assets and a parcelable repository into the arguments. onCreate restores that
 * repository before the categories view model is first accessed, because the view model's creation
 * extras are built from it, and then observes the model's data. Each onResume asks the model to
 * load data again, and every emitted CategoryInfoHolder rebuilds the rows in updateStats.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetPerformanceOverallBinding
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.WidgetPerformanceOverallItemView
import com.qualadex.android.viewmodel.CategoriesViewModel
import java.text.NumberFormat
import kotlin.math.roundToInt

/**
 * Dashboard widget that includes a top header plus a listing of overall stats,
 * updated whenever the category view model data changes.
 */
class WidgetPerformanceOverall : WidgetPerformanceBase<FragmentWidgetPerformanceOverallBinding>( FragmentWidgetPerformanceOverallBinding::inflate ) {

    companion object {
        @JvmStatic
        fun createCategoryViewModelFactory(): ViewModelProvider.Factory = CategoriesViewModel.factory

        /**
         * Reads the lateinit repository, so it works only after onCreate has assigned it; an
         * earlier call throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun categoryViewModelCreationExtras(fragment: WidgetPerformanceOverall): CreationExtras = CategoriesViewModel.creationExtras(fragment.repository)


        private const val ARGS_REPOSITORY = "args_widget_performance_overall_repository"

        /**
         * JvmOverloads also gives Java callers an overload without the repository, which then
         * defaults to a new RepositoryImpl.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(navigationItemAsset: NavigationItemAsset, dashboardWidgetAsset: DashboardWidgetAsset, repository: CategoriesViewModel.RepositoryImpl = CategoriesViewModel.RepositoryImpl()): WidgetPerformanceOverall {
            val fragment = WidgetPerformanceOverall()
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            // If the arguments bundle is still null, the repository is not stored, and onCreate
            // uses its own fallback instance instead.
            fragment.arguments?.run {
                putParcelable(ARGS_REPOSITORY, repository)
            }
            return fragment
        }
    }

    // Read from the arguments in onCreate, before the view model is first accessed.
    private lateinit var repository: CategoriesViewModel.RepositoryImpl

    // Get/keep a handle to our ViewModel, this can maintain data between fragment lifecycle.
    private val categoryViewModel: CategoriesViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 18) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(7) as () -> ViewModelProvider.Factory
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the categoryViewModel access below, since building the view model reads
        // this field; a fresh RepositoryImpl is passed as the fallback value.
        repository = getParcelable(arguments, ARGS_REPOSITORY, CategoriesViewModel.RepositoryImpl())

        // Listen for data updates.
        categoryViewModel.data.observe(this, ::updateStats)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Apply/link contents to the layout.
        setupView()

        // Apply actions to our custom widget header.
        binding.apply {
            // The header and the rest of the widget each get their own listener instance, so both
            // areas react to a click in the same way.
            header.root.setOnClickListener(createClickListenerProgress())
            widgetClick.setOnClickListener(createClickListenerProgress())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the stats refresh after the user returns, and results arrive
        // through the observer registered in onCreate.
        categoryViewModel.loadData(activityContext, createNavigationItem(), "flashcard_categories", "flashcards", "flashcard_quickstart")
    }

    /**
     * Clears and re-adds all four rows on each emission, so repeated updates never stack duplicate
     * rows; null data yields zero-valued rows.
     */
    private fun updateStats(data: CategoryInfoHolder?) {
        Debug.v("data: %s", data)

        // Grab and calculate our stats.
        val total = (if (data != null) data.allCorrectTotal + data.allIncorrectTotal else 0)
        // Guards both divisions below against a zero total.
        val hasStats = (data != null && total > 0)
        // Example: 30 correct and 10 incorrect give a total of 40, and 100 / 40 * 30 = 75.0, which
        // shows 75; 2 of 3 gives 66.67, which rounds to 67.
        val percentComplete = if (data != null && hasStats) (100f / total * data.allCorrectTotal).roundToInt() else 0
        // The result is used as seconds later (/ 60 and % 60). For example, an allTime of 250 over
        // 40 answers gives 6, which shows as 0 minutes and 6 seconds, and 125 shows as 2 and 5.
        val timePerQuestion = if (data != null && hasStats) (data.allTime / total).toInt() else 0
        // Read separately from the view model data, so a streak can show even when data is null.
        // Exactly 1 picks the singular string, and any other value, including 0, picks the plural
        // one.
        val longestStreak = AssetHelper.getLongestStreak(activityContext, null)

        // Populate our added views.
        //
        // Include:
        // - Questions answered
        // - Percent correct
        // - Time per question
        // - Longest streak
        binding.itemHolder.let { itemHolder ->
            // Remove all items to start fresh.
            itemHolder.removeAllViews()

            // Add our items.

            //
            // Questions answered.
            //
            itemHolder.addView(WidgetPerformanceOverallItemView(activityContext).setData(
                "questions_answered",
                R.string.performance_widget_questions_answered,
                R.drawable.ic_questions_answered,
                R.color.mastery_blue_500,
                activityContext.getString(R.string.x_value, NumberFormat.getInstance().format(total.toLong()))
            ))

            //
            // Percent correct.
            //
            itemHolder.addView(WidgetPerformanceOverallItemView(activityContext).setData(
                "percent_correct",
                R.string.performance_widget_percent_correct,
                R.drawable.ic_percent_correct,
                R.color.mastery_green,
                activityContext.getString(R.string.value_percent, percentComplete)
            ))

            //
            // Time per question.
            //
            itemHolder.addView(WidgetPerformanceOverallItemView(activityContext).setData(
                "time_per_question",
                R.string.performance_widget_time_per_question,
                R.drawable.ic_time_per_question,
                R.color.mastery_navy,
                activityContext.getString(R.string.performance_widget_time_format, timePerQuestion / 60, (timePerQuestion % 60))
            ))

            //
            // Longest streak.
            //
            itemHolder.addView(WidgetPerformanceOverallItemView(activityContext).setData(
                "longest_streak",
                R.string.performance_widget_longest_streak,
                R.drawable.ic_longest_streak,
                R.color.mastery_orange,
                activityContext.getString(if (longestStreak == 1) R.string.performance_x_question else R.string.performance_x_questions, longestStreak)
            ))
        }
    }
}
