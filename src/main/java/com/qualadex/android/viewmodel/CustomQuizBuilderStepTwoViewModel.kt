/*
 * Builds the list shown at the second step of a custom quiz builder: the top-level categories
 * matching the chosen category types, each with flashcard counts, plus a leading "All" item. The
 * view model takes a RepositoryImpl through CreationExtras, and loadData must set
 * navigationItemAsset on it before onLoadData runs getData, or the lateinit read throws. getData
 * fills Data.items with categories first, then counts them and prepends the aggregate item, so the
 * two loaders must run in that order. All filters are read from the navigation item's extraBundle.
 */
package com.qualadex.android.viewmodel

import android.content.Context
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
import com.qualadex.android.model.App
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class CustomQuizBuilderStepTwoViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<CustomQuizBuilderStepTwoViewModel.Data>() {

    data class Data(
        val items: ArrayList<CustomQuizBuilderItem> = ArrayList()
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Not written to the parcel, so a repository restored from a parcel has this unset until
         * loadData assigns it again.
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        override suspend fun getData(context: Context): Data {
            // Epoch milliseconds as a string, computed once so both loaders pass the same
            // timestamp to the selection helpers.
            val now = System.currentTimeMillis().toString()
            // Falls back to an empty UserAsset when no active user can be loaded, so the ownership
            // clause still gets a non-null user.
            val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context)) ?: UserAsset()
            val data = Data()

            loadTopLevelCategories(context, data, now, user)
            loadCategoryFlashcardCounts(context, data, now, user)

            return data
        }

        private fun loadTopLevelCategories(context: Context, data: Data, now: String, user: UserAsset) {
            val bundle = navigationItemAsset.extraBundle
            // May be null if the key is absent; it is handed to the selection helper unchanged.
            val categoryTypeIds = bundle.getIntegerArrayList(
                "extra_cq_category_type_ids"
            )
            // The type-id clause comes first, and every later clause is joined to it with AND.
            val where = StringBuilder(CustomQuizBuilderHelper.getCategoryTypeIdsSelection(categoryTypeIds))
            where.append(" AND categories.parent_category_id IS 0")
            // Filter results by category ownership unless the rate limit is enabled.
            if (!RateLimitHelper.isRateLimitEnabled(context)) {
                where.append(" AND ").append(
                    CustomQuizBuilderHelper.getCategoryOwnershipSelection(now, user)
                )
            }
            // Values are inlined into the selection, so selectionArgs is null; rows are sorted by
            // categories.number, and a null cursor leaves items empty.
            context.contentResolver.query(
                DatabaseContract.Categories.CONTENT_URI,
                CategoryAsset.PROJECTION_CUSTOM_QUIZZES,
                where.toString(),
                null,
                "categories.number"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val customQuizBuilderItem = CustomQuizBuilderHelper.createCategoryCustomQuizBuilderItem(cursor)
                    data.items.add(customQuizBuilderItem)
                }
            }
        }

        private fun loadCategoryFlashcardCounts(context: Context, data: Data, now: String, user: UserAsset) {
            val bundle = navigationItemAsset.extraBundle
            val statusIds = bundle.getIntegerArrayList("extra_cq_flashcard_status_ids")
            val bookmarked = bundle.getBoolean("extra_cq_bookmarked")
            var total = 0
            val topLevelCategoryIds = ArrayList<Int?>()
            for (item in data.items) {
                // Items whose objectIds is null or does not hold exactly one id are skipped,
                // keeping their counts and staying out of the total.
                val categoryId = item.objectIds?.singleOrNull() ?: continue
                item.counts =
                    CustomQuizBuilderHelper.loadCategoryFlashcardCounts(
                        context,
                        categoryId,
                        statusIds,
                        bookmarked,
                        now,
                        user,
                        false
                    )
                val totalFlashcardCount = item.getTotalCount()
                // Only categories with cards count toward "All": counts of 5, 0 and 3 give total 8
                // and the ids of the first and third. Below, the "All" item gets that total and
                // those ids, and its last argument is false when total is 0.
                if (totalFlashcardCount > 0) {
                    total += totalFlashcardCount
                    topLevelCategoryIds.add(categoryId)
                }
            }
            // Add an "All" item at the top of the list.
            data.items.add(
                0,
                CustomQuizBuilderItem(
                    Uri.parse(App.getInstance(context).defaultCustomQuizImageAttachmentUrl),
                    context.getString(R.string.all),
                    linkedMapOf(context.getString(R.string.all) to total),
                    topLevelCategoryIds,
                    true,
                    total > 0
                )
            )
        }
    }

    /**
     * Throws if repository is null or not a RepositoryImpl; the asset must be set here before
     * loading starts.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).navigationItemAsset = navigationItemAsset
        onLoadData(context)
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): CustomQuizBuilderStepTwoViewModel = with(extras) {
            // A missing key yields a null repository, which loadData's cast then rejects.
            CustomQuizBuilderStepTwoViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @Suppress("UNUSED")
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(10) as CreationExtras.() -> CustomQuizBuilderStepTwoViewModel)
        }

        /**
         * Counterpart of createFromExtras: stores the repository under the private key it reads.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }
}
