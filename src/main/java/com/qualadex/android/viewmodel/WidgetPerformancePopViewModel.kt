/*
 * Builds the data for a pop readiness widget, served by a repository that is handed to the view
 * model through creation extras. Callers build the extras with creationExtras, and createViewModel
 * reads the repository back out using the same private key. When asked for data, the repository
 * first fetches the active user's pop readiness state over the network. It then reads the ordered
 * readiness levels from the content provider and attaches that state to the level whose id
 * matches. The result always holds every level row, whether or not a state was found.
 */
package com.qualadex.android.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.ApiAssetDeserializer
import com.qualadex.android.AssetHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.PopReadinessLevelAsset
import com.qualadex.android.model.PopReadinessState
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

/**
 * The repository is nullable because createViewModel passes whatever the extras hold under its
 * key, which is null when they were not built by creationExtras.
 */
class WidgetPerformancePopViewModel(
        override val repository: Repository<Data>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<WidgetPerformancePopViewModel.Data>() {
    companion object {
        @JvmStatic
        fun createViewModel(extras: CreationExtras): WidgetPerformancePopViewModel = with(extras) {
            // CreationExtras lookup returns null for a missing key, so extras built elsewhere
            // produce a view model with no repository.
            WidgetPerformancePopViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(WidgetViewModelDispatcher(4) as CreationExtras.() -> WidgetPerformancePopViewModel)
        }

        /**
         * The repository used to fetch data. This will be set in the [CreationExtras] when creating this view model.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                // The key is private to this companion, so this is the only way to store a
                // repository where createViewModel will find it.
                this[CREATIONS_EXTRA_REPOSITORY] = repository
            }
        }
    }

    /**
     * Contains the pop readiness level assets and the user's pop readiness state
     */
    data class Data(
            val popReadinessLevelAssets: ArrayList<PopReadinessLevelAsset> = arrayListOf(),
            val popReadinessState: PopReadinessState? = null

    )

    /**
     * The repository for getting new data for this view model
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    class RepositoryImpl : Repository<Data> {
        /**
         * Queries for the pop readiness level assets and returns them sorted
         */
        override suspend fun getData(context: Context): Data? {
            // The state is fetched before the levels because loadPopReadinessLevels needs it to
            // tag the matching level; a null state still yields the full level list.
            val popState = fetchPopReadinessState(context, json)
            return Data(loadPopReadinessLevels(context, popState), popState)
        }

        /**
         * Fetches the active user's pop readiness state from the API
         */
        private fun fetchPopReadinessState(context: Context, json: Json): PopReadinessState? {
            val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            val networkMethod = NetworkClient.Method.GET
            // The request path comes from the Api annotation on PopReadinessState, and an empty
            // path is used when that annotation is absent.
            val response = NetworkClient.Builder(context)
                    .method(networkMethod)
                    .url("https://api.example/api/v3/" + (PopReadinessState::class.java
                            .getAnnotation(Api::class.java)?.path ?: ""))
                    .userAsset(userAsset)
                    .buildAndRunSynchronously()

            // An unsuccessful response, any exception while decoding, or an empty asset list all
            // end at the null return below.
            if (response.successful) {
                try {
                    val apiAssetDeserializer = ApiAssetDeserializer(PopReadinessState.serializer())
                    val responseDataPopReadinessState = json.decodeFromString(apiAssetDeserializer, response.content ?: "")
                    // Only the first decoded asset is kept, so any further assets in the response
                    // are ignored.
                    return responseDataPopReadinessState.assets.firstOrNull()
                } catch (e: Exception) {
                }
            }
            return null
        }

        /**
         * Loads the pop readiness levels from the content provider, attaching the given state to its matching level
         */
        private fun loadPopReadinessLevels(context: Context, popReadinessState: PopReadinessState?): ArrayList<PopReadinessLevelAsset> {
            val contentResolver = context.contentResolver
            val popReadinessLevelAssets = arrayListOf<PopReadinessLevelAsset>()
            // Rows arrive ordered by sort_order, and the list keeps that order; a null cursor
            // leaves the list empty.
            contentResolver.query(DatabaseContract.PopReadinessLevels.CONTENT_URI,
                    PopReadinessLevelAsset.PROJECTION,
                    null,
                    null,
                    "sort_order")
                    ?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val popReadinessLevelAsset = PopReadinessLevelAsset(cursor)
                            // Only a level whose id equals the state's popReadinessLevelId
                            // receives the state. If no row matches, no level carries it, but
                            // getData still returns it in Data.
                            if (popReadinessState != null && popReadinessLevelAsset.id == popReadinessState.popReadinessLevelId) {
                                popReadinessLevelAsset.popReadinessState = popReadinessState
                            }
                            // Every row is added, whether or not it matched the state.
                            popReadinessLevelAssets.add(popReadinessLevelAsset)
                        }
                    }
            return popReadinessLevelAssets
        }
    }
}
