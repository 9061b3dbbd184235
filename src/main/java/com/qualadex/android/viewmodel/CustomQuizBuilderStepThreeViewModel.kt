/*
 * Builds the display data for a custom quiz builder screen from a navigation item's extras: the
 * selected flashcard status ids, a bookmarked flag and a list of category ids. For each category,
 * the repository queries the category and its direct subcategories through the content resolver
 * and attaches flashcard counts for the active user. It then builds a list of status items.
 * loadData stores the navigation item on the repository before calling onLoadData, because getData
 * reads that lateinit field and would throw if it were unset. The companion passes the repository
 * into the ViewModel through CreationExtras.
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
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.App
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * repository is nullable here, but loadData casts it to RepositoryImpl, so it must be a non-null
 * RepositoryImpl by the time loadData runs.
 */
class CustomQuizBuilderStepThreeViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<CustomQuizBuilderStepThreeViewModel.Data>() {

    /**
     * Parcelable repository; navigationItemAsset is excluded from the parcel, so after a restore
     * it holds no value until loadData sets it again.
     */
    @Parcelize
    class RepositoryImpl : Repository<Data> {

        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        /**
         * Reads the extras, loads the user, then fills categoryItems one category at a time before
         * adding the status items. The time string is captured once, so every count query in one
         * load uses the same moment. For example, category ids [5, 8] give two map entries, 5 then
         * 8.
         */
        override suspend fun getData(context: Context): Data {
            // Grab all the arguments from the navigation item's extras.
            val flashcardStatusIds = navigationItemAsset.extraBundle.getIntegerArrayList("extra_cq_flashcard_status_ids")
            // Missing key yields false.
            val bookmarked = navigationItemAsset.extraBundle.getBoolean("extra_cq_bookmarked")
            val categoryIds = navigationItemAsset.extraBundle.getIntegerArrayList("extra_cq_category_ids")

            // Grab the current time and load the active user.
            val timeStr = System.currentTimeMillis().toString()
            val activeUser = UserHelper.getActiveUser(context)
            // Falls back to an empty UserAsset when no stored user loads, so the count queries
            // always receive a user.
            val user = AssetHelper.loadUser(context, activeUser) ?: UserAsset()

            val data = Data()

            // Populate the categories card.
            if (categoryIds != null) {
                for (categoryId in categoryIds) {
                    // Each category is loaded with its own query, so the number of queries grows
                    // with the number of category ids.
                    val (categoryQuizBuilderItem, subcategoryQuizBuilderItems) =
                        loadCategoryAndSubcategories(context, categoryId)
                    loadCategoryCounts(
                        context,
                        categoryQuizBuilderItem,
                        subcategoryQuizBuilderItems,
                        flashcardStatusIds,
                        bookmarked,
                        timeStr,
                        user
                    )
                    // LinkedHashMap keeps insertion order, so categories appear in the order of
                    // the extra's ids.
                    data.categoryItems[categoryQuizBuilderItem] = subcategoryQuizBuilderItems
                }
            }

            // Populate the flashcard status card.
            createFlashcardStatusItems(context, data, flashcardStatusIds, bookmarked)

            return data
        }

        /**
         * The WHERE clause matches the category row and every row whose parent is that category.
         * Rows are sorted by parent_category_id and then number, and the code treats the first row
         * as the category. If the query returns null or no rows, the result is an empty
         * CustomQuizBuilderItem with an empty list.
         */
        private fun loadCategoryAndSubcategories(
            context: Context,
            categoryId: Int
        ): Pair<CustomQuizBuilderItem, ArrayList<CustomQuizBuilderItem>> {
            // Create the WHERE clause.
            val where = "categories.id=${categoryId}" +
                    " OR categories.parent_category_id=${categoryId}"

            // Create the categories to be returned.
            var categoryQuizBuilderItem = CustomQuizBuilderItem()
            // Filled only from rows after the first, so it never holds the category itself.
            val childQuizBuilderItems = ArrayList<CustomQuizBuilderItem>()

            // Query for the category and subcategory ids.
            context.contentResolver.query(
                DatabaseContract.Categories.CONTENT_URI,
                CategoryAsset.PROJECTION_CUSTOM_QUIZZES,
                where,
                null,
                "categories.parent_category_id, categories.number",
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // The first cursor item has to be the category so create an item from it.
                    categoryQuizBuilderItem = CustomQuizBuilderHelper.createCategoryCustomQuizBuilderItem(cursor)

                    // Loop through all the other cursor items which will be subcategories.
                    while (cursor.moveToNext()) {
                        // Create the item and add to list.
                        val childQuizBuilderItem = CustomQuizBuilderHelper.createCategoryCustomQuizBuilderItem(cursor)
                        // Children keep the cursor's sort order, that is, their number order
                        // within the parent.
                        childQuizBuilderItems.add(childQuizBuilderItem)
                    }
                }
            }

            // Return the categories and subcategories.
            return categoryQuizBuilderItem to childQuizBuilderItems
        }

        /**
         * Counts and selection are set on the passed items in place. singleOrNull yields null for
         * null, empty or multi-id lists. For a parent without exactly one id, no "All" item is
         * added and the parent's counts stay as they were.
         */
        private fun loadCategoryCounts(
            context: Context,
            parentQuizBuilderItem: CustomQuizBuilderItem,
            childQuizBuilderItems: ArrayList<CustomQuizBuilderItem>,
            flashcardStatusIds: ArrayList<Int>?,
            bookmarked: Boolean,
            timeStr: String,
            user: UserAsset
        ) {
            // Check to see if we started off with a category.
            val categoryId = parentQuizBuilderItem.objectIds?.singleOrNull()
            // Example: parent 5 with children [11, 12] becomes [All(5), 11, 12]. Each of the three
            // then gets counts in the loop below.
            if (categoryId != null) {
                // Get the flashcard counts for the category.
                parentQuizBuilderItem.counts = CustomQuizBuilderHelper.loadCategoryFlashcardCounts(
                    context,
                    categoryId,
                    flashcardStatusIds,
                    bookmarked,
                    timeStr,
                    user,
                    true
                )

                // Create the fake "all" subcategory item.
                val allTitle = context.getString(R.string.all)
                // The All item is also in the child list, so the loop below reloads its counts for
                // the same categoryId and sets its selection.
                val allCounts = parentQuizBuilderItem.counts
                // Typed Int? to match the objectIds element type.
                val allObjectIds = arrayListOf<Int?>(categoryId)
                val allQuizBuilderItem = CustomQuizBuilderItem(
                    label = allTitle,
                    counts = allCounts,
                    objectIds = allObjectIds,
                    isSelectionExclusive = true
                )

                // Add the fake "all" subcategory item to the beginning.
                childQuizBuilderItems.add(0, allQuizBuilderItem)
            }

            // Loop through all the subcategories.
            for (childQuizBuilderItem in childQuizBuilderItems) {
                // Get the counts for the subcategory.
                val objectId = childQuizBuilderItem.objectIds?.singleOrNull()
                // A child without exactly one id keeps its existing counts and selection state.
                if (objectId != null) {
                    // Uses the same status, bookmark, time and user filters as the parent query,
                    // so parent and child counts are comparable.
                    childQuizBuilderItem.counts = CustomQuizBuilderHelper.loadCategoryFlashcardCounts(
                        context,
                        objectId,
                        flashcardStatusIds,
                        bookmarked,
                        timeStr,
                        user,
                        true
                    )

                    // Set whether or not we should be selected.
                    childQuizBuilderItem.isSelected = childQuizBuilderItem.getTotalCount() > 0
                }
            }
        }

        /**
         * With any status id or the bookmark flag, it adds one item per matching status in a fixed
         * order: unanswered, red, yellow, green, then bookmark. Otherwise it adds a single "All"
         * item. Example: ids containing red and green, with bookmarked true, give three items. A
         * non-empty id list that matches none of the four values, with bookmarked false, leaves
         * the list empty.
         */
        private fun createFlashcardStatusItems(
            context: Context,
            data: Data,
            flashcardStatusIds: ArrayList<Int>?,
            bookmarked: Boolean
        ) {
            if (!flashcardStatusIds.isNullOrEmpty() || bookmarked) {
                // Supplies the status values that the extra's ids are compared against.
                val flashcardStatusResolver = FlashcardStatus.getInstance(context)

                // Create the items for the possible flashcard status values.
                if (flashcardStatusIds != null) {
                    // unanswered
                    if (flashcardStatusIds.contains(flashcardStatusResolver.unanswered)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_grey),
                            label = context.getString(R.string.unanswered)
                        ))
                    }

                    // red
                    if (flashcardStatusIds.contains(flashcardStatusResolver.red)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_red),
                            label = context.getString(R.string.do_not_know)
                        ))
                    }

                    // yellow
                    if (flashcardStatusIds.contains(flashcardStatusResolver.yellow)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_yellow),
                            label = context.getString(R.string.somewhat_know)
                        ))
                    }

                    // green
                    if (flashcardStatusIds.contains(flashcardStatusResolver.green)) {
                        data.flashcardStatusItems.add(CustomQuizBuilderItem(
                            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_green),
                            label = context.getString(R.string.know)
                        ))
                    }
                }

                // bookmark
                if (bookmarked) {
                    // Added whether or not the status id list is null, as long as the bookmark
                    // flag is set.
                    data.flashcardStatusItems.add(CustomQuizBuilderItem(
                        iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_bookmark),
                        label = context.getString(R.string.bookmarked)
                    ))
                }
            } else {
                // All
                data.flashcardStatusItems.add(CustomQuizBuilderItem(
                    iconUri = Uri.parse(App.getInstance(context).defaultCustomQuizImageAttachmentUrl),
                    label = context.getString(R.string.`all`)
                ))
            }
        }
    }

    /**
     * Both collections start empty, and getData fills them in place.
     */
    data class Data(
        val flashcardStatusItems: ArrayList<CustomQuizBuilderItem> = arrayListOf(),
        val categoryItems: LinkedHashMap<CustomQuizBuilderItem, ArrayList<CustomQuizBuilderItem>> = linkedMapOf()
    )

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): CustomQuizBuilderStepThreeViewModel = with(extras) {
            CustomQuizBuilderStepThreeViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }

        /**
         * Private, so createExtras is the only shown way to put a repository into the extras.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Build these extras and pass them when creating the ViewModel with factory, so that
         * createFromExtras can find the repository.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras {
            // Create the extras which hold the repository to be used by this ViewModel.
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(9) as CreationExtras.() -> CustomQuizBuilderStepThreeViewModel)
        }
    }

    /**
     * Call only after the ViewModel was created with a RepositoryImpl; each call replaces the
     * navigation item and triggers a new load.
     */
    fun loadData(
        context: Context,
        navigationItemAsset: NavigationItemAsset
    ) {
        (repository as RepositoryImpl).apply {
            // Must come before onLoadData, because getData reads this field.
            this.navigationItemAsset = navigationItemAsset
        }

        onLoadData(context)
    }
}
