/*
 * Loads a content source asset by ID through a parcelable repository that the view model receives
 * in its CreationExtras. A caller puts a RepositoryImpl into the extras with creationExtras, and
 * the factory builds the view model from them. Later, loadData writes the ID into that same
 * repository instance and then calls the inherited onLoadData, so the ID has to be set before
 * loading starts.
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
import com.qualadex.android.model.ContentSourceAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * View model to fetch content source asset.
 */
class ContentSourceViewModel(
    override val repository: Repository<ContentSourceAsset?>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO)
        : BaseViewModel<ContentSourceAsset?>() {

    @Parcelize
    class RepositoryImpl : Repository<ContentSourceAsset?> {
        /**
         * Excluded from parceling, so a repository recreated from a parcel holds 0 until loadData
         * assigns the ID again.
         */
        @IgnoredOnParcel
        var contentSourceId = 0

        /**
         * Returns whatever AssetHelper yields for the current ID and logs it first; a null result
         * is passed through unchanged.
         */
        override suspend fun getData(context: Context): ContentSourceAsset? {
            val contentSourceAsset = AssetHelper.loadContentSource(context, contentSourceId)
            Debug.v("contentSourceAsset: %s", contentSourceAsset)
            return contentSourceAsset
        }
    }

    /**
     * Loads data.
     *
     * @param context      Context.
     * @param contentSourceId Content source ID.
     */
    fun loadData(context: Context, contentSourceId: Int) {
        // The cast requires that the view model was built with a RepositoryImpl; a null repository
        // or any other Repository type throws here.
        val repository = this.repository as RepositoryImpl
        // The ID is written before onLoadData so that the repository holds the requested ID, not
        // the previous one, when loading begins.
        repository.contentSourceId = contentSourceId
        onLoadData(context)
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): ContentSourceViewModel = with(extras) {
            // CreationExtras returns null for a key it lacks, and the view model is then built
            // with a null repository.
            ContentSourceViewModel(
                this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(6) as CreationExtras.() -> ContentSourceViewModel)
        }

        /**
         * Creates a {@link CreationExtras} that will be used to create the viewmodel.
         *
         * @param repository The repository that will be used by the view model.
         */
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            // Pass the result along with factory when requesting the view model, so
            // createFromExtras can read the same repository instance back.
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }
}
