/*
 * Loads one kind of bookmarked asset into a Data holder and lets the caller flip its order between
 * newest and oldest. loadData sets the asset type on the repository before calling onLoadData, and
 * RepositoryImpl.getData reads that type to choose which BookmarkHelper list to fill. The
 * companion object builds CreationExtras that carry a RepositoryImpl under a private key, and
 * reads it back when the view model is created.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.BookmarkHelper
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.TopicAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class BookmarksListViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<BookmarksListViewModel.Data>() {

    fun loadData(context: Context, assetType: String) {
        (repository as RepositoryImpl).assetType = assetType
        onLoadData(context)
    }

    data class Data(
        val attachmentAssets: ArrayList<AttachmentAsset> = ArrayList(),
        val flashcardAssets: ArrayList<FlashcardAsset> = ArrayList(),
        val topicAssets: ArrayList<TopicAsset> = ArrayList(),
        var sortType: SortType = SortType.Newest
    ) {
        companion object {
            /**
             * Enum names come in declaration order, so this list holds Newest then Oldest.
             */
            val sortTypes = ArrayList<String>().apply {
                SortType.entries.forEach { add(it.name) }
            }
        }

        fun sort(sortType: SortType) {
            // Lists are reversed only when the sort type changes, so repeated calls have no
            // further effect: from Newest, sort(Oldest) turns [a, b, c] into [c, b, a], and a
            // second sort(Oldest) leaves it as it is.
            if (this.sortType != sortType) {
                attachmentAssets.reverse()
                flashcardAssets.reverse()
                topicAssets.reverse()
            }

            this.sortType = sortType
        }

        enum class SortType {
            Newest,
            Oldest
        }
    }

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * This field is not written to the parcel, so a restored instance has no assetType until
         * loadData sets it again.
         */
        @IgnoredOnParcel
        lateinit var assetType: String

        override suspend fun getData(context: Context): Data {
            // Only the list that matches the type is filled; an unknown type yields an empty Data.
            return when (assetType) {
                "Attachment" -> Data(attachmentAssets = BookmarkHelper.loadBookmarkedAttachments(context))
                "Flashcard" -> Data(flashcardAssets = BookmarkHelper.loadBookmarkedFlashcards(context))
                "Topic" -> Data(topicAssets = BookmarkHelper.loadBookmarkedTopics(context))
                else -> Data()
            }
        }

    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): BookmarksListViewModel = with(extras) {
            BookmarksListViewModel(
                repository = get(CREATIONS_EXTRA_REPOSITORY),
            )
        }


        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(3) as CreationExtras.() -> BookmarksListViewModel)
        }

        fun creationExtras(
            repository: RepositoryImpl
        ): CreationExtras = MutableCreationExtras().apply {
            this[CREATIONS_EXTRA_REPOSITORY] = repository
        }

    }

}
