/*
 * Provides a view model for a single SocialProofAsset fetched as JSON from a web service. The
 * companion's creationExtras stores a RepositoryImpl under a private key, and createFromExtras
 * reads it back, so the extras must come from creationExtras for the view model to get a
 * repository. RepositoryImpl.getData makes the request and yields the decoded asset, or null on
 * failure.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.net.Uri

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.Debug
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.SocialProofAsset
import com.qualadex.android.network.NetworkClient

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

class SocialProofViewModel(
        override val repository: Repository<SocialProofAsset>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<SocialProofAsset>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): SocialProofViewModel = with(extras) {
            SocialProofViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        /**
         * Kept private, so creationExtras is the only way to place a repository where
         * createFromExtras will find it.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(26) as CreationExtras.() -> SocialProofViewModel)
        }
        fun creationExtras(repository: RepositoryImpl): CreationExtras =
                MutableCreationExtras().apply {
                    set(CREATIONS_EXTRA_REPOSITORY, repository)
                }
    }

    @Parcelize
    class RepositoryImpl : Repository<SocialProofAsset> {

        override val json: Json get() = super.json

        override suspend fun getData(context: Context): SocialProofAsset? {
            // Appends the path from the Api annotation on SocialProofAsset to the base address as
            // already-encoded segments, then runs the request synchronously.
            val response = NetworkClient.Builder(context)
                    .url(Uri.parse("https://web-service.example/api/v3").buildUpon().appendEncodedPath(
                            SocialProofAsset::class.java.getAnnotation(Api::class.java)?.path
                    ).toString())
                    .buildAndRunSynchronously().also { response ->
                        Debug.v("Social Proof response: %s", response)
                    }

            // Only parse the body of a successful response
            val content = response.content?.takeIf { response.successful }
            // Malformed or mismatched JSON becomes a null result instead of an exception, the same
            // outcome as an unsuccessful response.
            return try {
                content?.let { json.decodeFromString<SocialProofAsset>(content) }
            } catch (e: Exception) {
                null
            }
        }

    }

}
