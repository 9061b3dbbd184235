/*
 * Shows a dashboard widget with progress toward the next readiness update and a card of readiness
 * levels, backed by a view model whose repository travels in the fragment arguments. newInstance
 * stores that repository as a parcelable. onCreate reads it back and starts observing the view
 * model's data, onResume asks the view model to load, and each emitted value goes to updateViews.
 * updateViews hides the whole widget until usable data exists, then picks an initial or final look
 * and wires the info and action buttons to the static handlers in the companion object.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.qualadex.android.FragmentFactory
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetPerformancePopBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.WidgetPerformancePopViewModel
import com.qualadex.android.viewmodel.WidgetPerformancePopViewModel.Data
import com.qualadex.android.viewmodel.WidgetPerformancePopViewModel.RepositoryImpl
import kotlin.math.roundToInt

class WidgetPerformancePopFragment :
    WidgetBaseFragment<FragmentWidgetPerformancePopBinding>(FragmentWidgetPerformancePopBinding::inflate) {

    companion object {
        /**
         * Key under which newInstance stores the repository and onCreate reads it back.
         */
        private const val ARGS_REPOSITORY = "args_performance_pop_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: RepositoryImpl = RepositoryImpl(),
        ): WidgetPerformancePopFragment {
            // The repository is added to the arguments that setArguments builds. If arguments is
            // still null after that call, nothing is stored, and onCreate passes a fresh
            // RepositoryImpl as its fallback.
            return WidgetPerformancePopFragment().also { fragment ->
                fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
                fragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)
            }
        }

        /**
         * Closes the dialog; which button was pressed is ignored.
         */
        @JvmStatic fun onDismissClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic fun onInfoClick(fragment: WidgetPerformancePopFragment, view: View) {
            // Shows an explanatory dialog with a single OK button and no close icon, then logs an
            // analytics event named by the event_pop_viewed_info string.
            val styledDialogFragment = CustomDialogFragment.Builder(fragment.activityContext)
                .setTitle(R.string.performance_pop_info_title)
                .setSubTitle(R.string.performance_pop_info_details)
                .setPositiveButton(R.string.okay) { dialog, which -> onDismissClick(dialog, which) }
                .setTextGravity(Gravity.START)
                .setCloseIconVisibility(false)
                .create()
            styledDialogFragment.show()
            val eventTitle = fragment.getString(R.string.event_pop_viewed_info)
            Analytics.trackEvent(fragment.activityContext, eventTitle)
        }

        /**
         * Builds view model creation extras from this fragment's repository, which is lateinit and
         * so must already be assigned in onCreate.
         */
        @JvmStatic fun createCreationExtras(fragment: WidgetPerformancePopFragment) =
            WidgetPerformancePopViewModel.creationExtras(fragment.repository)

        @JvmStatic fun createViewModelFactory() =
            WidgetPerformancePopViewModel.factory

        @JvmStatic fun onActionClick(
            isFinalState: Boolean,
            fragment: WidgetPerformancePopFragment,
            data: Data,
            view: View
        ) {
            // In the final state, opens the details screen and passes the readiness levels under
            // key_readiness_levels. Otherwise it sends the user straight to answering questions.
            // Both branches cast activityContext to Activity.
            if (isFinalState) {
                val activity = fragment.activityContext as Activity
                val navigationItem = NavigationItemAsset().apply {
                    name = fragment.dashboardWidgetAsset.name
                    navigationDestination = "internal_performance_pop_details"
                    extraBundle.putParcelableArrayList(
                        "key_readiness_levels",
                        data.popReadinessLevelAssets
                    )
                }
                FragmentFactory.setFragment(activity, navigationItem)
            } else {
                LessonHelper.navigateToQuestionsImmediately(fragment.activityContext as Activity)
            }
        }
    }

    private val widgetPerformancePoPViewModel by viewModels<WidgetPerformancePopViewModel>(extrasProducer = FragmentFunction0(this, 19) as () -> CreationExtras, factoryProducer = StaticInvokeFunction0(8) as () -> ViewModelProvider.Factory)
    /**
     * Assigned in onCreate from the arguments; reading it before then throws.
     */
    private lateinit var repository: RepositoryImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before the view model is first used below, because createCreationExtras reads
        // this field.
        repository = getParcelable(arguments, ARGS_REPOSITORY, RepositoryImpl())
        // The observer is bound to the fragment lifecycle, and each new Data value rerenders the
        // widget.
        widgetPerformancePoPViewModel.data.observe(this) { data ->
            updateViews(data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning to the screen refreshes progress; results arrive
        // through the observer registered in onCreate.
        widgetPerformancePoPViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        // Renders data the view model already holds, without waiting for the next emission.
        updateViews(widgetPerformancePoPViewModel.data.value)
    }

    fun updateViews(data: Data?) {
        val readinessLevels = data?.popReadinessLevelAssets
        val focusedState = data?.popReadinessState
        // True only with non-null data, a non-empty level list and a non-null focused state;
        // otherwise the root view is hidden.
        val isReadinessLevelsVisible =
            data != null && readinessLevels?.isNotEmpty() == true && focusedState != null
        binding.root.isVisible = isReadinessLevelsVisible
        // The repeated null checks let the compiler smart-cast the nullable values used below.
        if (isReadinessLevelsVisible && data != null && readinessLevels != null && focusedState != null) {
            // Past the initial state once any level already carries a readiness state
            val isFinalState = readinessLevels.any { levelAsset ->
                levelAsset.popReadinessState != null
            }
            binding.stateCard.popReadinessLevelAssets = readinessLevels
            binding.initialStateGroup.isVisible = !isFinalState
            val progress = focusedState.nextUpdateProgress
            val progressTotal = focusedState.nextUpdateTotal
            // Percentage rounded to the nearest integer, for example 3 of 8 gives 37.5, which
            // rounds to 38. A total of 0 or less yields 0, because dividing by zero would produce
            // NaN, and roundToInt throws on NaN.
            binding.progressBar.progress = if (progressTotal > 0) {
                ((progress.toDouble() / progressTotal) * 100).roundToInt()
            } else {
                0
            }
            // Shows the raw counts converted to Int, for example "3" and "8".
            binding.progressNumber.text = getString(
                R.string.progress_number_x_x,
                progress.toInt(),
                progressTotal.toInt(),
            )
            binding.info.setOnClickListener { view -> onInfoClick(this, view) }
            binding.btnAction.apply {
                val isLightTheme = !Utils.isNightModeActive(activityContext)
                // Blue in the final state or in dark theme; white only for the initial state in
                // light theme. The text colour below follows the same condition.
                val backgroundResource = if (isFinalState || !isLightTheme) {
                    R.drawable.btn_mastery_blue
                } else {
                    R.drawable.btn_mastery_white
                }
                setBackgroundResource(backgroundResource)
                val textColor = resources.getColor(
                    if (isFinalState || !isLightTheme) {
                        R.color.btn_mastery_text
                    } else {
                        R.color.btn_mastery_text_dark
                    },
                    null
                )
                setTextColor(textColor)
                text = getString(
                    if (isFinalState) {
                        R.string.performance_pop_insights
                    } else {
                        R.string.performance_pop_answer_questions
                    }
                )
                // Captures isFinalState and data from this render; the next updateViews call
                // replaces the listener.
                setOnClickListener { view -> onActionClick(isFinalState, this@WidgetPerformancePopFragment, data, view) }
            }
        }
    }
}
