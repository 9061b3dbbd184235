/*
 * Builds the first step of a custom quiz: it works out which category type ids the quiz draws
 * from, then queries the flashcard content provider for per-status counts and turns each count
 * column it finds into a selectable item. loadData stores the navigation item on the repository
 * before calling onLoadData, so RepositoryImpl can read that item's extra bundle when it builds
 * its data. getData fills one fresh Data by resolving category ids first, because the count
 * query's selection is built from those ids. Both steps write into that same Data instance, which
 * is then returned.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.CustomQuizBuilderHelper
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.App
import com.qualadex.android.model.CategoryTypeAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Objects

/**
 * loadData casts the repository to RepositoryImpl, so it works only when the repository is that
 * class; any other value, null included, makes the cast throw.
 */
class CustomQuizBuilderStepOneViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<CustomQuizBuilderStepOneViewModel.Data>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): CustomQuizBuilderStepOneViewModel = with(extras) {
            CustomQuizBuilderStepOneViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(8) as CreationExtras.() -> CustomQuizBuilderStepOneViewModel)
        }

        /**
         * The key matches by object identity, and it is private, so only extras built by
         * createExtras can carry a repository to createFromExtras.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        fun createExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    /**
     * navigationItemAsset is lateinit, so this assignment must happen before the repository loads;
     * reading it unset throws UninitializedPropertyAccessException.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        val repository = this.repository as RepositoryImpl

        repository.navigationItemAsset = navigationItemAsset

        onLoadData(context = context)
    }

    /**
     * navigationItemAsset is skipped when parcelling, so a repository restored from a parcel has
     * it unset until loadData assigns it again.
     */
    @Parcelize
    class RepositoryImpl : Repository<Data> {

        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        /**
         * For "custom_quiz" the single resource id is added only if it is positive; for
         * "custom_quiz_grouping" every category type of that grouping is added; any other
         * destination, null included, adds nothing. For example, "custom_quiz" with no resource id
         * reads 0, adds nothing, and falls through to the fallback below.
         */
        private fun loadCategoryTypes(context: Context, data: Data) {
            val destination = navigationItemAsset.extraBundle.getString("extra_cq_source_destination")
            val resourceId = navigationItemAsset.extraBundle.getInt("extra_cq_source_resource_id", 0)
            val categoryTypeIds = data.categoryTypeIds

            if (destination == "custom_quiz") {
                if (resourceId > 0) {
                    categoryTypeIds.add(resourceId)
                }
            } else if (destination == "custom_quiz_grouping") {
                for (item: CategoryTypeAsset in AssetHelper.loadGroupingCategoryTypeAssets(context, resourceId)) {
                    categoryTypeIds.add(item.id)
                }
            }

            // categoryTypeIds is the same set as data.categoryTypeIds, so this checks what the
            // branches above added; when they added nothing, the resource ids of every
            // "flashcard_categories" navigation item are used. The LinkedHashSet drops duplicates
            // and keeps insertion order.
            if (data.categoryTypeIds.isEmpty()) {
                val items = AssetHelper.loadNavigationItems(context, *arrayOf("flashcard_categories"))

                for (item in items) {
                    data.categoryTypeIds.add(item.resourceId)
                }
            }
        }

        /**
         * Only the first row of the result is read. Each count column present there yields one
         * item, in the fixed order All, unanswered, red, yellow, green, bookmarked.
         */
        private fun loadFilterFlashcardCounts(context: Context, data: Data) {
            val selection = StringBuilder().apply {
                append(CustomQuizBuilderHelper.getCategoryTypeIdsSelection(data.categoryTypeIds))

                // The ownership clause is appended only when rate limiting is off; with it on, the
                // selection is the category clause alone.
                if (!RateLimitHelper.isRateLimitEnabled(context)) {
                    val timeBucket = System.currentTimeMillis().toString()
                    var user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))

                    // When no user is stored for the active user id, a default UserAsset is used,
                    // so the ownership selection still gets a non-null user.
                    if (user == null) {
                        user = UserAsset()
                    }

                    append(" AND ")
                    append(CustomQuizBuilderHelper.getFlashcardOwnershipSelection(timeBucket, user))
                }
            }.toString()
            // The query may return null; then no items are added and Data keeps an empty item
            // list.
            val cursor: Cursor? = context.contentResolver.query(
                DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS,
                CustomQuizBuilderHelper.getFlashcardStatusProjection(context, includeFlashcardStatuses = true, includeBookmarks = true),
                selection,
                null,
                null
            )

            // use closes the cursor even if building an item throws; an empty result fails
            // moveToFirst and adds no items.
            cursor?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val statusInstance = FlashcardStatus.getInstance(context)
                    // getColumnIndex returns -1 when the projection lacks a column, and that item
                    // is then skipped rather than read.
                    var column = cursor.getColumnIndex("all_count")

                    // All
                    if (column != -1) {
                        // Unlike the other items, this one passes explicit trailing arguments; the
                        // last is whether its count is above zero, so a count of 0 gives false and
                        // a count of 12 gives true.
                        data.items.add(
                            CustomQuizBuilderItem(
                                Uri.parse(App.getInstance(context).defaultCustomQuizImageAttachmentUrl),
                                context.getString(R.string.all),
                                linkedMapOf(context.getString(R.string.all) to cursor.getInt(column)),
                                null,
                                true,
                                cursor.getInt(column) > 0
                            )
                        )
                    }

                    // Not Answered
                    column = cursor.getColumnIndex("unanswered_count")

                    // This item's status list pairs null with the unanswered status, while each
                    // colour item below carries a single status.
                    if (column != -1) {
                        data.items.add(
                            CustomQuizBuilderItem(
                                Objects.requireNonNull(
                                    Utils.createResIdUri(context, R.drawable.ic_tag_grey)
                                ),
                                Objects.requireNonNull(
                                    context.getString(R.string.unanswered)
                                ),
                                linkedMapOf(context.getString(R.string.unanswered) to cursor.getInt(column)),
                                arrayListOf(null, statusInstance.unanswered)
                            )
                        )
                    }

                    // Do Not Know (Red)
                    column = cursor.getColumnIndex("red_count")

                    if (column != -1) {
                        data.items.add(
                            CustomQuizBuilderItem(
                                Objects.requireNonNull(
                                    Utils.createResIdUri(context, R.drawable.ic_tag_red)
                                ),
                                Objects.requireNonNull(
                                    context.getString(R.string.do_not_know)
                                ),
                                linkedMapOf(context.getString(R.string.do_not_know) to cursor.getInt(column)),
                                arrayListOf(statusInstance.red)
                            )
                        )
                    }

                    // Somewhat Know (Yellow)
                    column = cursor.getColumnIndex("yellow_count")

                    if (column != -1) {
                        data.items.add(
                            CustomQuizBuilderItem(
                                Objects.requireNonNull(
                                    Utils.createResIdUri(context, R.drawable.ic_tag_yellow)
                                ),
                                Objects.requireNonNull(
                                    context.getString(R.string.somewhat_know)
                                ),
                                linkedMapOf(context.getString(R.string.somewhat_know) to cursor.getInt(column)),
                                arrayListOf(statusInstance.yellow)
                            )
                        )
                    }

                    // Know (Green)
                    column = cursor.getColumnIndex("green_count")

                    if (column != -1) {
                        data.items.add(
                            CustomQuizBuilderItem(
                                Objects.requireNonNull(
                                    Utils.createResIdUri(context, R.drawable.ic_tag_green)
                                ),
                                Objects.requireNonNull(
                                    context.getString(R.string.know)
                                ),
                                linkedMapOf(context.getString(R.string.know) to cursor.getInt(column)),
                                arrayListOf(statusInstance.green)
                            )
                        )
                    }

                    // Bookmarked
                    column = cursor.getColumnIndex("bookmarked_count")

                    // The bookmarked item gets an empty status list, so no flashcard status is
                    // attached to it.
                    if (column != -1) {
                        data.items.add(
                            CustomQuizBuilderItem(
                                Objects.requireNonNull(
                                    Utils.createResIdUri(context, R.drawable.ic_tag_bookmark)
                                ),
                                Objects.requireNonNull(
                                    context.getString(R.string.bookmarked)
                                ),
                                linkedMapOf(context.getString(R.string.bookmarked) to cursor.getInt(column)),
                                ArrayList()
                            )
                        )
                    }
                }
            }
        }

        /**
         * A new Data is built on every call, so repeated loads never add to an earlier item list.
         * Category ids must be filled before the count query, whose selection is built from them.
         */
        override suspend fun getData(context: Context): Data {
            return Data().apply {
                loadCategoryTypes(context, this)
                loadFilterFlashcardCounts(context, this)
            }
        }
    }

    /**
     * categoryTypeIds keeps insertion order without duplicates, and items are kept in the order
     * they were added, which is the order the count columns are read.
     */
    data class Data(
        val categoryTypeIds: LinkedHashSet<Int> = LinkedHashSet(), val items: ArrayList<CustomQuizBuilderItem> = arrayListOf()
    )
}
