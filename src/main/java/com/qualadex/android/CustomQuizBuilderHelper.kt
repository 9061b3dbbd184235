/*
 * Builds SQL projection and selection strings for custom quizzes, runs content-provider queries
 * with them, and posts a chosen quiz to the server. getFlashcardStatusSelection, together with the
 * ownership builders, produces the status, bookmark and ownership filter. Both
 * loadCategoryFlashcardCounts (per-status totals for a category) and loadProductAssociations (a
 * random sample of product association ids) use that filter. The IntArray from
 * loadProductAssociations has the shape createUserQuiz sends as JSON, saving the returned quiz
 * state on success. startCustomQuizBuilder opens the builder screen with a fresh
 * NavigationItemAsset that records which destination it came from.
 */
package com.qualadex.android

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.annotation.StringRes
import androidx.core.net.toUri

import com.google.gson.Gson
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.StatesHolder
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.UserQuizAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.provider.DatabaseContract

import java.util.ArrayList
import java.util.LinkedHashMap

class CustomQuizBuilderHelper {
    companion object {
        /**
         * Keys into NavigationItemAsset.extraBundle; the flashcard status, bookmark and category
         * type keys are read back by loadProductAssociations.
         */
        const val EXTRA_CQ_SOURCE_DESTINATION = "extra_cq_source_destination"
        const val EXTRA_CQ_SOURCE_RESOURCE_ID = "extra_cq_source_resource_id"
        const val EXTRA_CQ_CATEGORY_TYPE_IDS = "extra_cq_category_type_ids"
        const val EXTRA_CQ_CATEGORY_IDS = "extra_cq_category_ids"
        const val EXTRA_CQ_FLASHCARD_STATUS_IDS = "extra_cq_flashcard_status_ids"
        const val EXTRA_CQ_BOOKMARKED = "extra_cq_bookmarked"

        /**
         * Column aliases given to the COUNT expressions in getFlashcardStatusProjection and looked
         * up by name in loadCategoryFlashcardCounts, so the two uses must stay identical.
         */
        const val ALL_COUNT = "all_count"
        const val UNANSWERED_COUNT = "unanswered_count"
        const val RED_COUNT = "red_count"
        const val YELLOW_COUNT = "yellow_count"
        const val GREEN_COUNT = "green_count"
        const val BOOKMARKED_COUNT = "bookmarked_count"

        /**
         * Column names carry their table prefix so they stay unambiguous in selections that
         * mention several tables at once, such as flashcard_states and bookmarks.
         */
        private const val CATEGORIES_CATEGORY_TYPE_ID = "categories.category_type_id"
        const val CATEGORIES_PARENT_CATEGORY_ID = "categories.parent_category_id"
        const val CATEGORIES_ID = "categories.id"
        private const val CATEGORIES_NAME = "categories.name"
        const val CATEGORIES_NUMBER = "categories.number"
        private const val FLASHCARD_STATES_FLASHCARD_STATUS_ID = "flashcard_states.flashcard_status_id"
        private const val BOOKMARKS_ID = "bookmarks._id"
        private const val PRODUCT_ASSOCIATION_ID = "product_associations.id"
        private const val PRODUCT_ASSOCIATION_CATEGORY_ID = "product_associations.category_id"

        const val KEY_ANALYTICS_PROPERTIES = "key_analytics_properties"

        // Builds a projection that always counts all flashcards and, optionally, the flashcards per status
        // (unanswered, red, yellow, green) and the bookmarked flashcards, e.g.:
        //  COUNT(*) AS all_count,
        //  COUNT(CASE WHEN flashcard_states.flashcard_status_id=<red> THEN 1 END) AS red_count,
        //  COUNT(CASE WHEN bookmarks._id IS NOT NULL THEN 1 END) AS bookmarked_count
        fun getFlashcardStatusProjection(context: Context, includeFlashcardStatuses: Boolean, includeBookmarks: Boolean): Array<String> {
            val projection = mutableListOf<String>()

            // all_count is always present, so a query that returns a row always yields at least
            // the total.
            projection += "COUNT(*) AS $ALL_COUNT"

            if (includeFlashcardStatuses) {
                val flashcardStatus = FlashcardStatus.getInstance(context)
                // COUNT skips NULLs and a CASE without ELSE yields NULL, so each expression counts
                // only rows that hit one of its branches; the unanswered one also counts rows
                // whose status column is NULL.
                val statuses = arrayOf(
                    "COUNT(CASE WHEN $FLASHCARD_STATES_FLASHCARD_STATUS_ID=${flashcardStatus.unanswered} THEN 1 " +
                            "WHEN $FLASHCARD_STATES_FLASHCARD_STATUS_ID IS NULL THEN 1 END) AS $UNANSWERED_COUNT",
                    "COUNT(CASE WHEN $FLASHCARD_STATES_FLASHCARD_STATUS_ID=${flashcardStatus.red} THEN 1 END) AS $RED_COUNT",
                    "COUNT(CASE WHEN $FLASHCARD_STATES_FLASHCARD_STATUS_ID=${flashcardStatus.yellow} THEN 1 END) AS $YELLOW_COUNT",
                    "COUNT(CASE WHEN $FLASHCARD_STATES_FLASHCARD_STATUS_ID=${flashcardStatus.green} THEN 1 END) AS $GREEN_COUNT")
                projection.addAll(statuses)
            }

            if (includeBookmarks) {
                // bookmark count
                projection += "COUNT(CASE WHEN $BOOKMARKS_ID IS NOT NULL THEN 1 END) AS $BOOKMARKED_COUNT"
            }

            return projection.toTypedArray()
        }

        // Load flashcard counts for "flashcardStatusIds of interest" and bookmark within category hierarchy
        fun loadCategoryFlashcardCounts(context: Context, categoryId: Int, flashcardStatusIds: ArrayList<Int>?, bookmarked: Boolean, time: String, user: UserAsset,
                                        includeDetails: Boolean): LinkedHashMap<String, Int> {
            val counts: LinkedHashMap<String, Int> = LinkedHashMap()
            // Status columns are added only when details are requested and at least one status id
            // is given, and the bookmark column only when details are requested and bookmarked is
            // true; for example includeDetails=false gives a projection of just all_count, so the
            // map holds only the R.string.all entry.
            val flashcardStatusProjection = getFlashcardStatusProjection(context, includeDetails && !flashcardStatusIds.isNullOrEmpty(), includeDetails && bookmarked)
            // The same status, bookmark and ownership selection also filters these rows, so
            // all_count is the number of flashcards passing those filters rather than every
            // flashcard in the category.
            context.contentResolver.query(
                    DatabaseContract.Flashcards.buildFlashcardsCategoryRecursiveUri(categoryId.toString()),
                    flashcardStatusProjection,
                    getFlashcardStatusSelection(context, flashcardStatusIds, bookmarked, time, user),
                    null,
                    null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Keys are localized labels inserted in the order all, unanswered, red,
                    // yellow, green, bookmarked, which LinkedHashMap keeps; a column absent from
                    // the projection (index -1) is skipped, and a null cursor or empty result
                    // leaves the map empty.
                    cursor.getColumnIndex(ALL_COUNT).let { columnIndex -> if (columnIndex != -1) counts[context.getString(R.string.all)] = cursor.getInt(columnIndex) }
                    cursor.getColumnIndex(UNANSWERED_COUNT).let { columnIndex -> if (columnIndex != -1) counts[context.getString(R.string.unanswered)] = cursor.getInt(columnIndex) }
                    cursor.getColumnIndex(RED_COUNT).let { columnIndex -> if (columnIndex != -1) counts[context.getString(R.string.do_not_know)] = cursor.getInt(columnIndex) }
                    cursor.getColumnIndex(YELLOW_COUNT).let { columnIndex -> if (columnIndex != -1) counts[context.getString(R.string.somewhat_know)] = cursor.getInt(columnIndex) }
                    cursor.getColumnIndex(GREEN_COUNT).let { columnIndex -> if (columnIndex != -1) counts[context.getString(R.string.know)] = cursor.getInt(columnIndex) }
                    cursor.getColumnIndex(BOOKMARKED_COUNT).let { columnIndex -> if (columnIndex != -1) counts[context.getString(R.string.bookmarked)] = cursor.getInt(columnIndex) }
                }
            }

            return counts
        }

        fun createCategoryCustomQuizBuilderItem(cursor: Cursor): CustomQuizBuilderItem {
            val item = CustomQuizBuilderItem()

            // Each column is read only if the cursor has it, so a missing column leaves that field
            // at CustomQuizBuilderItem's default; the single category id is wrapped because
            // objectIds is a list.
            cursor.getColumnIndex(CATEGORIES_ID).let { columnIndex -> if (columnIndex != -1) item.objectIds = arrayListOf(cursor.getInt(columnIndex)) }
            cursor.getColumnIndex(CATEGORIES_NAME).let { columnIndex -> if (columnIndex != -1) item.label = cursor.getString(columnIndex) }
            // A null image URL becomes Uri.EMPTY rather than null.
            cursor.getColumnIndex("image_attachment_url").let { columnIndex -> if (columnIndex != -1) item.iconUri = cursor.getString(columnIndex)?.toUri() ?: Uri.EMPTY }

            return item
        }

        /**
         * Returns an empty string when there are no statuses, no bookmark filter and rate limiting
         * is enabled, which loadProductAssociations checks before adding AND. Example: ids [1, 3]
         * with bookmarked gives (flashcard_states.flashcard_status_id IS 1 OR
         * flashcard_states.flashcard_status_id IS 3 OR bookmarks._id IS NOT NULL), and with rate
         * limiting off " AND (" plus the ownership clause is appended.
         */
        private fun getFlashcardStatusSelection(context: Context, flashcardStatusIds: List<Int?>?, bookmarked: Boolean, nowAsString: String, user: UserAsset): String {
            var selection = ""
            if (!flashcardStatusIds.isNullOrEmpty() || bookmarked) {
                // Status and bookmark conditions are OR'ed together inside parentheses,
                // so the group can be AND'ed with the ownership selection
                selection += "("
                if (flashcardStatusIds != null) {
                    // IS compares like = but also matches NULL, so a null element in the list
                    // renders as IS null and selects rows with no status.
                    for ((index, value) in flashcardStatusIds.withIndex()) {
                        selection += if (index == 0) {
                            "${FLASHCARD_STATES_FLASHCARD_STATUS_ID} IS $value"
                        } else {
                            // mark next flashcard status OR'ed
                            " OR ${FLASHCARD_STATES_FLASHCARD_STATUS_ID} IS $value"
                        }
                    }
                }

                if (bookmarked) {
                    // The separator is needed only when status terms were written before the
                    // bookmark term.
                    if (!flashcardStatusIds.isNullOrEmpty()) {
                        // mark bookmark OR'ed
                        selection += " OR "
                    }

                    // append bookmarked
                    selection += "$BOOKMARKS_ID IS NOT NULL"
                }
                selection += ")"
            }

            // Set selection for all purchased flashcards when rate limiting is disabled
            if (!RateLimitHelper.isRateLimitEnabled(context)) {
                // Same condition as the opening parenthesis above: AND joins only when a group was
                // written, otherwise the ownership clause stands alone.
                if (!flashcardStatusIds.isNullOrEmpty() || bookmarked) {
                    // mark next flashcard ownership AND'ed
                    selection += " AND "
                }
                selection += getFlashcardOwnershipSelection(nowAsString, user)
            }

            return selection
        }

        private fun getCategoryIdsSelection(categoryIds: List<Int>): String {
            // Example: [4, 7] gives product_associations.category_id IN (4,7);
            // loadProductAssociations calls this only with a non-empty list.
            var selection = "$PRODUCT_ASSOCIATION_CATEGORY_ID IN ("
            categoryIds.forEachIndexed { index, value ->
                selection += if (index == 0) {
                    "$value"
                } else {
                    ",$value"
                }
            }
            selection += ")"
            return selection
        }

        fun getCategoryTypeIdsSelection(categoryTypeIds: Collection<Int>?): String {
            // Ids follow the collection's iteration order, e.g. {2, 5} gives
            // categories.category_type_id IN (2,5).
            var selection = "$CATEGORIES_CATEGORY_TYPE_ID IN ("
            categoryTypeIds?.forEachIndexed { index, value ->
                selection += if (index == 0) {
                    "$value"
                } else {
                    ",$value"
                }
            }
            selection += ")"
            return selection
        }

        fun loadProductAssociations(context: Context, navigationItemAsset: NavigationItemAsset, categoryIds: MutableList<Int>, limit: Int): IntArray {
            val flashcardStatusIds = navigationItemAsset.extraBundle.getIntegerArrayList(EXTRA_CQ_FLASHCARD_STATUS_IDS)
            val bookmarked = navigationItemAsset.extraBundle.getBoolean(EXTRA_CQ_BOOKMARKED)
            val categoryTypeIds = navigationItemAsset.extraBundle.getIntegerArrayList(EXTRA_CQ_CATEGORY_TYPE_IDS)
            // Current epoch milliseconds as text, passed through to the ownership subqueries.
            val nowAsString = System.currentTimeMillis().toString()
            // Falls back to an empty UserAsset when none is loaded, so the ownership clause is
            // still built from that object's id and paid flag.
            val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context)) ?: UserAsset()

            // Explicit category ids take precedence over the category type ids stored in the
            // bundle.
            var selection = if (categoryIds.isNotEmpty()) getCategoryIdsSelection(categoryIds) else getCategoryTypeIdsSelection(categoryTypeIds)

            val flashcardStatusSelection = getFlashcardStatusSelection(context, flashcardStatusIds, bookmarked, nowAsString, user)
            if (flashcardStatusSelection.isNotEmpty()) {
                selection += " AND " + flashcardStatusSelection
            }

            val productAssociationIds = mutableListOf<Int>()
            // The sort-order argument carries RANDOM() LIMIT n, giving a random sample of at most
            // limit ids; only the id column is projected, so it is read at index 0.
            context.contentResolver.query(
                    DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS,
                    arrayOf(PRODUCT_ASSOCIATION_ID),
                    selection,
                    null,
                    "RANDOM() LIMIT $limit"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    productAssociationIds += cursor.getInt(0)
                }
            }

            return productAssociationIds.toIntArray()
        }

        fun createUserQuiz(context: Context, quizName: String, productAssociationIds: IntArray, reviewAfterFinished: Boolean, callback: NetworkClient.Callback) {
            // Without a network connection no request is made and the callback receives a failed
            // Response with status 999 instead.
            if (Utils.isNetworkAvailable(context)) {
                val userQuizAsset = UserQuizAsset()
                userQuizAsset.quizName = quizName
                userQuizAsset.productAssociationIds = productAssociationIds
                userQuizAsset.isReviewAfterFinish = reviewAfterFinished

                val statesHolder = StatesHolder()
                statesHolder.user_quiz_asset = userQuizAsset

                val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))

                // The endpoint path comes from the Api annotation on UserQuizAsset.
                val url = "https://quiz-api.example/api/v3/" + UserQuizAsset::class.java.getAnnotation(Api::class.java)?.path
                NetworkClient.Builder(context)
                        .url(url)
                        .method(NetworkClient.Method.POST)
                        .requestBody(Gson().toJson(statesHolder))
                        .userAsset(user)
                        .postExecuteTask(object : NetworkClient.PostExecuteTask {
                            override fun failed(response: Response) {
                                // no-op
                            }

                            override fun success(response: Response) {
                                // The created quiz is saved locally before the checklist action is
                                // recorded; a reply with no asset, or any exception while parsing
                                // or saving, marks the response unsuccessful instead of throwing.
                                try {
                                    val factory = AssetFactory.createAssetsFromResponse(UserQuizAsset::class.java, response.content)
                                    val asset = factory.assets.firstOrNull()
                                    if (asset != null) {
                                        AssetHelper.saveState(context, asset)
                                        ChecklistHelper.completedChecklistAction(context, "Create Custom Quiz")
                                    } else {
                                        response.successful = false
                                    }
                                } catch (e: Exception) {
                                    response.successful = false
                                }
                            }
                        })
                        .callback(callback)
                        .buildAndExecute()
            } else {
                val response = Response()
                response.status = 999
                callback.failed(response)
            }
        }

        /**
         * Builds (<q1>=1) from the first purchasable-info subquery; paid users also pass when the
         * variant with the third argument false returns 1, giving (<q1>=1 OR <q2>=1).
         */
        fun getCategoryOwnershipSelection(time: String, user: UserAsset): String {
            var ownershipSelection = "("
            ownershipSelection += "${CategoryAsset.getPurchasableInfoQuery(time, user.id.toString(), true, false)}=1"
            if (user.isPaid) {
                ownershipSelection += " OR ${CategoryAsset.getPurchasableInfoQuery(time, user.id.toString(), false, false)}=1"
            }
            ownershipSelection += ")"
            return ownershipSelection
        }

        /**
         * Same shape as getCategoryOwnershipSelection but with FlashcardAsset's subqueries;
         * getFlashcardStatusSelection appends it when rate limiting is off.
         */
        fun getFlashcardOwnershipSelection(time: String, user: UserAsset): String {
            var ownershipSelection = "("
            ownershipSelection += "${FlashcardAsset.getPurchasableInfoQuery(time, user.id.toString(), true, false)}=1"
            if (user.isPaid) {
                ownershipSelection += " OR ${FlashcardAsset.getPurchasableInfoQuery(time, user.id.toString(), false, false)}=1"
            }
            ownershipSelection += ")"
            return ownershipSelection
        }

        /**
         * context must be an Activity because it is cast before the fragment is set, or the cast
         * throws; the source destination and resource id go into the new extras bundle, and an
         * event is tracked only for a non-zero string resource.
         */
        fun startCustomQuizBuilder(context: Context, sourceNavigationItemAsset: NavigationItemAsset, @StringRes analyticsEventName: Int) {
            val navigationItemAsset = NavigationItemAsset()
            navigationItemAsset.navigationDestination = "internal_user_quiz_builder"
            navigationItemAsset.extraBundle.putString(EXTRA_CQ_SOURCE_DESTINATION, sourceNavigationItemAsset.navigationDestination)
            navigationItemAsset.extraBundle.putInt(EXTRA_CQ_SOURCE_RESOURCE_ID, sourceNavigationItemAsset.resourceId)

            Utils.copyDashboardNameBundleExtra(sourceNavigationItemAsset, navigationItemAsset)

            FragmentFactory.setFragment(context as Activity, navigationItemAsset)

            if (analyticsEventName != 0) {
                Analytics.trackEvent(context, context.getString(analyticsEventName))
            }
        }
    }
}
