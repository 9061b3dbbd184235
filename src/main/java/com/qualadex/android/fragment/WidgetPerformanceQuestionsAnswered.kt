/*
 * Shows the current user's per-question answer counts from UserMetricsViewModel inside a dashboard
 * widget. newInstance puts the navigation and widget assets into the arguments through the base
 * class, then adds the parcelable repository to the same bundle. onCreate reads that repository
 * back before it subscribes to the ViewModel's data, and every later update goes through
 * updateData into the progress metrics view. onResume asks the ViewModel to load again each time
 * the fragment returns to the foreground.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetPerformanceQuestionsAnsweredBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.UserMetricsViewModel

/**
 * The generated binding's inflate reference is passed to the base class, which exposes the result
 * as binding.
 */
class WidgetPerformanceQuestionsAnswered : WidgetPerformanceBase<FragmentWidgetPerformanceQuestionsAnsweredBinding>(
    FragmentWidgetPerformanceQuestionsAnsweredBinding::inflate) {

    companion object {
        @JvmStatic
        fun createUserMetricsViewModelFactory(): ViewModelProvider.Factory = UserMetricsViewModel.factory

        /**
         * Reads the lateinit repository, so a call before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun userMetricsCreationExtras(fragment: WidgetPerformanceQuestionsAnswered): CreationExtras = UserMetricsViewModel.creationExtras(fragment.repository)


        // Arguments
        private const val ARGS_REPOSITORY = "args_widget_performance_questions_answered_repository"

        /**
         * Create a new instance of this fragment using the provided parameters.
         *
         * @param navigationItemAsset [NavigationItemAsset]
         * @param dashboardWidgetAsset [DashboardWidgetAsset]
         * @param repository [UserMetricsViewModel.RepositoryImpl]
         * @return WidgetPerformanceQuestionsAnswered
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset,
                        dashboardWidgetAsset: DashboardWidgetAsset,
                        repository: UserMetricsViewModel.RepositoryImpl = UserMetricsViewModel.RepositoryImpl()): WidgetPerformanceQuestionsAnswered {
            // Base arguments are set first so the repository is added to the same bundle; if
            // arguments were null, the safe call would skip the put and onCreate would fall back
            // to a new RepositoryImpl.
            val fragment = WidgetPerformanceQuestionsAnswered()

            // Set base arguments
            fragment.setArguments(navigationItemAsset,
                dashboardWidgetAsset)

            // Add fragment arguments
            fragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)

            return fragment
        }
    }

    // Repository for [UserMetricsViewModel]
    private lateinit var repository: UserMetricsViewModel.RepositoryImpl

    // ViewModels
    private val userMetricsViewModel by viewModels<UserMetricsViewModel>(
        factoryProducer = StaticInvokeFunction0(9) as () -> ViewModelProvider.Factory,
        extrasProducer = FragmentFunction0(this, 20) as () -> CreationExtras)

    /**
     * Updates the data view according to the [UserMetricsViewModel] data.
     *
     * @param data [UserMetricsViewModel.Data]
     */
    protected fun updateData(data: UserMetricsViewModel.Data?) {
        // Null data gives an empty map, so the view clears its old counts instead of keeping stale
        // ones.
        binding.progressMetrics.questionCounts = data?.questionCounts ?: HashMap()
    }

    /**
     * [Fragment] lifecycle.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The repository must be assigned before anything reads it through
        // userMetricsCreationExtras.
        super.onCreate(savedInstanceState)

        // Repository
        repository = getParcelable(arguments, ARGS_REPOSITORY, UserMetricsViewModel.RepositoryImpl())

        // ViewModel data observation
        userMetricsViewModel.data.observe(this) { data -> updateData(data) }
    }

    override fun onResume() {
        // Loading here rather than in onCreate refreshes the metrics every time the fragment
        // resumes.
        super.onResume()

        // Load user metrics data using the activity Context
        userMetricsViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup view
        setupView()

        // Setup header listeners
        binding.header.root.setOnClickListener(createClickListenerProgress())
        // The whole header opens the progress view, and the label is only a visible cue.
        binding.header.viewAll.setText(R.string.see_more)
        binding.header.viewAll.visibility = View.VISIBLE

        // Setup progress metric menu
        binding.progressMetrics.setMenuVisibility(false)
    }
}
