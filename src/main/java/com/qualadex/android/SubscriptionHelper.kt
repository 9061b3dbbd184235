/*
 * Builds subscription prices, periods and terms text from purchase orders, and opens the screens
 * where a user manages a subscription. Most helpers take a nullable BillingClient and a Details
 * snapshot. A non-null client selects the Play Billing pricing phases read from ProductDetails. A
 * null client selects the cents, days and months fields copied from the PurchaseOrderAsset, with
 * prices formatted as US dollars. The period and price getters feed the intro, trial and renewal
 * sentences, and setRenewingBillingDescription combines these into a TextView whose management
 * link uses the same client check to pick the Play or the web screen.
 */
package com.qualadex.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.App
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.model.PurchaseReceiptAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.ui.CustomClickableSpan
import java.text.NumberFormat
import java.util.Locale
import org.apache.commons.lang3.time.DateFormatUtils

object SubscriptionHelper {
    /**
     * Base deep link to the Play subscriptions page; openManageSubscriptionGooglePlayScreen
     * appends SKU_PARAM to it when it has an SKU.
     */
    private const val GOOGLE_PLAY_MANAGE_SUBSCRIPTION_DEEPLINK = "https://play.google.com/store/account/subscriptions?package=com.qualadex.awwa"
    /**
     * Format template whose %1$s receives the SKU; the dollar sign is escaped so Kotlin does not
     * read it as a string template.
     */
    private const val SKU_PARAM = "&sku=%1\$s"

    /**
     * Loads the owned subscription purchase orders, drops the free ones and returns the one whose
     * receipt expires latest. An order without a receipt counts as expiry 0, so it is picked only
     * when no other order has a later expiry. Returns null when no non-free order is owned.
     */
    @JvmStatic
    fun getCurrentlySubscribedPurchaseOrder(context: Context): PurchaseOrderAsset? {
        val purchaseOrders = AssetHelper.loadPurchaseOrdersOwned(context.contentResolver, "Subscription",
                false, true, false, false, false)

        val activePurchaseOrders = purchaseOrders.mapNotNull { purchaseOrder ->
            if (!purchaseOrder.isFree) purchaseOrder else null
        }

        return activePurchaseOrders.maxByOrNull { purchaseOrder ->
            purchaseOrder.purchaseReceipt?.expiresAt ?: 0L
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getExpiresAtString(context: Context, purchaseReceiptAsset: PurchaseReceiptAsset?, format: String = "MM/dd/yy"): String? {
        Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset)

        if (purchaseReceiptAsset != null && purchaseReceiptAsset.expiresAt != 0L) {
            return context.getString(
                    if (purchaseReceiptAsset.isAutoRenew) R.string.renews_x
                    else R.string.expires_x, DateFormatUtils.format(purchaseReceiptAsset.expiresAt, format))
        }

        return null
    }

    /**
     * With a client, returns the Play intro phase's already-localized price string. Without one,
     * it divides introPricingInCents by 100 and formats that as US currency, so 199 becomes $1.99.
     * Returns null when the chosen source is absent.
     */
    @JvmStatic
    fun getFormattedIntroPrice(billingClient: BillingClient?, details: Details): String? {
        return if (billingClient != null) {
            details.introPricingPhase?.formattedPrice
        } else {
            details.introPricingInCents?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it / 100.0) }
        }
    }

    /**
     * Same split as the intro price. The web path reads costInCents, which is also the field
     * getFormattedPrice uses without a client.
     */
    @JvmStatic
    fun getFormattedOneTimePrice(billingClient: BillingClient?, details: Details): String? {
        return if (billingClient != null) {
            details.oneTimePurchaseOfferDetails?.formattedPrice
        } else {
            details.costInCents?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it / 100.0) }
        }
    }

    @JvmStatic
    fun getFormattedPrice(billingClient: BillingClient?, details: Details): String? {
        // NOTE: Uses the pricing phase of the "base plan" offer.
        return if (billingClient != null) {
            details.basePlanPricingPhase?.formattedPrice
        } else {
            // With no client, the one-time price and the recurring price come from the same
            // costInCents value.
            details.costInCents?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it / 100.0) }
        }
    }

    /**
     * Returns null when a product variable turns the preferred screen off or when no preferred id
     * can be found. Otherwise it loads the purchase order named by the user's classification,
     * which may be overridden per classification.
     */
    @JvmStatic
    fun getPreferredPurchaseOrderAsset(context: Context, userAsset: UserAsset): PurchaseOrderAsset? {
        Debug.v()

        // A product variable can disable preferred subscriptions altogether.
        val disablePreferredSubsScreen = AssetHelper.loadProductVar(context,
                context.getString(R.string.disable_preferred_subs_screen), false)
        Debug.v("disablePreferredSubsScreen: %b", disablePreferredSubsScreen)
        if (disablePreferredSubsScreen) {
            return null
        }

        // Determine if we should show preferred pricing or not.
        var purchaseOrderId: Int? = null
        val classificationAsset = AssetHelper.loadClassification(context, userAsset.classificationId)
        Debug.v("classificationAsset: %s", classificationAsset)
        if (classificationAsset != null) {
            val defaultPreferredPoId = classificationAsset.preferredPurchaseOrderId
            // getPreferredPOIds returns a map keyed by the classification id as a string. A
            // missing entry falls back to the classification's own preferredPurchaseOrderId, and
            // that id may itself be null.
            purchaseOrderId = ApptimizeHelper.getPreferredPOIds(context, classificationAsset.id.toString(),
                    defaultPreferredPoId)[classificationAsset.id.toString()] ?: defaultPreferredPoId
        }

        return if (purchaseOrderId != null) {
            AssetHelper.loadPurchaseOrder(context.contentResolver, purchaseOrderId)
        } else {
            null
        }
    }

    /**
     * Returns null unless intro pricing exists and the intro price, the base period and the
     * regular price all resolve. The first sentence pairs the intro price with the base plan's
     * period. The second sentence gives the regular price for that same period. A single-line or
     * multi-line template then joins them.
     */
    @JvmStatic
    fun getSubscriptionIntroPeriodText(context: Context, billingClient: BillingClient?, details: Details, multiline: Boolean): String? {
        Debug.v()

        if (!hasIntroPricing(billingClient, details)) return null

        val introPricingText = getFormattedIntroPrice(billingClient, details) ?: return null
        val subscriptionPeriodText = getSubscriptionPeriod(context, billingClient, details, false) ?: return null
        val price = getFormattedPrice(billingClient, details) ?: return null

        val text1 = context.getString(R.string.subscription_terms_intro_price, introPricingText, subscriptionPeriodText)
        val text2 = context.getString(R.string.subscription_terms_after_intro_price,
                context.getString(R.string.subscription_terms, price, subscriptionPeriodText))
        return if (multiline) {
            context.getString(R.string.subscription_terms_intro_price_combined_multiline, text1, text2)
        } else {
            context.getString(R.string.subscription_terms_intro_price_combined, text1, text2)
        }
    }

    /**
     * Maps the base billing period to a per-period label. The Play path reads the base phase's ISO
     * 8601 duration and recognizes only P1W, P1M, P3M, P6M and P1Y, returning null for anything
     * else. The web path uses monthsUntilExpiration: 1 and 12 have their own strings, and any
     * other count, such as 3, goes to price_per_x_months with that count. isOneTimeSub picks the
     * per_1 wording where a branch offers it.
     */
    @JvmStatic
    fun getSubscriptionPeriod(context: Context, billingClient: BillingClient?, details: Details, isOneTimeSub: Boolean): String? {
        if (billingClient != null) {
            val isoDurationString = details.basePlanPricingPhase?.billingPeriod
            if (isoDurationString.isNullOrEmpty()) return null

            // ISO 8601 duration format.
            return when (isoDurationString) {
                "P1W" -> context.getString(if (isOneTimeSub) R.string.price_per_1_week else R.string.price_per_week)
                "P1M" -> context.getString(if (isOneTimeSub) R.string.price_per_1_month else R.string.price_per_month)
                "P3M" -> context.getString(R.string.price_per_x_months, 3)
                "P6M" -> context.getString(R.string.price_per_x_months, 6)
                "P1Y" -> context.getString(if (isOneTimeSub) R.string.price_per_1_year else R.string.price_per_year)
                else -> null
            }
        } else {
            val expirationMonths = details.monthsUntilExpiration ?: return null
            return when (expirationMonths) {
                1 -> context.getString(if (isOneTimeSub) R.string.price_per_1_month else R.string.price_per_month)
                12 -> context.getString(R.string.price_per_year)
                else -> context.getString(R.string.price_per_x_months, expirationMonths)
            }
        }
    }

    /**
     * Combines the formatted price and a period word into one line. A non-renewing plan uses
     * x_billed_for_y and the price_per strings. A renewing plan uses x_billed_y and the weekly,
     * monthly, every_x_months or yearly strings.
     */
    @JvmStatic
    fun getSubscriptionPeriodText(context: Context, billingClient: BillingClient?, details: Details): String? {
        Debug.v()

        val isNonRenewingSubscription = isNonRenewingSubscription(billingClient, details)

        val subscriptionPeriod = if (billingClient != null) {
            when (details.basePlanPricingPhase?.billingPeriod) {
                "P1W" -> context.getString(if (isNonRenewingSubscription) R.string.price_per_1_week else R.string.weekly)
                "P1M" -> context.getString(if (isNonRenewingSubscription) R.string.price_per_1_month else R.string.monthly)
                "P3M" -> context.getString(if (isNonRenewingSubscription) R.string.price_per_x_months else R.string.every_x_months, 3)
                "P6M" -> context.getString(if (isNonRenewingSubscription) R.string.price_per_x_months else R.string.every_x_months, 6)
                "P1Y" -> context.getString(if (isNonRenewingSubscription) R.string.price_per_1_year else R.string.yearly)
                else -> null
            }
        } else {
            // The web path yields null here only when monthsUntilExpiration is null.
            when (val monthsUntilExpiration = details.monthsUntilExpiration) {
                1 -> context.getString(if (isNonRenewingSubscription) R.string.price_per_1_month else R.string.monthly)
                12 -> context.getString(if (isNonRenewingSubscription) R.string.price_per_1_year else R.string.yearly)
                null -> null
                else -> context.getString(if (isNonRenewingSubscription) R.string.price_per_x_months else R.string.every_x_months, monthsUntilExpiration)
            }
        }

        // An unrecognized or missing period suppresses the whole line, so the price is never shown
        // on its own.
        return if (subscriptionPeriod != null) {
            val pricePerSubPeriod = getFormattedPrice(billingClient, details)
            context.getString(if (isNonRenewingSubscription) R.string.x_billed_for_y else R.string.x_billed_y, pricePerSubPeriod, subscriptionPeriod)
        } else {
            null
        }
    }

    /**
     * Returns null unless a base period is known and the trial has more than 0 days. The price
     * quoted after the trial is the intro price when intro pricing exists, and the base price
     * otherwise.
     */
    @JvmStatic
    fun getSubscriptionTrialPeriodText(context: Context, billingClient: BillingClient?, details: Details, useAlternativeStyle: Boolean): String? {
        Debug.v()

        val subscriptionPeriod = getSubscriptionPeriod(context, billingClient, details, false)
        val trialDays = getTrialDays(billingClient, details)

        return if (subscriptionPeriod != null && trialDays > 0) {
            val introPrice = if (hasIntroPricing(billingClient, details)) {
                getFormattedIntroPrice(billingClient, details)
            } else {
                getFormattedPrice(billingClient, details)
            }

            if (introPrice != null) {
                if (useAlternativeStyle) {
                    context.getString(R.string.x_days_free_then_x_x_alt, trialDays, introPrice, subscriptionPeriod)
                } else {
                    context.getString(R.string.x_days_free_then_x_x, trialDays, introPrice, subscriptionPeriod)
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * The Play path parses the trial phase's billing period through TimePeriod and takes its days.
     * The web path uses trialPeriodInDays. Either path gives 0 when the value is absent.
     */
    @JvmStatic
    fun getTrialDays(billingClient: BillingClient?, details: Details): Int {
        return if (billingClient != null) {
            details.trialPricingPhase?.billingPeriod?.let {
                val period = TimePeriod.parse(it)
                period.days
            } ?: 0
        } else {
            details.trialPeriodInDays ?: 0
        }
    }

    /**
     * On the Play path, the presence of the intro phase is enough, because getIntroPricingPhase
     * already requires a nonzero price. On the web path, the cents must be above 0.
     */
    @JvmStatic
    fun hasIntroPricing(billingClient: BillingClient?, details: Details): Boolean {
        return if (billingClient != null) {
            details.introPricingPhase != null
        } else {
            details.introPricingInCents?.let { it > 0 } ?: false
        }
    }

    /**
     * priceAmountMicros is in millionths of the currency unit, so any positive value counts as a
     * one-time price.
     */
    @JvmStatic
    fun hasOneTimePrice(billingClient: BillingClient?, details: Details): Boolean {
        return if (billingClient != null) {
            details.oneTimePurchaseOfferDetails?.priceAmountMicros?.let { it > 0 } ?: false
        } else {
            details.costInCents?.let { it > 0 } ?: false
        }
    }

    @JvmStatic
    fun hasTrialPricing(billingClient: BillingClient?, details: Details): Boolean {
        return if (billingClient != null) {
            details.trialPricingPhase != null
        } else {
            details.trialPeriodInDays?.let { it > 0 } ?: false
        }
    }

    /**
     * A Play base phase counts as non-renewing only when its recurrence mode is NON_RECURRING. A
     * missing base phase compares as false, so the plan is treated as renewing.
     */
    @JvmStatic
    fun isNonRenewingSubscription(billingClient: BillingClient?, details: Details): Boolean {
        return if (billingClient != null) {
            details.basePlanPricingPhase?.recurrenceMode == ProductDetails.RecurrenceMode.NON_RECURRING
        } else {
            details.oneTimeSub
        }
    }

    /**
     * Adds an sku query parameter when an SKU is given. The event is tracked whether or not an
     * activity was found to open the link.
     */
    @JvmStatic
    fun openManageSubscriptionGooglePlayScreen(context: Context, sku: String?) {
        Debug.v()

        var deeplink = GOOGLE_PLAY_MANAGE_SUBSCRIPTION_DEEPLINK
        if (sku != null) {
            deeplink += String.format(SKU_PARAM, sku)
        }

        val viewSubsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        // Only launch if an activity can handle the deep link.
        if (viewSubsIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(viewSubsIntent)
        }

        // Track the event.
        val eventName = context.getString(R.string.event_selected_manage_subscriptions)
        Analytics.trackEvent(context, eventName)
    }

    /**
     * Opens the profile page on the configured web app host in custom tabs, passing the active
     * user's authentication token as a query parameter. Nothing opens when the host is null or
     * empty or no user loads, but the event is still tracked.
     */
    @JvmStatic
    fun openManageSubscriptionWebScreen(context: Context, source: String?) {
        Debug.v()

        val webAppUrl = App.getInstance(context).webAppUrl?.takeIf { it.isNotEmpty() }
        if (webAppUrl != null) {
            val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            if (userAsset != null) {
                Utils.openUrlInCustomTabs(context, "https://$webAppUrl/profile?beta_token=${userAsset.authenticationToken}", source)
            }
        }

        // Track the event.
        val eventName = context.getString(R.string.event_selected_manage_subscriptions)
        Analytics.trackEvent(context, eventName)
    }

    /**
     * Chooses the terms sentence before wrapping it. With a trial, the trial sentence wraps either
     * the intro text or the plain price-and-period terms. Without a trial, the intro text is used
     * when intro pricing exists, and the plain terms otherwise.
     */
    @JvmStatic
    fun setRenewingBillingDescription(context: Context, billingClient: BillingClient?, descriptionView: TextView, details: Details) {
        Debug.v()

        val text = if (hasTrialPricing(billingClient, details)) {
            val trialDays = getTrialDays(billingClient, details)
            val terms = if (hasIntroPricing(billingClient, details)) {
                getSubscriptionIntroPeriodText(context, billingClient, details, false)
            } else {
                val price = getFormattedPrice(billingClient, details)
                val subPeriod = getSubscriptionPeriod(context, billingClient, details, false)
                context.getString(R.string.subscription_terms, price, subPeriod)
            }
            context.getString(R.string.subscription_terms_trial, trialDays, terms)
        } else if (hasIntroPricing(billingClient, details)) {
            getSubscriptionIntroPeriodText(context, billingClient, details, false)
        } else {
            val price = getFormattedPrice(billingClient, details)
            val subPeriod = getSubscriptionPeriod(context, billingClient, details, false)
            context.getString(R.string.subscription_terms, price, subPeriod)
        }

        // Only the intro-only branch can produce null here. In that case the view is cleared
        // instead of showing a partial sentence.
        if (text == null) {
            descriptionView.text = ""
            return
        }

        val managementText = context.getString(R.string.manage_your_subscription)
        val storeText = context.getString(if (billingClient != null) R.string.store_google_play else R.string.store_web)
        // The store name is passed twice because the auto-renew template takes it as two separate
        // arguments.
        val autoRenewText = context.getString(R.string.subscription_will_auto_renew, text, managementText, storeText, storeText)

        val spannableString = SpannableString(autoRenewText)

        // Set clickable color and click event for the management text.
        val clickableSpan = CustomClickableSpan(context, R.color.mastery_blue_500, View.OnClickListener {
            // The click routes on the same client check, sending Play purchases to the Play screen
            // and web purchases to the web profile.
            Debug.v()
            if (billingClient != null) {
                openManageSubscriptionGooglePlayScreen(context, null)
            } else {
                openManageSubscriptionWebScreen(context, null)
            }
        })

        // Looks for the management phrase inside the formatted sentence, case-sensitively. If a
        // translation of the template does not contain the phrase verbatim, the text is shown
        // without a link.
        val managementTextStart = autoRenewText.indexOf(managementText, ignoreCase = false)
        if (managementTextStart != -1) {
            spannableString.setSpan(clickableSpan, managementTextStart, managementTextStart + managementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Set formatted text to the view and enable the movement method to process clickable spans.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        descriptionView.text = spannableString
    }

    class Details(purchaseOrder: PurchaseOrderAsset) {
        @JvmField
        val costInCents: Int? = purchaseOrder.costInCents
        @JvmField
        val introPricingInCents: Int? = purchaseOrder.introPricingInCents
        @JvmField
        val trialPeriodInDays: Int? = purchaseOrder.trialPeriodInDays
        @JvmField
        val monthsUntilExpiration: Int? = purchaseOrder.monthsUntilExpiration
        @JvmField
        val oneTimeSub: Boolean = purchaseOrder.isOneTimeSub

        /**
         * Must stay above the phase fields. Kotlin runs property initializers in declaration
         * order, so moving this line below them would pass null to the getters and leave every
         * Play phase null. Inside run, productDetails resolves to the purchase order's property.
         */
        private val productDetails = purchaseOrder.run {
            Debug.v()
            productDetails
        }

        @JvmField
        val basePlanPricingPhase = getBasePlanPricingPhase(productDetails)
        @JvmField
        val trialPricingPhase = getTrialPricingPhase(productDetails)
        @JvmField
        val introPricingPhase = getIntroPricingPhase(productDetails)
        @JvmField
        val oneTimePurchaseOfferDetails = productDetails?.oneTimePurchaseOfferDetails

        private fun getBasePlanPricingPhase(productDetails: ProductDetails?): ProductDetails.PricingPhase? {
            // Treats the first offer with exactly one pricing phase as the base plan. For offers
            // [trial plus base, base only], the second offer's single phase is the one returned.
            return productDetails?.subscriptionOfferDetails?.firstOrNull { it.pricingPhases.pricingPhaseList.size == 1 }?.pricingPhases?.pricingPhaseList?.firstOrNull()
        }

        private fun getIntroPricingPhase(productDetails: ProductDetails?): ProductDetails.PricingPhase? {
            // Looks only at offers with more than one phase. It returns the first paid
            // FINITE_RECURRING phase among them. For phases [free 7 days, 0.99 for 3 cycles, 4.99
            // infinite], the 0.99 phase is returned: the free trial fails the price test and the
            // infinite base fails the mode test.
            return productDetails?.subscriptionOfferDetails?.filter { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList.size > 1
            }?.flatMap { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList
            }?.firstOrNull { pricingPhase ->
                pricingPhase.priceAmountMicros > 0 && pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING
            }
        }

        private fun getTrialPricingPhase(productDetails: ProductDetails?): ProductDetails.PricingPhase? {
            // Returns the first zero-priced phase found across the multi-phase offers. That
            // phase's billing period is what getTrialDays parses.
            return productDetails?.subscriptionOfferDetails?.filter { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList.size > 1
            }?.flatMap { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList
            }?.firstOrNull { pricingPhase ->
                pricingPhase.priceAmountMicros == 0L
            }
        }
    }
}
