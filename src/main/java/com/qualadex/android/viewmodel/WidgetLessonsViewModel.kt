package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.model.LessonAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

/**
 * View model class for the widget views that render a [WidgetLessonsViewModel].
 *
 * @property repository The repository containing the data used by the ui.
 * @property dispatcher The dispatcher used for asynchronous operations.
 */
class WidgetLessonsViewModel(
        override val repository: Repository<WidgetLessonsViewModel.Data>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetLessonsViewModel.Data>() {

    /**
     * A POJO class containing all the data needed by the view associated with this view model.
     *
     * @property lessons The valid [LessonAsset] list.
     * @property currentLessonIndex The valid current lesson index.
     */
    data class Data(
            val lessons: ArrayList<LessonAsset> = ArrayList(),
            val currentLessonIndex: Int = -1,
    )

    /**
     * A [Parcelize] repository class that retrieves the data used by a [WidgetLessonsViewModel] instance.
     */
    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * The lessons list ends up as the completed lessons, then an optional next lesson, then
         * the placeholders. currentLessonIndex points at the next lesson if one was found,
         * otherwise at the last completed lesson.
         */
        override suspend fun getData(context: Context): Data? {
            // Retrieve the complete lessons and the last of them.
            val completeLessons = LessonHelper.loadLatestCompleteLessons(context)
            // With no completed lessons, an empty LessonAsset is passed to loadNextLesson.
            val lastCompleteLesson = completeLessons.lastOrNull()

            // Retrieve a local next lesson, or fetch a remote lesson.
            val nextLesson = LessonHelper.loadNextLesson(context, lastCompleteLesson ?: LessonAsset())
                    ?: LessonHelper.fetchNextLesson(context)

            // If a next lesson exists, let's add it.
            if (nextLesson != null) {
                // Added before currentLessonIndex is taken, so the index lands on this next
                // lesson.
                completeLessons.add(nextLesson)
            }

            // Retrieve the index of the current lesson.
            val currentLessonIndex = completeLessons.lastIndex

            // Checked after the next lesson is added, so one next lesson alone still counts as
            // data. When the list is empty, lastIndex is -1, which matches the default in Data.
            if (completeLessons.isEmpty()) {
                // If nothing exists, return empty data.
                return Data()
            } else {
                // Append placeholder lessons after the last lesson.
                for (i in 0 until PLACEHOLDER_LESSONS_COUNT) {
                    // last() changes as each placeholder is added, so the sort orders keep
                    // counting up. For example, if the last lesson has sortOrder 5, the
                    // placeholders get 6, 7, 8 and 9.
                    val count = completeLessons.last().sortOrder + 1
                    val placeholderLesson = LessonAsset().apply {
                        name = context.getString(R.string.placeholder_lesson_name, count)
                        description = context.getString(R.string.placeholder_lesson_description)
                        sortOrder = count
                        totalCount = PLACEHOLDER_LESSON_QUESTION_TOTAL
                    }
                    // Placeholders come after currentLessonIndex, so the index keeps pointing at a
                    // real lesson.
                    completeLessons.add(placeholderLesson)
                }

                // Return a completed data class.
                return Data(completeLessons, currentLessonIndex)
            }
        }
    }

    /**
     * The factory gets a null repository unless the extras were built with creationExtras.
     */
    companion object {
        @JvmStatic
        fun createViewModel(extras: CreationExtras): WidgetLessonsViewModel = with(extras) {
            WidgetLessonsViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }


        /**
         * The number of placeholder lessons.
         */
        private const val PLACEHOLDER_LESSONS_COUNT = 4

        /**
         * The question total of each placeholder lesson.
         */
        private const val PLACEHOLDER_LESSON_QUESTION_TOTAL = 10

        /**
         * The [CreationExtras.Key] used by the factory to retrieve the view model repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * The [ViewModelProvider.Factory] used for the view model creation.
         */
        val factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(WidgetLessonsViewModel::class, WidgetViewModelDispatcher(3) as CreationExtras.() -> WidgetLessonsViewModel)
        }.build()

        /**
         * Retrieves the creation extras necessary to create a [WidgetLessonsViewModel] instance.
         *
         * @param repository The valid [RepositoryImpl] instance.
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            // Stores the repository under the private key that Factory reads.
            this[CREATIONS_EXTRA_REPOSITORY] = repository
        }
    }
}
