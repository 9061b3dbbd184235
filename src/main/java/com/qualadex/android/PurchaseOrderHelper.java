/*
 * Builds a snapshot of what the active user's purchases unlock, using content provider queries,
 * and keeps one shared instance whose snapshot is always swapped whole. The first getInstance call
 * loads the first snapshot on the calling thread and registers an observer on purchase receipts.
 * Each receipt change calls recreate, which queues a reload on a single background thread, while
 * recreateNow reloads on the caller. loadPurchaseData runs separate queries for the owned
 * features, the orders offered to the purchase order type, the first catalog and that catalog's
 * page orders. Readers only ever get a complete Data object, never one being filled.
 */
package com.qualadex.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.model.App;
import com.qualadex.android.model.CatalogAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds what the active user's purchases unlock: the purchased features, the purchase orders
 * offered to the user's classification and the catalog with its add-on orders. Everything is
 * read from the synced purchase orders and receipts, so only an active receipt unlocks a
 * feature. The data is rebuilt whenever the purchase receipts change.
 */
public class PurchaseOrderHelper {

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static PurchaseOrderHelper sInstance;

    private final Context mContext;
    /**
     * One worker thread, so reloads queued by recreate run one at a time in the order they were
     * queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PurchaseOrderHelper");
        // Reloading must never keep the process alive.
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Always replaced by a new object, never changed in place. Being volatile, a new snapshot is
     * visible to other threads as soon as it is assigned.
     */
    private volatile Data mPurchaseData = new Data();

    /**
     * Purchase data of the active user at the time it was loaded.
     */
    public static class Data {
        /**
         * Orders of the app's purchase order type offered on mobile to the user's classification.
         */
        @NonNull
        public ArrayList<PurchaseOrderAsset> availableOrderAssets = new ArrayList<>();
        /**
         * The app's catalog, or null when the app has no catalog.
         */
        @Nullable
        public CatalogAsset catalogAsset;
        /**
         * Add-on orders that can be bought from the catalog's pages.
         */
        @NonNull
        public ArrayList<PurchaseOrderAsset> catalogPurchaseOrderAssets = new ArrayList<>();
        /**
         * Name of the app's purchase order type, used to select availableOrderAssets; empty until
         * loaded.
         */
        @NonNull
        public String purchaseOrderTypeName = "";
        /**
         * Features of the orders the user holds an active receipt for.
         */
        @NonNull
        public HashSet<String> purchasedFeatures = new HashSet<>();
    }

    private PurchaseOrderHelper(@NonNull Context context) {
        // Keeping the application context means the singleton does not hold on to whatever
        // activity first asked for it.
        mContext = context.getApplicationContext();
        // The first load runs synchronously, so the first getInstance call waits for all queries
        // and getPurchaseData never returns the initial empty Data.
        mPurchaseData = loadPurchaseData(mContext);

        // Receipts arrive from a purchase, a restore or a user sync; each of them changes what is
        // owned.
        mContext.getContentResolver().registerContentObserver(DatabaseContract.PurchaseReceipts.CONTENT_URI, true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        // The handler delivers this on the main thread, so it only queues a reload
                        // rather than querying there.
                        recreate();
                    }
                });
    }

    /**
     * Synchronized so two first callers cannot each build an instance and register two observers.
     * The context only matters on the first call.
     */
    public static synchronized PurchaseOrderHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new PurchaseOrderHelper(context);
        }
        return sInstance;
    }

    @NonNull
    public Data getPurchaseData() {
        // The same object is shared with every reader, so callers should only read it.
        return mPurchaseData;
    }

    /**
     * Reloads the purchase data in the background; readers keep the previous data until the new
     * data is ready.
     */
    public void recreate() {
        Debug.v();
        // Several receipt changes in quick succession queue several full reloads, each replacing
        // the previous snapshot.
        mExecutor.execute(this::recreateNow);
    }

    /**
     * Reloads the purchase data on the calling thread.
     */
    public void recreateNow() {
        Debug.v();
        // Blocks the caller for every query; finalizeQuestionnaire uses it so offers match a new
        // classification before it continues.
        mPurchaseData = loadPurchaseData(mContext);
    }

    @NonNull
    private static Data loadPurchaseData(@NonNull Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Data data = new Data();

        // Read first because the query for offered orders filters on this name.
        data.purchaseOrderTypeName = App.getInstance(context).getPurchaseOrderTypeName();

        // Features come only from receipts that have started and not expired.
        Cursor cursor = contentResolver.query(DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_OWNED_FEATURES,
                PurchaseOrderAsset.PROJECTION_FEATURE_DISTINCT, null, null, null);
        // A null cursor leaves the feature set empty, so nothing counts as unlocked.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 holds the feature, and the HashSet drops a feature repeated across
                // several orders.
                data.purchasedFeatures.add(cursor.getString(0));
            }
            cursor.close();
        }

        // Both arguments are bound as text, so show_on_mobile is matched against "1" and the type
        // name must match exactly.
        data.availableOrderAssets = loadPurchaseOrders(contentResolver,
                DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_CLASSIFICATION,
                "purchase_order_types.name=? AND purchase_orders.show_on_mobile=?",
                new String[]{data.purchaseOrderTypeName, "1"});

        // Sorted by id and only the first row read, so with several catalogs the one with the
        // lowest id is used.
        cursor = contentResolver.query(DatabaseContract.Catalogs.CONTENT_URI, new String[]{"catalogs.id"}, null, null, "catalogs.id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                data.catalogAsset = new CatalogAsset(cursor);
            }
            cursor.close();
        }

        // Without a catalog the catalog orders stay an empty list.
        if (data.catalogAsset != null) {
            data.catalogPurchaseOrderAssets = loadPurchaseOrders(contentResolver,
                    DatabaseContract.PurchaseOrders.buildCatalogPageActivePurchaseOrderDirUri(String.valueOf(data.catalogAsset.getId())),
                    null, null);
        }

        Debug.v("purchaseOrderTypeName: %s, purchasedFeatures: %s, availableOrderAssets: %d, catalogAsset: %s, catalogPurchaseOrderAssets: %d",
                data.purchaseOrderTypeName, data.purchasedFeatures, data.availableOrderAssets.size(),
                data.catalogAsset, data.catalogPurchaseOrderAssets.size());
        return data;
    }

    @NonNull
    private static ArrayList<PurchaseOrderAsset> loadPurchaseOrders(@NonNull ContentResolver contentResolver, @NonNull Uri uri,
                                                                     @Nullable String selection, @Nullable String[] selectionArgs) {
        ArrayList<PurchaseOrderAsset> purchaseOrderAssets = new ArrayList<>();
        // Sorted by sort_order so both lists come back in display order. A null cursor yields an
        // empty list.
        Cursor cursor = contentResolver.query(uri, PurchaseOrderAsset.PROJECTION, selection, selectionArgs, "purchase_orders.sort_order");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                purchaseOrderAssets.add(new PurchaseOrderAsset(cursor));
            }
            cursor.close();
        }
        return purchaseOrderAssets;
    }
}
