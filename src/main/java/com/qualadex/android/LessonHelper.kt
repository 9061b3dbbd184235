package com.qualadex.android

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.preference.PreferenceManager
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.LessonAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.provider.DatabaseContract.Lessons

/**
 * Utility class designed to help manage lessons.
 */
object LessonHelper {
    //**********************************************************************************************
    // CONSTANTS
    //**********************************************************************************************
    const val KEY_START_QUESTIONS_IMMEDIATELY = "key_start_questions_immediately"
    private const val MAX_COMPLETE_LESSONS = 5
    /**
     * Use this key to get a boolean extra from the bundle of a navigation item that indicates this
     * navigation item is being navigated to from a completed lesson, so we can show a progress meter
     * as if you were navigating a question from a test
     */
    const val KEY_LESSON_REVIEW_SOURCE_COMPLETED_LESSON = "key_lesson_review_source_completed_lesson"


    //**********************************************************************************************
    // HELPER METHODS
    //**********************************************************************************************
    private fun createFetchLessonNetworkBuilder(context: Context): NetworkClient.Builder {
        // The request is sent on behalf of the currently active user.
        val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        return NetworkClient.Builder(context)
            .method(NetworkClient.Method.POST)
            .url("https://web-service.example/api/v3/" + (LessonAsset::class.java.getAnnotation(Api::class.java)?.path ?: ""))
            .userAsset(userAsset)
    }

    private fun insertLessonFromResponse(context: Context, response: Response): LessonAsset? {
        // Create lesson and flashcard database insert operations
        val responseData = AssetFactory.createAssetsFromResponse(LessonAsset::class.java, response.content)
        val operations = ArrayList<ContentProviderOperation>()
        for (asset in responseData.assets) {
            operations.addAll(asset.createInsertDatabaseOperations())
        }

        // Execute batch operation
        try {
            // A failed batch yields null, since the parsed lesson was not stored.
            context.contentResolver.applyBatch("com.qualadex.awwa.provider.DatabaseProvider", operations)
        } catch (e: Exception) {
            return null
        }

        // Return first lesson asset we received
        return responseData.assets.firstOrNull()
    }

    private fun loadLessonFlashcards(context: Context, lessonId: Int): ArrayList<FlashcardAsset> {
        val flashcardAssets = ArrayList<FlashcardAsset>()
        val uri = Lessons.buildLessonFlashcardsUri(lessonId.toString())
        val projection = FlashcardAsset.PROJECTION_SIMPLE
        // Unanswered flashcards last, then by creation time, then random
        val order = "CASE WHEN flashcard_states.correct IS NULL THEN 1 ELSE 0 END," +
                " flashcard_states.mobile_created_at," +
                " RANDOM()"
        // A null cursor from the provider yields an empty list rather than an error.
        context.contentResolver.query(uri, projection, null, null, order)?.use { cursor ->
            while (cursor.moveToNext()) {
                // lessonId is set from the argument because the flashcard projection is read by
                // FlashcardAsset(cursor) alone and the lesson link is filled in here.
                val flashcardAsset = FlashcardAsset(cursor).apply { this.lessonId = lessonId }
                flashcardAssets.add(flashcardAsset)
            }
        }
        return flashcardAssets
    }


    //**********************************************************************************************
    // QUERY
    //**********************************************************************************************
    @JvmStatic
    fun loadLessons(context: Context): ArrayList<LessonAsset> {
        val lessonAssets = ArrayList<LessonAsset>()
        val uri = Lessons.CONTENT_URI
        // Only the id column is requested, so other fields of each LessonAsset are left at
        // whatever the cursor constructor gives for absent columns.
        val projection = arrayOf("id")
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val lessonAsset = LessonAsset(cursor)
                lessonAssets.add(lessonAsset)
            }
        }
        return lessonAssets
    }


    //**********************************************************************************************
    // NAVIGATE
    //**********************************************************************************************
    /**
     * Saves preference data indicating that this lesson should start off right where the questions
     * begin, then starts the home activity.
     */
    @JvmStatic
    fun navigateToQuestionsImmediately(activity: Activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().apply {
            putBoolean(KEY_START_QUESTIONS_IMMEDIATELY, true)
            // commit() writes synchronously so the flag is on disk before the home activity starts
            // and reads it back.
            this.commit()
        }

        FragmentFactory.startHomeActivity(activity, Intent(), null, null)
    }

    /**
     * Synchronously fetches the next lesson and saves it into the database. Flashcard
     * data is loaded if the fetch was successful.
     *
     * The returned LessonAsset will be null if the operation failed.
     *
     * Make sure to call this off the main thread.
     *
     * @param context
     * @return LessonAsset (null if it couldn't be fetched)
     */
    @WorkerThread
    fun fetchNextLesson(context: Context): LessonAsset? {
        // Fetch the next lesson synchronously
        val response = createFetchLessonNetworkBuilder(context).buildAndRunSynchronously()
        if (response.successful) {
            val lessonAsset = insertLessonFromResponse(context, response)
            if (lessonAsset != null) {
                // Load and set the lesson flashcards in the lesson asset
                lessonAsset.apply {
                    flashcardAssets = loadLessonFlashcards(context, id)
                    // totalCount is taken from the flashcards found locally, not from the server
                    // response, so it is zero when the insert stored no flashcards.
                    totalCount = flashcardAssets.size
                }
                return lessonAsset
            }
        }
        return null
    }

    /**
     * Asynchronously fetches the next lesson and saves it into the database.
     */
    fun fetchNextLessonAsync(context: Context, callback: NetworkClient.Callback) {
        createFetchLessonNetworkBuilder(context)
            .postExecuteTask(object : NetworkClient.PostExecuteTask {
                // Failures need no local work; the caller's callback still receives the response.
                override fun failed(response: Response) {}
                override fun success(response: Response) {
                    // Only the database is updated here; flashcards are not loaded into a lesson
                    // asset as in the synchronous fetch.
                    insertLessonFromResponse(context, response)
                }
            })
            .callback(callback)
            .buildAndExecute()
    }

    /**
     * Tells you whether or not it was requested to immediately start the questions from a lesson.
     * Used to start a lesson directly at the last lesson index where the user left off.
     */
    fun isStartQuestionsImmediately(context: Context): Boolean {
        val startQuestionsImmediately: Boolean
        PreferenceManager.getDefaultSharedPreferences(context).apply {
            startQuestionsImmediately = this.getBoolean(KEY_START_QUESTIONS_IMMEDIATELY, false)
            // We're done with this flag as soon as we consume it, so remove it now
            // so we know it's only consumed once.
            this.edit().apply {
                this.remove(KEY_START_QUESTIONS_IMMEDIATELY)
                // apply() clears asynchronously; the in-memory preferences already lack the key,
                // so a second read in this process also sees false.
                this.apply()
            }
        }
        return startQuestionsImmediately
    }

    /**
     * @return the last X number of complete lessons in order from oldest to newest.
     */
    fun loadLatestCompleteLessons(context: Context): ArrayList<LessonAsset> {
        val completedLessons = ArrayList<LessonAsset>()
        val uri = Lessons.CONTENT_URI
        val projection = LessonAsset.getProjection(context)
        // A lesson counts as complete once answered_count reaches total_count; a lesson whose
        // total_count is zero matches from the start.
        val selection = "answered_count >= total_count"
        // LIMIT is appended to the sort order because ContentResolver.query has no separate limit
        // argument, so this depends on the provider passing the string straight into SQL.
        val sortOrder = "sort_order DESC LIMIT " + MAX_COMPLETE_LESSONS

        // Cursor was created using descending sort order, so we move to the
        // last entry and move backwards so the returned lessons are in
        // ascending order by sort order
        context.contentResolver.query(uri, projection, selection, null, sortOrder)?.use { cursor ->
            if (cursor.moveToLast()) {
                // Walking backwards from the last row turns the newest-first query into
                // oldest-first output; with the limit of 5, a lesson at sort_order 9 down to 5
                // comes back as 5, 6, 7, 8, 9.
                do {
                    completedLessons.add(LessonAsset(cursor))
                } while (cursor.moveToPrevious())
            }
        }
        return completedLessons
    }

    fun loadLesson(context: Context, lessonId: Int): LessonAsset? {
        var lessonAsset: LessonAsset? = null
        val uri = Lessons.buildLessonUri(lessonId.toString())
        val projection = LessonAsset.getProjection(context)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                lessonAsset = LessonAsset(cursor).apply {
                    flashcardAssets = loadLessonFlashcards(context, id)
                }
            }
        }
        return lessonAsset
    }

    fun loadNextLesson(context: Context, currentLesson: LessonAsset): LessonAsset? {
        var lessonAsset: LessonAsset? = null
        val uri = Lessons.CONTENT_URI
        val projection = LessonAsset.getProjection(context)
        val selection = "sort_order=?"
        // The next lesson is the one whose sort_order is exactly one higher; a gap in sort_order
        // values makes this return null even when later lessons exist.
        val selectionArgs = arrayOf((currentLesson.sortOrder + 1).toString())
        context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                lessonAsset = LessonAsset(cursor).apply {
                    flashcardAssets = loadLessonFlashcards(context, id)
                }
            }
        }
        return lessonAsset
    }


    //**********************************************************************************************
    // NAVIGATE
    //**********************************************************************************************
    /**
     * Starts the flashcard interface within the given lesson asset and starts the interface at the
     * given index.
     */
    fun startLesson(context: Context, lessonAsset: LessonAsset, startIndex: Int) {
        val flashcardAssets = lessonAsset.flashcardAssets

        // Progress meter for the lesson flashcards, starting at the given index
        val progressMeterData = ProgressMeterData(context, flashcardAssets.size, 0, 0, 0, false, 0)
        progressMeterData.index = startIndex

        val navigationItemAsset = NavigationItemAsset().apply {
            name = lessonAsset.name
            resourceId = lessonAsset.id
            navigationDestination = "internal_lesson"
            // Marking the item as coming from a completed lesson makes the question screen show a
            // test-style progress meter.
            extraBundle.putBoolean(KEY_LESSON_REVIEW_SOURCE_COMPLETED_LESSON, true)
        }
        // The context must be an Activity; any other Context type throws a ClassCastException
        // here.
        FragmentFactory.setFragment(context as Activity, navigationItemAsset, flashcardAssets, progressMeterData)

        // Starting at any index other than zero is tracked as continuing a lesson, with the
        // lesson's sort order as the event value.
        if (startIndex != 0) {
            val eventName = context.getString(R.string.event_continue_lesson)
            val eventParams = mapOf(context.getString(R.string.property_value) to lessonAsset.sortOrder.toString())
            Analytics.trackEvent(context, eventName, eventParams)
        }
    }
}
