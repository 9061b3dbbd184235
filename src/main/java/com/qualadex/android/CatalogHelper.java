/*
 * Static helpers for catalog pages and their add-ons. They query catalog pages and purchase orders
 * linked to a navigation item, topic, category, flashcard, learning module or attachment through
 * the content resolver. They choose which action button a page shows from its purchase flag and
 * its free and paid receipt expiry times. They then build the listeners, dialogs and navigation
 * items those buttons lead to. The class holds no state of its own: it works through the content
 * provider, saved receipts, the purchase data held by PurchaseOrderHelper, and Activity contexts
 * for navigation. Activating a delayed receipt is the one network step, and its dialog stays
 * locked until the network callback dismisses it.
 */
package com.qualadex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.text.StringSubstitutor;

/**
 * Every member is static and the only field is a constant key, so each method works only from its
 * arguments, the content resolver and the helpers it calls.
 */
public class CatalogHelper {

    /**
     * Key under which openCatalogUpgradeScreen stores the tab index in the navigation item's extra
     * bundle; code reading that index has to use this same constant.
     */
    public static final String EXTRA_BUNDLE_ADD_ON_PURCHASE_TAB_INDEX = "extra_bundle_add_on_tab_index";

    /**
     * Collects the catalog pages linked to a navigation item, ordered by the section sort_order
     * column. The projection is built for userId, so the column set depends on the user passed in.
     * A null cursor yields an empty list, never null. Each row becomes a CatalogPageAsset, and a
     * page already in the list by equals is skipped. A page listed in two sections therefore
     * appears once, at its first position: rows A, B, A give A, B.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeNavigationItem(@NonNull Context context, int navigationItemId, int userId) {
        ArrayList<CatalogPageAsset> catalogPageAssetList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        // The id is turned into text for the content URI; no selection or arguments are passed, so
        // the URI alone picks the rows.
        Cursor cursor = contentResolver.query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeNavigationItemUri(String.valueOf(navigationItemId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset catalogPageAsset = new CatalogPageAsset(cursor);
                // The duplicate test uses equals on CatalogPageAsset and keeps the first copy,
                // which is the one with the lowest sort_order.
                if (!catalogPageAssetList.contains(catalogPageAsset)) {
                    catalogPageAssetList.add(catalogPageAsset);
                }
            }
            // The cursor is closed only after the loop, because each CatalogPageAsset is built
            // from the cursor's current row.
            cursor.close();
        }

        return catalogPageAssetList;
    }

    /**
     * Same query, ordering and duplicate removal as the navigation item variant, with the URI
     * built from a topic id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeTopic(@NonNull Context context, int topicId, int userId) {
        ArrayList<CatalogPageAsset> catalogPageAssetList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeTopicUri(String.valueOf(topicId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset catalogPageAsset = new CatalogPageAsset(cursor);
                if (!catalogPageAssetList.contains(catalogPageAsset)) {
                    catalogPageAssetList.add(catalogPageAsset);
                }
            }
            cursor.close();
        }

        return catalogPageAssetList;
    }

    /**
     * Same query, ordering and duplicate removal as the navigation item variant, with the URI
     * built from a category id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeCategory(@NonNull Context context, int categoryId, int userId) {
        ArrayList<CatalogPageAsset> catalogPageAssetList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeCategoryUri(String.valueOf(categoryId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset catalogPageAsset = new CatalogPageAsset(cursor);
                if (!catalogPageAssetList.contains(catalogPageAsset)) {
                    catalogPageAssetList.add(catalogPageAsset);
                }
            }
            cursor.close();
        }

        return catalogPageAssetList;
    }

    /**
     * Same query, ordering and duplicate removal as the navigation item variant, with the URI
     * built from a flashcard id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeFlashcard(@NonNull Context context, int flashcardId, int userId) {
        ArrayList<CatalogPageAsset> catalogPageAssetList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeFlashcardUri(String.valueOf(flashcardId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset catalogPageAsset = new CatalogPageAsset(cursor);
                if (!catalogPageAssetList.contains(catalogPageAsset)) {
                    catalogPageAssetList.add(catalogPageAsset);
                }
            }
            cursor.close();
        }

        return catalogPageAssetList;
    }

    /**
     * Same query, ordering and duplicate removal as the navigation item variant, with the URI
     * built from a learning module id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeLearningModule(@NonNull Context context, int learningModuleId, int userId) {
        ArrayList<CatalogPageAsset> catalogPageAssetList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeLearningModuleUri(String.valueOf(learningModuleId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset catalogPageAsset = new CatalogPageAsset(cursor);
                if (!catalogPageAssetList.contains(catalogPageAsset)) {
                    catalogPageAssetList.add(catalogPageAsset);
                }
            }
            cursor.close();
        }

        return catalogPageAssetList;
    }

    /**
     * Same query, ordering and duplicate removal as the navigation item variant, with the URI
     * built from an attachment id.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> getCatalogPagesForAssetTypeAttachment(@NonNull Context context, int attachmentId, int userId) {
        ArrayList<CatalogPageAsset> catalogPageAssetList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.CatalogPages.buildCatalogPagesAssetTypeAttachmentUri(String.valueOf(attachmentId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CatalogPageAsset catalogPageAsset = new CatalogPageAsset(cursor);
                if (!catalogPageAssetList.contains(catalogPageAsset)) {
                    catalogPageAssetList.add(catalogPageAsset);
                }
            }
            cursor.close();
        }

        return catalogPageAssetList;
    }

    /**
     * Shorthand for the three-argument overload, passing 0 as the userId.
     */
    @Nullable
    public static CatalogPageAsset getCatalogPageForAssetTypePurchaseOrder(@NonNull Context context, @NonNull PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v();

        return getCatalogPageForAssetTypePurchaseOrder(context, purchaseOrderAsset, 0);
    }

    /**
     * Finds the catalog page for a purchase order. Whatever AssetHelper returns, null included, is
     * passed back unchanged.
     */
    @Nullable
    public static CatalogPageAsset getCatalogPageForAssetTypePurchaseOrder(@NonNull Context context, @NonNull PurchaseOrderAsset purchaseOrderAsset, int userId) {
        Debug.v();

        // Use the parent purchase order when there is one.
        int purchaseOrderId = purchaseOrderAsset.getParentId() > 0 ? purchaseOrderAsset.getParentId() : purchaseOrderAsset.getId();
        // For an order with id 40 and parent 7, the page is loaded for order 7. With a parent of
        // 0, or any value not above 0, it is loaded for order 40.
        return AssetHelper.loadCatalogPageAssetByPurchaseOrder(context, purchaseOrderId, userId);
    }

    /**
     * Opens the purchase order screen for the add-on of the catalog page.
     *
     * @param context           the calling context
     * @param catalogPageAsset  the catalog asset to add
     * @param tabIndex          the tab index to open
     * @return                  the navigation item to open
     */
    @NonNull
    public static NavigationItemAsset openCatalogUpgradeScreen(@NonNull Context context,
                                                               @NonNull CatalogPageAsset catalogPageAsset,
                                                               int tabIndex) {
        Debug.v();
        // A new item is built on every call and is not read from the database. Its destination and
        // resource id select the purchase order screen.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("purchase_order");
        // The resource id is the page's purchase order id, not the page id; the page itself
        // travels in the extra bundle below.
        navigationItemAsset.setResourceId(catalogPageAsset.getPurchaseOrderId());
        navigationItemAsset.getExtraBundle().putInt(EXTRA_BUNDLE_ADD_ON_PURCHASE_TAB_INDEX, tabIndex);
        // The whole page is stored as a Parcelable under a fixed key, so CatalogPageAsset must be
        // Parcelable and the receiver must read it with this same key.
        navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", catalogPageAsset);

        // The cast requires an Activity context; any other Context throws ClassCastException here,
        // before the item is returned.
        FragmentFactory.setFragment((Activity)context, navigationItemAsset);

        return navigationItemAsset;
    }


    // ---------------------------------------------------------------------------------------------
    //
    // General
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * Helper will display the button if purchase enabled is true.
     *
     * @param catalogPageAsset  the catalog asset
     * @return                  true to show the button, false otherwise
     */
    public static boolean displayActionButton(@NonNull CatalogPageAsset catalogPageAsset) {
        Debug.v("purchaseEnabled: %b", catalogPageAsset.getPurchaseEnabled());
        // Only the purchase-enabled flag decides here. Unlike the other display checks, no receipt
        // and no time is looked at.
        boolean displayButton = catalogPageAsset.getPurchaseEnabled();
        Debug.v("displayActionButton: %b", displayButton);
        return displayButton;
    }

    /**
     * Display the as disable if the purchase is enabled, not purchased, and not expired.
     *
     * @param catalogPageAsset  the catalog asset
     * @param timeNow           the time now in milliseconds
     * @return                  true to display the disable action button, false otherwise
     */
    public static boolean displayActionButtonAsDisableButton(@NonNull CatalogPageAsset catalogPageAsset, long timeNow) {
        Debug.v("expiresAtFree: %s, expiresAtPaid: %s, timeNow: %s", catalogPageAsset.getPurchaseReceiptExpiresAtFree(),
                catalogPageAsset.getPurchaseReceiptExpiresAtPaid(), timeNow);

        // All four parts must hold: purchase enabled, no live paid receipt, a free receipt
        // present, and that free receipt not expired. A free expiry of 0 counts as never expiring.
        // With timeNow 1000: free 0 and paid null gives true. Free 2000 and paid 0 gives false,
        // because the paid receipt is live. Free 500 gives false, and free null gives false.
        boolean displayButton = displayActionButton(catalogPageAsset) &&
                !isCatalogPurchased(catalogPageAsset, timeNow) &&
                catalogPageAsset.getPurchaseReceiptExpiresAtFree() != null &&
                (
                        catalogPageAsset.getPurchaseReceiptExpiresAtFree() == 0 ||
                                catalogPageAsset.getPurchaseReceiptExpiresAtFree() > timeNow
                );
        Debug.v("displayActionButtonAsDisableButton: %b", displayButton);
        return displayButton;
    }

    /**
     * Display as open if the free or the paid receipt is not expired.
     *
     * @param catalogPageAsset  the catalog asset
     * @param timeNow           the time now in milliseconds
     * @return                  true to display the open action button, false otherwise
     */
    public static boolean displayActionButtonAsOpenButton(@NonNull CatalogPageAsset catalogPageAsset, long timeNow) {
        Debug.v("expiresAtFree: %s, expiresAtPaid: %s, timeNow: %s", catalogPageAsset.getPurchaseReceiptExpiresAtFree(),
                catalogPageAsset.getPurchaseReceiptExpiresAtPaid(), timeNow);

        // True when either receipt is live, meaning present and either 0 or later than timeNow;
        // unlike the disable check, the purchase-enabled flag is ignored. With timeNow 1000: free
        // 500 and paid 1500 gives true. Free null and paid 1000 gives false, because an expiry
        // equal to timeNow counts as expired.
        boolean displayButton = (catalogPageAsset.getPurchaseReceiptExpiresAtFree() != null &&
                (catalogPageAsset.getPurchaseReceiptExpiresAtFree() == 0 ||
                        catalogPageAsset.getPurchaseReceiptExpiresAtFree() > timeNow)) ||
                (catalogPageAsset.getPurchaseReceiptExpiresAtPaid() != null &&
                        (catalogPageAsset.getPurchaseReceiptExpiresAtPaid() == 0 ||
                                catalogPageAsset.getPurchaseReceiptExpiresAtPaid() > timeNow));
        Debug.v("displayActionButtonAsOpenButton: %b", displayButton);
        return displayButton;
    }

    /**
     * Helper will return true if the paid receipt is not expired.
     *
     * @param catalogPageAsset  the catalog asset
     * @param timeNow           the time now in milliseconds
     * @return                  true if the catalog is purchased, false otherwise
     */
    public static boolean isCatalogPurchased(@NonNull CatalogPageAsset catalogPageAsset, long timeNow) {
        Debug.v("expiresAtFree: %s, expiresAtPaid: %s, timeNow: %s", catalogPageAsset.getPurchaseReceiptExpiresAtFree(),
                catalogPageAsset.getPurchaseReceiptExpiresAtPaid(), timeNow);

        // Only the paid expiry is checked, so a live free receipt alone does not count as
        // purchased. With timeNow 1000, paid 0 or 1001 returns true, and paid 1000 or null returns
        // false.
        return catalogPageAsset.getPurchaseReceiptExpiresAtPaid() != null &&
                (catalogPageAsset.getPurchaseReceiptExpiresAtPaid() == 0 ||
                        catalogPageAsset.getPurchaseReceiptExpiresAtPaid() > timeNow);
    }

    /**
     * Helper for onClick when there is an action. It will display the disable dialog.
     *
     * @param context           the calling context
     * @param catalogPageAsset  the catalog asset
     * @param sourceProperties  the source properties for event tracking
     * @param callback          the callback
     */
    public static View.OnClickListener createActionButtonOnClickListenerDisable(@NonNull Context context,
                                                                             @NonNull CatalogPageAsset catalogPageAsset,
                                                                             @NonNull HashMap<String, String> sourceProperties,
                                                                                  @Nullable Callback callback) {
        Debug.v();

        // All arguments are handed to ViewClickListener unchanged, including a null callback.
        return new ViewClickListener(context, catalogPageAsset, sourceProperties, callback, 0);
    }

    /**
     * Helper for onClick when there is an action. It will display the dialog to disable the add-on.
     *
     * @param catalogPageAsset  the catalog asset
     * @param sourceProperties  the source properties for event tracking
     */
    public static void displayDialogDisable(@NonNull Context context,
                                            @NonNull CatalogPageAsset catalogPageAsset,
                                            @NonNull HashMap<String, String> sourceProperties, @Nullable Callback callback) {
        Debug.v();

        // The dialog text comes from the page's remove fields, and a null description is shown as
        // an empty subtitle. The negative button gets no listener of its own, so only the positive
        // button reaches disableAddOnFromDialog, which captures the same context, callback and
        // properties.
        new CustomDialogFragment.Builder(context)
            .setIconUrl(catalogPageAsset.getRemoveIconUrl())
            .setIconHeight(R.dimen.catalog_card_item_icon_size)
            .setTitle(catalogPageAsset.getRemoveTitle())
            .setSubTitle(Html.fromHtml(catalogPageAsset.getRemoveDescription() == null ? "" :
                    catalogPageAsset.getRemoveDescription(),
                Html.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(catalogPageAsset.getRemoveAffirmativeButtonText(),
                    (dialog, which) -> disableAddOnFromDialog(context, catalogPageAsset, callback, sourceProperties, dialog, which))
            .setNegativeButton(catalogPageAsset.getRemoveNegativeButtonText(), null)
            .create()
            .show();
    }

    /**
     * Helper will disable add-on.
     */
    private static void disableAddOnFromDialog(@NonNull Context context, @NonNull CatalogPageAsset catalogPageAsset,@Nullable Callback callback, @NonNull HashMap<String, String> sourceProperties, @NonNull DialogInterface dialog, int which) {
        Debug.v();

        // Loads the saved receipt for the page's purchase order; the flag is passed to AssetHelper
        // as given.
        PurchaseReceiptAsset purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptCatalog(context, catalogPageAsset.getPurchaseOrderId(), true);

        Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset);
        if (purchaseReceiptAsset != null) {
            // One timestamp feeds both fields, so the new expiry and the mobile creation time are
            // equal.
            long currentTime = System.currentTimeMillis();

            // The display checks above need an expiry of 0 or later than timeNow. A receipt
            // expiring now therefore fails them for this and every later time. Setting the expiry
            // is how the add-on is turned off.
            purchaseReceiptAsset.setExpiresAt(currentTime);
            purchaseReceiptAsset.setMobileCreatedAt(currentTime);

            // The callback runs only after saveState returns, and only when a receipt was found.
            // With no receipt, nothing is saved and the callback is not called.
            AssetHelper.saveState(context, purchaseReceiptAsset);
            if (callback != null) {
                callback.onCompleted(true);
            }
        }
        // The disabled event is tracked whether or not a receipt was found.
        Analytics.trackEvent(context, context.getString(R.string.event_disabled_add_on), sourceProperties);
    }

    /**
     * Displays the purchase receipt dialog that asks the user if they are ready.
     *
     * @param context               the context that the dialog is displayed on
     * @param purchaseReceiptAsset  the purchase receipt to activate if the user confirms
     * @param analyticsProperties   the properties for event tracking
     * @param onDismissListener     the listener called when the dialog is dismissed
     */
    public static void displayActivatePurchaseReceiptDialog(@NonNull Context context, @NonNull PurchaseReceiptAsset purchaseReceiptAsset,
                                                            @NonNull HashMap<String, String> analyticsProperties,
                                                            @Nullable BaseDialogFragment.OnDismissListener onDismissListener) {
        Debug.v();

        // The receipt's order supplies the name and the days left shown in the dialog. When no
        // order is found, the method returns without tracking or showing anything.
        PurchaseOrderAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), purchaseReceiptAsset.getPurchaseOrderId());
        if (purchaseOrderAsset != null) {
            // These puts change the caller's own map, and both button handlers capture that same
            // map. The later activated or not-yet events therefore carry the order id and name as
            // well.
            analyticsProperties.put(context.getString(R.string.property_unrealized_purchase_order_id), String.valueOf(purchaseOrderAsset.getId()));
            analyticsProperties.put(context.getString(R.string.property_unrealized_purchase_order_name), purchaseOrderAsset.getName());
            Analytics.trackEvent(context, context.getString(R.string.event_viewed_delayed_purchase_modal), analyticsProperties);

            // Neither button closes the dialog on its own: each handler ends by calling
            // dismissWithResult. The result is true only after a successful activation.
            new CustomDialogFragment.Builder(context)
                    .setIcon(R.drawable.ic_calendar_countdown)
                    .setIconHeight(R.dimen.catalog_dialog_icon_size)
                    .setTitle(context.getString(R.string.catalog_is_it_go_time))
                    .setSubTitle(context.getString(R.string.catalog_activate_add_on, purchaseOrderAsset.getDaysUntilExpiration()))
                    .setExplicitlyDismissDialog(true)
                    .setOnDismissListener(onDismissListener)
                    .setPositiveButton(context.getString(R.string.catalog_ready_to_activate),
                            (dialog, which) -> activatePurchaseReceiptOnConfirm(context, analyticsProperties, purchaseReceiptAsset, dialog, which))
                    .setNegativeButton(R.string.catalog_not_yet,
                            (dialog, which) -> dismissActivatePurchaseReceiptDialog(context, analyticsProperties, dialog, which))
                    .create().show();
        }
    }

    /**
     * Disables the dialog buttons, shows the loading indicator and activates the purchase receipt.
     * The dialog is dismissed with the result once the activation finishes.
     *
     * @param context               the calling context
     * @param propertyMap           the properties for event tracking
     * @param purchaseReceiptAsset  the purchase receipt to activate
     * @param dialog                the dialog that was clicked
     * @param position              the clicked button
     */
    public static void activatePurchaseReceiptOnConfirm(@NonNull Context context, @NonNull HashMap<String, String> propertyMap, @NonNull PurchaseReceiptAsset purchaseReceiptAsset, @NonNull DialogInterface dialog, int position) {
        // The cast assumes the handler receives the CustomDialogFragment itself; any other
        // DialogInterface throws ClassCastException.
        CustomDialogFragment customDialogFragment = ((CustomDialogFragment)dialog);
        Dialog dialog1 = customDialogFragment.getDialog();
        // While the request runs, the dialog cannot be cancelled and both buttons are disabled. A
        // second tap cannot start another activation, and the dialog stays up until a callback
        // branch dismisses it.
        dialog1.setCancelable(false);
        dialog1.findViewById(R.id.button_positive).setEnabled(false);
        dialog1.findViewById(R.id.button_negative).setEnabled(false);
        // The loading indicator is not hidden again here. Instead, both callback branches dismiss
        // the dialog.
        dialog1.findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);

        // Activation is asynchronous; this method returns right after starting it, and the outcome
        // arrives through success or failed.
        PurchaseHelper.activatePurchaseReceipt(context, purchaseReceiptAsset, new NetworkClient.Callback() {
            @Override
            public void success(Response response) {
                // Success tracks the activated event with the map that
                // displayActivatePurchaseReceiptDialog filled, then dismisses with true.
                Analytics.trackEvent(context, context.getString(R.string.event_activated_delayed_purchase), propertyMap);
                customDialogFragment.dismissWithResult(true);
            }

            @Override
            public void failed(Response response) {
                // Failure dismisses with false first, then shows a long toast; no failure event is
                // tracked.
                customDialogFragment.dismissWithResult(false);
                Toast.makeText(context, R.string.catalog_failed_to_activate, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handler for the not-yet button. It tracks the later event and dismisses with false, the same
     * result a failed activation gives, so the result alone does not tell the two apart.
     */
    private static void dismissActivatePurchaseReceiptDialog(@NonNull Context context, @NonNull HashMap<String, String> propertyMap, @NonNull DialogInterface dialog, int position) {
        Analytics.trackEvent(context, context.getString(R.string.event_selected_later_on_delayed_purchase), propertyMap);
        ((CustomDialogFragment)dialog).dismissWithResult(false);
    }

    /**
     * Returns true if an available purchase order of the given type and user classification contains the asset.
     */
    public static boolean isBasePlanAssetTypeNavigationItem(Context context, int navigationItemId, @NonNull String purchaseOrderTypeName, String userClassificationName) {
        Debug.v("navigationItemId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", navigationItemId, purchaseOrderTypeName, userClassificationName);

        // Orders linked to this navigation item are filtered in SQL by order type name and user
        // classification, then read into this list.
        ArrayList<PurchaseOrderAsset> purchaseOrderAssetArrayList = new ArrayList<>();

        // Two arguments are bound to the selection. A null classification is bound as the empty
        // string, so the query compares user_classification with '' rather than with SQL NULL.
        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeNavigationItemUri(String.valueOf(navigationItemId)),
                PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification IS ?",
                new String[]{purchaseOrderTypeName, (userClassificationName == null) ? "" : userClassificationName}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseOrderAsset purchaseOrderAsset = new PurchaseOrderAsset(cursor);
                purchaseOrderAssetArrayList.add(purchaseOrderAsset);
            }
            cursor.close();
        }

        // Collections.disjoint compares by equals, so the result is true when at least one queried
        // order is among the available orders in PurchaseOrderHelper. With no matching rows, or a
        // null cursor, the list is empty and the result is false.
        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssetArrayList);
    }

    /**
     * Returns true if an available purchase order of the given type and user classification contains the asset.
     */
    public static boolean isBasePlanAssetTypeTopic(Context context, int topicId, @NonNull String purchaseOrderTypeName, String userClassificationName) {
        Debug.v("topicId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", topicId, purchaseOrderTypeName, userClassificationName);

        // Same filter and overlap test as the navigation item check, with the URI built from a
        // topic id.
        ArrayList<PurchaseOrderAsset> purchaseOrderAssetArrayList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeTopicUri(String.valueOf(topicId)),
                PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification IS ?",
                new String[]{purchaseOrderTypeName, (userClassificationName == null) ? "" : userClassificationName}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseOrderAsset purchaseOrderAsset = new PurchaseOrderAsset(cursor);
                purchaseOrderAssetArrayList.add(purchaseOrderAsset);
            }
            cursor.close();
        }

        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssetArrayList);
    }

    /**
     * Returns true if an available purchase order of the given type and user classification contains the asset.
     */
    public static boolean isBasePlanAssetTypeCategory(Context context, int categoryId, @NonNull String purchaseOrderTypeName, String userClassificationName) {
        Debug.v("categoryId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", categoryId, purchaseOrderTypeName, userClassificationName);

        // Same filter and overlap test as the navigation item check, with the URI built from a
        // category id.
        ArrayList<PurchaseOrderAsset> purchaseOrderAssetArrayList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeCategoryUri(String.valueOf(categoryId)),
                PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification IS ?",
                new String[]{purchaseOrderTypeName, (userClassificationName == null) ? "" : userClassificationName}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseOrderAsset purchaseOrderAsset = new PurchaseOrderAsset(cursor);
                purchaseOrderAssetArrayList.add(purchaseOrderAsset);
            }
            cursor.close();
        }

        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssetArrayList);
    }

    /**
     * Returns true if an available purchase order of the given type and user classification contains the asset.
     */
    public static boolean isBasePlanAssetTypeLearningModule(Context context, int learningModuleId, @NonNull String purchaseOrderTypeName, String userClassificationName) {
        Debug.v("learningModuleId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", learningModuleId, purchaseOrderTypeName, userClassificationName);

        // Same filter and overlap test as the navigation item check, with the URI built from a
        // learning module id.
        ArrayList<PurchaseOrderAsset> purchaseOrderAssetArrayList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeLearningModuleUri(String.valueOf(learningModuleId)),
                PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification IS ?",
                new String[]{purchaseOrderTypeName, (userClassificationName == null) ? "" : userClassificationName}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseOrderAsset purchaseOrderAsset = new PurchaseOrderAsset(cursor);
                purchaseOrderAssetArrayList.add(purchaseOrderAsset);
            }
            cursor.close();
        }

        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssetArrayList);
    }

    /**
     * Returns true if an available purchase order of the given type and user classification contains the asset.
     */
    public static boolean isBasePlanAssetTypeAttachment(Context context, int attachmentId, @NonNull String purchaseOrderTypeName, String userClassificationName) {
        Debug.v("attachmentId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", attachmentId, purchaseOrderTypeName, userClassificationName);

        // Same filter and overlap test as the navigation item check, with the URI built from an
        // attachment id.
        ArrayList<PurchaseOrderAsset> purchaseOrderAssetArrayList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeAttachmentUri(String.valueOf(attachmentId)),
                PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification IS ?",
                new String[]{purchaseOrderTypeName, (userClassificationName == null) ? "" : userClassificationName}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseOrderAsset purchaseOrderAsset = new PurchaseOrderAsset(cursor);
                purchaseOrderAssetArrayList.add(purchaseOrderAsset);
            }
            cursor.close();
        }

        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssetArrayList);
    }

    /**
     * Returns true if an available purchase order of the given type and user classification contains the asset.
     */
    public static boolean isBasePlanAssetTypeFlashcard(Context context, int flashcardId, @NonNull String purchaseOrderTypeName, String userClassificationName) {
        Debug.v("flashcardId: %d, purchaseOrderTypeName: %s, userClassificationName: %s", flashcardId, purchaseOrderTypeName, userClassificationName);

        // Same filter and overlap test as the navigation item check, with the URI built from a
        // flashcard id.
        ArrayList<PurchaseOrderAsset> purchaseOrderAssetArrayList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.buildAssetTypeFlashcardUri(String.valueOf(flashcardId)),
                PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification IS ?",
                new String[]{purchaseOrderTypeName, (userClassificationName == null) ? "" : userClassificationName}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseOrderAsset purchaseOrderAsset = new PurchaseOrderAsset(cursor);
                purchaseOrderAssetArrayList.add(purchaseOrderAsset);
            }
            cursor.close();
        }

        return !Collections.disjoint(PurchaseOrderHelper.getInstance(context).getPurchaseData().availableOrderAssets, purchaseOrderAssetArrayList);
    }

    /**
     * Helper for onClick when there is an action. It will display the dialog.
     */
    public static View.OnClickListener createActionButtonOnClickListenerAdd(@NonNull Context context,
                                                                            @NonNull CatalogPageAsset catalogPageAsset,
                                                                            @NonNull HashMap<String, String> sourceProperties) {
        Debug.v();

        // Uses the same listener class as the open variant below. Only the order of the page and
        // properties arguments differs, which selects a different constructor.
        return new CatalogPageClickListener(context, sourceProperties, catalogPageAsset);
    }

    /**
     * Helper for onClick when there is an action. It will open the dashboard.
     */
    public static View.OnClickListener createActionButtonOnClickListenerOpen(@NonNull Context context,
                                                                            @NonNull CatalogPageAsset catalogPageAsset,
                                                                            @NonNull HashMap<String, String> sourceProperties) {
        Debug.v();

        // Page before properties here, the reverse of the add variant, so the other
        // CatalogPageClickListener constructor is used.
        return new CatalogPageClickListener(context, catalogPageAsset, sourceProperties);
    }

    /**
     * Helper for onClick from the non-activated add-ons. It will display the dialog.
     *
     * @param context           the calling context
     * @param catalogPageAsset  the catalog asset to add
     * @param sourceProperties  the source properties for event tracking
     * @param v                 the clicked view
     */
    private static void showAddDialog(@NonNull Context context, @NonNull CatalogPageAsset catalogPageAsset, @NonNull HashMap<String, String> sourceProperties, @NonNull View v) {
        // Forwards to displayDialogAdd with the same context, page and properties.
        displayDialogAdd(context, catalogPageAsset, sourceProperties);
    }

    /**
     * @param context           the calling context
     * @param catalogPageAsset  the catalog asset to add
     * @param sourceProperties  the source properties for event tracking
     */
    public static void displayDialogAdd(@NonNull Context context, @NonNull CatalogPageAsset catalogPageAsset, @NonNull HashMap<String, String> sourceProperties) {
        Debug.v();
        // The selected event is tracked as soon as the dialog opens, before the user answers. The
        // prompt event follows only if the positive button is pressed.
        Analytics.trackEvent(context, context.getString(R.string.event_selected_add_on), sourceProperties);

        // Mirrors the remove dialog but uses the page's add fields. A null add description becomes
        // an empty subtitle, and the negative button has no listener.
        new CustomDialogFragment.Builder(context)
                .setIconUrl(catalogPageAsset.getAddIconUrl())
                .setIconHeight(R.dimen.catalog_card_item_icon_size)
                .setTitle(catalogPageAsset.getAddTitle())
                .setSubTitle(Html.fromHtml(catalogPageAsset.getAddDescription() == null ? "" :
                        catalogPageAsset.getAddDescription(),
                    Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(catalogPageAsset.getAddAffirmativeButtonText(),
                        (dialog, which) -> startQuestionnaireFromDialog(context, catalogPageAsset, sourceProperties, dialog, which))
                .setNegativeButton(catalogPageAsset.getAddNegativeButtonText(), null)
                .create()
                .show();
    }

    /**
     * Helper will open the dashboard of the catalog page.
     */
    private static void openDashboardFromAction(@NonNull Context context, @NonNull HashMap<String, String> sourceProperties, @NonNull CatalogPageAsset catalogPageAsset, @NonNull View v) {
        Debug.v();
        // The opened event is tracked before the lookup, so it is recorded even when no dashboard
        // is found and nothing opens.
        Analytics.trackEvent(context, context.getString(R.string.event_opened_add_on), sourceProperties);
        // The dashboard is looked up by the page id, and only a found asset's id is used for
        // navigation.
        BaseAsset baseAsset = AssetHelper.loadCatalogAppDashboardAsset(context, catalogPageAsset.getId());
        if (baseAsset != null) {
            // The cast requires an Activity context; any other Context throws ClassCastException.
            openDashboard((Activity)context, baseAsset.getId());
        }
    }

    /**
     * Helper will start Add-On Questionnaire.
     */
    private static void startQuestionnaireFromDialog(@NonNull Context context, @NonNull CatalogPageAsset catalogPageAsset, @NonNull HashMap<String, String> sourceProperties, @NonNull DialogInterface dialog, int which) {
        Debug.v();
        // The questionnaire is started before the prompt event is tracked; the cast requires an
        // Activity context.
        FragmentFactory.startCatalogQuestionnaireForResults((Activity)context, catalogPageAsset, sourceProperties);
        Analytics.trackEvent(context, context.getString(R.string.event_viewed_add_on_prompt), sourceProperties);
    }

    /**
     * Open dashboard.
     */
    public static void openDashboard(@NonNull Activity activity, int dashboardId) {
        Debug.v("dashboardId: %d", dashboardId);

        // The dashboard is reached through a deeplink: a navigation item naming the dashboard
        // destination and id is turned into a URI by Utils and set as the intent data.
        final NavigationItemAsset asset = new NavigationItemAsset();
        asset.setNavigationDestination("dashboard");
        asset.setResourceId(dashboardId);

        Intent homeIntent = new Intent(activity, HomeWidgetActivity.class);
        homeIntent.setData(Utils.createDeeplinkUri(asset));

        // The intent targets HomeWidgetActivity, and FragmentFactory starts it.
        FragmentFactory.startHomeActivity(activity, homeIntent, null, null);
    }

    @NonNull
    public static CharSequence getCatalogSubstitutedString(@NonNull CatalogPageAsset catalogPageAsset, @NonNull String inFormatString, @NonNull String remainingTimeAsString) {
        Debug.v();
        // Format strings name values as {{remain_time}} and {{product_name}}. With title Biology
        // and time 3 days, "{{product_name}} ends in {{remain_time}}" becomes "Biology ends in 3
        // days". A $ before a placeholder escapes it, and | gives a default, as in
        // {{remain_time|soon}}. Names not in the map are left as written.
        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put("remain_time", remainingTimeAsString);
        valuesMap.put("product_name", catalogPageAsset.getTitle());
        StringSubstitutor sub = new StringSubstitutor(valuesMap, "{{", "}}", '$', "|");
        String resolvedString = sub.replace(inFormatString);
        // HTML is parsed after substitution, so markup inside the page title or time string is
        // rendered along with the format string's own tags.
        return Html.fromHtml(resolvedString, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Public entry point taking the clicked view; it shows the remove dialog for the page and
     * passes the callback on to the disable step.
     */
    public static void onDisableActionClick(Context context, CatalogPageAsset catalogPageAsset, HashMap<String, String> sourceProperties, Callback callback, View view) {
        displayDialogDisable(context, catalogPageAsset, sourceProperties, callback);
    }

    /**
     * Public wrapper around the private disable step. It expires the page's receipt, calls the
     * callback when a receipt was found, and always tracks the disabled event.
     */
    public static void onCatalogDialogClick(Context context, CatalogPageAsset catalogPageAsset, Callback callback, HashMap<String, String> sourceProperties, DialogInterface dialog, int which) {
        disableAddOnFromDialog(context, catalogPageAsset, callback, sourceProperties, dialog, which);
    }

    /**
     * Public wrapper around the private questionnaire start, which needs an Activity context.
     */
    public static void startAddOnQuestionnaire(Context context, CatalogPageAsset catalogPageAsset, HashMap<String, String> sourceProperties, DialogInterface dialog, int which) {
        startQuestionnaireFromDialog(context, catalogPageAsset, sourceProperties, dialog, which);
    }

    /**
     * Public wrapper that tracks the opened event and opens the page's dashboard when one is
     * found.
     */
    public static void onCatalogPageClick(Context context, CatalogPageAsset catalogPageAsset, HashMap<String, String> sourceProperties, View view) {
        openDashboardFromAction(context, sourceProperties, catalogPageAsset, view);
    }

    /**
     * Public wrapper that shows the add dialog for the page and tracks the selected event.
     */
    public static void onCatalogPageSecondaryClick(Context context, CatalogPageAsset catalogPageAsset, HashMap<String, String> sourceProperties, View view) {
        showAddDialog(context, catalogPageAsset, sourceProperties, view);
    }
}
