/*
 * Provides a view model whose data is the list of purchase orders for the tiered subscription,
 * produced by RepositoryImpl. creationExtras places a RepositoryImpl in CreationExtras under a
 * private key, and createFromExtras reads it back under the same key. Extras built any other way
 * leave the view model without a repository. The factory property is what a ViewModelProvider is
 * given to build instances.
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
import com.qualadex.android.model.PurchaseOrderAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

class TieredSubscriptionPurchaseOrderViewModel(
        override val repository: Repository<ArrayList<PurchaseOrderAsset>>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<ArrayList<PurchaseOrderAsset>>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): TieredSubscriptionPurchaseOrderViewModel = with(extras) {
            // A missing key yields null, giving the view model a null repository.
            TieredSubscriptionPurchaseOrderViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(28) as CreationExtras.() -> TieredSubscriptionPurchaseOrderViewModel)
        }
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras =
                MutableCreationExtras().apply {
                    set(CREATIONS_EXTRA_REPOSITORY, repository)
                }
    }

    @Parcelize
    class RepositoryImpl : Repository<ArrayList<PurchaseOrderAsset>> {

        override val json: Json get() = super.json

        /**
         * Returns a non-null list straight from AssetHelper, logging its size first for debugging.
         */
        override suspend fun getData(context: Context): ArrayList<PurchaseOrderAsset> =
                AssetHelper.loadPurchaseOrdersForTieredSubscription(context).also {
                    Debug.v("size: %d", it.size)
                }
    }

}
