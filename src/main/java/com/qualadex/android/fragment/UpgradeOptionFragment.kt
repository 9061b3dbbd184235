/*
 * Shows one purchase order passed in through fragment arguments and lets the user buy it.
 * newInstance packs the asset, the navigation item and a list position into a Bundle. onCreate
 * reads them back and registers the asset in the inherited purchaseOrderAssets collection.
 * onViewCreated then fills the image, description and tagline web views. The buy button's text and
 * enabled state come from updateButtonState, which runs once the views exist and again whenever
 * onPurchaseInfoReady reports product details. Position zero switches the view to the owned
 * layout, which hides the button and replaces the tagline.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.ui.ContentWebView
import java.util.HashMap

/**
 * This fragment shows a single upgrade option for the user to purchase.
 */
class UpgradeOptionFragment : BaseUpgradeFragment() {

    companion object {
        private const val KEY_ID = "key_id"
        private const val KEY_POSITION = "key_position"

        // Position used for a purchase order that is currently owned.
        const val PURCHASE_ORDER_POSITION_OWNED = 0

        // Position used for this app's standalone purchase.
        const val PURCHASE_ORDER_POSITION_STANDALONE = -1

        /**
         * Creates and returns a `UpgradeOptionFragment` instance.
         *
         * @param navigationItemAsset The `NavigationItemAsset` this fragment belongs to.
         * @param purchaseOrderAsset The `PurchaseOrderAsset` to display.
         * @param position The position of the purchase order in a list.
         * @return Returns a `UpgradeOptionFragment` instance.
         */
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            purchaseOrderAsset: PurchaseOrderAsset,
            position: Int
        ): UpgradeOptionFragment {
            Debug.v(purchaseOrderAsset)
            val fragment = UpgradeOptionFragment()
            val args = Bundle()
            args.putParcelable(KEY_ID, purchaseOrderAsset)
            // This key is a literal rather than a constant, and it matches the key that
            // WidgetBaseFragment.setArguments uses for the navigation item.
            args.putParcelable("key_navigation_item_asset", navigationItemAsset)
            args.putInt(KEY_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only PURCHASE_ORDER_POSITION_OWNED changes behaviour in this class; it is compared in
     * onViewCreated.
     */
    private var position = 0

    // Views

    private lateinit var taglineHtml: ContentWebView
    private lateinit var descriptionHtml: ContentWebView
    private lateinit var upgradeImageView: ImageView
    private lateinit var buyButton: Button

    // Purchase Asset

    private var purchaseOrderAsset: PurchaseOrderAsset? = null

    // Initialization

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            position = arguments.getInt(KEY_POSITION)
            purchaseOrderAsset = arguments.getParcelable(KEY_ID)
            purchaseOrderAsset?.let {
                // When the arguments carry an asset, each onCreate call adds it to the inherited
                // purchaseOrderAssets collection.
                purchaseOrderAssets.add(it)
            }
        }
        // A saved position takes precedence over the argument value; onSaveInstanceState writes
        // the same key.
        savedInstanceState?.let {
            position = it.getInt(KEY_POSITION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Debug.v()
        val view = inflater.inflate(R.layout.fragment_upgrade_option, container, false)
        mainView = view
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views

        upgradeImageView = view.findViewById(R.id.upgrade_image)
        // The image starts hidden and is shown only when the asset has a non-empty upgrade image
        // URL.
        upgradeImageView.visibility = View.GONE
        descriptionHtml = view.findViewById(R.id.description_html)
        taglineHtml = view.findViewById(R.id.tagline_html)
        buyButton = view.findViewById(R.id.buy_button)
        buyButton.setOnClickListener(this)

        // Content

        if (isAdded) {
            purchaseOrderAsset?.let {
                view.contentDescription = it.name

                // Setup image.
                val displayMetrics = resources.displayMetrics
                val imageUrl = it.upgradeImageUrl
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Glide loads the resolved path, while the raw URL becomes the image's content
                    // description.
                    val imagePath = Utils.getImagePathWithUrlAsDefault(activityContext, imageUrl)
                    Debug.v("Loading image: %s", imagePath)
                    upgradeImageView.visibility = View.VISIBLE
                    upgradeImageView.contentDescription = imageUrl
                    val requestBuilder = Glide.with(activityContext)
                        .load(imagePath)
                    requestBuilder.into(upgradeImageView)
                }

                // Setup description
                descriptionHtml.setContent(it, it.descriptionHtml)

                // Setup tagline
                var tagline = it.taglineHtml

                // Setup this particular view for position zero, which is currently owned.
                if (position == PURCHASE_ORDER_POSITION_OWNED) {
                    buyButton.visibility = View.GONE
                    // Converts a pixel dimension back to scaled units with truncation, e.g. 47 px
                    // at scaledDensity 3.0 gives 15.
                    val textSize =
                        (activityContext.resources.getDimensionPixelSize(R.dimen.text_copy) / displayMetrics.scaledDensity).toInt()
                    taglineHtml.setTextSize(textSize)
                    tagline = getString(R.string.current_version_html)
                }

                // Set the tagline text color from the resource config.
                val textColor = String.format(
                    "#%06X",
                    0xFFFFFF and ContextCompat.getColor(activityContext, R.color.text_light)
                )
                // The resource colour is an ARGB int; masking with 0xFFFFFF drops the alpha
                // channel before "#%06X" formats it. For example, 0xFF336699 becomes "#336699".
                taglineHtml.setTextColor(textColor)
                taglineHtml.setContent(it, tagline)

                // Initialize button state.
                updateButtonState()
            }
        }

        // Request product details if billing is ready.
        if (billingClient?.isReady == true) {
            // If billing is not ready yet, the price arrives later through onPurchaseInfoReady,
            // which refreshes the button.
            getProductInfos()
        }
    }

    override fun onResume() {
        super.onResume()

        // Analytics: Viewed Upgrade Option
        purchaseOrderAsset?.let {
            val attributes = HashMap<String, String?>()
            attributes[getString(R.string.property_purchase_order_id)] = it.id.toString()
            attributes[getString(R.string.property_purchase_order_name)] = it.name
            // Utils.addBundleExtras adds the navigation item's values to the same attribute map
            // before the event is tracked.
            Utils.addBundleExtras(navigationItemAsset, attributes)
            Analytics.trackEvent(
                activityContext,
                getString(R.string.event_viewed_upgrade_screen),
                attributes
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Debug.v()
        // onCreate reads this value back when the fragment is recreated.
        outState.putInt(KEY_POSITION, position)
        super.onSaveInstanceState(outState)
    }

    // Handling Product Info

    override fun onPurchaseInfoReady() {
        Debug.v()
        updateButtonState()
    }

    /**
     * Updates view button state.
     */
    private fun updateButtonState() {
        // Returns early when the fragment is not attached, because getString below needs a
        // context.
        if (!isAdded) {
            return
        }
        val offerDetails = purchaseOrderAsset?.productDetails?.oneTimePurchaseOfferDetails

        // Set the current price to show to the user.
        if (offerDetails == null || TextUtils.isEmpty(offerDetails.formattedPrice)) {
            buyButton.text = getString(R.string.not_available)
            buyButton.isEnabled = false
        } else {
            buyButton.text = offerDetails.formattedPrice
            buyButton.isEnabled = true
        }
    }

    override fun onClick(view: View) {
        Debug.v("id: %d", view.id)
        // Only the buy button is handled, and a null asset makes the click do nothing.
        when (view.id) {
            R.id.buy_button -> {
                purchaseOrderAsset?.let {
                    onBuyButtonClick(it)
                }
            }
        }
    }

    /**
     * A fixed label for this purchase order type, exposed through the base class property.
     */
    override val purchaseOrderTypeName: String
        get() = "Tiered Pricing"
}
