/*
 * Loads the decks attached to one dashboard widget, each filled with its cards, and exposes them
 * as Data through BaseViewModel. The companion builds the view model from CreationExtras carrying
 * a RepositoryImpl, and loadData gives that repository its DashboardWidgetAsset before calling
 * onLoadData. RepositoryImpl.getData uses that asset's id to fetch the decks, then fetches cards
 * per deck by the deck's id.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.DeckAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class DecksAndCardsViewModel(
    override val repository: Repository<DecksAndCardsViewModel.Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<DecksAndCardsViewModel.Data>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): DecksAndCardsViewModel = with(extras) {
            DecksAndCardsViewModel(
                repository = this[CREATIONS_EXTRA_REPOSITORY],
            )
        }

        /**
         * CreationExtras.get returns null when this key is absent, so createFromExtras then builds
         * the view model with a null repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory =
            viewModelFactory {
                initializer(ViewModelFactoryDispatcher(16) as CreationExtras.() -> DecksAndCardsViewModel)
            }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras =
            MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
    }

    /**
     * Each DeckAsset in deckAssets already has its cards assigned by getData.
     */
    data class Data(
        val deckAssets: ArrayList<DeckAsset>
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {
        /**
         * Not parceled; loadData must assign it before getData runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        /**
         * Cards are loaded deck by deck in forEach order and written into each DeckAsset in place;
         * an empty deck list returns Data with an empty list.
         */
        override suspend fun getData(context: Context): Data {
            // Load decks
            val deckAssets = AssetHelper.loadDashboardWidgetsDecks(
                context, dashboardWidgetAsset.id
            )

            // Load cards
            deckAssets.forEach { deckAsset ->
                deckAsset.cards = AssetHelper.loadCardAssets(
                    context, deckAsset.id
                )
            }

            return Data(
                deckAssets = deckAssets
            )
        }
    }

    /**
     * Loads the data into the repository that is needed by the base view model repository.
     */
    fun loadData(
        context: Context,
        dashboardWidgetAsset: DashboardWidgetAsset
    ) {
        (repository as RepositoryImpl).dashboardWidgetAsset = dashboardWidgetAsset
        // The widget is assigned first so the repository holds it when loading starts; the cast
        // fails if repository is null or not a RepositoryImpl.
        onLoadData(context)
    }
}
