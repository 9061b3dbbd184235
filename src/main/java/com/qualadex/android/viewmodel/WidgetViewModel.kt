/*
 * Supplies a widget's navigation items through a view model whose repository is configured on each
 * load. loadData writes the widget asset, group id and count flag onto the RepositoryImpl, then
 * hands off to the inherited onLoadData, and getData reads those fields to build Data. The
 * repository reaches the view model through creation extras: creationExtras stores it under a
 * private key and fromCreationExtras reads it back.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.qualadex.android.AssetHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationItemAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

open class WidgetViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<WidgetViewModel.Data>() {

    fun loadData(
        context: Context,
        widgetNavigationItemAsset: NavigationItemAsset,
        navigationGroupAssetId: Int,
        includeNavItemCounts: Boolean
    ) {
        // The repository must be a RepositoryImpl; any other type, or null, fails this cast before
        // any loading starts.
        val repository = repository as RepositoryImpl
        repository.widgetNavigationItemAsset = widgetNavigationItemAsset
        repository.navigationGroupAssetId = navigationGroupAssetId
        repository.includeNavItemCounts = includeNavItemCounts
        // Called only after the three fields are set, since getData reads them when building Data.
        onLoadData(context)
    }

    data class Data(
        val navigationItems: ArrayList<NavigationItemAsset>
    )

    @Parcelize
    open class RepositoryImpl : Repository<Data> {

        /**
         * Parcelize skips these fields, so a restored instance falls back to the defaults; with
         * group id 0, getData returns an empty list until loadData runs again.
         */
        @IgnoredOnParcel
        lateinit var widgetNavigationItemAsset: NavigationItemAsset

        @IgnoredOnParcel
        var navigationGroupAssetId: Int = 0

        @IgnoredOnParcel
        var includeNavItemCounts: Boolean = false

        override suspend fun getData(context: Context): Data {
            var navigationItems: ArrayList<NavigationItemAsset> = ArrayList()

            // Group id 0 is the unset default and yields Data with an empty list. A nonzero id
            // that loads items needs widgetNavigationItemAsset set first, or the lateinit read
            // inside the loop throws.
            if (navigationGroupAssetId != 0) {
                val hiddenNavItemIds = Utils.getHiddenNavItemIdsTieredUsers(context)
                navigationItems = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(context, navigationGroupAssetId, hiddenNavItemIds)
                for (navigationItem in navigationItems) {
                    Utils.copyDashboardNameBundleExtra(widgetNavigationItemAsset, navigationItem)
                    if (includeNavItemCounts) {
                        AssetHelper.setNavItemCounts(context, navigationItem)
                    }
                }
            }

            return Data(
                navigationItems = navigationItems
            )
        }

    }

    companion object {
        @JvmStatic
        fun fromCreationExtras(extras: CreationExtras): WidgetViewModel = with(extras) {
            // A missing key gives null here, so the view model has no repository and loadData then
            // fails its cast.
            val repository = this[CREATIONS_EXTRA_REPOSITORY]
            WidgetViewModel(
                repository = repository)
        }

        /** Key under which the repository is passed in the creation extras. */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(WidgetViewModel::class, WidgetViewModelDispatcher(8) as CreationExtras.() -> WidgetViewModel)
        }.build()

        @JvmStatic
        fun creationExtras(
            repository: RepositoryImpl
        ): CreationExtras {
            val extras = MutableCreationExtras()
            // This is the same key fromCreationExtras reads, so the two must stay paired.
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

}
