package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.model.PopReadinessFaqAsset
import com.qualadex.android.provider.DatabaseContract
import java.util.ArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class PerformancePopFaqsViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<PerformancePopFaqsViewModel.Data>() {

    /** The data to be loaded or provided for this view model. */
    data class Data(val popReadinessFaqAssets: ArrayList<PopReadinessFaqAsset> = arrayListOf())

    /** The internal implementation of the repository, which is also parceled! */
    @Parcelize
    class RepositoryImpl() : Repository<Data>, Parcelable {

        /** Loading operation. */
        override suspend fun getData(context: Context): Data? {
            val popReadinessFaqAssets = arrayListOf<PopReadinessFaqAsset>().apply {
                // Rows come back ordered by id; a null cursor leaves the list empty, and use
                // closes the cursor once all rows are read.
                context.contentResolver.query(
                    DatabaseContract.PopReadinessFaqs.CONTENT_URI,
                    PopReadinessFaqAsset.PROJECTION, null, null, "id"
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        add(PopReadinessFaqAsset(cursor))
                    }
                }
            }
            // Only the first FAQ starts expanded; with no rows nothing is expanded and an empty
            // Data is returned.
            popReadinessFaqAssets.firstOrNull()?.isExpanded = true
            return Data(popReadinessFaqAssets)
        }
    }

    /** The helper companion object, used for creating this view model. */
    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): PerformancePopFaqsViewModel = with(extras) {
            PerformancePopFaqsViewModel(this[CREATIONS_EXTRA_REPOSITORY]) 
        }


        /* The repository key. */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /** The factory for use in creating this view model */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            // The repository comes only from creationExtras; if the key was never set it is null.
            initializer(ViewModelFactoryDispatcher(21) as CreationExtras.() -> PerformancePopFaqsViewModel)
        }

        /** Creates the creation extras necessary for use in creating this view model. */
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}
