/*
 * Builds the list of catalog pages a dashboard widget shows: the active user's recommended pages
 * first, then the pages named in the widget's JSON config, in their configured order. loadData
 * stores the widget asset on the RepositoryImpl before calling onLoadData, because getData reads
 * that lateinit field. The companion creates the view model from CreationExtras that carry the
 * RepositoryImpl.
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
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.model.CatalogPageAsset
import com.qualadex.android.model.DashboardWidgetAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class WidgetCatalogViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<WidgetCatalogViewModel.Data>() {

    /**
     * Expects the repository to be a RepositoryImpl, since the cast fails otherwise. The asset
     * must be assigned before onLoadData so that getData finds it initialised.
     */
    fun loadData(context: Context, dashboardWidgetAsset: DashboardWidgetAsset) {
        (repository as RepositoryImpl).dashboardWidgetAsset = dashboardWidgetAsset
        onLoadData(context)
    }

    data class Data(
        val catalogPages: ArrayList<CatalogPageAsset>
    )

    @Parcelize
    class RepositoryImpl() : Repository<Data>, Parcelable {

        // Set before loading; not part of the parcelled state
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        override suspend fun getData(context: Context): Data {
            // A linked set keeps insertion order, so recommended pages stay ahead of config pages,
            // and it drops any config page equal to one already added.
            val items = linkedSetOf<CatalogPageAsset>()

            val userId = UserHelper.getActiveUser(context)
            val user = AssetHelper.loadUser(context, userId)
            // With no user, or no catalog asset on the purchase data, the result is an empty list.
            if (user != null) {
                val purchaseOrder = PurchaseOrderHelper.getInstance(context)
                val catalogAsset = purchaseOrder.purchaseData.catalogAsset
                if (catalogAsset != null) {
                    Debug.v("catalogAsset: %s", catalogAsset)
                    Debug.v("Loading recommended pages")
                    val catalogPageAssets = AssetHelper.loadCatalogPageRecommendedAssets(
                        context, catalogAsset.id, user.id
                    )
                    for (catalogPageAsset in catalogPageAssets) {
                        Debug.v("recommendedCatalogPageAsset: %s", catalogPageAsset)
                        // Only recommended pages get this section title; config pages keep
                        // whatever title they load with.
                        catalogPageAsset.sectionTitle =
                            context.getString(R.string.catalog_recommended_addon)
                        items.add(catalogPageAsset)
                    }
                    Debug.v("Getting config for additional pages")
                    // If the config fails to parse or a load throws, the error is logged and the
                    // pages added before the failure are still returned.
                    try {
                        val configItems = json.decodeFromString<ArrayList<ConfigItem>>(
                            dashboardWidgetAsset.config
                        )
                        // sortedBy is stable and a missing order defaults to 0. For example,
                        // entries with orders 2, 1, 1 yield the two order-1 pages in config order,
                        // then the order-2 page.
                        val configItemsOrdered = configItems.sortedBy { it.order }
                        for (configItem in configItemsOrdered) {
                            val catalogPageAsset = AssetHelper.loadCatalogPageAsset(
                                context,
                                configItem.catalogPageId,
                                user.id,
                                false
                            )
                            // Config entries whose page cannot be loaded are skipped.
                            if (catalogPageAsset != null) {
                                Debug.v("additionalCatalogPageAsset: %s", catalogPageAsset)
                                items.add(catalogPageAsset)
                            }
                        }
                    } catch (e: Exception) {
                        Debug.e(e)
                    }
                }
            }

            Debug.v("items: %s", items)

            // Copies the set into an ArrayList in insertion order.
            return Data(catalogPages = arrayListOf(*items.toTypedArray()))
        }

        /**
         * One element of the config JSON array, such as {"catalog_page_id": 12, "order": 1}; an
         * absent field becomes 0.
         */
        @Serializable
        data class ConfigItem(
            @SerialName("catalog_page_id")
            val catalogPageId: Int = 0,
            val order: Int = 0
        )
    }

    companion object {
        @JvmStatic
        fun createViewModel(extras: CreationExtras): WidgetCatalogViewModel = with(extras) {
            WidgetCatalogViewModel(
                repository = get(
                    CREATIONS_EXTRA_REPOSITORY
                )
            )
        }


        private val CREATIONS_EXTRA_REPOSITORY =
            object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Pairs with createViewModel, which reads back the repository stored under the same key.
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(
                    CREATIONS_EXTRA_REPOSITORY,
                    repository
                )
            }
        }

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(WidgetViewModelDispatcher(1) as CreationExtras.() -> WidgetCatalogViewModel)
        }
    }
}
