/*
 * Loads the tabs of an asset tray for one grouping, each tab filled with the topics of its own
 * grouping. loadData stores the grouping id on the RepositoryImpl and then calls onLoadData;
 * RepositoryImpl.getData reads that id, so the id must be set first.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.model.GroupingAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.ArrayList

class AssetTrayTabsViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<AssetTrayTabsViewModel.Data>() {

    data class Data(
        val tabs: ArrayList<GroupingAsset>,
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Not parceled, so a restored repository falls back to 0 until loadData sets it again.
         */
        @IgnoredOnParcel
        var groupingId = 0

        override suspend fun getData(context: Context): Data {
            val tabs = AssetHelper.loadAssetTrayTabs(context, groupingId)

            // One topic load per tab, keyed by the tab's own id; each loaded list replaces that
            // tab's assets in place, and the same tab objects from loadAssetTrayTabs are returned.
            for (tab in tabs) {
                tab.assets = AssetHelper.loadTopicsForGroupingId(context, tab.id)
            }

            return Data(
                tabs,
            )
        }
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): AssetTrayTabsViewModel = with(extras) {
            AssetTrayTabsViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(1) as CreationExtras.() -> AssetTrayTabsViewModel)
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    fun loadData(context: Context, groupingId: Int) {
        // Inject value into the repository before loading
        val repositoryImpl = repository as RepositoryImpl
        repositoryImpl.groupingId = groupingId

        onLoadData(context = context)
    }
}
