/*
 * Provides a view model whose data is a map of counts keyed by string, loaded through AssetHelper
 * from the content resolver. The companion stores a RepositoryImpl in CreationExtras through
 * creationExtras, and createFromExtras reads it back under the same private key. Extras built any
 * other way give the view model a null repository.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper

import java.util.Objects

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

class UserMetricsViewModel(
        override val repository: Repository<Data>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<UserMetricsViewModel.Data>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): UserMetricsViewModel = with(extras) {
            UserMetricsViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(29) as CreationExtras.() -> UserMetricsViewModel)
        }
        fun creationExtras(repository: RepositoryImpl): CreationExtras =
                MutableCreationExtras().apply {
                    set(CREATIONS_EXTRA_REPOSITORY, repository)
                }
    }

    /**
     * The empty default map allows Data() with no counts, and as a data class, instances holding
     * equal maps compare equal.
     */
    data class Data(val questionCounts: HashMap<String, Int> = HashMap())

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        override val json: Json get() = super.json

        /**
         * requireNonNull throws NullPointerException if the loader returns null, so getData either
         * yields a Data with a real map or fails.
         */
        override suspend fun getData(context: Context): Data = Data(
                questionCounts = Objects.requireNonNull(AssetHelper.loadQuestionsAnsweredCounts(context.contentResolver, null))
        )

    }

}
