package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.BookmarkHelper
import com.qualadex.android.Debug
import com.qualadex.android.model.BookmarkState
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * This manages loading of a [BookmarkState] based on data passed in.
 *
 * @param repository The [Repository] for the [BookmarkState]
 */
class BookmarkStateViewModel(
    override val repository: Repository<BookmarkState>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<BookmarkState>() {
    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): BookmarkStateViewModel = with(extras) {
            BookmarkStateViewModel(
                this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        /**
         * The Factory reads the repository from this key, so creation extras must come from
         * creationExtras; without it the lookup returns null and loadData's cast fails.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(2) as CreationExtras.() -> BookmarkStateViewModel)
        }

        @JvmStatic
        fun creationExtras(
            repository: RepositoryImpl
        ): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    /**
     * This sets the flashcard, category and optional bookmark state on the
     * repository and loads the resulting [BookmarkState].
     *
     * @param context A context to use for performing work
     * @param flashcardId The [FlashcardAsset] id
     * @param categoryId The [CategoryAsset] id the flashcard belongs to
     * @param bookmarked Optional bookmark state, null to load the state
     */
    fun loadData(
        context: Context,
        flashcardId: Int,
        categoryId: Int,
        bookmarked: Boolean?
    ) {
        (repository as RepositoryImpl).apply {
            // These fields are set before onLoadData starts the coroutine that reads them. A
            // second call overwrites them while an earlier job may still be reading; that job is
            // cancelled, though.
            this.flashcardId = flashcardId
            this.categoryId = categoryId
            this.bookmarked = bookmarked
        }
        // forceUpdate stays false, so an update that yields a state equal to the current value
        // posts nothing.
        onLoadData(context)
    }

    /**
     * Represents the necessary data used in repository to manage the
     * current bookmark state of a [FlashcardAsset] in a [CategoryAsset].
     */
    @Parcelize
    class RepositoryImpl() : Repository<BookmarkState> {
        /**
         * The ids and flag are excluded from the parcel, so after restoring from a Parcel they
         * reset to 0, 0 and null until loadData sets them again.
         */
        @IgnoredOnParcel
        var flashcardId: Int = 0
        @IgnoredOnParcel
        var categoryId: Int = 0
        @IgnoredOnParcel
        var bookmarked: Boolean? = null

        override suspend fun getData(context: Context): BookmarkState {
            // Only the id is filled in on this asset; the helpers get no other flashcard fields.
            val flashcardAsset = FlashcardAsset().apply {
                id = flashcardId
            }
            val categoryAsset = AssetHelper.loadCategory(context, categoryId, false, false)
            // A null bookmarked means read only; any non-null value writes a new state.
            val bookmarkState = if (bookmarked == null) {
                // We just want to load the current state
                BookmarkHelper.loadBookmarkState(context, flashcardAsset, categoryAsset)
            } else {
                // This is an updated bookmark state to set
                BookmarkHelper.updateBookmarkState(
                    context,
                    flashcardAsset,
                    categoryAsset,
                    categoryAsset,
                    categoryAsset,
                    !bookmarked!!
                )
            }
            Debug.v("bookmarkState: %s", bookmarkState)
            return bookmarkState
        }
    }
}
