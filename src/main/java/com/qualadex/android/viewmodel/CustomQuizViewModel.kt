/*
 * Turns the user's saved quizzes into navigation items, each labelled with the quiz name and a
 * test or tutor label. An item is routed to its quiz screen only when "Custom Quizzes" is among
 * the purchased features, and to "upgrade" otherwise. RepositoryImpl.getData does the work,
 * running two flashcard-state queries per quiz for the correct-answer count and total time, which
 * feed the status text. Status text, flashcard count and status id go into each item's extraBundle
 * under the public companion keys. loadData must set sourceNavigationItemAsset before loading,
 * since getData copies the dashboard name extra from it.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The ViewModel that loads the user's custom quizzes as navigation items.
 */
class CustomQuizViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<CustomQuizViewModel.Data>() {

    data class Data(
        val quizNavItems: ArrayList<NavigationItemAsset>
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        @IgnoredOnParcel
        lateinit var sourceNavigationItemAsset: NavigationItemAsset

        override suspend fun getData(context: Context): Data {
            // An empty list yields Data with no items.
            val userQuizAssetList = AssetHelper.loadUserQuizzesWithStates(context, true)
            val quizNavItems = ArrayList<NavigationItemAsset>()
            for (userQuizAsset in userQuizAssetList) {
                val navItem = NavigationItemAsset()
                navItem.id = userQuizAsset.quizId
                // Name is the quiz name, a space, then the test label when isReviewAfterFinish is
                // true, else the tutor label.
                navItem.name = "${userQuizAsset.quizName} ${
                    if (userQuizAsset.isReviewAfterFinish) {
                        context.getString(R.string.quiz_type_test)
                    } else {
                        context.getString(R.string.quiz_type_tutor)
                    }
                }"
                // Read afresh on each loop pass.
                val purchasedFeatures = PurchaseOrderHelper.getInstance(context).purchaseData.purchasedFeatures
                // Exact, case-sensitive match on the feature name.
                val hasCustomQuizzesFeature = purchasedFeatures.contains("Custom Quizzes")
                if (hasCustomQuizzesFeature) {
                    if (userQuizAsset.isReviewAfterFinish) {
                        navItem.navigationDestination = "internal_user_quiz_item_quiz_style"
                    } else {
                        navItem.navigationDestination = "internal_user_quiz_item_questions_style"
                    }
                    // resourceId is set only for purchasers; "upgrade" items keep whatever
                    // NavigationItemAsset defaults to.
                    navItem.resourceId = userQuizAsset.categoryId
                } else {
                    navItem.navigationDestination = "upgrade"
                }

                // Both helpers only look at rows with lesson_id 0 for this quiz's category.
                val correctAnswerCount = getCorrectAnswerCount(context, userQuizAsset.categoryId)
                val totalTime = getTotalTime(context, userQuizAsset.categoryId)
                // The flashcard count passed here is the number of product association ids; the
                // total seconds are widened to Long.
                val statusText = QuizUtils.getQuizStatusText(
                    context,
                    userQuizAsset.categoryStateStatusId,
                    userQuizAsset.categoryStateNumber,
                    userQuizAsset.productAssociationIds.size,
                    correctAnswerCount,
                    totalTime.toLong()
                )
                navItem.extraBundle.putString(EXTRA_QUIZ_STATUS_TEXT, statusText)
                navItem.extraBundle.putInt(EXTRA_QUIZ_FLASHCARD_COUNT, userQuizAsset.productAssociationIds.size)
                navItem.extraBundle.putInt(EXTRA_QUIZ_STATUS_ID, userQuizAsset.categoryStateStatusId)

                // Reads sourceNavigationItemAsset, so loadData must have set it or this throws.
                Utils.copyDashboardNameBundleExtra(sourceNavigationItemAsset, navItem)
                quizNavItems.add(navItem)
            }
            return Data(quizNavItems)
        }

        private fun getCorrectAnswerCount(context: Context, categoryId: Int): Int {
            var correctAnswerCount = 0
            // Counts rows with correct=1; e.g. 12 correct rows give 12. The result stays 0 when
            // the cursor is null or has no first row.
            context.contentResolver.query(
                DatabaseContract.FlashcardStates.CONTENT_URI,
                arrayOf("count(*)"),
                "category_id=? AND correct=1 AND lesson_id=0",
                arrayOf(categoryId.toString()),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    correctAnswerCount = cursor.getInt(0)
                }
            }
            return correctAnswerCount
        }

        private fun getTotalTime(context: Context, categoryId: Int): Int {
            var totalTime = 0
            // Sums time_in_seconds over all rows regardless of correctness; rows of 30 and 45
            // seconds give 75.
            context.contentResolver.query(
                DatabaseContract.FlashcardStates.CONTENT_URI,
                arrayOf("sum(time_in_seconds)"),
                "category_id=? AND lesson_id=0",
                arrayOf(categoryId.toString()),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    totalTime = cursor.getInt(0)
                }
            }
            return totalTime
        }
    }

    /**
     * Throws if repository is null or not a RepositoryImpl; the source item must be set before
     * loading starts.
     */
    fun loadData(context: Context, sourceNavigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).sourceNavigationItemAsset = sourceNavigationItemAsset
        onLoadData(context)
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): CustomQuizViewModel = with(extras) {
            // A missing key yields a null repository, which loadData's cast then rejects.
            CustomQuizViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }


        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Keys under which getData stores per-item values in each item's extraBundle.
         */
        const val EXTRA_QUIZ_STATUS_TEXT = "extra_quiz_status_text"
        const val EXTRA_QUIZ_FLASHCARD_COUNT = "extra_quiz_flashcard_count"
        const val EXTRA_QUIZ_STATUS_ID = "extra_quiz_status_id"

        @Suppress("UNUSED")
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(11) as CreationExtras.() -> CustomQuizViewModel)
        }

        /**
         * Stores the repository under the private key that createFromExtras reads.
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }
}
