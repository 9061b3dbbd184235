/*
 * Turns a completed Google Play purchase into a row in the purchase receipts table, acknowledges
 * it with Play, and schedules the upload work for receipts. activatePurchaseReceipt starts a
 * delayed receipt's access period on a background thread, uploads at once, and puts the old values
 * back if the upload fails. The build methods assemble Play Billing parameters in order: the
 * product details query, the offer to buy, an optional subscription replacement, and then the
 * billing flow. The product type follows the purchase order type name, and only "Subscription"
 * maps to subscriptions.
 */
package com.qualadex.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.sync.SyncUserService;
import com.qualadex.android.sync.SyncUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Turns Google Play purchases into purchase receipts and builds the Play Billing parameters the
 * upgrade screens use. A receipt only records what Play reports as purchased; the server checks
 * it when it is uploaded and the receipts downloaded afterwards replace the local ones.
 */
public class PurchaseHelper {

    /**
     * Records a Play purchase as a purchase receipt of the active user, acknowledges it with Play
     * and schedules the receipt upload.
     *
     * @param purchaseOrderAsset the order bought, or null to look it up by the purchase's product id
     * @param extras             extras of the screen the purchase was made from, may be null
     * @param isRestore          true when re-processing purchases Play already knows of; receipts
     *                           already stored are then left as they are
     * @return true if the purchase is valid purchase data for a known purchase order
     */
    public static boolean processPurchase(@NonNull Context context,
                                          @Nullable BillingClient billingClient,
                                          @NonNull Purchase purchase,
                                          @Nullable PurchaseOrderAsset purchaseOrderAsset,
                                          @Nullable Bundle extras,
                                          boolean isRestore) {
        Debug.v("purchase: %s, purchaseOrderAsset: %s, extras: %s, isRestore: %b", purchase, purchaseOrderAsset, extras, isRestore);

        // Pending purchases are not paid yet.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Debug.v("Purchase not in purchased state: %d", purchase.getPurchaseState());
            return false;
        }

        // Only the first product id of the purchase is used to find its purchase order.
        final String productId = getProductIdFromPurchase(purchase);
        if (purchaseOrderAsset == null) {
            purchaseOrderAsset = loadPurchaseOrderForProductId(context.getContentResolver(), productId);
        }
        if (purchaseOrderAsset == null) {
            Debug.v("No purchase order for product id: %s", productId);
            return false;
        }

        // The receipt is stored under the active user. Without a stored user, the purchase is
        // neither acknowledged nor recorded.
        final UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (userAsset == null) {
            Debug.v("No active user for the purchase");
            return false;
        }

        // Play must be told the purchase was handled, or it refunds it after three days.
        if (billingClient != null && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The acknowledgement runs asynchronously and its result is only logged. The receipt
            // is stored whether or not the acknowledgement succeeds.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    billingResult -> Debug.v("Acknowledge response: %d", billingResult.getResponseCode()));
        }

        // A restore can see the same purchase again. A receipt with the same order id and purchase
        // token means the purchase is already recorded, so true is returned with no second insert
        // or upload. Outside a restore no check is made, and every call inserts a row.
        if (isRestore && hasPurchaseReceipt(context.getContentResolver(), purchaseOrderAsset.getId(), purchase.getPurchaseToken())) {
            Debug.v("Purchase receipt already stored");
            return true;
        }

        context.getContentResolver().insert(DatabaseContract.PurchaseReceipts.CONTENT_URI,
                createPurchaseReceiptValues(context, purchase, purchaseOrderAsset));

        // The receipt row was inserted with synced false, which the scheduled upload work picks
        // up.
        SyncUserService.schedule(context, SyncUserService.WorkType.UPLOAD_PURCHASE_RECEIPTS);
        return true;
    }

    @NonNull
    public static String getProductIdFromPurchase(@NonNull Purchase purchase) {
        List<String> products = purchase.getProducts();
        // Play lists the products of a purchase; the first is taken as its product id, and an
        // empty list gives an empty id.
        return products.isEmpty() ? "" : products.get(0);
    }

    /**
     * Activates a delayed (unrealized) receipt: its access period starts now. The activation
     * stands only once the server has accepted the receipt; otherwise the receipt is put back.
     */
    public static void activatePurchaseReceipt(@NonNull Context context,
                                               @NonNull PurchaseReceiptAsset purchaseReceiptAsset,
                                               @NonNull NetworkClient.Callback callback) {
        Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset);

        // The application context outlives the calling screen, which may be gone by the time the
        // background task or the callback runs.
        final Context appContext = context.getApplicationContext();
        // The callback is posted to the main thread, so callers can update views in it.
        final Handler handler = new Handler(Looper.getMainLooper());
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            // When the user or the order cannot be loaded, no request is made and this empty
            // Response goes to the callback.
            Response response = new Response();
            final UserAsset userAsset = AssetHelper.loadUser(appContext, UserHelper.getActiveUser(appContext));
            final PurchaseOrderAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(appContext.getContentResolver(), purchaseReceiptAsset.getPurchaseOrderId());
            if (userAsset != null && purchaseOrderAsset != null) {
                final long now = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put("starts_at", now);
                // Only the order's day count is used here. For example, a 30-day order activated
                // at time t ends at t + 30 × 86,400,000 ms. An order with no day count gets 0,
                // which means no end.
                values.put("expires_at", purchaseOrderAsset.getDaysUntilExpiration() > 0
                        ? now + TimeUnit.DAYS.toMillis(purchaseOrderAsset.getDaysUntilExpiration()) : 0L);
                values.put("unrealized", false);
                // synced false marks the changed receipt for the upload that follows straight
                // after.
                values.put("synced", false);
                updatePurchaseReceipt(appContext, purchaseReceiptAsset.getId(), values);

                response = SyncUtils.uploadPurchaseReceipts(appContext, userAsset);
                if (!response.getSuccessful()) {
                    // Not accepted by the server: the receipt stays unrealized.
                    ContentValues revert = new ContentValues();
                    // The old values come from the asset the caller passed in, so that object must
                    // still hold the receipt's values from before activation. synced goes back to
                    // true, so the rolled-back row is not uploaded again.
                    revert.put("starts_at", purchaseReceiptAsset.getStartsAt());
                    revert.put("expires_at", purchaseReceiptAsset.getExpiresAt());
                    revert.put("unrealized", true);
                    revert.put("synced", true);
                    updatePurchaseReceipt(appContext, purchaseReceiptAsset.getId(), revert);
                }
            }

            final Response result = response;
            handler.post(() -> {
                if (result.getSuccessful()) {
                    callback.success(result);
                } else {
                    callback.failed(result);
                }
            });
        });
        // The single task still runs; the thread ends with it.
        executorService.shutdown();
    }

    /**
     * Wraps a Play product type, ProductType.SUBS or ProductType.INAPP, in purchases query
     * parameters.
     */
    @NonNull
    public static QueryPurchasesParams buildQueryPurchasesParamsWithProductType(@NonNull String productType) {
        return QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
    }

    /**
     * Subscription apps sell subscriptions; every other purchase order type sells in-app
     * products.
     */
    @Nullable
    public static QueryPurchasesParams buildQueryPurchasesParamsWithPurchaseType(@Nullable String purchaseOrderTypeName) {
        if (TextUtils.isEmpty(purchaseOrderTypeName)) {
            return null;
        }
        // A type name other than "Subscription" gives an in-app query.
        return buildQueryPurchasesParamsWithProductType(getProductType(purchaseOrderTypeName));
    }

    /**
     * Product details query for the orders that have a Play product; null when none has one.
     */
    @Nullable
    public static QueryProductDetailsParams buildQueryProductDetailsParams(@NonNull List<PurchaseOrderAsset> purchaseOrderAssets,
                                                                           @Nullable String purchaseOrderTypeName) {
        // All products in one query share the type derived from purchaseOrderTypeName. Orders
        // without a Google product id are skipped.
        final String productType = getProductType(purchaseOrderTypeName);
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (PurchaseOrderAsset purchaseOrderAsset : purchaseOrderAssets) {
            if (!TextUtils.isEmpty(purchaseOrderAsset.getGoogleProductId())) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchaseOrderAsset.getGoogleProductId())
                        .setProductType(productType)
                        .build());
            }
        }
        if (products.isEmpty()) {
            return null;
        }
        return QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
    }

    /**
     * Subscriptions are bought through an offer: the one carrying the trial or intro price when
     * there is one, the base plan otherwise.
     */
    @Nullable
    public static BillingFlowParams.ProductDetailsParams buildProductDetailsParams(@NonNull ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);

        // One-time products need no offer token; only subscriptions go through the offer choice
        // below.
        if (ProductType.SUBS.equals(productDetails.getProductType())) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers == null || offers.isEmpty()) {
                return null;
            }
            // The first offer is the default, and the first offer with more than one pricing phase
            // replaces it. For example, offers [base with 1 phase, intro with 2 phases] give the
            // intro offer. A subscription with no offers has already returned null above.
            ProductDetails.SubscriptionOfferDetails offer = offers.get(0);
            for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {
                if (offerDetails.getPricingPhases().getPricingPhaseList().size() > 1) {
                    offer = offerDetails;
                    break;
                }
            }
            builder.setOfferToken(offer.getOfferToken());
        }
        return builder.build();
    }

    /**
     * Replaces the subscription of the old order; null when there is no old order or Play's token
     * for it is unknown.
     */
    @Nullable
    public static BillingFlowParams.SubscriptionUpdateParams buildSubscriptionUpdateParams(@Nullable PurchaseOrderAsset oldPurchaseOrderAsset) {
        if (oldPurchaseOrderAsset == null) {
            return null;
        }
        PurchaseReceiptAsset purchaseReceiptAsset = oldPurchaseOrderAsset.getPurchaseReceipt();
        // The old subscription is identified by its stored purchase token, kept in the receipt's
        // platform_receipt.
        if (purchaseReceiptAsset == null || TextUtils.isEmpty(purchaseReceiptAsset.getPlatformReceipt())) {
            return null;
        }
        // With time proration, Play credits the unused time of the old subscription toward the new
        // one, which starts at once.
        return BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(purchaseReceiptAsset.getPlatformReceipt())
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                .build();
    }

    @Nullable
    public static BillingFlowParams buildBillingFlowParams(@Nullable BillingFlowParams.ProductDetailsParams productDetailsParams,
                                                           @Nullable BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams) {
        // Without product parameters there is nothing to buy, so null goes back to the caller; a
        // null update parameter only means no replacement.
        if (productDetailsParams == null) {
            return null;
        }
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList);
        if (subscriptionUpdateParams != null) {
            builder.setSubscriptionUpdateParams(subscriptionUpdateParams);
        }
        return builder.build();
    }

    @NonNull
    private static String getProductType(@Nullable String purchaseOrderTypeName) {
        // The comparison ignores case, so "subscription" also selects subscriptions; null or any
        // other name gives in-app.
        return "Subscription".equalsIgnoreCase(purchaseOrderTypeName) ? ProductType.SUBS : ProductType.INAPP;
    }

    @Nullable
    private static PurchaseOrderAsset loadPurchaseOrderForProductId(@NonNull ContentResolver contentResolver, @NonNull String productId) {
        PurchaseOrderAsset purchaseOrderAsset = null;
        // If several orders share a product id, the first row the provider returns is used.
        Cursor cursor = contentResolver.query(DatabaseContract.PurchaseOrders.CONTENT_URI, PurchaseOrderAsset.PROJECTION,
                "purchase_orders.google_product_id=?", new String[]{productId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                purchaseOrderAsset = new PurchaseOrderAsset(cursor);
            }
            cursor.close();
        }
        return purchaseOrderAsset;
    }

    private static boolean hasPurchaseReceipt(@NonNull ContentResolver contentResolver, int purchaseOrderId, @NonNull String platformReceipt) {
        boolean found = false;
        // Only whether a row exists matters, so only _id is requested and the row count is
        // checked.
        Cursor cursor = contentResolver.query(DatabaseContract.PurchaseReceipts.CONTENT_URI, new String[]{"_id"},
                "purchase_order_id=? AND platform_receipt=?", new String[]{String.valueOf(purchaseOrderId), platformReceipt}, null);
        if (cursor != null) {
            found = cursor.getCount() > 0;
            cursor.close();
        }
        return found;
    }

    private static void updatePurchaseReceipt(@NonNull Context context, int purchaseReceiptId, @NonNull ContentValues values) {
        context.getContentResolver().update(DatabaseContract.PurchaseReceipts.CONTENT_URI, values,
                "_id=?", new String[]{String.valueOf(purchaseReceiptId)});
    }

    /**
     * The access period runs from the purchase time for the order's length (0 = no end). A
     * subscription whose offer starts with a free phase is recorded as a trial of the order's
     * trial length.
     */
    @NonNull
    private static ContentValues createPurchaseReceiptValues(@NonNull Context context, @NonNull Purchase purchase,
                                                             @NonNull PurchaseOrderAsset purchaseOrderAsset) {
        // Play's purchase time, in milliseconds since the epoch, anchors both starts_at and
        // expires_at.
        final long purchaseTime = purchase.getPurchaseTime();
        final ProductDetails productDetails = purchaseOrderAsset.getProductDetails();

        boolean trialMode = false;
        long pricedMicros = 0;
        String currency = null;
        if (productDetails != null) {
            // Every phase of every offer is scanned. Any free phase marks a possible trial, and
            // the first paid phase found gives the recorded price and currency. For example,
            // phases [free, 4.99 USD] give trialMode true, 4,990,000 micros and USD.
            if (productDetails.getSubscriptionOfferDetails() != null) {
                for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetails.getSubscriptionOfferDetails()) {
                    for (ProductDetails.PricingPhase pricingPhase : offerDetails.getPricingPhases().getPricingPhaseList()) {
                        if (pricingPhase.getPriceAmountMicros() == 0L) {
                            trialMode = true;
                        } else if (currency == null) {
                            pricedMicros = pricingPhase.getPriceAmountMicros();
                            currency = pricingPhase.getPriceCurrencyCode();
                        }
                    }
                }
            } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                // A one-time product has a single price and can never be a trial.
                pricedMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
        final Integer trialPeriodInDays = purchaseOrderAsset.getTrialPeriodInDays();
        // A free phase counts as a trial only when the order itself has a positive trial length.
        trialMode = trialMode && trialPeriodInDays != null && trialPeriodInDays > 0;

        long expiresAt = 0;
        // A trial takes precedence over the order's months, and months over its days. With none of
        // them, expiresAt stays 0, meaning no end.
        if (trialMode) {
            expiresAt = purchaseTime + TimeUnit.DAYS.toMillis(trialPeriodInDays);
        } else if (purchaseOrderAsset.getMonthsUntilExpiration() != null && purchaseOrderAsset.getMonthsUntilExpiration() > 0) {
            // Calendar adds calendar months in the device's time zone and clamps to the month's
            // last day. For example, January 31 plus one month gives the last day of February.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(purchaseTime);
            calendar.add(Calendar.MONTH, purchaseOrderAsset.getMonthsUntilExpiration());
            expiresAt = calendar.getTimeInMillis();
        } else if (purchaseOrderAsset.getDaysUntilExpiration() > 0) {
            expiresAt = purchaseTime + TimeUnit.DAYS.toMillis(purchaseOrderAsset.getDaysUntilExpiration());
        }

        ContentValues values = new ContentValues();
        values.put("purchase_order_id", purchaseOrderAsset.getId());
        values.put("platform", context.getString(R.string.api_purchase_receipt_platform_android));
        values.put("platform_receipt", purchase.getPurchaseToken());
        // Micros are millionths of the currency unit, so dividing by 10,000 gives hundredths;
        // 4,990,000 micros are stored as 499.
        values.put("purchased_price", (int) (pricedMicros / 10000L));
        values.put("purchased_currency", currency);
        values.put("purchased_at", purchaseTime);
        // mobile_created_at takes this device's clock at recording time, while purchased_at is
        // Play's purchase time.
        values.put("mobile_created_at", System.currentTimeMillis());
        values.put("synced", false);
        values.put("trial_mode", trialMode);
        values.put("starts_at", purchaseTime);
        values.put("expires_at", expiresAt);
        // Play's full purchase JSON is stored with the receipt, alongside the token in
        // platform_receipt.
        values.put("subscription_data", purchase.getOriginalJson());
        values.put("auto_renew", purchase.isAutoRenewing());
        // A receipt made from a purchase is active at once; only a receipt that is already
        // unrealized goes through activatePurchaseReceipt.
        values.put("unrealized", false);
        return values;
    }
}
