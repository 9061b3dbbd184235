/*
 * Holds the discussion thread for one flashcard. loadData stores the flashcard on RepositoryImpl
 * and hands off to onLoadData. RepositoryImpl.getData fetches the discussion assets, nests each
 * reply under its top-level comment, and wraps the top-level list in DiscussionData.
 * DiscussionData sorts comments and their replies when it is built, and tracks how many top-level
 * comments are shown and how many rows that makes once expanded replies are counted. The companion
 * builds instances through ViewModelProvider and reads the repository from CreationExtras, so the
 * extras from creationExtras must be supplied for loadData to work.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.util.SparseArray

import androidx.annotation.StringDef
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.Debug
import com.qualadex.android.DiscussionHelper
import com.qualadex.android.model.DiscussionAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.ResponseData

import java.util.Comparator

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

import kotlin.jvm.JvmStatic

class DiscussionViewModel(
    override val repository: Repository<DiscussionData>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<DiscussionViewModel.DiscussionData>() {

    /**
     * discussionAssets is sorted in place by init and by every later sort() call, so the list
     * passed in is reordered too.
     */
    data class DiscussionData(val discussionAssets: ArrayList<DiscussionAsset>) {
        /**
         * Changing this reorders nothing until sort() is called again.
         */
        @SortType
        var selectedSortType = SortType.MOST_POPULAR
        var isExpanded = true
        /**
         * Must stay no larger than discussionAssets.size, because visibleCommentsCount indexes the
         * list up to this value.
         */
        var numVisibleComments: Int
        val visibleCommentsCount: Int
            get() {
                // Each shown top-level comment counts as one row, plus one row per reply when it
                // is expanded; three shown comments where only the second is expanded with two
                // replies give 1 + 3 + 1 = 5.
                var size = 0
                for (i in 0 until numVisibleComments) {
                    val discussionAsset = discussionAssets[i]
                    size += if (discussionAsset.isExpanded) 1 + discussionAsset.replies.size else 1
                }
                return size
            }

        init {
            // Shows at most ten comments: 4 assets give 4, and 25 give 10.
            numVisibleComments = DEFAULT_COMMENTS_VISIBLE_COUNT.coerceAtMost(discussionAssets.size)
            sort()
        }

        fun sort() {
            val comparator: Comparator<DiscussionAsset>
            // Both orders put newer items first, and popular order falls back to createdAt only
            // when sortOrder ties; any other value takes the else branch, which returns and leaves
            // the order unchanged.
            when (selectedSortType) {
                SortType.MOST_POPULAR -> comparator = Comparator { a1: DiscussionAsset, a2: DiscussionAsset ->
                    val sortOrderComparison = a2.sortOrder.compareTo(a1.sortOrder)
                    if (sortOrderComparison == 0) a2.createdAt.compareTo(
                        a1.createdAt
                    ) else sortOrderComparison
                }
                SortType.MOST_RECENT -> comparator =
                    Comparator { a1: DiscussionAsset, a2: DiscussionAsset -> a2.createdAt.compareTo(a1.createdAt) }
                else -> return
            }
            discussionAssets.sortWith(comparator)
            // Replies are ordered with the same comparator, so the chosen sort type applies at
            // both levels.
            for (discussionAsset in discussionAssets) {
                discussionAsset.replies.sortWith(comparator)
            }
        }

        /**
         * Restricts selectedSortType to these two strings for lint only; with SOURCE retention
         * nothing checks it at runtime.
         */
        @StringDef(value = [SortType.MOST_POPULAR, SortType.MOST_RECENT])
        @Retention(AnnotationRetention.SOURCE)
        annotation class SortType {
            companion object {
                const val MOST_POPULAR = "Most Popular"
                const val MOST_RECENT = "Most Recent"
            }
        }

        companion object {
            private const val DEFAULT_COMMENTS_VISIBLE_COUNT = 10

            @JvmStatic
            val sortOptions: List<String> =
                listOf<String>(SortType.MOST_POPULAR, SortType.MOST_RECENT)
        }
    }

    @Parcelize
    class RepositoryImpl : Repository<DiscussionData> {
        companion object {
            @JvmStatic
            fun selectCreatedAt(discussionAsset: DiscussionAsset): Long = discussionAsset.createdAt
        }

        lateinit var flashcardAsset: FlashcardAsset

        /**
         * flashcardAsset must already be set, normally by loadData, or reading the lateinit
         * property throws.
         */
        override suspend fun getData(context: Context): DiscussionData? {
            Debug.v("id: %d, type: %s", flashcardAsset.id, "flashcard")
            val responseData = DiscussionHelper.loadAssetDiscussions(
                context,
                flashcardAsset.id,
                "flashcard"
            )
            // Wrapping the result in DiscussionData sorts it and sets the visible count.
            return DiscussionData(createDiscussionData(responseData))
        }

        // Groups replies under their top-level comments, using the first segment of each dot-separated path
        private fun createDiscussionData(responseData: ResponseData<DiscussionAsset>): ArrayList<DiscussionAsset> {
            val discussionAssets: ArrayList<DiscussionAsset> = ArrayList()


            // Top-level comments keyed by their comment ID
            val parentDiscussionAssets = SparseArray<DiscussionAsset>()

            // A reply is attached only if its parent is already in the map, so this ordering
            // decides whether a reply that comes before its parent is kept.
            responseData.assets.sortBy(ViewModelFactoryDispatcher(18) as (DiscussionAsset) -> Long)


            for (discussionAsset in responseData.assets) {
                val commentId = discussionAsset.id
                val path = discussionAsset.path
                // Only paths with one or two segments yield a parent id; a path such as 42.57.60,
                // a null path or a non-numeric first segment leaves topLevelCommentId at 0, and
                // the item is skipped.
                val split: List<String>? = path?.split("\\.".toRegex())
                var topLevelPathId: Int? = null
                var topLevelCommentId = 0
                try {
                    topLevelPathId = if (split != null && split.size <= 2) {
                        split[0].toInt()
                    } else {
                        null
                    }
                } catch (exception: Exception) {
                }
                if (topLevelPathId != null) {
                    topLevelCommentId = topLevelPathId
                }
                Debug.v("id: %d, topLevelPathId: %d, path: %s", commentId, topLevelCommentId, path)
                if (topLevelCommentId != 0) {
                    // Register the comment as a top-level parent
                    if (commentId == topLevelCommentId) {
                        // An item is top-level when its id equals its path's first segment, such
                        // as id 42 with path 42; a later item with the same id replaces it in the
                        // map.
                        discussionAsset.isTopLevel = true
                        discussionAsset.isExpanded = true
                        parentDiscussionAssets.put(commentId, discussionAsset)
                    } else {
                        // TODO: eventually only supports 2-level structure for now start
                        val parentDiscussionAsset: DiscussionAsset? =
                            parentDiscussionAssets[topLevelCommentId] // search for existing parent
                        // A reply such as id 57 with path 42.57 whose parent 42 was never
                        // registered is left out of the result.
                        if (parentDiscussionAsset != null) {
                            // Found top-level parent
                            parentDiscussionAsset.replies.add(discussionAsset)
                            discussionAsset.parentId = topLevelCommentId
                            // TODO: eventually only supports 2-level structure for now stop
                        }
                    }
                }
            }

            // Collect top-level comments into the result list
            val size = parentDiscussionAssets.size()
            // SparseArray iterates keys in ascending order, so this list is ordered by comment id
            // until DiscussionData sorts it again.
            for (i in 0 until size) {
                discussionAssets.add(parentDiscussionAssets.valueAt(i))
            }
            return discussionAssets
        }
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): DiscussionViewModel = with(extras) {
            // get returns null when the extras lack this key, which leaves the view model without
            // a repository.
            val repository = get(CREATIONS_EXTRA_REPOSITORY)
            DiscussionViewModel(repository)
        }

        /**
         * This key object links creationExtras to createFromExtras by identity, and it is separate
         * from the other view model's key.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }

        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(17) as CreationExtras.() -> DiscussionViewModel)
        }
    }

    fun loadData(context: Context, flashcardAsset: FlashcardAsset) {
        // The cast assumes a RepositoryImpl, and a null repository fails at the non-null assertion
        // on the next line.
        val repositoryTyped = repository as RepositoryImpl?
        repositoryTyped!!.flashcardAsset = flashcardAsset
        onLoadData(context)
    }
}
