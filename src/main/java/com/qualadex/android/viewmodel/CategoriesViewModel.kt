/*
 * Builds a CategoryInfoHolder for one navigation item: the categories to show, plus their
 * progress, answered, unanswered and quiz figures. Category data comes from assets through
 * AssetHelper, and item states and counts come from the content resolver. The view model's
 * loadData stores the navigation item asset and supported destinations on its RepositoryImpl and
 * then calls onLoadData, so those lateinit fields are set before loading reads them. In the
 * repository, getData runs setup, then loadCategoryData, then loadData, which finishes each
 * category and passes it to loadCategoryInfoData. Figures are summed into the holder, into each
 * top-level category and into an optional parent ("all") category.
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
import com.qualadex.android.Debug
import com.qualadex.android.Utils
import com.qualadex.android.MediaHelper
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.UiHelper
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.CategoryInfoHolder
import com.qualadex.android.model.CategoryStatus
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ParentCategoryInfo
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

// Loads category info and the progress/quiz stats for a navigation item
class CategoriesViewModel(
    override val repository: Repository<CategoryInfoHolder>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<CategoryInfoHolder>() {

    companion object {
        /**
         * Reads the repository stored under the private key by creationExtras. When the extras
         * lack that key the repository is null, and the cast in loadData then fails.
         */
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): CategoriesViewModel = with(extras) {
            CategoriesViewModel(
                this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        /**
         * Key into navigationItemAsset.extraBundle for a category id that overrides the initial
         * category. Bundle.getInt yields 0 when the key is absent, and loadCategoryData treats 0
         * as no override.
         */
        const val EXTRA_CATEGORIES_CATEGORY_ID = "extra_categories_category_id"

        /**
         * The anonymous key object is matched by identity, so only extras built by creationExtras
         * below carry a repository that createFromExtras can find.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            // The initializer lambda is supplied by ViewModelFactoryDispatcher, cast to the
            // CreationExtras receiver form that initializer takes.
            initializer(ViewModelFactoryDispatcher(5) as CreationExtras.() -> CategoriesViewModel)
        }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            // Pass these extras together with factory when requesting the view model, so that
            // createFromExtras receives this repository.
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }

    /**
     * Hands the request to the repository. Both assignments must come before onLoadData, because
     * the repository's lateinit fields are read during loading and reading them unset throws.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset, vararg supportedDestinations: String) {
        // Requires the repository to be a RepositoryImpl; a null repository makes this cast fail.
        with(repository as RepositoryImpl) {
            this.navigationItemAsset = navigationItemAsset
            this.supportedDestinations = supportedDestinations
        }

        onLoadData(context)
    }

    //region Repository Implementation
    @Parcelize
    class RepositoryImpl
        : Repository<CategoryInfoHolder> {

        // Counters filled by updateFilterStats over one list of states. red + yellow + green is
        // the answered count, and each bookmarked colour count is the bookmarked subset of that
        // colour.
        class StatsHolder {
            var bookmarked = 0
            var incorrect = 0
            var correct = 0
            var red = 0
            var yellow = 0
            var green = 0
            var bookmarkedRed = 0
            var bookmarkedYellow = 0
            var bookmarkedGreen = 0
        }

        // Set in setup and compared in setQuizStatsForCategoryInfo. Reading it before setup throws
        // UninitializedPropertyAccessException.
        @IgnoredOnParcel
        private lateinit var categoryStatus: CategoryStatus
        // Set in setup and holds the red, yellow and green status ids that updateFilterStats
        // compares each state against.
        @IgnoredOnParcel
        private lateinit var flashcardStatus: FlashcardStatus
        // Turns on the answered-state pass in loadCategoryInfoData and, on its own, the second
        // pass over purchased-only categories.
        @IgnoredOnParcel
        private var getFilterStats = false
        // Turns on quiz counters and the answered-state pass. It also asks AssetHelper to load
        // category state for the categories.
        @IgnoredOnParcel
        private var getQuizStats = false
        // Table whose items getCategoryInfo counts for the totals. setup switches it for
        // attachment and learning module destinations, while answered states always come from
        // stateUri.
        @IgnoredOnParcel
        private var modelUri: Uri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS
        // Set for progress destinations. Like getQuizStats, it makes category state load and be
        // copied into the category fields in loadData.
        @IgnoredOnParcel
        private var myProgress = false
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset
        // Set only for internal quiz review, so that loadCategoryData adds the single override
        // category.
        @IgnoredOnParcel
        private var singleCategory = false
        @IgnoredOnParcel
        private val stateUri: Uri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS
        @IgnoredOnParcel
        lateinit var supportedDestinations: Array<out String>

        // Build the category id selection for the top level category and/or its subcategories
        private fun buildCategoryInfoSelection(context: Context, topLevelCategoryInfo: CategoryInfo?, subcategoryInfos: List<CategoryInfo>?, navigationDestination: String, purchasedSelection: Boolean): String {
            // Collects the ids to match. For example, with purchasedSelection true and
            // subcategories 8, 9 and 10, where only 9 is neither free nor premium-purchased, the
            // result is "categories.id IN(8,10)". Every id passes when purchasedSelection is
            // false.
            val ids = mutableListOf<Int>()
            if (topLevelCategoryInfo != null) {
                if (!purchasedSelection || topLevelCategoryInfo.isPurchaseOrderFree(context) || topLevelCategoryInfo.isPurchaseOrderPremiumPurchased) {
                    ids.add(topLevelCategoryInfo.id)
                }
            }
            if (subcategoryInfos != null) {
                for (subcategoryInfo in subcategoryInfos) {
                    // The when picks the first true branch. Without purchase filtering every
                    // subcategory id is kept; otherwise only free or premium-purchased ones are
                    // kept, and the rest map to null and are skipped.
                    val id = when (true) {
                        (!purchasedSelection) -> subcategoryInfo.id
                        (subcategoryInfo.isPurchaseOrderFree(context)) -> subcategoryInfo.id
                        (subcategoryInfo.isPurchaseOrderPremiumPurchased) -> subcategoryInfo.id
                        else -> null
                    }

                    if (id != null) {
                        ids.add(id)
                    }
                }
            }
            val selection = StringBuilder().apply {
                append("categories.id IN(")
                for (id in ids) {
                    append(id)
                    if (id != ids.last()) {
                        append(",")
                    }
                }
                append(")")

                // Attachment destinations further limit the categories to those matching
                // MediaHelper's supported-attachments selection.
                if (NavigationDestination.isAttachment(navigationDestination)) {
                    append(" AND ")
                    append(MediaHelper.getCategoriesSupportedAttachmentsQuerySelection())
                }
            }.toString()

            return selection
        }

        // Counts the rows of uri that match selection by requesting a single count(column) value.
        // The column is the id of the table the URI is matched to, or * for any other URI. The
        // result is 0 when the query returns no cursor or no row.
        private fun getCategoryInfo(context: Context, uri: Uri, selection: String): Int {
            var uriPath = "*"

            when (uri) {
                DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS -> {
                    uriPath = "flashcards.id"
                }
                DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_TOPICS -> {
                    uriPath = "topics.id"
                }
                DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS -> {
                    uriPath = "attachments.id"
                }
                DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES -> {
                    uriPath = "learning_modules.id"
                }
            }

            var count = 0
            context.contentResolver.query(
                    uri,
                    arrayOf("count($uriPath) AS count"),
                    selection,
                    null,
                    null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
            }

            return count
        }

        // Load category basic info from assets
        private fun loadCategoryData(context: Context, categoryInfos: ArrayList<CategoryInfo>) {
            // Fills categoryInfos with the optional single or parent category first, then the
            // categories loaded for each id set gathered below, and finally runs the rate-limit
            // check over the whole list.
            Debug.v()

            // Do we want to override the initial category?
            val overrideResourceId = navigationItemAsset.extraBundle.getInt(EXTRA_CATEGORIES_CATEGORY_ID)
            val navigationDestination = navigationItemAsset.navigationDestination
            // A parent category is built only when an override id is present and the destination
            // is plain practice or terminology. loadData later treats it as the "all" category.
            val useParentCategoryInfo =
                    overrideResourceId != 0 && (
                            NavigationDestination.isPlainPracticeQuestion(navigationDestination) ||
                            NavigationDestination.isTerminology(navigationDestination)
                    )

            // Each set here becomes one loadCategories call. Progress grouping adds one set per
            // grouping type, and the other branch adds at most one set. With neither a resource id
            // nor supported destinations, the list stays empty and no child categories load.
            val resourceIdsCollection = mutableListOf<HashSet<Int>>()

            // Progress grouping navigation item? (filter by progress grouping types)
            if (navigationDestination == "progress_grouping") {
                // Get progress grouping types
                val typeAssets = AssetHelper
                        .loadGroupingCategoryTypeAssets(
                                context, navigationItemAsset.resourceId
                        )

                // Filter by grouping types
                typeAssets.forEach { typeAsset ->
                    resourceIdsCollection.add(hashSetOf(typeAsset.id))
                }
            } else {
                // Is there a resource override?
                if (navigationItemAsset.resourceId != 0) {
                    // Filter by resource override
                    resourceIdsCollection.add(hashSetOf(navigationItemAsset.resourceId))
                }
                // No resource override, but navigation items supported?
                else if (supportedDestinations.isNotEmpty()) {
                    // Find all supported navigation items
                    val navigationItems = AssetHelper
                            .loadNavigationItems(
                                    context, *supportedDestinations
                            )

                    // Filter by supported navigation items
                    resourceIdsCollection.add(HashSet<Int>().apply {
                        navigationItems.forEach { e ->
                            add(e.resourceId)
                        }
                    })
                }
            }

            // All category?
            if (singleCategory || useParentCategoryInfo) {
                // Loads the override category, requesting category state when quiz or progress
                // stats are wanted.
                val categoryInfo = CategoryInfo(
                        AssetHelper.loadCategory(
                                context,
                                overrideResourceId,
                                false,
                                getQuizStats || myProgress
                        )
                )

                // Wrapping the category in ParentCategoryInfo is what lets loadData find this
                // entry as the all category.
                categoryInfos.add(
                        if (useParentCategoryInfo) ParentCategoryInfo(categoryInfo) else categoryInfo
                )
            }

            // Gather "child" categories info
            resourceIdsCollection.forEach {
                categoryInfos.addAll(
                        AssetHelper.loadCategories(
                                context,
                                it,
                                overrideResourceId.toString(),
                                null,
                                getQuizStats || myProgress,
                                false,
                                false
                        )
                )
            }

            // Calculate the rate limit
            RateLimitHelper.checkRateLimit(context, navigationDestination, categoryInfos)
        }

        // Fills one top-level category's figures. It counts quizzes, gathers answered states over
        // all categories and, when enabled, over purchased ones only, then counts total items to
        // derive unanswered figures. The results go to the holder, the category and the parent.
        private fun loadCategoryInfoData(context: Context, categoryInfoHolder: CategoryInfoHolder, allCategoryInfo: CategoryInfo?, topLevelCategoryInfo: CategoryInfo) {
            // This is an identity check. When the parent category itself is processed, its
            // subcategories are not gathered and its figures are not added to itself a second
            // time.
            val isAllCategory = topLevelCategoryInfo === allCategoryInfo
            var subcategoryInfos = arrayListOf<CategoryInfo>()

            // Gather subcategory info
            if (!isAllCategory) {
                subcategoryInfos = topLevelCategoryInfo.subcategoryInfos
            }

            Debug.v("subcategory (title: %s, size: %d)", topLevelCategoryInfo.name, subcategoryInfos.size)

            // Gather quiz stats
            if (getQuizStats) {
                // Update quiz stats (only sets the top level category info stats)
                if (subcategoryInfos.isEmpty()) {
                    // With no subcategories the top-level category counts as one quiz. Otherwise
                    // each subcategory counts as one quiz and the top-level category does not.
                    setQuizStatsForCategoryInfo(categoryInfoHolder, topLevelCategoryInfo)
                }
                // Update quiz stats for each subcategory
                else {
                    for (subcategoryInfo in subcategoryInfos) {
                        setQuizStatsForCategoryInfo(categoryInfoHolder, subcategoryInfo)
                    }
                }
            }

            // Gather subcategory IDs
            val subcategoryIds = Utils.split(subcategoryInfos, 50)

            // Build our selections
            val selections = mutableListOf<String>().apply {
                // Each list starts with a selection for the top-level id alone, followed by one
                // selection per group returned by Utils.split. selections keeps only free or
                // purchased categories, while selectionsAll keeps every category.
                add(buildCategoryInfoSelection(context, topLevelCategoryInfo, null, navigationItemAsset.navigationDestination, true))

                subcategoryIds.forEach { info ->
                    add(buildCategoryInfoSelection(context, null, info, navigationItemAsset.navigationDestination, true))
                }
            }

            // Build our selections for all items
            val selectionsAll = mutableListOf<String>().apply {
                add(buildCategoryInfoSelection(context, topLevelCategoryInfo, null, navigationItemAsset.navigationDestination, false))

                subcategoryIds.forEach { info ->
                    add(buildCategoryInfoSelection(context, null, info, navigationItemAsset.navigationDestination, false))
                }
            }

            // Gather answered item stats
            var totalAnsweredAll = 0
            // Both answered counts stay 0 unless a stats flag is set, in which case every counted
            // item below is treated as unanswered.
            var totalAnswered = 0
            if (getFilterStats || myProgress || getQuizStats) {
                val statsHolder = StatsHolder()
                // States are read from every category, purchased or not. Time spent is added to
                // the holder and to this category, but not to the all category.
                val stateList = arrayListOf<FlashcardState>().apply {
                    // Iterate through each selection
                    for (selection in selectionsAll) {
                        addAll(loadStates(context, selection))
                    }
                }

                // Update our main stats counts based on state list
                for (state in stateList) {
                    updateFilterStats(statsHolder, state)
                    categoryInfoHolder.allTime += state.timeInSeconds
                    topLevelCategoryInfo.time += state.timeInSeconds
                }

                // Update our answered items counts
                totalAnsweredAll = statsHolder.red + statsHolder.yellow + statsHolder.green
                // The answered count above sums only the three colours. For example, 3 red, 2
                // yellow and 5 green give 10, and a state with any other status id is in none of
                // them.
                categoryInfoHolder.allIncorrectTotal += statsHolder.incorrect
                categoryInfoHolder.allCorrectTotal += statsHolder.correct
                categoryInfoHolder.allRedTotal += statsHolder.red
                categoryInfoHolder.allYellowTotal += statsHolder.yellow
                categoryInfoHolder.allGreenTotal += statsHolder.green
                categoryInfoHolder.allBookmarkedTotal += statsHolder.bookmarked
                topLevelCategoryInfo.incorrect += statsHolder.incorrect
                topLevelCategoryInfo.correct += statsHolder.correct
                topLevelCategoryInfo.red += statsHolder.red
                topLevelCategoryInfo.yellow += statsHolder.yellow
                topLevelCategoryInfo.green += statsHolder.green
                topLevelCategoryInfo.bookmarked += statsHolder.bookmarked
                topLevelCategoryInfo.bookmarkedRed += statsHolder.bookmarkedRed
                topLevelCategoryInfo.bookmarkedYellow += statsHolder.bookmarkedYellow
                topLevelCategoryInfo.bookmarkedGreen += statsHolder.bookmarkedGreen

                // Add individual top level category info stats to overall "all" category?
                if (!isAllCategory && allCategoryInfo != null) {
                    // Skipped when this category is the parent itself or when no parent exists;
                    // otherwise the parent accumulates every other category's figures.
                    allCategoryInfo.incorrect += statsHolder.incorrect
                    allCategoryInfo.correct += statsHolder.correct
                    allCategoryInfo.red += statsHolder.red
                    allCategoryInfo.yellow += statsHolder.yellow
                    allCategoryInfo.green += statsHolder.green
                    allCategoryInfo.bookmarked += statsHolder.bookmarked
                    allCategoryInfo.bookmarkedRed += statsHolder.bookmarkedRed
                    allCategoryInfo.bookmarkedYellow += statsHolder.bookmarkedYellow
                    allCategoryInfo.bookmarkedGreen += statsHolder.bookmarkedGreen
                }

                // Updated total answered purchased items count
                if (getFilterStats) {
                    // This second pass over purchased-only selections reuses stateList, so the
                    // list is cleared first. Without getFilterStats, totalAnswered stays 0 and
                    // totalUnanswered equals total.
                    val statsHolder2 = StatsHolder()
                    stateList.clear()

                    // Iterate through each selection
                    selections.forEach { selection ->
                        stateList.addAll(loadStates(context, selection))
                    }

                    stateList.forEach { state ->
                        updateFilterStats(statsHolder2, state)
                    }

                    totalAnswered = statsHolder2.red + statsHolder2.yellow + statsHolder2.green
                }
            }

            // Setup total possible item counts
            var totalAll = 0
            // The totals count items in modelUri for the same selections. For example, total 40
            // with 10 answered adds 30 to unansweredPurchased, and totalAll 60 with 10 answered
            // adds 50 to unansweredTotal.
            var total = 0

            // Update total possible purchased item count
            selections.forEach { selection ->
                total += getCategoryInfo(context, modelUri, selection)
            }

            // Update total unanswered purchased item count
            val totalUnanswered = total - totalAnswered

            // Update total possible item count (doesn't have to be purchased scope)
            selectionsAll.forEach { selection ->
                totalAll += getCategoryInfo(context, modelUri, selection)
            }

            // Update total unanswered item count (doesn't have to be purchased scope)
            val totalUnansweredAll = totalAll - totalAnsweredAll

            // Add to top level primary unanswered items counts
            categoryInfoHolder.allUnansweredTotal += totalUnansweredAll

            // Setup top level secondary unanswered items counts
            topLevelCategoryInfo.unansweredPurchased += totalUnanswered
            topLevelCategoryInfo.unansweredTotal += totalUnansweredAll

            // Update "all" category counts
            if (!isAllCategory && allCategoryInfo != null) {
                // The parent receives each other category's unanswered figures, mirroring the
                // answered figures added above.
                allCategoryInfo.unansweredPurchased += totalUnanswered
                allCategoryInfo.unansweredTotal += totalUnansweredAll
            }

            // Are we loading learning module data? (override info)
            if (NavigationDestination.isLearningModule(navigationItemAsset.navigationDestination)) {
                // Find specific learning module
                val learningModuleAssets = AssetHelper
                        .loadLearningModuleAssets(
                                context,
                                0,
                                intArrayOf(topLevelCategoryInfo.id)
                        )

                // Update top level category info
                learningModuleAssets.singleOrNull()?.let { learningModuleAsset ->
                    topLevelCategoryInfo.name = learningModuleAsset.title
                    // Applied only when exactly one learning module asset matches this category
                    // id, since singleOrNull yields null for none or several. unansweredTotal is
                    // replaced rather than added to, so the figure summed above is dropped.
                    topLevelCategoryInfo.category_state_number = learningModuleAsset.viewedItems
                    topLevelCategoryInfo.unansweredTotal = learningModuleAsset.totalItems
                }
            }
        }

        // Completes every category in the holder: it loads subcategories, applies the rate limit,
        // settles streaks, sorts the list and then fills each category's figures through
        // loadCategoryInfoData.
        private fun loadData(context: Context, categoryInfoHolder: CategoryInfoHolder) {
            Debug.v()

            // Gather category info item state and sub category info (if any)
            categoryInfoHolder.categoryInfoList.forEach { categoryInfo ->
                Debug.v("Loading category info: %s", categoryInfo)

                // Set category state longest streak
                categoryInfo.longestStreak = categoryInfo.category_state_longest_streak

                // Load and set any subcategory data...
                categoryInfo.subcategoryInfos = AssetHelper
                        .loadCategorySubcategoriesRecursive(
                                context,
                                categoryInfo,
                                getQuizStats
                        )

                // Calculate the rate limit
                RateLimitHelper.checkRateLimit(context, navigationItemAsset.navigationDestination, categoryInfo.subcategoryInfos)

                // Setup longest streak (whichever is highest, the category or a subcategory)
                categoryInfo.subcategoryInfos.forEach {
                    Debug.v("Adding subcategory (id: %d, name: %s)", it.id, it.name)

                    // Raises the category's longestStreak to the highest subcategory streak.
                    categoryInfo.let { item ->
                        if (item.longestStreak < it.category_state_longest_streak) {
                            item.longestStreak = it.category_state_longest_streak
                        }
                    }
                }

                // With quiz or progress stats, the category's own state overwrites the streak
                // fields, which replaces the subcategory maximum found just above.
                if (getQuizStats || myProgress) {
                    // Set up category state properties
                    categoryInfo.categoryState?.let { categoryState ->
                        categoryInfo.category_state_status_id = categoryState.categoryStatusId
                        categoryInfo.category_state_longest_streak = categoryState.longestStreak
                        categoryInfo.category_state_number = categoryState.number
                        categoryInfo.longestStreak = categoryState.longestStreak
                    }
                }

                // Keep the highest longest streak across all categories
                if (categoryInfoHolder.allLongestStreak < categoryInfo.longestStreak) {
                    // Runs after any override, so the holder keeps the highest final streak across
                    // all categories.
                    categoryInfoHolder.allLongestStreak = categoryInfo.longestStreak
                }
            }

            // Sort our categories
            val addAllCategory = false
            // false asks the sort not to add an all category; a parent category, if any, is
            // already in the list from loadCategoryData.
            UiHelper.sortCategoryInfos(context, categoryInfoHolder.categoryInfoList, addAllCategory)

            // Find the parent ("all") category info, if any
            val optionalAllCategoryInfo = categoryInfoHolder.categoryInfoList.firstOrNull {
                it is ParentCategoryInfo
            }

            // Update each primary category info
            categoryInfoHolder.categoryInfoList.forEach {
                // The parent category is passed too. Its identity match with
                // optionalAllCategoryInfo limits it to its own id and its own figures.
                loadCategoryInfoData(context, categoryInfoHolder, optionalAllCategoryInfo, it)
            }
        }

        // Reads each matching row of the flashcards state URI into a FlashcardState using the
        // bookmarks projection. A blank selection or a null cursor gives an empty list.
        private fun loadStates(context: Context, selection: String): ArrayList<FlashcardState> {
            val list = arrayListOf<FlashcardState>()
            if (selection.isNotBlank()) {
                context.contentResolver.query(
                        stateUri,
                        FlashcardState.PROJECTION_BOOKMARKS,
                        selection,
                        null,
                        null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val state = FlashcardState(cursor)
                        list.add(state)
                    }
                }
            }

            return list
        }

        // Counts every call as one quiz, and counts it as completed when the category's state
        // status id equals categoryStatus.completed. setup must have set categoryStatus first.
        private fun setQuizStatsForCategoryInfo(categoryInfoHolder: CategoryInfoHolder, categoryInfo: CategoryInfo) {
            // Increment total quiz counter
            categoryInfoHolder.quizTotal++

            // Validate status id
            val status = categoryInfo.category_state_status_id

            if (status == categoryStatus.completed) {
                categoryInfoHolder.quizCompleted++
            }
        }

        // Fetches the status instances and picks flags and modelUri from the destination.
        // Destinations matched by no branch keep every flag false and the flashcards model URI.
        private fun setup(context: Context): CategoryInfoHolder {
            Debug.v()

            val categoryInfoHolder = CategoryInfoHolder()

            // Prepare our data
            flashcardStatus = FlashcardStatus.getInstance(context)
            categoryStatus = CategoryStatus.getInstance(context)

            // Set navigation item asset properties
            when (navigationItemAsset.navigationDestination) {
                // Get our quiz stats, too
                "quiz_categories",
                "scenario_categories",
                "quizzes" -> {
                    getQuizStats = true
                }
                // Get our filter stats
                "flashcard_categories",
                "flashcards",
                "terminology",
                "term_categories" -> {
                    getFilterStats = true
                }
                "progress",
                "progress_grouping" -> {
                    getFilterStats = true
                    myProgress = true
                }
                "attachment_categories" -> {
                    modelUri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS
                }
                "learning_module_categories" -> {
                    modelUri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES
                }
                "internal_quiz_review" -> {
                    // Only one category to review
                    singleCategory = true
                    getQuizStats = true
                }
            }

            return categoryInfoHolder
        }

        // A state lands in at most one colour. bookmarked counts every bookmarked state whatever
        // its colour, and a null correct counts as neither correct nor incorrect.
        private fun updateFilterStats(statsHolder: StatsHolder, state: FlashcardState) {
            // Update bookmark count
            if (state.bookmarked) {
                statsHolder.bookmarked++
            }

            // Update red/yellow/green counts
            if (state.flashcardStatusId == flashcardStatus.red) {
                statsHolder.red++

                if (state.bookmarked) {
                    statsHolder.bookmarkedRed++
                }
            } else if (state.flashcardStatusId == flashcardStatus.yellow) {
                statsHolder.yellow++

                if (state.bookmarked) {
                    statsHolder.bookmarkedYellow++
                }
            } else if (state.flashcardStatusId == flashcardStatus.green) {
                statsHolder.green++

                if (state.bookmarked) {
                    statsHolder.bookmarkedGreen++
                }
            }

            // Update correct/incorrect counts
            if (state.correct == true) {
                statsHolder.correct++
            } else if (state.correct == false) {
                statsHolder.incorrect++
            }
        }

        // The step order is required: setup sets the statuses and flags that later steps read, and
        // loadData needs the list that loadCategoryData fills. Elapsed times since trace are
        // logged in milliseconds.
        override suspend fun getData(context: Context): CategoryInfoHolder {
            val trace = System.currentTimeMillis()

            val categoryInfoHolder = setup(context)

            val categoryInfos =  categoryInfoHolder.categoryInfoList

            // Gather category info list primary data
            loadCategoryData(context, categoryInfos)

            Debug.v("Loading category time: %dms", System.currentTimeMillis() - trace)

            // Iterate through the single or multiple categories information to load the rest of the category data
            loadData(context, categoryInfoHolder)

            Debug.v("Total loading time: %dms", System.currentTimeMillis() - trace)

            return categoryInfoHolder
        }

        // Returns the parent interface's json unchanged.
        override val json: Json
            get() = super.json
    }
    //endregion
}
