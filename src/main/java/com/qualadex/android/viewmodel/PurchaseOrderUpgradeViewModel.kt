/*
 * Loads the purchase order list for an upgrade screen and picks the query from a type string. The
 * screen calls loadData, which stores the type on the shared RepositoryImpl and then calls
 * onLoadData. getData reads that type, so loadData must set it first. The nested factory builds
 * the view model around a RepositoryImpl that the caller supplies.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.model.PurchaseOrderAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class PurchaseOrderUpgradeViewModel(
    override val repository: Repository<ArrayList<PurchaseOrderAsset>>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
): BaseViewModel<ArrayList<PurchaseOrderAsset>>() {

    fun loadData(context: Context, purchaseOrderType: String) {
        // The cast requires the repository to be a RepositoryImpl. The type must be set before
        // onLoadData because getData reads the lateinit field, and reading it unset throws.
        val repo = repository as RepositoryImpl
        repo.purchaseOrderType = purchaseOrderType
        onLoadData(context)
    }

    @Parcelize
    class RepositoryImpl: Repository<ArrayList<PurchaseOrderAsset>>, Parcelable {
        /**
         * This field is not written to the parcel, so a restored repository has no type until
         * loadData sets it again.
         */
        @IgnoredOnParcel
        lateinit var purchaseOrderType: String
        override suspend fun getData(context: Context): ArrayList<PurchaseOrderAsset> {
            // Only these two exact strings match. Any other type, including a differently cased
            // one, yields an empty list rather than an error.
            val purchaseOrders = if (purchaseOrderType == "Tiered Pricing") {
                AssetHelper.loadPurchaseOrdersUpgradeScreen(context.contentResolver, "Tiered Pricing")
            } else if (purchaseOrderType == "Subscription") {
                AssetHelper.loadAllPurchaseOrders(context.contentResolver, "Subscription")
            } else {
                arrayListOf()
            }
            Debug.v("size: %d", purchaseOrders.size)
            return purchaseOrders
        }
    }

    class PurchaseOrderUpgradeViewModelFactory(
        private val repository: RepositoryImpl
    ): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            // Any class that PurchaseOrderUpgradeViewModel cannot be assigned to is refused, so
            // asking this factory for another view model throws.
            return if (modelClass.isAssignableFrom(PurchaseOrderUpgradeViewModel::class.java)) {
                PurchaseOrderUpgradeViewModel(repository) as T
            } else {
                throw IllegalStateException("Unknown ViewModel class")
            }
        }
    }
}
