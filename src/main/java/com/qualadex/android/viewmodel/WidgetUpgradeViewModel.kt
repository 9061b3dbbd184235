/*
 * Builds the content of a dashboard upgrade banner and decides whether it shows. loadData stores
 * the widget asset in the RepositoryImpl and then calls BaseViewModel's onLoadData. getData parses
 * the widget's config, copies its text, and picks a visibility rule from the active user, the
 * purchase order named in the config, and any catalog page linked to that order. The repository
 * reaches the view model through CreationExtras: createExtras stores it under a private key and
 * createViewModel reads it back.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.model.CatalogPageAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.WidgetUpgradeConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class WidgetUpgradeViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
): BaseViewModel<WidgetUpgradeViewModel.Data>() {

    companion object {
        @JvmStatic
        fun createViewModel(extras: CreationExtras): WidgetUpgradeViewModel = with(extras) {
            WidgetUpgradeViewModel(
                this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        /**
         * Lookups match this exact key instance, so only createExtras and createViewModel can set
         * or read the repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(WidgetViewModelDispatcher(7) as CreationExtras.() -> WidgetUpgradeViewModel)
        }

        fun createExtras(repository: RepositoryImpl): CreationExtras =
            MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
    }

    /**
     * getData returns these defaults when the config cannot be parsed: banner hidden and all text
     * null.
     */
    data class Data(
        var displayBanner: Boolean = false,
        var purchaseOrderAsset: PurchaseOrderAsset? = null,
        var iconUrl: String? = null,
        var title: String? = null,
        var description: String? = null,
        var buttonText: String? = null
    )

    fun loadData(
        context: Context,
        dashboardWidgetAsset: DashboardWidgetAsset,
    ) {
        (repository as RepositoryImpl).dashboardWidgetAsset = dashboardWidgetAsset

        onLoadData(context)
    }

    @Parcelize
    class RepositoryImpl: Repository<Data>, Parcelable {

        /**
         * This field is not written to the parcel, so a restored RepositoryImpl needs loadData
         * again before getData runs.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        private fun displayBannerForBaseSubscription(context: Context): Boolean {
            Debug.v()

            val status = UserHelper.getUpgradeStatus(context).status

            Debug.v("status: %s", status)

            // The banner shows for every upgrade status except these two.
            return status != UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE &&
                    status != UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP
        }

        private fun displayBannerForCatalog(
            context: Context,
            userAsset: UserAsset,
            catalogPageAsset: CatalogPageAsset
        ): Boolean {
            Debug.v()

            // Check the classification id, if it's our tiered classification id, then we need to
            // consider the base subscription.
            val tieredClassificationId = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.tiered_subscription_classification_id),
                0
            )

            // For example, a tiered id of 5 and a user classificationId of 5 hand the decision to
            // the base subscription rule. With an id of 0 this branch is never taken.
            if (tieredClassificationId > 0 && tieredClassificationId == userAsset.classificationId) {
                return displayBannerForBaseSubscription(context)
            }

            // A paid expiry of 0 counts as never expiring, and a timestamp later than now counts
            // as still paid. Either case hides the banner, while a null or past expiry shows it.
            if (catalogPageAsset.purchaseReceiptExpiresAtPaid != null &&
                (catalogPageAsset.purchaseReceiptExpiresAtPaid == 0.toLong() ||
                catalogPageAsset.purchaseReceiptExpiresAtPaid!! > System.currentTimeMillis())) {
                return false
            }

            return true
        }

        override suspend fun getData(context: Context): Data {
            val data = Data()

            var widgetUpgradeConfig: WidgetUpgradeConfig? = null

            // Any parse failure is swallowed, so the config stays null and the default Data is
            // returned.
            try {
                widgetUpgradeConfig = AssetFactory.createAssetFromResponse(
                    WidgetUpgradeConfig::class.java, dashboardWidgetAsset.config
                )
            } catch (_: Exception) {

            }

            Debug.v("widgetUpgradeConfig: %s", widgetUpgradeConfig)

            if (widgetUpgradeConfig == null) {
                Debug.v("buyWidgetData: %s", data)
                return data
            }

            data.title = widgetUpgradeConfig.title
            data.description = widgetUpgradeConfig.description
            data.buttonText = widgetUpgradeConfig.button_text

            // If there is no active user asset, displayBanner stays false, though the title,
            // description and button text are already set.
            val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))

            if (userAsset != null) {
                // A purchase_order_id of 0 or less skips the catalog lookup and uses the upgrade
                // status alone.
                if (widgetUpgradeConfig.purchase_order_id > 0) {
                    data.purchaseOrderAsset = AssetHelper.loadPurchaseOrder(
                        context.contentResolver,
                        widgetUpgradeConfig.purchase_order_id
                    )

                    Debug.v("purchaseOrderAsset: %s", data.purchaseOrderAsset)

                    if (data.purchaseOrderAsset != null) {
                        // Look up the catalog page starting from the "child" purchase order.
                        val catalogPageAsset = AssetHelper.loadCatalogPageAssetByPurchaseOrder(
                            context,
                            data.purchaseOrderAsset!!.id,
                            userAsset.id
                        )

                        Debug.v("catalogPageAsset: %s", catalogPageAsset)

                        // A catalog page linked to the order applies the catalog rule; otherwise
                        // the base subscription rule decides.
                        data.displayBanner = if (catalogPageAsset != null) {
                            displayBannerForCatalog(context, userAsset, catalogPageAsset)
                        } else {
                            displayBannerForBaseSubscription(context)
                        }
                    } else {
                        data.displayBanner = displayBannerForBaseSubscription(context)
                    }
                } else {
                    data.displayBanner = displayBannerForBaseSubscription(context)
                }
            }

            // The icon is loaded only for a banner that will show and has a positive attachment
            // id. A missing attachment leaves iconUrl null.
            if (data.displayBanner && widgetUpgradeConfig.icon_attachment_id > 0) {
                val attachmentAsset = AssetHelper.loadAttachment(context, widgetUpgradeConfig.icon_attachment_id)

                if (attachmentAsset != null) {
                    Debug.v("attachmentAsset: %s", attachmentAsset)

                    data.iconUrl = attachmentAsset.smallPreservedRatioUrl
                }
            }

            Debug.v("buyWidgetData: %s", data)

            return data
        }
    }
}
