/*
 * Shows a dashboard widget as a horizontal list of lesson cards and hides the widget when the
 * adapter holds no lessons. newInstance puts a repository into the arguments, and onCreate reads
 * it back. onCreate also builds the adapter from the widget's JSON config and observes the view
 * model's data. onResume asks the view model to load again. Each result passes through
 * onLessonsLoaded into the adapter and then into updateVisibility, which scrolls to the current
 * lesson when there is one and may start it at once.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.ItemDeliveryHelper
import com.qualadex.android.LessonHelper
import com.qualadex.android.adapter.WidgetLessonsAdapter
import com.qualadex.android.databinding.FragmentWidgetHorizontalCardsBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetLessonConfig
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.WidgetLessonsViewModel
import com.qualadex.android.viewmodel.WidgetLessonsViewModel.Data
import com.qualadex.android.viewmodel.WidgetLessonsViewModel.RepositoryImpl
import kotlinx.serialization.builtins.nullable

class WidgetLessonsFragment : WidgetBaseFragment<FragmentWidgetHorizontalCardsBinding>(
    FragmentWidgetHorizontalCardsBinding::inflate
) {

    private val widgetLessonsViewModel: WidgetLessonsViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 15) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(4) as () -> ViewModelProvider.Factory
    )
    private lateinit var widgetLessonsAdapter: WidgetLessonsAdapter
    private lateinit var repository: RepositoryImpl

    /**
     * Visibility is derived from the adapter's data, so this must run after that data is assigned;
     * in onViewCreated it uses whatever data the adapter already holds.
     */
    private fun updateVisibility() {
        val isItemsEmpty = widgetLessonsAdapter.data.lessons.isEmpty()
        binding.root.visibility = if (isItemsEmpty) View.GONE else View.VISIBLE
        // An index of -1 means there is no current lesson, so no scroll or auto-start happens.
        // With index 2, the list scrolls to position 2.
        if (binding.root.isVisible && widgetLessonsAdapter.data.currentLessonIndex > -1) {
            ItemDeliveryHelper.setItemDeliveryEnabled(true)
            // Posted so the smooth scroll runs on a later pass of the message queue, after the
            // newly set items have had a chance to lay out.
            binding.recyclerView.post {
                scrollToCurrentLesson(binding.recyclerView)
            }

            // Start the current lesson if the user option is set to start questions immediately
            if(LessonHelper.isStartQuestionsImmediately(activityContext)) {
                // The lesson list is non-empty here because the root is only visible when lessons
                // exist.
                val lesson =
                    widgetLessonsAdapter.data.lessons[widgetLessonsAdapter.data.currentLessonIndex]
                LessonHelper.startLesson(activityContext, lesson, lesson.answeredCount)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a new RepositoryImpl when nothing is stored under ARGS_REPOSITORY.
        repository = getParcelable(
            arguments,
            ARGS_REPOSITORY,
            RepositoryImpl()
        )
        widgetLessonsAdapter = WidgetLessonsAdapter(
            activityContext,
            dashboardWidgetAsset.config?.let { dashboardWidgetConfig ->
                try {
                    json.decodeFromString(
                        WidgetLessonConfig.serializer().nullable,
                        dashboardWidgetConfig
                    )
                } catch (e: Exception) {
                    null
                }
            }
        )

        // Observed with the fragment itself as lifecycle owner, so delivery follows the fragment's
        // lifecycle, not the view's.
        widgetLessonsViewModel.data.observe(this, FragmentFunction1(this, 13) as (Data?) -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // Data is requested again each time the fragment resumes, not just once.
        widgetLessonsViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateVisibility()
        binding.header.root.visibility = View.GONE
        binding.recyclerView.adapter = widgetLessonsAdapter
        StartSnapHelper().attachToRecyclerView(binding.recyclerView)
    }

    private fun onLessonsLoaded(data: Data?) {
        // A null result becomes a default Data(), so the adapter never holds null.
        widgetLessonsAdapter.data = data ?: Data()
        updateVisibility()
    }

    private fun scrollToCurrentLesson(recyclerView: RecyclerView) {
        recyclerView.smoothScrollToPosition(widgetLessonsAdapter.data.currentLessonIndex)
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = WidgetLessonsViewModel.factory

        @JvmStatic
        fun repositoryCreationExtras(fragment: WidgetLessonsFragment): CreationExtras = WidgetLessonsViewModel.creationExtras(fragment.repository)

        @JvmStatic
        fun onLessonsLoaded(owner: WidgetLessonsFragment, data: Data?) = owner.onLessonsLoaded(data)

        @JvmStatic
        fun scrollToCurrentLesson(recyclerView: RecyclerView, owner: WidgetLessonsFragment) = owner.scrollToCurrentLesson(recyclerView)


        private const val ARGS_REPOSITORY = "args_lessons_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: RepositoryImpl = RepositoryImpl()
        ): WidgetLessonsFragment {
            return WidgetLessonsFragment().apply {
                setArguments(navigationItemAsset, dashboardWidgetAsset)
                // Stored in the bundle that setArguments filled, and read by onCreate under the
                // same key.
                arguments?.putParcelable(ARGS_REPOSITORY, repository)
            }
        }
    }
}
