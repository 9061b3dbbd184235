/*
 * Assembles the flashcards shown by a start widget, together with flags saying whether they came
 * from item delivery and whether any flashcard already has a saved state. The view model is built
 * by the companion factory from creation extras that carry a RepositoryImpl. loadData stores the
 * widget configuration on that repository and then calls onLoadData, so the repository's getData
 * can read the configuration. getData tries several flashcard sources in a fixed order and stops
 * adding once the list is non-empty.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.ItemDeliveryHelper
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.WidgetStartConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class WidgetStartViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetStartViewModel.Data>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): WidgetStartViewModel = with(extras) {
            // A missing key yields null here, and the view model is then built without a
            // repository.
            val repository = this[CREATIONS_EXTRA_REPOSITORY]
            WidgetStartViewModel(
                repository
            )
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(WidgetViewModelDispatcher(6) as CreationExtras.() -> WidgetStartViewModel)
        }

        /**
         * Pairs with createFromExtras: the repository set under this key is the one read back
         * there.
         */
        fun createExtras(
            repository: RepositoryImpl,
        ): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }

    /**
     * The repository must be a RepositoryImpl, or the cast throws, including when it is null. The
     * configuration has to be assigned before onLoadData, because widgetStartConfig is lateinit
     * and getData reads it.
     */
    fun loadData(context: Context, widgetStartConfig: WidgetStartConfig) {
        (repository as RepositoryImpl).widgetStartConfig = widgetStartConfig
        onLoadData(context)
    }

    @Parcelize
    data class Data(
        var flashcardAssets: ArrayList<FlashcardAsset> = arrayListOf(),
        var itemDelivery: Boolean = false,
        var answeredQuestions: Boolean = false,
    ) : Parcelable

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Not written to the parcel, so a repository restored from a parcel has no configuration
         * until loadData sets it again.
         */
        @IgnoredOnParcel
        lateinit var widgetStartConfig: WidgetStartConfig

        override suspend fun getData(context: Context): Data {
            val data = Data()

            // The configured flag is pushed into ItemDeliveryHelper first. The later checks ask
            // the helper through isItemDeliveryEnabled(context) instead of reusing this local
            // value.
            val itemDeliveryEnabled = widgetStartConfig.item_delivery
            ItemDeliveryHelper.setItemDeliveryEnabled(itemDeliveryEnabled)

            // load item delivery questions first
            if (itemDeliveryEnabled) {
                loadItemDeliveryFlashcards(context, data)
            }

            // then load the configured start flashcards if
            // item delivery is disabled or
            // no item delivery flashcards are available
            if (data.flashcardAssets.isEmpty()) {
                val startFlashcards = widgetStartConfig.start_flashcards
                if (!startFlashcards.isNullOrEmpty()) {
                    Debug.v("Start flashcards count: %d", startFlashcards.size)
                    // Example: with 10 start flashcards and a limit of 3, only the first 3 are
                    // passed on. With a limit of 0, or with 3 or fewer entries, all are passed. A
                    // null limit loads none, which leaves the list empty for the next fallback.
                    // The cut happens before null entries are filtered, so nulls count toward the
                    // limit.
                    if (ItemDeliveryHelper.isItemDeliveryEnabled(context)) {
                        // If item delivery is enabled, then limit the number of questions
                        // to the number of initial questions
                        val limit = ItemDeliveryHelper.getNumberOfInitialQuestions(context)
                        Debug.v("limit: %d", limit)
                        if (limit != null) {
                            if (limit > 0 && startFlashcards.size > limit) {
                                Debug.v("Reducing flashcards count")
                                val customFlashcards = startFlashcards.subList(0, limit)
                                loadStartFlashcards(context, data, customFlashcards)
                            } else {
                                loadStartFlashcards(context, data, startFlashcards)
                            }
                        }
                    } else {
                        loadStartFlashcards(context, data, startFlashcards)
                    }
                }
            }

            // again load item delivery questions if item delivery is enabled and
            // no start flashcards are loaded
            if (data.flashcardAssets.isEmpty()) {
                // loadItemDeliveryFlashcards checks the helper itself, so this step adds nothing
                // while item delivery is disabled.
                loadItemDeliveryFlashcards(context, data)
            }

            // fall back to the start widget flashcards of the configured grouping and category
            if (data.flashcardAssets.isEmpty()) {
                // This last source uses the configured grouping and start category, and whatever
                // it returns is used as is.
                val answeredFlashcards = AssetHelper.loadFlashcardsForStartWidget(
                    context,
                    widgetStartConfig.grouping_id,
                    widgetStartConfig.start_category_id,
                )
                data.flashcardAssets.addAll(answeredFlashcards)
            }

            // check if any flashcards are answered
            val answered = AssetHelper.countAllFlashcardStates(context) > 0
            data.answeredQuestions = answered

            Debug.v(data)

            return data
        }

        /**
         * itemDelivery is overwritten only while item delivery is enabled. It becomes true just
         * when the helper returned at least one flashcard.
         */
        private fun loadItemDeliveryFlashcards(context: Context, data: Data) {
            if (ItemDeliveryHelper.isItemDeliveryEnabled(context)) {
                val itemDeliveryData = ItemDeliveryHelper.loadItemDeliveryFlashcards(context)
                data.itemDelivery = itemDeliveryData.flashcardAssets.isNotEmpty()
                data.flashcardAssets.addAll(itemDeliveryData.flashcardAssets)
            }
        }

        private fun loadStartFlashcards(
            context: Context,
            data: Data,
            startFlashcards: List<WidgetStartConfig.Flashcard?>,
        ) {
            // Null entries are skipped. A flashcard is added only if it has no saved state and
            // loadFlashcard returns an asset, and flashcards keep their configured order.
            for (flashcard in startFlashcards.filterNotNull()) {
                val hasState = AssetHelper.flashcardHasState(
                    context,
                    flashcard.flashcard_id,
                    flashcard.category_id,
                    0,
                )
                Debug.v("Flashcard %d has state: %b", flashcard.flashcard_id, hasState)
                // only load flashcards without a saved state
                if (!hasState) {
                    val flashcardAsset = AssetHelper.loadFlashcard(
                        context,
                        null,
                        flashcard.flashcard_id,
                        flashcard.category_id,
                        false,
                        false,
                    )
                    if (flashcardAsset != null) {
                        data.flashcardAssets.add(flashcardAsset)
                        Debug.v("Flashcard %d added", flashcard.flashcard_id)
                    }
                }
            }
        }
    }
}
