/*
 * Loads a lesson for review, fills in its flashcard statistics and can also fetch the lesson that
 * follows it. A parcelable repository holds the lesson id and a next-lesson flag. loadData must
 * set both before loading starts, because getData reads them. The companion puts the repository
 * into CreationExtras, and the factory builds the view model from those extras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.LessonHelper
import com.qualadex.android.model.LessonAsset
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class LessonReviewViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<LessonReviewViewModel.Data>() {

    /** The data to be loaded or provided for this view model. */
    data class Data(val currentLessonAsset: LessonAsset?, var nextLessonAsset: LessonAsset?)

    /** The internal implementation of the repository, which is also parceled! */
    @Parcelize
    class RepositoryImpl() : Repository<Data>, Parcelable {
        /**
         * Not written to the parcel, so a restored repository has no id until loadData sets it
         * again; reading it unset throws.
         */
        @IgnoredOnParcel
        var lessonId: Int by Delegates.notNull()

        @IgnoredOnParcel
        var loadNextLesson: Boolean by Delegates.notNull()

        override suspend fun getData(context: Context): Data? {
            val currentLessonAsset = LessonHelper.loadLesson(context, lessonId)
            currentLessonAsset?.apply {
                // Only a value of exactly true counts as correct; false and null both count as
                // wrong.
                correctCount = flashcardAssets.count { it.correct == true }
                val timeInSecondsTotal = flashcardAssets.sumOf { it.timeInSeconds }
                // Skipping empty lessons avoids dividing by zero and leaves averageTime unchanged.
                if (flashcardAssets.isNotEmpty()) {
                    // Times 3, 4 and 4 give 11 / 3 = 3.67, which rounds to 4.
                    averageTime = (timeInSecondsTotal.toFloat() / flashcardAssets.size).roundToInt()
                }
            }
            // The next lesson is fetched only when it was asked for and the current lesson loaded;
            // otherwise it is null.
            val nextLesson = if (loadNextLesson && currentLessonAsset != null) {
                LessonHelper.loadNextLesson(context, currentLessonAsset)
            } else {
                null
            }
            return Data(currentLessonAsset, nextLesson)
        }
    }

    /** Loads the data. */
    fun loadData(context: Context, lessonId: Int, loadNextLesson: Boolean) {
        (repository as RepositoryImpl).apply {
            // Assumes the repository is a RepositoryImpl.
            this.lessonId = lessonId
            this.loadNextLesson = loadNextLesson
        }
        onLoadData(context)
    }

    /** The helper companion object, used for creating this view model. */
    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): LessonReviewViewModel = with(extras) {
            // Returns null when the extras hold no repository.
            LessonReviewViewModel(this[CREATIONS_EXTRA_REPOSITORY]) 
        }


        /* The repository key. */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /** The factory for use in creating this view model */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(20) as CreationExtras.() -> LessonReviewViewModel)
        }

        /** Creates the creation extras necessary for use in creating this view model. */
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}
