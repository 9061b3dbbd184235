/*
 * Shows a dashboard widget with a daily-streak card and a study-goal card, both filled from
 * ActivityTrackerViewModel data. onCreate reads the repository from the arguments, parses the
 * widget config and starts observing the view model's data, while onResume asks the view model to
 * load. Each data update redraws both cards and rebinds their click listeners. The streak card
 * opens an info dialog, and the goal card opens a dialog of suggested goals whose dismissal result
 * either reloads, opens the upgrade screen or opens profile editing.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.qualadex.android.AssetFactory
import com.qualadex.android.DailyStreakHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetStreakAndGoalBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.dialog.StudyGoalDialogFragment
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetStreakGoalConfig
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewmodel.ActivityTrackerViewModel

class WidgetStreakAndGoalFragment :
    WidgetBaseFragment<FragmentWidgetStreakAndGoalBinding>(
        FragmentWidgetStreakAndGoalBinding::inflate
    ) {
    private lateinit var repository: ActivityTrackerViewModel.RepositoryImpl
    private val activityTrackerViewModel: ActivityTrackerViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 27) as () -> CreationExtras, factoryProducer = StaticInvokeFunction0(16) as () -> ViewModelProvider.Factory
    )
    /**
     * Stays null when the widget config is missing or cannot be parsed; showStreakInfoDialog then
     * uses the default text.
     */
    private var widgetStreakGoalConfig: WidgetStreakGoalConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()

        // Falls back to a new RepositoryImpl when the arguments hold none. This runs before
        // anything else reads the lateinit field, so createViewModelExtras can read it safely
        // afterwards.
        repository = getParcelable(arguments, ARGS_REPOSITORY, ActivityTrackerViewModel.RepositoryImpl())
        // Any parse exception becomes null, so a malformed config shows the default streak text
        // instead of stopping the fragment.
        widgetStreakGoalConfig = try {
            AssetFactory.createAssetFromResponse(
                WidgetStreakGoalConfig::class.java,
                dashboardWidgetAsset.getConfig()
            )
        } catch (e: Exception) {
            // do nothing
            null
        }

        val dataLiveData = activityTrackerViewModel.data
        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle
        // rather than to its view's.
        dataLiveData.observe(this, FragmentFunction1(this, 17) as (ActivityTrackerViewModel.Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume refreshes the cards after returning from the goal dialog, the
        // upgrade screen or profile editing.
        reloadData()
    }

    private fun reloadData() {
        Debug.v()
        // Results come back through the data LiveData observed in onCreate, not as a return value.
        activityTrackerViewModel.loadData(activityContext, dashboardWidgetAsset)
    }

    private fun createViewModelExtras() = ActivityTrackerViewModel.creationExtras(repository)


    private fun renderData(data: ActivityTrackerViewModel.Data) {
        // render streak card
        val dailyStreak =
            DailyStreakHelper.getDailyStreak(activityContext, data.questionsAnsweredCounts)
        // Only a streak of exactly 1 picks the singular string; 0 and 2 both use the plural one.
        binding.streakText.text = activityContext.getString(
            if (dailyStreak == 1) R.string.streak_x_day_singular
            else R.string.streak_x_day_plural,
            dailyStreak
        )

        // render study goal card
        binding.dailyGoalText.text = activityContext.getString(
            R.string.study_goal_x_x,
            data.studyGoalCompletedToday,
            data.dailyStudyGoal
        )

        // Listeners are rebound on every render, so the goal card always passes the latest data to
        // showSuggestedGoals.
        binding.cardStreak.setOnClickListener(FragmentClickListener(this, 18))
        binding.cardDailyGoal.setOnClickListener(FragmentClickListener2(data, this, 28))
    }

    private fun showStreakInfoDialog(view: View) {
        // True when the config is null or its body is null or empty, which covers a failed parse
        // in onCreate.
        val dialogText = if (widgetStreakGoalConfig?.streak_info_body.isNullOrEmpty()) {
            getString(R.string.streak_dialog_text)
        } else {
            widgetStreakGoalConfig?.streak_info_body.orEmpty()
        }
        CustomDialogFragment.Builder(activityContext)
            .setTitle(R.string.streak_dialog_title)
            .setSubTitle(dialogText)
            .setNegativeButton(android.R.string.ok, null)
            .create()
            .show()
    }

    private fun showSuggestedGoals(data: ActivityTrackerViewModel.Data, v: View) {
        val options = data.activityTrackerConfig.today_suggested_goals
        // When the config lists no suggested goals, tapping the goal card does nothing.
        if (options != null) {
            val dialogFragment = StudyGoalDialogFragment.newInstance(options)
            dialogFragment.setOnDismissListener(FragmentCallbacks(this, 15))
            dialogFragment.show(activityContext as FragmentActivity)
        }
    }

    private fun handleGoalResult(result: Any?) {
        Debug.v("Result: %s", result)
        // Comparing with the literal on the left means a null or non-string result matches no
        // branch and is ignored.
        if ("success" == result) {
            reloadData()
        } else if ("upgrade" == result) {
            FragmentFactory.showUpgradeScreen(
                activityContext,
                activityContext.getString(R.string.property_upgrade_screen_source_choose_goal_modal),
                null
            )
        } else if ("profile" == result) {
            // Opens profile editing in place of the current fragment, using the navigation item
            // looked up by its key.
            val editProfileAsset = navigationItemFor("internal_profile_edit")
            FragmentFactory.setFragment(activityContext as FragmentActivity, editProfileAsset)
        }
    }

    private fun onDataChanged(data: ActivityTrackerViewModel.Data?) {
        // A null update is ignored, so the cards keep their last rendered values.
        if (data != null) {
            renderData(data)
        }
    }

    /**
     * Static forwarders let callers outside the class reach the private handlers, passing the
     * fragment explicitly.
     */
    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = ActivityTrackerViewModel.factory

        @JvmStatic
        fun onDataClick(data: ActivityTrackerViewModel.Data, owner: WidgetStreakAndGoalFragment, view: View) = owner.showSuggestedGoals(data, view)

        @JvmStatic
        fun onDialogDismiss(fragment: WidgetStreakAndGoalFragment, result: Any?) = fragment.handleGoalResult(result)

        @JvmStatic
        fun showStreakInfoDialog(owner: WidgetStreakAndGoalFragment, view: View) = owner.showStreakInfoDialog(view)

        @JvmStatic
        fun createViewModelExtras(owner: WidgetStreakAndGoalFragment) = owner.createViewModelExtras()

        @JvmStatic
        fun onDataChanged(owner: WidgetStreakAndGoalFragment, data: ActivityTrackerViewModel.Data?) = owner.onDataChanged(data)

        private const val ARGS_REPOSITORY = "args_activity_tracker_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: ActivityTrackerViewModel.RepositoryImpl = ActivityTrackerViewModel.RepositoryImpl()
        ): WidgetStreakAndGoalFragment {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
            val fragment = WidgetStreakAndGoalFragment()
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            // setArguments must run first so a bundle exists; if arguments is still null the
            // repository is dropped and onCreate falls back to a new RepositoryImpl.
            fragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)
            return fragment
        }
    }
}
