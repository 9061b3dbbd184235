/*
 * Hosts upgrade fragments in R.id.container and relays user choices to them. An attach listener,
 * registered before fragments can attach, makes this activity the purchase listener of every
 * CatalogPricingFragment. A selected purchase is forwarded to the container fragment when it is a
 * BaseUpgradeFragment, and a dismissed dialog finishes the activity only if the container is
 * empty.
 */
package com.qualadex.android.activity

import android.os.Bundle

import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.dialog.OnDismissWithResultListener
import com.qualadex.android.fragment.BaseUpgradeFragment
import com.qualadex.android.fragment.CatalogPricingFragment
import com.qualadex.android.model.PurchaseOrderAsset

public class UpgradeActivity : ViewActivity(), CatalogPricingFragment.AddOnItemsFragment.OnPurchaseSelectedListener,
    OnDismissWithResultListener {

    override fun getContentView() = R.layout.activity_upgrade

    override fun onCreate(savedInstanceState: Bundle?) {
        // The attach listener hands this activity to any CatalogPricingFragment as its purchase
        // listener. It is registered before super.onCreate, which attaches the fragments restored
        // after a recreation.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            Debug.v("fragment: %s", fragment)

            if (fragment is CatalogPricingFragment) {
                fragment.setOnPurchaseSelectedListener(this)
            }
        }
        super.onCreate(savedInstanceState)
        Debug.v()
    }

    /**
     * The result bundle is ignored; the activity stays open while any fragment still fills the
     * container.
     */
    override fun onDismissWithResult(bundle: Bundle) {
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            Debug.v("Finish activity after upgrade dialog dismissed")
            finish()
        }
    }

    override fun onPurchaseSelected(purchaseOrderAsset: PurchaseOrderAsset) {
        Debug.v()

        // If the container is empty or holds another fragment type, the selection is dropped.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        val baseUpgradeFragment = fragment as? BaseUpgradeFragment
        baseUpgradeFragment?.onBuyButtonClick(purchaseOrderAsset)
    }
}
