package com.qualadex.android.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.Utils
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.QuestionOfTheDayAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang3.time.DateFormatUtils
import java.util.Calendar
import java.util.TimeZone

class WidgetQuestionOfTheDayViewModel(
        override val repository: Repository<Data>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<WidgetQuestionOfTheDayViewModel.Data>() {
    companion object {
        @JvmStatic
        fun createViewModel(extras: CreationExtras): WidgetQuestionOfTheDayViewModel = with(extras) {
            WidgetQuestionOfTheDayViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(WidgetViewModelDispatcher(5) as CreationExtras.() -> WidgetQuestionOfTheDayViewModel)
        }

        /**
         * The repository used to fetch data. This will be set in the [CreationExtras] when creating this view model.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }

    /**
     * Contains the cardDataList with Flashcard objects and the associated date(s) to display
     */
    data class Data(val cardDataList: ArrayList<CardData> = arrayListOf()) {
        data class CardData(val flashcardAsset: FlashcardAsset, val calendar: Calendar) {

            private fun formatCalendar(formatPattern: String): String {
                // Formatting is always in UTC, so the label matches the UTC day the calendar was
                // parsed and normalised in.
                return DateFormatUtils.format(calendar, formatPattern, TimeZone.getTimeZone("UTC"))
            }

            fun getDate(): String {
                return formatCalendar("MMM dd")
            }

            fun getDay(): String {
                return formatCalendar("EEEE")
            }

            fun getDayAndDate(): String {
                return formatCalendar("EEEE, MMM dd")
            }
        }
    }

    /**
     * The repository for getting new data for this view model
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Queries for flashcards in the question of the day table within the specified datetime range and returns them sorted by date descending.
         */
        override suspend fun getData(context: Context): Data? {
            val contentResolver = context.contentResolver
            val data = Data()
            // Get the most recent day
            val todayCalendar = Utils.getQuestionOfTheDayCalendar(true)
            val to = Utils.formatCalendarAsISO8601(todayCalendar, true, true)

            // Get the least recent day
            todayCalendar.add(Calendar.DAY_OF_MONTH, -6)
            val from = Utils.formatCalendarAsISO8601(todayCalendar, true, true)


            // BETWEEN is inclusive, so rows dated exactly on the from or to bound are both
            // returned; rows come newest first.
            contentResolver.query(DatabaseContract.QuestionOfTheDays.CONTENT_URI_FLASHCARDS,
                    QuestionOfTheDayAsset.PROJECTION_FLASHCARD,
                    "date BETWEEN ? AND ?",
                    arrayOf(from, to), "question_of_the_days.date DESC")
                    ?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val flashcardAsset = FlashcardAsset(cursor)
                            val calendar = Utils.parseISO8601StringAsCalendar(QuestionOfTheDayAsset(cursor).date, true)
                            // Rows with an unparseable date or an empty question are skipped
                            // entirely, so the list can hold fewer than seven cards.
                            if (calendar != null && !flashcardAsset.question.isNullOrEmpty()) {
                                // The calendar is normalised before it is used both as the display
                                // date and as the cutoff for the created-at check below.
                                Utils.setQuestionOfTheDayCalendarToStartOfDay(calendar)
                                // Images, math and tables are stripped so only text-friendly
                                // markup reaches the widget; the question is replaced with the
                                // reduced HTML.
                                val doc = Utils.createJsoupDocument(flashcardAsset.question)
                                doc.select("img").forEach {
                                    it.remove() // Remove images.
                                }
                                doc.select("math").forEach {
                                    it.remove() // Remove math tags.
                                }

                                doc.select("table").forEach {
                                    it.remove() // Remove tables.
                                }
                                flashcardAsset.question = doc.toString()

                                // If the row was created before the question's day, clear its correct state.
                                val indexCreatedAt = cursor.getColumnIndex("mobile_created_at")
                                // The column is optional in the projection; when it is missing,
                                // getColumnIndex returns -1 and the correct state is kept. The
                                // stored value is compared as epoch milliseconds against the start
                                // of the question's day.
                                if (indexCreatedAt != -1 && cursor.getLong(indexCreatedAt) < calendar.timeInMillis) {
                                    flashcardAsset.correct = null
                                }

                                // Add the flashcard asset and calendar to the list if the flashcard asset's question is not null or empty.
                                data.cardDataList.add(Data.CardData(flashcardAsset, calendar))
                            }
                        }
                    }
            // An empty Data is returned rather than null when nothing matches or the cursor is
            // null.
            return data
        }
    }
}
