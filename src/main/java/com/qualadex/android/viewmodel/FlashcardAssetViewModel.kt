/*
 * Loads one flashcard asset. loadData copies the flashcard, the navigation destination and two
 * join flags onto RepositoryImpl, then calls onLoadData. RepositoryImpl.getData derives two
 * category flags from the destination and passes everything to AssetHelper.loadFlashcard. The
 * companion builds the view model through ViewModelProvider from CreationExtras that carry the
 * repository, so loadData depends on extras made with creationExtras.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationDestination

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

import kotlin.jvm.JvmStatic

class FlashcardAssetViewModel(
    override val repository: Repository<FlashcardAsset>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<FlashcardAsset>() {
    @Parcelize
    class RepositoryImpl : Repository<FlashcardAsset> {
        /**
         * getData reads both lateinit fields, so they must be set first, which loadData does.
         */
        lateinit var flashcardAsset: FlashcardAsset
        lateinit var destination: String
        /**
         * Both flags default to false and are passed unchanged to AssetHelper.loadFlashcard.
         */
        var joinState = false
        var joinAssetTray = false
        override suspend fun getData(context: Context): FlashcardAsset? {
            // The two category flags come only from the destination string, through
            // NavigationDestination checks.
            val isCategoryIndifferentFlashcard: Boolean =
                NavigationDestination.isCategoryIndifferentDestination(destination)
            val isNoCategoryFlashcard: Boolean = NavigationDestination.isNoCategoryDestination(
                destination
            )
            Debug.v(
                "isCategoryIndifferentFlashcard: %b; isNoCategoryFlashcard: %b",
                isCategoryIndifferentFlashcard,
                isNoCategoryFlashcard
            )
            return AssetHelper.loadFlashcard(
                context,
                null,
                flashcardAsset,
                joinState,
                joinAssetTray,
                isCategoryIndifferentFlashcard,
                isNoCategoryFlashcard
            )
        }
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): FlashcardAssetViewModel = with(extras) {
            // A missing key yields a null repository, and loadData then throws at its non-null
            // assertion.
            val repository = get(CREATIONS_EXTRA_REPOSITORY)
            FlashcardAssetViewModel(
                repository
            )
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }

        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(19) as CreationExtras.() -> FlashcardAssetViewModel)
        }
    }

    fun loadData(
        context: Context,
        flashcardAsset: FlashcardAsset,
        destination: String,
        joinState: Boolean,
        joinAssetTray: Boolean
    ) {
        Debug.v(
            "flashcardAsset: %s, joinState: %b, joinAssetTray: %b",
            flashcardAsset,
            joinState,
            joinAssetTray
        )
        // All four fields are written before onLoadData, so getData sees this call's values rather
        // than those of an earlier call.
        val repositoryTyped = repository as RepositoryImpl?
        repositoryTyped!!.flashcardAsset = flashcardAsset
        repositoryTyped.destination = destination
        repositoryTyped.joinState = joinState
        repositoryTyped.joinAssetTray = joinAssetTray
        onLoadData(context)
    }
}
