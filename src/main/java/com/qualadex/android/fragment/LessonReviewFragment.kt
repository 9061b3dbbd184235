/*
 * Shows a review of one lesson's flashcards and performance stats, with a continue button that
 * leads to the next lesson or closes the screen. onCreate reads the repository from the arguments
 * and the completed-lesson flag from the navigation item, then registers an observer that sends
 * each view-model emission to updateData and starts loading. updateData stores the data, refreshes
 * the button, fills the adapter and stats, and logs an analytics event. After a just-completed
 * lesson with no known successor, a next lesson is fetched in the background and the button label
 * is refreshed.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.adapter.ReviewAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentReviewLessonBinding
import com.qualadex.android.dialog.LoadingDialogFragment
import com.qualadex.android.model.LessonAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.LessonReviewViewModel
import kotlin.properties.Delegates
import kotlin.random.Random

class LessonReviewFragment : BaseBindingFragment<FragmentReviewLessonBinding>(FragmentReviewLessonBinding::inflate) {

    companion object {
        /** On continue clicked: go to the next lesson after a short delay, or close. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onLayoutClick(fragment: LessonReviewFragment, continueButton: ConstraintLayout, view: View) {
            // The same context supplies the dialog strings and hosts the dialog, and the cast
            // requires the host to be a FragmentActivity.
            val activityContext = fragment.activityContext
            // If no data has loaded yet or there is no next lesson, the elvis branch finishes the
            // host activity, which does nothing when the fragment is detached.
            fragment.data?.nextLessonAsset?.let { nextLesson ->
                LoadingDialogFragment
                    .newInstance(
                        activityContext.getString(R.string.generating_lesson),
                        activityContext.getString(R.string.analyzing_performance),
                    )
                    .also { loadingDialogFragment ->
                        loadingDialogFragment.show(activityContext as FragmentActivity)
                        // nextLong excludes its upper bound, so the task is posted on the button's
                        // handler after 2000 to 3999 ms.
                        continueButton.postDelayed(
                            FragmentActionRunnable(loadingDialogFragment, fragment, nextLesson, 2),
                            Random.nextLong(NEXT_LESSON_DELAY_MIN, NEXT_LESSON_DELAY_MAX))
                    }
            } ?: run {
                fragment.activity?.finish()
            }
        }

        @JvmStatic
        fun startNextLesson(loadingDialogFragment: LoadingDialogFragment, fragment: LessonReviewFragment, nextLesson: LessonAsset) {
            // The dialog is cancelled before the next lesson starts, and the review activity is
            // then finished so it does not remain open behind it.
            loadingDialogFragment.cancel()
            LessonHelper.startLesson(fragment.activityContext, nextLesson, 0)
            fragment.activity?.finish()
        }

        @JvmStatic
        fun creationExtras(fragment: LessonReviewFragment): CreationExtras = LessonReviewViewModel.creationExtras(fragment.repository)

        /**
         * The same key writes the repository in newInstance and reads it in onCreate.
         */
        private const val ARGS_REPOSITORY = "args_lessons_review_repository"

        /**
         * Bounds in milliseconds for the random wait before the next lesson starts.
         */
        private const val NEXT_LESSON_DELAY_MIN = 2000L
        private const val NEXT_LESSON_DELAY_MAX = 4000L

        /**
         *  Create new instance of LessonReviewFragment
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: LessonReviewViewModel.RepositoryImpl = LessonReviewViewModel.RepositoryImpl(),
        ): LessonReviewFragment {
            // When the caller omits a repository, a fresh RepositoryImpl is stored; JvmOverloads
            // also gives Java a one-argument overload.
            val fragment = LessonReviewFragment()
            fragment.arguments = bundleOf(
                "key_navigation_item_asset" to navigationItemAsset,
                ARGS_REPOSITORY to repository,
            )
            return fragment
        }
    }

    /**
     * Created lazily on first access in onCreate, after the repository has been assigned, so the
     * extras producer can read it.
     */
    private val lessonReviewViewModel: LessonReviewViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 7) as () -> CreationExtras,
        factoryProducer = { LessonReviewViewModel.factory }
    )

    private lateinit var reviewAdapter: ReviewAdapter
    /**
     * Null until the view model emits, and after any null emission.
     */
    private var data: LessonReviewViewModel.Data? = null

    private lateinit var repository: LessonReviewViewModel.RepositoryImpl
    /**
     * Reading this before onCreate sets it throws IllegalStateException.
     */
    private var hasJustCompletedLesson by Delegates.notNull<Boolean>()

    /**
     *  Check if next lesson is available
     */
    private fun checkNextLesson(currentLesson: LessonAsset) {
        // A fetch happens only when the screen follows a completed lesson and no next lesson is
        // known yet.
        if (hasJustCompletedLesson) {
            if (data?.nextLessonAsset == null) {
                LessonHelper.fetchNextLessonAsync(activityContext, object : NetworkClient.Callback {
                    override fun failed(response: Response) {
                    }

                    override fun success(response: Response) {
                        // If data is null when the callback arrives, nothing is assigned, but the
                        // label is still refreshed.
                        data?.let {
                            it.nextLessonAsset = LessonHelper.loadNextLesson(activityContext, currentLesson)
                        }
                        setContinueText()
                    }
                })
            }
        }
    }

    /**
     *  Set continue enabled state
     */
    private fun setContinueEnabled() {
        // Enabled whenever any data exists, even without a next lesson; a click then closes the
        // screen.
        binding.continueButtonHolder.continueButton.isEnabled = data != null
    }

    /**
     *  Set text for continue button
     */
    private fun setContinueText() {
        // "Next lesson" only after completing a lesson that has a following lesson
        val resId: Int = if (hasJustCompletedLesson) {
            // For example, a completed lesson with a successor shows next_lesson, while the same
            // lesson opened only for review shows done.
            if (data?.nextLessonAsset != null) {
                R.string.next_lesson
            } else {
                R.string.done
            }
        } else {
            R.string.done
        }
        binding.continueButtonHolder.continueText.setText(resId)
    }

    /**
     *  Update loaded data
     */
    fun updateData(data: LessonReviewViewModel.Data?) {
        // Stored first so that setContinueText, setContinueEnabled and checkNextLesson all read
        // the new value.
        this.data = data

        setContinueText()
        setContinueEnabled()

        // With null data or no current lesson, the list, stats and analytics are skipped, but the
        // button still updates.
        data?.currentLessonAsset?.let { currentLesson ->
            checkNextLesson(currentLesson)

            reviewAdapter.flashcards = currentLesson.flashcardAssets

            // The flashcard count serves as both totals, and the streak is passed as 0 because
            // onViewCreated hides that field.
            binding.performanceStats.startPerformanceSectionAnimations(
                answeredCorrect = currentLesson.correctCount,
                answeredTotal = currentLesson.flashcardAssets.size,
                questionsTotal = currentLesson.flashcardAssets.size,
                longestStreak = 0,
                avgTime = currentLesson.averageTime)

            val trackingEvent = if (hasJustCompletedLesson) R.string.event_completed_lesson else R.string.event_reviewed_lesson
            // The event name depends on the completed-lesson flag, and the lesson's sort order is
            // sent as a string property.
            Analytics.trackEvent(activityContext, activityContext.getString(trackingEvent), mapOf(activityContext.getString(R.string.property_value) to currentLesson.sortOrder.toString()))
        }
    }

    /**
     *  On create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses a new RepositoryImpl when the arguments do not hold one.
        repository = getParcelable(arguments, ARGS_REPOSITORY, LessonReviewViewModel.RepositoryImpl())
        hasJustCompletedLesson = navigationItemAsset.extraBundle.getBoolean("key_lesson_review_source_completed_lesson")

        reviewAdapter = ReviewAdapter(activityContext, navigationItemAsset)

        // The observer is registered before loadData so that the first result reaches updateData.
        lessonReviewViewModel.data.observe(this) { data -> updateData(data) }

        lessonReviewViewModel.loadData(activityContext, navigationItemAsset.resourceId, hasJustCompletedLesson)
    }

    /**
     *  On resume
     */
    override fun onResume() {
        super.onResume()

        // Set on every resume so the title shows the navigation item's name whenever the fragment
        // returns.
        toolbarTitle = navigationItemAsset.name
    }

    /**
     *  Ready to create UI
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.performanceStats.setLongestStreakVisible(false)
        binding.recyclerView.adapter = reviewAdapter
        // The divider is also drawn above the first row.
        binding.recyclerView.addItemDecoration(RecyclerViewListDivider(activityContext).also { it.setFirstChildHasTopDivider(true) })

        // These run on every view creation, so a recreated view reflects whatever data is already
        // stored.
        binding.continueButtonHolder.also { continueButtonHolder ->
            setContinueText()
            continueButtonHolder.continueButton.also { continueButton ->
                setContinueEnabled()
                // On continue clicked: go to the next lesson after a short delay, or close
                continueButton.setOnClickListener(FragmentClickListener2(this@LessonReviewFragment, continueButton, 10))
            }
        }
    }
}
