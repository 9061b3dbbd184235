/*
 * Shows a dashboard widget as a horizontal, snapping list of question-of-the-day cards, and hides
 * the whole widget while there are no cards. newInstance stores a parcelable repository in the
 * fragment arguments. onCreate reads it back, builds the adapter and observes the view model's
 * data. onResume asks the view model to load, and each data change passes through
 * onCardDataChanged, which swaps the adapter's card list and re-checks visibility. The repository
 * and adapter are lateinit, so they must be assigned in onCreate before anything reads them.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.Debug
import com.qualadex.android.adapter.WidgetQuestionOfTheDayAdapter
import com.qualadex.android.databinding.FragmentWidgetHorizontalCardsBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.WidgetQuestionOfTheDayViewModel

class WidgetQuestionOfTheDayFragment : WidgetBaseFragment<FragmentWidgetHorizontalCardsBinding>(
    FragmentWidgetHorizontalCardsBinding::inflate) {
    private val widgetQuestionOfTheDayViewModel: WidgetQuestionOfTheDayViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 21) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(10) as () -> ViewModelProvider.Factory,
    )
    /**
     * Assigned in onCreate and read by createViewModelExtras, so the extras can only be built
     * after onCreate has run.
     */
    private lateinit var repository: WidgetQuestionOfTheDayViewModel.RepositoryImpl
    private lateinit var widgetQuestionOfTheDayAdapter: WidgetQuestionOfTheDayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to a fresh RepositoryImpl when the arguments lack the key, so a fragment
        // created without newInstance still has a repository.
        repository = getParcelable(
            arguments,
            ARGS_REPOSITORY,
            WidgetQuestionOfTheDayViewModel.RepositoryImpl(),
        )
        widgetQuestionOfTheDayAdapter = WidgetQuestionOfTheDayAdapter(
            activityContext,
            dashboardWidgetAsset,
        )

        // This is the first use of the lazily created view model, so the repository and the
        // adapter are both assigned above it.
        widgetQuestionOfTheDayViewModel.data.observe(this, FragmentFunction1(this, 15) as (WidgetQuestionOfTheDayViewModel.Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()

        // Loads on every resume, so coming back to the screen refreshes the cards.
        widgetQuestionOfTheDayViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        updateVisibility()

        binding.recyclerView.adapter = widgetQuestionOfTheDayAdapter
        StartSnapHelper().attachToRecyclerView(binding.recyclerView)
    }

    private fun updateVisibility() {
        // Zero cards give GONE and three cards give VISIBLE, so an empty widget takes no space on
        // the dashboard.
        binding.root.visibility = if(widgetQuestionOfTheDayAdapter.cardDataList.isNotEmpty())
            View.VISIBLE else
            View.GONE
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = WidgetQuestionOfTheDayViewModel.factory

        @JvmStatic
        fun createViewModelExtras(fragment: WidgetQuestionOfTheDayFragment): CreationExtras = WidgetQuestionOfTheDayViewModel.creationExtras(fragment.repository)

        private const val ARGS_REPOSITORY = "args_question_of_the_day_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetQuestionOfTheDayViewModel.RepositoryImpl = WidgetQuestionOfTheDayViewModel.RepositoryImpl(),
        ) = WidgetQuestionOfTheDayFragment().apply {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
            setArguments(navigationItemAsset, dashboardWidgetAsset)

            // If arguments is still null here, nothing is stored, and onCreate later uses the
            // default repository.
            arguments?.putParcelable(
                ARGS_REPOSITORY,
                repository,
           )
        }

        @JvmStatic fun onCardDataChanged(
            fragment: WidgetQuestionOfTheDayFragment,
            data: WidgetQuestionOfTheDayViewModel.Data?,
        ) {
            // Null data and a null list both become an empty list, which hides the widget.
            val cardDataList = data?.cardDataList ?: arrayListOf()

            fragment.widgetQuestionOfTheDayAdapter.cardDataList = cardDataList
            fragment.updateVisibility()
        }
    }
}
