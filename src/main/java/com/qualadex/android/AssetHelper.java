/*
 * Reads and writes every kind of stored app data through the content resolver, turning rows into
 * model objects through each model's cursor constructor. Three private helpers, loadList,
 * loadFirst and loadIds, run the queries, and most public methods are one call to them with a URI,
 * projection, selection and sort order. Composite loaders for flashcards, categories, learning
 * modules, cards and tags run more queries per row to attach answers, states, statistics and
 * children, so their cost grows with the rows returned. Writes mostly append new state rows
 * stamped with mobile_created_at, and readers take the newest. Nothing is cached, and every call
 * queries the provider on the calling thread.
 */
package com.qualadex.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.AssetAssociationState;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.AttachmentState;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogPageMarqueeAsset;
import com.qualadex.android.model.CatalogPageReviewAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.ClassificationAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.GroupingAssetAssociation;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.ModuleSectionAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.PossibilityOfPassingState;
import com.qualadex.android.model.ProductVarAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.model.QuizGroupingAsset;
import com.qualadex.android.model.Rateable;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.model.SyncHistoryItem;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.TopicState;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.model.UserState;
import com.qualadex.android.model.social.SocialLobbyUser;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Static data access over {@link com.qualadex.android.provider.DatabaseProvider}. Every read and
 * write goes through the content resolver and the URIs of {@link DatabaseContract}; ownership is
 * never decided here but taken from the provider's receipt joins, so an asset counts as owned only
 * while a current receipt of the user covers it.
 */
public class AssetHelper {

    private AssetHelper() {
        // No instances.
    }

    // ---------------------------------------------------------------------------------------
    // Cursor plumbing.
    // ---------------------------------------------------------------------------------------

    @NonNull
    private static <T> ArrayList<T> loadList(@NonNull ContentResolver resolver, @NonNull Uri uri,
            @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder, @NonNull Function<Cursor, T> reader) {
        ArrayList<T> list = new ArrayList<>();
        // The cursor is closed by try-with-resources even when a reader throws, and a null cursor
        // gives an empty list.
        try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The reader is called once per row with the cursor already on that row. It
                    // must not move the cursor, or the loop would skip rows.
                    list.add(reader.apply(cursor));
                }
            }
        } catch (RuntimeException exception) {
            // A URI the provider cannot serve reads as empty rather than taking the screen down.
            Debug.e("Query failed: %s; %s", uri, exception);
        }
        return list;
    }

    @Nullable
    private static <T> T loadFirst(@NonNull ContentResolver resolver, @NonNull Uri uri,
            @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder, @NonNull Function<Cursor, T> reader) {
        // Only the first row is read, so which row depends entirely on sortOrder; callers that
        // want the newest state pass a DESC order. A null cursor, an empty result and a failed
        // query all give null.
        try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
                return reader.apply(cursor);
            }
        } catch (RuntimeException exception) {
            Debug.e("Query failed: %s; %s", uri, exception);
        }
        return null;
    }

    @NonNull
    private static HashSet<Integer> loadIds(@NonNull ContentResolver resolver, @NonNull Uri uri,
            @NonNull String[] projection, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Reads column 0 of each row as an int, so the projection's first column must hold the id.
        // Duplicate ids collapse into one entry and row order is lost.
        return new HashSet<>(loadList(resolver, uri, projection, selection, selectionArgs, null, cursor -> cursor.getInt(0)));
    }

    /**
     * "?,?,?" for an IN clause of the given size, so every value is bound.
     */
    @NonNull
    private static String placeholders(int count) {
        // Example: count 3 gives "?,?,?" and count 0 gives an empty string. Every caller here
        // checks for an empty collection before building an IN clause with it.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    @NonNull
    private static String[] toArgs(@NonNull Collection<?> values) {
        // Each value goes through String.valueOf, so a null element becomes the text "null". The
        // array keeps the collection's iteration order, which callers rely on to line up with the
        // placeholders they built.
        String[] args = new String[values.size()];
        int i = 0;
        for (Object value : values) {
            args[i++] = String.valueOf(value);
        }
        return args;
    }

    @NonNull
    private static String[] concat(@Nullable String[] first, @Nullable String... second) {
        // When either side is null, the other array itself is returned rather than a copy. Only
        // when both are present is a new array built.
        if (first == null) {
            return second == null ? new String[0] : second;
        }
        if (second == null) {
            return first;
        }
        // Called with no extra values, second is an empty array and not null, so the result is a
        // fresh copy of first with the same length.
        String[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    @NonNull
    private static Uri forUser(@NonNull Uri uri, @Nullable UserAsset user) {
        // A null user leaves the URI as it is and the provider decides which user applies.
        // Otherwise the user's id travels on the URI through
        // DatabaseContractHelper.addOverrideUserId, which is how the unsynced loaders read another
        // user's rows.
        return user == null ? uri : DatabaseContractHelper.addOverrideUserId(uri, String.valueOf(user.getId()));
    }

    private static int getInt(@NonNull Cursor cursor, @NonNull String column) {
        // A column missing from the cursor (index -1) and a SQL NULL both read as 0, so 0 cannot
        // tell an absent value from a stored zero. isNull is used wherever that difference
        // matters.
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    private static long getLong(@NonNull Cursor cursor, @NonNull String column) {
        // Same rule as getInt, for longs: a missing column or NULL gives 0.
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static boolean isNull(@NonNull Cursor cursor, @NonNull String column) {
        // True for a column missing from the cursor as well as for a NULL value.
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index);
    }

    // Kept for the int key extractor dispatcher (MultiIntFunction kind 0).
    public static int unboxInteger(Integer value) {
        // A null argument throws NullPointerException when it is auto-unboxed.
        return value;
    }

    // ---------------------------------------------------------------------------------------
    // User, app and product vars.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static UserAsset loadUser(@NonNull Context context, int userId) {
        // The user id is carried in the URI path, so no selection is needed. A user with no stored
        // row gives null.
        return loadFirst(context.getContentResolver(), DatabaseContract.User.buildUserIdUri(String.valueOf(userId)),
                UserAsset.getProjection(), null, null, null, UserAsset::new);
    }

    /**
     * Updates the stored row of the user, or inserts it when there is none yet.
     */
    public static void saveUser(@NonNull Context context, @NonNull UserAsset userAsset) {
        Debug.v("user: %s", userAsset.getId());
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = userAsset.getContentValues();
        // Updates by id first and inserts only when no row matched, so saving the same user twice
        // rewrites one row instead of adding a second.
        int rows = resolver.update(DatabaseContract.User.CONTENT_URI, values, "id=?",
                new String[]{String.valueOf(userAsset.getId())});
        if (rows == 0) {
            resolver.insert(DatabaseContract.User.CONTENT_URI, values);
        }
    }

    @Nullable
    public static AppAsset loadAppAsset(@NonNull ContentResolver resolver, int appId) {
        return loadFirst(resolver, DatabaseContract.App.CONTENT_URI, AppAsset.PROJECTION, "app.id=?",
                new String[]{String.valueOf(appId)}, null, AppAsset::new);
    }

    @Nullable
    private static String loadProductVarValue(@NonNull Context context, @NonNull String key) {
        // The key is part of the URI path and the first matching row's value is used. A missing
        // row gives null, and each typed overload falls back to its own default.
        ProductVarAsset productVar = loadFirst(context.getContentResolver(),
                DatabaseContract.ProductVarTypes.buildProductVarDirUri(key), ProductVarAsset.PROJECTION,
                null, null, null, ProductVarAsset::new);
        return productVar != null ? productVar.getValue() : null;
    }

    @Nullable
    public static String loadProductVar(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        String value = loadProductVarValue(context, key);
        return value != null ? value : defaultValue;
    }

    public static boolean loadProductVar(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        String value = loadProductVarValue(context, key);
        // Null or empty text gives the default. Any other text that is neither true (any case) nor
        // 1 reads as false, so "yes" and "0" both give false.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // The server stores flags as "true"/"false" or as 1/0.
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public static int loadProductVar(@NonNull Context context, @NonNull String key, int defaultValue) {
        String value = loadProductVarValue(context, key);
        try {
            // Surrounding spaces are trimmed before parsing. Text such as "12.5" or "abc" throws
            // NumberFormatException and falls back to the default, as a missing value does.
            return value != null ? Integer.parseInt(value.trim()) : defaultValue;
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }

    public static float loadProductVar(@NonNull Context context, @NonNull String key, float defaultValue) {
        String value = loadProductVarValue(context, key);
        try {
            // Float.parseFloat also accepts forms such as "1e3" (1000.0) and "NaN", and these pass
            // through as parsed.
            return value != null ? Float.parseFloat(value.trim()) : defaultValue;
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }

    /**
     * The best overall streak stored for the user (the active user when null).
     */
    public static int getLongestStreak(@NonNull Context context, @Nullable UserAsset user) {
        int longest = 0;
        // Scans every user state row and keeps the largest streak. Because updateUserState appends
        // rows instead of updating them, this maximum stands for the best streak ever stored. No
        // rows gives 0, and a stored negative never lowers the result below 0.
        for (Integer streak : loadList(context.getContentResolver(),
                forUser(DatabaseContract.UserStates.CONTENT_URI, user),
                new String[]{"longest_streak"}, null, null, null, cursor -> getInt(cursor, "longest_streak"))) {
            longest = Math.max(longest, streak);
        }
        return longest;
    }

    public static void updateUserState(@NonNull Context context, int longestStreak) {
        // Appends a row instead of updating one. getLongestStreak takes the maximum over all rows,
        // so a lower value written later does not lower what it reports.
        ContentValues values = new ContentValues();
        values.put("longest_streak", longestStreak);
        values.put("mobile_created_at", System.currentTimeMillis());
        context.getContentResolver().insert(DatabaseContract.UserStates.CONTENT_URI, values);
    }

    // ---------------------------------------------------------------------------------------
    // States.
    // ---------------------------------------------------------------------------------------

    /**
     * Writes a state row for the active user; the provider stamps the user id.
     */
    public static void saveState(@NonNull Context context, @NonNull BaseState state) {
        // Delegates with no user, so the insert URI carries no user override.
        saveState(context, null, state);
    }

    public static void saveState(@NonNull Context context, @Nullable UserAsset user, @NonNull BaseState state) {
        // Not every state table has mobile_created_at, so the state's own values are written as
        // they are.
        Uri uri = context.getContentResolver().insert(forUser(state.getDatabaseUri(), user), state.getContentValues());
        Debug.v("Saved state: %s", uri);
        // The inserted row's URI ends in its new id, which ties each chosen answer to this state
        // row. A failed insert returns a null URI, and then no answer rows are written.
        if (uri != null && state instanceof FlashcardState) {
            // The chosen answers are kept beside the state row, a downloaded state's as a local
            // one's.
            for (int answerId : ((FlashcardState) state).getAnswerIds()) {
                ContentValues values = new ContentValues();
                values.put("flashcard_state_id", uri.getLastPathSegment());
                values.put("answer_id", answerId);
                context.getContentResolver().insert(DatabaseContract.FlashcardStatesAnswers.CONTENT_URI, values);
            }
        }
        // One link row is inserted per product association id of the quiz, keyed by the quiz id;
        // loadUserQuizzesWithStates reads these links back.
        if (state instanceof UserQuizAsset) {
            // A custom quiz's questions are found through its product associations.
            for (int productAssociationId : ((UserQuizAsset) state).getProductAssociationIds()) {
                ContentValues values = new ContentValues();
                values.put("user_quiz_quiz_id", ((UserQuizAsset) state).getQuizId());
                values.put("product_association_id", productAssociationId);
                context.getContentResolver().insert(DatabaseContract.UserQuizzesProductAssociations.CONTENT_URI, values);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Purchase orders and receipts.
    // ---------------------------------------------------------------------------------------

    @NonNull
    private static PurchaseOrderAsset readPurchaseOrderWithReceipt(@NonNull Cursor cursor) {
        // The order and its receipt come from one joined row, so both constructors read the same
        // cursor position; used with the PROJECTION_JOIN_RECEIPT projection.
        PurchaseOrderAsset purchaseOrder = new PurchaseOrderAsset(cursor);
        // A LEFT JOIN without a receipt leaves its columns NULL; no receipt object then.
        if (!isNull(cursor, "purchase_order_id") || !isNull(cursor, "starts_at")) {
            purchaseOrder.setPurchaseReceipt(new PurchaseReceiptAsset(cursor));
        }
        return purchaseOrder;
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrder(@NonNull ContentResolver resolver, int purchaseOrderId) {
        // The order's URI joins the user's receipts; only the active user's receipt is attached.
        PurchaseOrderAsset purchaseOrder = loadFirst(resolver,
                DatabaseContract.PurchaseOrders.buildPurchaseOrderUri(String.valueOf(purchaseOrderId)),
                PurchaseOrderAsset.PROJECTION, null, null, null, PurchaseOrderAsset::new);
        // A second query fetches the receipt with the latest expires_at; an order the user holds
        // no receipt for gets null.
        if (purchaseOrder != null) {
            purchaseOrder.setPurchaseReceipt(loadFirst(resolver, DatabaseContract.PurchaseReceipts.CONTENT_URI, null,
                    "purchase_order_id=?", new String[]{String.valueOf(purchaseOrderId)}, "expires_at DESC",
                    PurchaseReceiptAsset::new));
        }
        return purchaseOrder;
    }

    /**
     * The purchase order sold in the store under the given product id.
     */
    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrder(@NonNull ContentResolver resolver, @NonNull String googleProductId) {
        // Matches the store product id exactly and returns the first matching order, or null.
        return loadFirst(resolver, DatabaseContract.PurchaseOrders.CONTENT_URI, PurchaseOrderAsset.PROJECTION,
                "purchase_orders.google_product_id=?", new String[]{googleProductId}, null, PurchaseOrderAsset::new);
    }

    /**
     * Orders of the type, of every classification, that are for sale on mobile, lowest sort order
     * first: the subscription upgrade screen lists them.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadAllPurchaseOrders(@NonNull ContentResolver resolver,
            @Nullable String purchaseOrderTypeName) {
        // With a type name the selection gains a second placeholder and the argument array grows
        // to match: {"1"} without a type, {"1", type} with one.
        return loadList(resolver, DatabaseContract.PurchaseOrders.CONTENT_URI, PurchaseOrderAsset.PROJECTION,
                "purchase_orders.show_on_mobile=?" + (purchaseOrderTypeName != null ? " AND purchase_order_types.name=?" : ""),
                purchaseOrderTypeName != null ? new String[]{"1", purchaseOrderTypeName} : new String[]{"1"},
                "purchase_orders.sort_order ASC", PurchaseOrderAsset::new);
    }

    /**
     * Orders of the type that the upgrade screen offers: shown on mobile and matching the user's
     * classification, lowest sort order first.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersUpgradeScreen(@NonNull ContentResolver resolver,
            @NonNull String purchaseOrderTypeName) {
        // The type name is required here, and the classification URI applies the classification
        // limit; loadAllPurchaseOrders uses the plain orders URI and sees every classification.
        return loadList(resolver, DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_CLASSIFICATION, PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.show_on_mobile=?", new String[]{purchaseOrderTypeName, "1"},
                "purchase_orders.sort_order ASC", PurchaseOrderAsset::new);
    }

    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersForTieredSubscription(@NonNull Context context) {
        // The classification join repeats an order once per receipt of any user, so the orders
        // are kept once each and get the active user's own receipt.
        LinkedHashMap<Integer, PurchaseOrderAsset> byId = new LinkedHashMap<>();
        // Rows arrive in sort order, so the first row of each id fixes its place in the
        // LinkedHashMap. Example: joined rows A, A, B give [A, B].
        for (PurchaseOrderAsset purchaseOrder : loadList(context.getContentResolver(),
                DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_CLASSIFICATION, PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.show_on_mobile=?", new String[]{"Subscription", "1"},
                "purchase_orders.sort_order ASC", PurchaseOrderAsset::new)) {
            if (!byId.containsKey(purchaseOrder.getId())) {
                // The receipt query runs once per distinct order, not once per joined row.
                purchaseOrder.setPurchaseReceipt(loadPurchaseReceiptCatalog(context, purchaseOrder.getId(), false));
                byId.put(purchaseOrder.getId(), purchaseOrder);
            }
        }
        return new ArrayList<>(byId.values());
    }

    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersOwned(@NonNull ContentResolver resolver,
            @Nullable String purchaseOrderTypeName, boolean includeExpired, boolean includeTrial, boolean freeOnly,
            boolean premiumOnly, boolean highestFirst) {
        // Delegates with no user, so the provider decides which user's receipts join.
        return loadPurchaseOrdersOwned(resolver, null, purchaseOrderTypeName, includeExpired, includeTrial, freeOnly,
                premiumOnly, highestFirst);
    }

    /**
     * The user's purchase orders with the receipt that gives each. Without includeExpired only
     * receipts active now count; without includeTrial trial receipts are left out.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersOwned(@NonNull ContentResolver resolver,
            @Nullable UserAsset user, @Nullable String purchaseOrderTypeName, boolean includeExpired,
            boolean includeTrial, boolean freeOnly, boolean premiumOnly, boolean highestFirst) {
        // The URI decides whether expired receipts join at all; the selection built below only
        // narrows by type, trial mode and free or paid.
        Uri uri = includeExpired ? DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_OWNED_INCLUDE_EXPIRED
                : DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_OWNED;
        // A base clause that every optional filter can follow with " AND "; it also drops joined
        // rows that have no order.
        StringBuilder selection = new StringBuilder("purchase_orders.id IS NOT NULL");
        ArrayList<String> args = new ArrayList<>();
        if (purchaseOrderTypeName != null) {
            selection.append(" AND purchase_order_types.name=?");
            args.add(purchaseOrderTypeName);
        }
        if (!includeTrial) {
            selection.append(" AND purchase_receipts.trial_mode=?");
            args.add("0");
        }
        // freeOnly and premiumOnly together ask for is_free=1 and is_free=0 at once, which no row
        // satisfies.
        if (freeOnly) {
            selection.append(" AND purchase_orders.is_free=?");
            args.add("1");
        }
        if (premiumOnly) {
            selection.append(" AND purchase_orders.is_free=?");
            args.add("0");
        }
        // Example: type "Subscription" without trials gives "purchase_orders.id IS NOT NULL AND
        // purchase_order_types.name=? AND purchase_receipts.trial_mode=?" with args
        // ["Subscription", "0"]. highestFirst sorts by tier; otherwise the receipt that runs
        // latest comes first.
        return loadList(resolver, forUser(uri, user), PurchaseOrderAsset.PROJECTION_JOIN_RECEIPT, selection.toString(),
                toArgs(args), highestFirst ? "purchase_orders.sort_order DESC" : "purchase_receipts.expires_at DESC",
                AssetHelper::readPurchaseOrderWithReceipt);
    }

    /**
     * The highest tier (largest sort order) of the type that a current receipt gives the user.
     */
    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderHighestOwned(@NonNull ContentResolver resolver,
            @Nullable UserAsset user, @Nullable String purchaseOrderTypeName) {
        // Arguments in order: current receipts only, trials included, not free only, premium only,
        // highest sort order first. The first entry is therefore the top paid tier, and free
        // orders never count here.
        ArrayList<PurchaseOrderAsset> owned = loadPurchaseOrdersOwned(resolver, user, purchaseOrderTypeName,
                false, true, false, true, true);
        return owned.isEmpty() ? null : owned.get(0);
    }

    /**
     * The free purchase order the active user holds a current receipt for.
     */
    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderFree(@NonNull ContentResolver resolver) {
        // Current receipts of any type, trials included, free orders only, latest expiry first;
        // the first entry is returned.
        ArrayList<PurchaseOrderAsset> owned = loadPurchaseOrdersOwned(resolver, null, null, false, true, true,
                false, false);
        return owned.isEmpty() ? null : owned.get(0);
    }

    /**
     * Add-ons or extensions (by type name) whose parent is the given order.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrderCatalogs(@NonNull Context context,
            @NonNull String purchaseOrderTypeName, int parentPurchaseOrderId) {
        ArrayList<PurchaseOrderAsset> purchaseOrders = loadList(context.getContentResolver(),
                DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_ADDON, PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.parent_id=?",
                new String[]{purchaseOrderTypeName, String.valueOf(parentPurchaseOrderId)},
                "purchase_orders.sort_order ASC", PurchaseOrderAsset::new);
        // One receipt query per add-on, so the call costs one query plus one per entry. A null
        // receipt means the user holds none for that add-on.
        for (PurchaseOrderAsset purchaseOrder : purchaseOrders) {
            purchaseOrder.setPurchaseReceipt(loadPurchaseReceiptCatalog(context, purchaseOrder.getId(), false));
        }
        return purchaseOrders;
    }

    /**
     * The active user's latest receipt for the order; with activeOnly only one active now.
     */
    @Nullable
    public static PurchaseReceiptAsset loadPurchaseReceiptCatalog(@NonNull Context context, int purchaseOrderId,
            boolean activeOnly) {
        // With activeOnly, the order id goes into the active-receipt URI and no selection is
        // passed. Otherwise the plain receipts table is filtered on purchase_order_id. Both sort
        // by expires_at DESC, so the first row is the receipt that runs latest.
        Uri uri = activeOnly ? DatabaseContract.PurchaseReceipts.buildPurchaseReceiptActiveUri(String.valueOf(purchaseOrderId))
                : DatabaseContract.PurchaseReceipts.CONTENT_URI;
        return loadFirst(context.getContentResolver(), uri, null,
                activeOnly ? null : "purchase_order_id=?",
                activeOnly ? null : new String[]{String.valueOf(purchaseOrderId)},
                "expires_at DESC", PurchaseReceiptAsset::new);
    }

    @Nullable
    public static PurchaseReceiptAsset loadPurchaseReceipt(@NonNull Context context, int purchaseOrderId) {
        // Any receipt of the order, active or not.
        return loadPurchaseReceiptCatalog(context, purchaseOrderId, false);
    }

    /**
     * The user's receipts; with unsyncedOnly only those still to be uploaded.
     */
    @NonNull
    public static ArrayList<PurchaseReceiptAsset> loadPurchaseReceipts(@NonNull ContentResolver resolver,
            @NonNull UserAsset user, boolean unsyncedOnly) {
        // The user travels on the URI, and unsyncedOnly adds synced=0. Every loader here with that
        // flag follows the same pattern.
        return loadList(resolver, forUser(DatabaseContract.PurchaseReceipts.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null,
                PurchaseReceiptAsset::new);
    }

    @NonNull
    private static HashSet<Integer> loadOwnedIds(@NonNull ContentResolver resolver, @NonNull Uri ownedUri,
            @NonNull String[] projection, boolean isFree) {
        // Returns ids from column 0 of the projection for receipts whose order is free (isFree
        // true) or paid (false). The IN subquery on is_free keeps the two sets apart for
        // markOwnership.
        return loadIds(resolver, ownedUri, projection,
                "purchase_receipts.purchase_order_id IN (SELECT purchase_orders.id FROM purchase_orders WHERE purchase_orders.is_free=?)",
                new String[]{isFree ? "1" : "0"});
    }

    // ---------------------------------------------------------------------------------------
    // Flashcards and their states.
    // ---------------------------------------------------------------------------------------

    /**
     * The flashcard columns plus the state columns that the flashcard/state joins provide.
     */
    @NonNull
    private static String[] flashcardProjectionWithState(@NonNull Context context) {
        // Appends four state columns to the flashcard projection. Because both arrays are present,
        // concat builds a new array and the flashcard projection itself is not changed.
        return concat(FlashcardAsset.getProjection(context),
                "flashcard_states.flashcard_status_id", "flashcard_states.correct",
                "flashcard_states.time_in_seconds", "flashcard_states.lesson_id");
    }

    /**
     * Ids found in a text such as "[3, 5]" (a list's toString) or "3,5".
     */
    @NonNull
    private static ArrayList<Integer> parseIds(@Nullable String text) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (text != null) {
            // Splits on runs of non-digits: "[3, 5]" gives "", "3", "5", and the leading empty
            // part is skipped. A digit run beyond int range throws NumberFormatException, which is
            // not caught here.
            for (String part : text.split("[^0-9]+")) {
                if (!part.isEmpty()) {
                    ids.add(Integer.parseInt(part));
                }
            }
        }
        return ids;
    }

    @Nullable
    private static FlashcardState loadFlashcardState(@NonNull ContentResolver resolver, int flashcardId, int categoryId,
            int lessonId) {
        // The flashcard, category and lesson ids all go into the URI path, so a card keeps
        // separate states per category and per lesson. The newest row by mobile_created_at wins.
        return loadFirst(resolver, DatabaseContract.FlashcardStates.buildFlashcardStateUri(String.valueOf(flashcardId),
                        String.valueOf(categoryId), String.valueOf(lessonId)),
                FlashcardState.PROJECTION, null, null, "mobile_created_at DESC", FlashcardState::new);
    }

    private static void attachState(@NonNull ContentResolver resolver, @NonNull FlashcardAsset flashcard) {
        FlashcardState state = loadFlashcardState(resolver, flashcard.getId(), flashcard.getCategoryId(), flashcard.getLessonId());
        // Without a stored state, the flashcard keeps whatever status, correctness and time its
        // own row carried.
        if (state != null) {
            // Answer ids live in a separate table that saveState fills, so they need their own
            // query.
            state.setAnswerIds(loadAnswerIds(resolver, state.getId()));
            flashcard.setFlashcardState(state);
            // The card's status, correctness and time are overwritten with the state's, so lists
            // read the latest answer straight from the card. Every caller here loads the card's
            // answers before this call.
            flashcard.setFlashcardStatusId(state.getFlashcardStatusId());
            flashcard.setCorrect(state.getCorrect());
            flashcard.setTimeInSeconds(state.getTimeInSeconds());
            // The chosen answers show again, as a review of the card reads them.
            Utils.restoreAnswerSelectionFromState(flashcard);
        }
    }

    /**
     * Loads one flashcard in a category. Category-indifferent destinations take the flashcard
     * from any category, and it keeps the one asked for (a custom quiz's, a quiz set's);
     * no-category destinations from its category-less association.
     */
    @Nullable
    public static FlashcardAsset loadFlashcard(@NonNull Context context, int flashcardId, int categoryId,
            boolean joinState, boolean joinAssetTray, boolean isCategoryIndifferent, boolean isNoCategory) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri;
        // isNoCategory wins over everything; otherwise a categoryId of 0 is treated as
        // category-indifferent. Example: (42, 7, false, false) reads card 42 in category 7, while
        // (42, 0, false, false) takes card 42 from any category.
        if (isNoCategory) {
            uri = DatabaseContract.ProductAssociations.buildFlashcardIdCategoryNullUri(String.valueOf(flashcardId));
        } else if (isCategoryIndifferent || categoryId == 0) {
            uri = DatabaseContract.ProductAssociations.buildFlashcardIdCategoryIndifferentUri(String.valueOf(flashcardId));
        } else {
            uri = DatabaseContract.ProductAssociations.buildFlashcardIdCategoryIdUri(String.valueOf(flashcardId),
                    String.valueOf(categoryId));
        }
        FlashcardAsset flashcard = loadFirst(resolver, uri, FlashcardAsset.getProjection(context), null, null, null,
                FlashcardAsset::new);
        // With no association row under the chosen URI the result is null, and none of the
        // follow-up queries run.
        if (flashcard == null) {
            return null;
        }
        // An indifferent lookup can return the card under another category, so the category that
        // was asked for is put back. A categoryId of 0 keeps the category the row carried.
        if (categoryId != 0) {
            flashcard.setCategoryId(categoryId);
        }
        // Each loaded card costs several more queries: its answers, its state with the answer ids,
        // its attachments and its exhibit, plus two tray lookups with joinAssetTray.
        flashcard.setAnswers(loadAnswers(resolver, String.valueOf(flashcard.getId())));
        if (joinState) {
            attachState(resolver, flashcard);
        }
        flashcard.setAttachments(loadList(resolver,
                DatabaseContract.Flashcards.buildAttachmentsDirUri(String.valueOf(flashcard.getId())),
                new String[]{"attachments.*"}, null, null, null, AttachmentAsset::new));
        // The question's exhibit grouping: the exhibit button shows its text and opens its topics.
        AssetAssociation exhibit = loadFirst(resolver,
                DatabaseContract.AssetAssociations.buildTypeExhibitGroupingUri(String.valueOf(flashcard.getId())),
                new String[]{"asset_associations.asset_b_id", "asset_associations.button_text"}, null, null,
                "asset_associations.sort_order ASC", AssetAssociation::new);
        // Only the first exhibit association by sort order is used. Without one, the exhibit text
        // and topics stay unset.
        if (exhibit != null) {
            flashcard.setExhibitButtonText(exhibit.getButtonText());
            flashcard.setExhibitTopics(loadTopicsForGroupingId(context, exhibit.getAssetBId()));
        }
        if (joinAssetTray) {
            flashcard.setAssetTrayQuestionGroupingId(loadAssetTrayGroupingId(resolver, flashcard.getId(), "question"));
            flashcard.setAssetTrayRationaleGroupingId(loadAssetTrayGroupingId(resolver, flashcard.getId(), "rationale"));
        }
        return flashcard;
    }

    /**
     * The asset tray grouping linked to the flashcard's question or rationale, 0 when none.
     */
    private static int loadAssetTrayGroupingId(@NonNull ContentResolver resolver, int flashcardId, @NonNull String contextType) {
        // Takes the first grouping by association order; contextType chooses between the question
        // tray and the rationale tray.
        Integer groupingId = loadFirst(resolver,
                DatabaseContract.Groupings.buildAssetTrayGroupingUri(String.valueOf(flashcardId), contextType),
                new String[]{"groupings.id"}, null, null, "asset_associations.sort_order ASC", cursor -> cursor.getInt(0));
        return groupingId != null ? groupingId : 0;
    }

    @Nullable
    public static FlashcardAsset loadFlashcard(@NonNull Context context, @Nullable String selection,
            @NonNull FlashcardAsset flashcardAsset, boolean joinState, boolean joinAssetTray,
            boolean isCategoryIndifferent, boolean isNoCategory) {
        // The base load runs without state, because the state key includes the lesson and
        // category, which are only settled below. Reading the state here would use the wrong key
        // for a lesson card.
        FlashcardAsset flashcard = loadFlashcard(context, flashcardAsset.getId(), flashcardAsset.getCategoryId(), false,
                joinAssetTray, isCategoryIndifferent, isNoCategory);
        if (flashcard != null) {
            // A card delivered in a lesson stays in it: its state is read and its answer kept under
            // the lesson and no category, where the lesson's counts and card list look for it.
            if (flashcardAsset.getLessonId() != 0) {
                // Example: a card passed with lesson 9 and category 4 is loaded as lesson 9 and
                // category 0, and its state is then read under card, category 0, lesson 9.
                flashcard.setLessonId(flashcardAsset.getLessonId());
                flashcard.setCategoryId(0);
            }
            if (joinState) {
                attachState(context.getContentResolver(), flashcard);
            }
        }
        return flashcard;
    }

    @Nullable
    public static FlashcardAsset loadFlashcard(@NonNull Context context, @Nullable String selection, int flashcardId,
            int categoryId, boolean joinState, boolean joinAssetTray) {
        // A fixed-category lookup: neither category-indifferent nor no-category.
        return loadFlashcard(context, flashcardId, categoryId, joinState, joinAssetTray, false, false);
    }

    @NonNull
    public static ArrayList<AnswerAsset> loadAnswers(@NonNull ContentResolver resolver, @NonNull String flashcardId) {
        // Answers in sort order. The null projection leaves the columns to the provider.
        return loadList(resolver, DatabaseContract.Flashcards.buildAnswersDirUri(flashcardId), null, null, null,
                "answers.sort_order ASC", AnswerAsset::new);
    }

    /**
     * The flashcards of one category, with their answers; joinState adds the user's state.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcards(@NonNull Context context, int categoryId, boolean joinState) {
        ContentResolver resolver = context.getContentResolver();
        // joinState widens the projection with the state columns. attachState below then replaces
        // them with the newest state and its answer ids.
        ArrayList<FlashcardAsset> flashcards = loadList(resolver,
                DatabaseContract.ProductAssociations.buildFlashcardsCategoryIdUri(String.valueOf(categoryId)),
                joinState ? flashcardProjectionWithState(context) : FlashcardAsset.getProjection(context),
                null, null, "product_associations.sort_order ASC", FlashcardAsset::new);
        // Each card runs one answers query, with joinState a state query plus an answer-id query,
        // and one session-order query. A category of n cards therefore costs up to 1 + 4n queries.
        for (FlashcardAsset flashcard : flashcards) {
            flashcard.setAnswers(loadAnswers(resolver, String.valueOf(flashcard.getId())));
            if (joinState) {
                attachState(resolver, flashcard);
            }
            // Cards reset together in one session get ascending row ids in the order they were
            // reset, so this value reproduces that order. A card never reset gets 0.
            flashcard.setRandomOrder(loadSessionOrder(resolver, flashcard));
        }
        return flashcards;
    }

    /**
     * The id of the state row that the latest quiz session's start wrote for the card, 0 when
     * none: a session resets its cards in their shuffled order.
     */
    private static int loadSessionOrder(@NonNull ContentResolver resolver, @NonNull FlashcardAsset flashcard) {
        // IFNULL turns a missing reset time into 0, so only rows written with markReset count. _id
        // DESC picks the most recently inserted of those rows.
        Integer id = loadFirst(resolver, DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"_id"},
                "flashcard_id=? AND category_id=? AND lesson_id=? AND IFNULL(last_reset_at, 0)>0",
                new String[]{String.valueOf(flashcard.getId()), String.valueOf(flashcard.getCategoryId()),
                        String.valueOf(flashcard.getLessonId())}, "_id DESC", cursor -> cursor.getInt(0));
        return id != null ? id : 0;
    }

    /**
     * The flashcards of the categories named in categorySelection (or of categoryId) with the
     * given status; with includeUnanswered a flashcard without any state counts as well.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForCategoryWithFlashcardStatusId(@NonNull Context context,
            @Nullable String categorySelection, int categoryId, int flashcardStatusId, boolean includeUnanswered) {
        ContentResolver resolver = context.getContentResolver();
        // Example: "[3, 5]" reads categories 3 and 5 and categoryId is ignored; null or "[]" falls
        // back to categoryId alone.
        ArrayList<Integer> categoryIds = categorySelection != null ? parseIds(categorySelection) : new ArrayList<>();
        if (categoryIds.isEmpty()) {
            categoryIds.add(categoryId);
        }
        ArrayList<FlashcardAsset> flashcards = new ArrayList<>();
        for (Integer id : categoryIds) {
            // includeUnanswered switches to a URI that also returns cards with no state row. The
            // status id goes in the path either way.
            Uri uri = includeUnanswered
                    ? DatabaseContract.Categories.buildFlashcardsDirStateUnansweredUri(String.valueOf(id), String.valueOf(flashcardStatusId))
                    : DatabaseContract.Categories.buildFlashcardsDirStateUri(String.valueOf(id), String.valueOf(flashcardStatusId));
            // Results are appended category by category, each in sort order. Nothing removes a
            // card that two of the listed categories share.
            flashcards.addAll(loadList(resolver, uri, flashcardProjectionWithState(context), null, null,
                    "product_associations.sort_order ASC", FlashcardAsset::new));
        }
        // The state columns from the projection are replaced here with the newest state and its
        // answer ids, at three or four queries per card.
        for (FlashcardAsset flashcard : flashcards) {
            flashcard.setAnswers(loadAnswers(resolver, String.valueOf(flashcard.getId())));
            attachState(resolver, flashcard);
        }
        return flashcards;
    }

    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForCategoryWithBookmarkState(@NonNull Context context,
            @Nullable String categorySelection, int categoryId) {
        ContentResolver resolver = context.getContentResolver();
        // Same category parsing and fallback as the status variant.
        ArrayList<Integer> categoryIds = categorySelection != null ? parseIds(categorySelection) : new ArrayList<>();
        if (categoryIds.isEmpty()) {
            categoryIds.add(categoryId);
        }
        ArrayList<FlashcardAsset> flashcards = new ArrayList<>();
        for (Integer id : categoryIds) {
            flashcards.addAll(loadList(resolver, DatabaseContract.Categories.buildFlashcardsDirBookmarkedUri(String.valueOf(id)),
                    flashcardProjectionWithState(context), null, null, "product_associations.sort_order ASC",
                    FlashcardAsset::new));
        }
        // Bookmarked cards get their answers and newest state the same way, per card.
        for (FlashcardAsset flashcard : flashcards) {
            flashcard.setAnswers(loadAnswers(resolver, String.valueOf(flashcard.getId())));
            attachState(resolver, flashcard);
        }
        return flashcards;
    }

    /**
     * Every flashcard in the category and its subcategories, ids and category ids only.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForCategoryRecursive(@NonNull ContentResolver resolver,
            int categoryId) {
        // No answers or states are attached. Callers that need a full card load it per id, as
        // loadFlashcardsForStartWidget does.
        return loadList(resolver, DatabaseContract.Categories.buildCategoryRecursiveFlashcardsUri(String.valueOf(categoryId)),
                null, null, null, null, FlashcardAsset::new);
    }

    /**
     * Unanswered flashcards of a category type, the pool that rate-limited practice draws from.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsRateLimit(@NonNull Context context, int categoryTypeId) {
        ContentResolver resolver = context.getContentResolver();
        // Answers are attached but attachState is not called, so each card's state comes only from
        // the joined state columns, without answer ids.
        ArrayList<FlashcardAsset> flashcards = loadList(resolver,
                DatabaseContract.Flashcards.buildRateLimitFlashcardsUri(String.valueOf(categoryTypeId)),
                flashcardProjectionWithState(context), null, null, null, FlashcardAsset::new);
        for (FlashcardAsset flashcard : flashcards) {
            flashcard.setAnswers(loadAnswers(resolver, String.valueOf(flashcard.getId())));
        }
        return flashcards;
    }

    /**
     * The answered flashcards of the start widget: those of the grouping (or of the start
     * category and its subcategories) that the user has a state for.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForStartWidget(@NonNull Context context, int groupingId,
            int startCategoryId) {
        ArrayList<FlashcardAsset> answered = new ArrayList<>();
        ArrayList<FlashcardAsset> candidates = new ArrayList<>();
        // A grouping id wins over the start category. With neither above 0 the result is empty.
        if (groupingId > 0) {
            candidates.addAll(loadQuizGroupingFlashcards(context, groupingId));
        } else if (startCategoryId > 0) {
            candidates.addAll(loadFlashcardsForCategoryRecursive(context.getContentResolver(), startCategoryId));
        }
        for (FlashcardAsset candidate : candidates) {
            // The existence check reads under lesson 0 and the candidate's category id, so only
            // answered cards pay for the full reload below.
            if (flashcardHasState(context, candidate.getId(), candidate.getCategoryId(), 0)) {
                // Reloaded with state. A grouping's cards are looked up category-indifferent,
                // because their category id holds the association id rather than a category.
                FlashcardAsset flashcard = loadFlashcard(context, candidate.getId(), candidate.getCategoryId(), true,
                        false, groupingId > 0, false);
                if (flashcard != null) {
                    answered.add(flashcard);
                }
            }
        }
        return answered;
    }

    public static boolean flashcardHasState(@NonNull Context context, int flashcardId, int categoryId, int lessonId) {
        // True when the state URI returns any row for the three ids; the status of that row is not
        // checked.
        return loadFlashcardState(context.getContentResolver(), flashcardId, categoryId, lessonId) != null;
    }

    public static int countAllFlashcardStates(@NonNull Context context) {
        // Each row maps to 0 and only the list size is used, so every row is still read once
        // through the cursor.
        return loadList(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI,
                new String[]{"_id"}, null, null, null, cursor -> 0).size();
    }

    /**
     * The user's flashcard states; with unsyncedOnly only those still to be uploaded.
     */
    @NonNull
    public static ArrayList<FlashcardState> loadFlashcardStates(@NonNull ContentResolver resolver,
            @NonNull UserAsset user, boolean unsyncedOnly) {
        ArrayList<FlashcardState> states = loadList(resolver, forUser(DatabaseContract.FlashcardStates.CONTENT_URI, user),
                FlashcardState.PROJECTION, unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null,
                null, FlashcardState::new);
        // One extra query per state for its answer ids, so n states cost n + 1 queries.
        for (FlashcardState state : states) {
            state.setAnswerIds(loadAnswerIds(resolver, state.getId()));
        }
        return states;
    }

    /**
     * The answers chosen in one flashcard state.
     */
    @NonNull
    private static int[] loadAnswerIds(@NonNull ContentResolver resolver, int flashcardStateId) {
        ArrayList<Integer> answerIds = loadList(resolver,
                DatabaseContract.FlashcardStatesAnswers.buildFlashcardStateDirUri(String.valueOf(flashcardStateId)),
                new String[]{"answer_id"}, null, null, null, cursor -> getInt(cursor, "answer_id"));
        int[] ids = new int[answerIds.size()];
        // Copied into a primitive array in the order the provider returned the rows.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = answerIds.get(i);
        }
        return ids;
    }

    /**
     * Records the user's answer to a flashcard. A null status is taken from correctness: a
     * correct answer is green, a wrong one red. Values left null keep what the flashcard holds.
     */
    public static void updateFlashcardState(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset,
            @Nullable Integer flashcardStatusId, @Nullable Boolean correct, @Nullable int[] answerIds,
            @Nullable String rawAnswerData, @Nullable Integer timeInSeconds) {
        FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(context);
        int status;
        // Status precedence: an explicit id, then correctness, then the card's current status.
        // Example: a null status with correct false gives red; a null status with a null correct
        // keeps the card's status.
        if (flashcardStatusId != null) {
            status = flashcardStatusId;
        } else if (correct != null) {
            status = correct ? flashcardStatus.green : flashcardStatus.red;
        } else {
            status = flashcardAsset.getFlashcardStatusId();
        }
        FlashcardState previous = flashcardAsset.getFlashcardState();
        // The previous answer is carried over only when both answer forms are missing. Passing
        // just one of them leaves the other out of the new state.
        if (rawAnswerData == null && answerIds == null && previous != null) {
            // A rating alone keeps the answer it rates.
            rawAnswerData = previous.getRawAnswerData();
            answerIds = previous.getAnswerIds();
        }

        // A new state row is always built and inserted, never updated, so history accumulates and
        // readers take the newest by mobile_created_at.
        FlashcardState state = new FlashcardState();
        state.setFlashcardId(flashcardAsset.getId());
        state.setCategoryId(flashcardAsset.getCategoryId());
        state.setLessonId(flashcardAsset.getLessonId());
        state.setFlashcardStatusId(status);
        state.setCorrect(correct != null ? correct : flashcardAsset.getCorrect());
        state.setRawAnswerData(rawAnswerData);
        state.setTimeInSeconds(timeInSeconds != null ? timeInSeconds : flashcardAsset.getTimeInSeconds());
        if (answerIds != null) {
            state.setAnswerIds(answerIds);
        }
        state.setMobileCreatedAt(System.currentTimeMillis());

        // Written synchronously on the caller's thread through saveState, which also stores the
        // answer ids.
        saveState(context, state);

        // The in-memory card is brought in line with what was stored, so screens need not reload
        // it.
        flashcardAsset.setFlashcardStatusId(status);
        flashcardAsset.setCorrect(state.getCorrect());
        flashcardAsset.setTimeInSeconds(state.getTimeInSeconds());
        flashcardAsset.setFlashcardState(state);
    }

    /**
     * Puts the flashcard back to unanswered. With markReset the state row keeps the reset time,
     * so the provider skips states older than it; save writes the state at all.
     */
    public static void resetFlashcardState(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset,
            boolean markReset, boolean save) {
        // Uses one timestamp for mobile_created_at and, with markReset, for last_reset_at.
        resetFlashcardState(context, flashcardAsset, markReset, save, System.currentTimeMillis());
    }

    /**
     * Passing one currentTime for every card of a session gives them all the same reset time.
     */
    public static void resetFlashcardState(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset,
            boolean markReset, boolean save, long currentTime) {
        int unanswered = FlashcardStatus.getInstance(context).unanswered;
        FlashcardState state = new FlashcardState();
        state.setFlashcardId(flashcardAsset.getId());
        state.setCategoryId(flashcardAsset.getCategoryId());
        state.setLessonId(flashcardAsset.getLessonId());
        state.setFlashcardStatusId(unanswered);
        state.setCorrect(null);
        state.setMobileCreatedAt(currentTime);
        // last_reset_at is what loadSessionOrder looks for. Without markReset the row still resets
        // the card but takes no part in a session order.
        if (markReset) {
            state.setLastResetAt(currentTime);
        }
        if (save) {
            // Inserted directly rather than through saveState, so a reset writes no answer rows.
            context.getContentResolver().insert(DatabaseContract.FlashcardStates.CONTENT_URI, state.getContentValues());
        }
        // The card is reset in memory even when save is false.
        flashcardAsset.setFlashcardStatusId(unanswered);
        flashcardAsset.setCorrect(null);
        flashcardAsset.setFlashcardState(state);
    }

    @Nullable
    public static HotspotAsset loadHotspot(@NonNull ContentResolver resolver, int flashcardId) {
        // The first hotspot whose v3_flashcard_id matches; null when the card has none.
        return loadFirst(resolver, DatabaseContract.Hotspots.CONTENT_URI, null, "v3_flashcard_id=?",
                new String[]{String.valueOf(flashcardId)}, null, HotspotAsset::new);
    }

    /**
     * The flashcard of the question of the day for the date (yyyy-MM-dd), with the user's state.
     */
    @Nullable
    public static FlashcardAsset loadQuestionOfTheDay(@NonNull Context context, @NonNull String date) {
        // The date must match the stored text exactly. concat with no extra columns returns a copy
        // of the projection.
        FlashcardAsset flashcard = loadFirst(context.getContentResolver(),
                DatabaseContract.QuestionOfTheDays.CONTENT_URI_FLASHCARDS,
                concat(QuestionOfTheDayAsset.PROJECTION_FLASHCARD), "question_of_the_days.date=?",
                new String[]{date}, null, FlashcardAsset::new);
        if (flashcard != null) {
            flashcard.setAnswers(loadAnswers(context.getContentResolver(), String.valueOf(flashcard.getId())));
            attachState(context.getContentResolver(), flashcard);
        }
        return flashcard;
    }

    // ---------------------------------------------------------------------------------------
    // Categories, category states and statistics.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static CategoryAsset loadCategory(@NonNull Context context, int categoryId, boolean joinCategoryType,
            boolean joinState) {
        // Category 0 means none and returns null without a query.
        if (categoryId == 0) {
            return null;
        }
        CategoryAsset category = loadFirst(context.getContentResolver(),
                DatabaseContract.Categories.buildCategoryUri(String.valueOf(categoryId)),
                CategoryAsset.getProjection(context), null, null, null, CategoryAsset::new);
        if (category != null) {
            // The type join and the state join each cost one more query.
            if (joinCategoryType) {
                category.setCategoryType(loadCategoryType(context.getContentResolver(), category.getCategoryTypeId()));
            }
            if (joinState) {
                category.setCategoryState(loadCategoryState(context, categoryId));
            }
        }
        return category;
    }

    /**
     * The most recently answered category of a flashcard, quiz or scenario type.
     */
    @Nullable
    public static CategoryAsset loadCategoryResume(@NonNull Context context) {
        // The resume URI supplies the category rows. Sorting by the newest flashcard state puts
        // the most recently answered category first.
        return loadFirst(context.getContentResolver(), DatabaseContract.Categories.RESUME,
                CategoryAsset.getProjectionResume(context), null, null, "flashcard_states.mobile_created_at DESC",
                CategoryAsset::new);
    }

    @Nullable
    public static CategoryTypeAsset loadCategoryType(@NonNull ContentResolver resolver, int categoryTypeId) {
        return loadFirst(resolver, DatabaseContract.CategoryTypes.buildCategoryTypeUri(String.valueOf(categoryTypeId)),
                null, null, null, null, CategoryTypeAsset::new);
    }

    /**
     * Category types that navigation items with one of the destinations point at.
     */
    @NonNull
    public static ArrayList<CategoryTypeAsset> loadCategoryTypes(@NonNull ContentResolver resolver,
            @NonNull String... navigationDestinations) {
        // With no destinations there is nothing to match, so an empty list is returned without
        // querying.
        if (navigationDestinations.length == 0) {
            return new ArrayList<>();
        }
        // A navigation item of a category destination carries the category type id as resource id.
        HashSet<Integer> categoryTypeIds = loadIds(resolver, DatabaseContract.NavigationItems.CONTENT_URI,
                new String[]{"resource_id"}, "navigation_destination IN (" + placeholders(navigationDestinations.length) + ")",
                navigationDestinations);
        // The set has already dropped repeated type ids; if it is empty, the second query is
        // skipped.
        if (categoryTypeIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Example: navigation items pointing at types 4, 4 and 9 give the set {4, 9} and the
        // selection "id IN (?,?)".
        return loadList(resolver, DatabaseContract.CategoryTypes.CONTENT_URI, null,
                "id IN (" + placeholders(categoryTypeIds.size()) + ")", toArgs(categoryTypeIds), null, CategoryTypeAsset::new);
    }

    /**
     * Categories of the given category types. parentCategoryId "0" asks for top-level categories,
     * null for all; searchQuery narrows by name through the full-text table. withStats adds each
     * category's state, and the flashcard statistics of search results and child categories;
     * withSubcategories adds the child categories; sortByName orders by name instead of number.
     */
    @NonNull
    public static ArrayList<CategoryInfo> loadCategories(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds,
            @Nullable String parentCategoryId, @Nullable String searchQuery, boolean withStats, boolean withSubcategories,
            boolean sortByName) {
        ContentResolver resolver = context.getContentResolver();
        // A base clause that every filter below can follow with " AND "; it also drops rows
        // without a category.
        StringBuilder selection = new StringBuilder("categories.id IS NOT NULL");
        ArrayList<String> args = new ArrayList<>();
        if (categoryTypeIds != null && !categoryTypeIds.isEmpty()) {
            selection.append(" AND categories.category_type_id IN (").append(placeholders(categoryTypeIds.size())).append(")");
            args.addAll(Arrays.asList(toArgs(categoryTypeIds)));
        }
        if (parentCategoryId != null) {
            // IFNULL maps a NULL parent to 0 and CAST turns the bound text into a number, so "0"
            // matches top-level categories: a NULL parent becomes 0, which equals 0.
            selection.append(" AND IFNULL(categories.parent_category_id, 0)=CAST(? AS INTEGER)");
            args.add(parentCategoryId);
        }
        // A non-empty search switches to the full-text URI and keeps the same projection and
        // filters.
        Uri uri = TextUtils.isEmpty(searchQuery) ? DatabaseContract.Categories.CATEGORIES_SUBCATEGORIES
                : DatabaseContract.CategoriesFts.buildCategoriesFts(searchQuery);
        // sortByName orders by name; otherwise categories sort by their number column.
        ArrayList<CategoryInfo> categories = loadList(resolver, uri, CategoryAsset.getProjectionSubcategories(context),
                selection.toString(), toArgs(args), sortByName ? "categories.name ASC" : "categories.number ASC",
                CategoryInfo::new);
        // Each listed category can cost a state query, a statistics pass and a recursive subtree
        // load.
        for (CategoryInfo categoryInfo : categories) {
            if (withStats) {
                setCategoryState(context, categoryInfo);
                // A search shows its results' counts as they come; the lists' view models count
                // their categories themselves.
                if (!TextUtils.isEmpty(searchQuery)) {
                    setCategoryStats(context, categoryInfo);
                }
            }
            // Children are fetched only for categories whose row says they have some. The
            // recursion loads the whole subtree with the same withStats.
            if (withSubcategories && categoryInfo.hasSubCategories) {
                categoryInfo.subcategoryInfos = loadCategorySubcategoriesRecursive(context, categoryInfo, withStats);
            }
        }
        return categories;
    }

    /**
     * The ids of an id-to-position map, in position order.
     */
    @NonNull
    private static ArrayList<Integer> idsInOrder(@Nullable android.util.SparseIntArray idsToOrder) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (idsToOrder != null) {
            // SparseIntArray keys come out in ascending order and are then re-sorted by their
            // mapped positions. Example: {3→0, 7→2, 9→1} gives [3, 9, 7].
            for (int i = 0; i < idsToOrder.size(); i++) {
                ids.add(idsToOrder.keyAt(i));
            }
            ids.sort((a, b) -> Integer.compare(idsToOrder.get(a), idsToOrder.get(b)));
        }
        return ids;
    }

    /**
     * The categories of a search response (id to position) that are stored here, in the
     * response's order and limited to the supported category types.
     */
    @NonNull
    public static ArrayList<CategoryInfo> loadCategoriesWithOrder(@NonNull Context context,
            @Nullable android.util.SparseIntArray categoryIdsToOrder, @Nullable Collection<Integer> categoryTypeIds) {
        ArrayList<Integer> categoryIds = idsInOrder(categoryIdsToOrder);
        ArrayList<CategoryInfo> ordered = new ArrayList<>();
        if (categoryIds.isEmpty()) {
            return ordered;
        }
        // Every id is bound as an argument. The optional type filter appends its own placeholders
        // after them, in the same order as args.
        StringBuilder selection = new StringBuilder("categories.id IN (").append(placeholders(categoryIds.size())).append(")");
        ArrayList<String> args = new ArrayList<>(Arrays.asList(toArgs(categoryIds)));
        if (categoryTypeIds != null && !categoryTypeIds.isEmpty()) {
            selection.append(" AND categories.category_type_id IN (").append(placeholders(categoryTypeIds.size())).append(")");
            args.addAll(Arrays.asList(toArgs(categoryTypeIds)));
        }
        HashMap<Integer, CategoryInfo> byId = new HashMap<>();
        for (CategoryInfo categoryInfo : loadList(context.getContentResolver(), DatabaseContract.Categories.CATEGORIES_SUBCATEGORIES,
                CategoryAsset.getProjectionSubcategories(context), selection.toString(), toArgs(args), null, CategoryInfo::new)) {
            byId.put(categoryInfo.getId(), categoryInfo);
        }
        // Walking the ordered ids instead of the query result restores the response's order, and
        // ids that are not stored or have another type drop out. Example: order [7, 3, 9] with 3
        // missing gives [7, 9].
        for (Integer id : categoryIds) {
            CategoryInfo categoryInfo = byId.get(id);
            if (categoryInfo != null) {
                ordered.add(categoryInfo);
            }
        }
        return ordered;
    }

    /**
     * All categories below the given one, depth first.
     */
    @NonNull
    public static ArrayList<CategoryAsset> loadCategorySubcategoriesRecursive(@NonNull Context context, int categoryId) {
        ArrayList<CategoryAsset> all = new ArrayList<>();
        // Each level runs one category query without statistics. A child is added before its own
        // children, and a leaf causes no further query.
        for (CategoryInfo child : loadCategories(context, null, String.valueOf(categoryId), null, false, false, false)) {
            all.add(child);
            if (child.hasSubCategories) {
                all.addAll(loadCategorySubcategoriesRecursive(context, child.getId()));
            }
        }
        return all;
    }

    /**
     * The child categories of the category, each with its own children filled in. The view
     * models count a listed category's flashcards themselves, its children's come from here.
     */
    @NonNull
    public static ArrayList<CategoryInfo> loadCategorySubcategoriesRecursive(@NonNull Context context,
            @NonNull CategoryInfo categoryInfo, boolean withStats) {
        // loadCategories is called with withSubcategories true and calls back into this method, so
        // every level fills in its own children; with withStats it also sets each child's state.
        ArrayList<CategoryInfo> subcategories = loadCategories(context, null, String.valueOf(categoryInfo.getId()), null, withStats, true, false);
        if (withStats) {
            for (CategoryInfo subcategory : subcategories) {
                setCategoryStats(context, subcategory);
            }
        }
        return subcategories;
    }

    /**
     * The category's state, as its own fields hold it for the lists.
     */
    private static void setCategoryState(@NonNull Context context, @NonNull CategoryInfo categoryInfo) {
        // The newest state row by mobile_created_at. With none, the mirrored fields keep their
        // defaults.
        CategoryState categoryState = loadCategoryState(context, categoryInfo.getId());
        categoryInfo.setCategoryState(categoryState);
        if (categoryState != null) {
            categoryInfo.category_state_status_id = categoryState.getCategoryStatusId();
            categoryInfo.category_state_number = categoryState.getNumber();
            categoryInfo.category_state_longest_streak = categoryState.getLongestStreak();
        }
    }

    /**
     * Leaf categories of the quiz category type.
     */
    @NonNull
    public static ArrayList<CategoryAsset> loadQuizzes(@NonNull ContentResolver resolver, @NonNull CategoryTypeAsset categoryTypeAsset) {
        return loadList(resolver, DatabaseContract.Categories.buildQuizzesUri(String.valueOf(categoryTypeAsset.getId())),
                null, null, null, null, CategoryAsset::new);
    }

    /**
     * Fills the statistics of a category from the user's flashcard states over the category and
     * all of its subcategories: answered/unanswered, correct/incorrect, colour counts, bookmarks,
     * time spent, and the best streak from the category state.
     */
    private static void setCategoryStats(@NonNull Context context, @NonNull CategoryInfo categoryInfo) {
        FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(context);
        // Ownership is judged for the active user at the current time; both values are passed into
        // the purchasable-info subqueries.
        String userId = String.valueOf(UserHelper.getActiveUser(context));
        String now = String.valueOf(System.currentTimeMillis());
        String[] projection = {
                "flashcards.id AS id",
                "flashcard_states.flashcard_status_id AS flashcard_status_id",
                "flashcard_states.correct AS correct",
                "flashcard_states.time_in_seconds AS time_in_seconds",
                "bookmarks._id AS bookmarked_id",
                FlashcardAsset.getPurchasableInfoQuery(now, userId, true, true),
                FlashcardAsset.getPurchasableInfoQuery(now, userId, false, true)
        };
        // The counters start from zero, so running this twice on the same info does not double
        // them.
        categoryInfo.unansweredTotal = 0;
        categoryInfo.unansweredPurchased = 0;
        categoryInfo.correct = 0;
        categoryInfo.incorrect = 0;
        categoryInfo.red = 0;
        categoryInfo.yellow = 0;
        categoryInfo.green = 0;
        categoryInfo.bookmarked = 0;
        categoryInfo.bookmarkedRed = 0;
        categoryInfo.bookmarkedYellow = 0;
        categoryInfo.bookmarkedGreen = 0;
        categoryInfo.time = 0;
        try (Cursor cursor = context.getContentResolver().query(
                DatabaseContract.Flashcards.buildFlashcardsCategoryRecursiveUri(String.valueOf(categoryInfo.getId())),
                projection, null, null, null)) {
            // A null cursor skips the loop. Each row is one flashcard of the category or of one of
            // its subcategories.
            while (cursor != null && cursor.moveToNext()) {
                boolean answered = !isNull(cursor, "flashcard_status_id");
                int status = getInt(cursor, "flashcard_status_id");
                // Owned when either the free column or the premium-purchased column reads 1; a
                // column missing from the cursor reads 0.
                boolean owned = getInt(cursor, BaseAsset.PURCHASE_ORDER_FREE) == 1
                        || getInt(cursor, BaseAsset.PURCHASE_ORDER_PREMIUM_PURCHASED) == 1;
                boolean bookmarked = !isNull(cursor, "bookmarked_id");
                // A card with no state row, or whose state is unanswered (as after a reset),
                // counts as unanswered.
                if (!answered || status == flashcardStatus.unanswered) {
                    categoryInfo.unansweredTotal++;
                    if (owned) {
                        categoryInfo.unansweredPurchased++;
                    }
                }
                // Correctness is counted separately from colour. A NULL correct, as on an
                // unanswered or reset card, counts as neither correct nor incorrect.
                if (!isNull(cursor, "correct")) {
                    if (getInt(cursor, "correct") == 1) {
                        categoryInfo.correct++;
                    } else {
                        categoryInfo.incorrect++;
                    }
                }
                // The colours are exclusive. A status other than red, yellow and green, such as
                // unanswered, adds to no colour.
                if (answered && status == flashcardStatus.red) {
                    categoryInfo.red++;
                } else if (answered && status == flashcardStatus.yellow) {
                    categoryInfo.yellow++;
                } else if (answered && status == flashcardStatus.green) {
                    categoryInfo.green++;
                }
                if (bookmarked) {
                    categoryInfo.bookmarked++;
                    if (answered && status == flashcardStatus.red) {
                        categoryInfo.bookmarkedRed++;
                    } else if (answered && status == flashcardStatus.yellow) {
                        categoryInfo.bookmarkedYellow++;
                    } else if (answered && status == flashcardStatus.green) {
                        categoryInfo.bookmarkedGreen++;
                    }
                }
                // NULL times add 0. Example: rows (no state, owned), (green, correct, 30 s,
                // bookmarked) and (red, incorrect, 12 s) give unansweredTotal 1,
                // unansweredPurchased 1, correct 1, incorrect 1, red 1, green 1, bookmarked 1,
                // bookmarkedGreen 1 and time 42.
                categoryInfo.time += getLong(cursor, "time_in_seconds");
            }
        } catch (RuntimeException exception) {
            // A failure keeps the counts made before it, and the streak below is still read.
            Debug.e("Category stats failed: %s; %s", categoryInfo.getId(), exception);
        }
        ContentResolver resolver = context.getContentResolver();
        // No sort order is passed, so the streak comes from whichever category state row the
        // provider returns first; no row gives 0.
        Integer longestStreak = loadFirst(resolver,
                DatabaseContract.CategoryStates.buildCategoryStateCategoryIdUri(String.valueOf(categoryInfo.getId())),
                new String[]{"longest_streak"}, null, null, null, cursor -> getInt(cursor, "longest_streak"));
        categoryInfo.longestStreak = longestStreak != null ? longestStreak : 0;
    }

    @Nullable
    public static CategoryState loadCategoryState(@NonNull Context context, int categoryId) {
        // Newest first, so a category with several state rows reads its latest.
        return loadFirst(context.getContentResolver(),
                DatabaseContract.CategoryStates.buildCategoryStateCategoryIdUri(String.valueOf(categoryId)),
                null, null, null, "mobile_created_at DESC", CategoryState::new);
    }

    @NonNull
    public static ArrayList<CategoryState> loadCategoryStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.CategoryStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, CategoryState::new);
    }

    /**
     * A not-started state for the category; with save it is also stored.
     */
    @NonNull
    public static CategoryState createCategoryState(@NonNull Context context, int categoryId, boolean save) {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("category_status_id", CategoryStatus.getInstance(context).notStarted);
        values.put("number", 0);
        values.put("longest_streak", 0);
        values.put("mobile_created_at", System.currentTimeMillis());
        if (save) {
            context.getContentResolver().insert(DatabaseContract.CategoryStates.CONTENT_URI, values);
            // Reading back after the insert returns the stored row with whatever the provider
            // filled in. If that read finds nothing, the state is built from the values.
            CategoryState stored = loadCategoryState(context, categoryId);
            if (stored != null) {
                return stored;
            }
        }
        // Without save no row exists, and the state is built from the values alone.
        return toCategoryState(values);
    }

    @NonNull
    private static CategoryState toCategoryState(@NonNull ContentValues values) {
        // Column names come from the key set and each row value is taken for the same column, so
        // names and values stay paired.
        String[] columns = values.keySet().toArray(new String[0]);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = values.get(columns[i]);
        }
        android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns, 1);
        cursor.addRow(row);
        // The cursor must be on its only row before the constructor reads it, and it is closed
        // even if the constructor throws.
        cursor.moveToFirst();
        try {
            return new CategoryState(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The category id that a stored category state row belongs to.
     */
    private static int categoryIdOf(@NonNull Context context, @NonNull CategoryState categoryState) {
        // Maps a state row back to its category through _id. An unknown row gives 0.
        Integer categoryId = loadFirst(context.getContentResolver(), DatabaseContract.CategoryStates.CONTENT_URI,
                new String[]{"category_id"}, "_id=?", new String[]{String.valueOf(categoryState.getId())}, null,
                cursor -> getInt(cursor, "category_id"));
        return categoryId != null ? categoryId : 0;
    }

    public static void updateCategoryState(@NonNull Context context, @NonNull CategoryAsset categoryAsset, int categoryStatusId,
            @Nullable Integer number, @Nullable Integer longestStreak) {
        updateCategoryState(context, categoryAsset.getId(), categoryStatusId, number, longestStreak);
    }

    public static void updateCategoryState(@NonNull Context context, @NonNull CategoryState categoryState, int categoryStatusId,
            @Nullable Integer number, @Nullable Integer longestStreak) {
        // A state row that cannot be found gives category 0, which the private overload treats as
        // nothing to do.
        updateCategoryState(context, categoryIdOf(context, categoryState), categoryStatusId, number, longestStreak);
    }

    /**
     * Writes a new category state row; values left null keep the stored ones, and the longest
     * streak only ever grows.
     */
    private static void updateCategoryState(@NonNull Context context, int categoryId, int categoryStatusId,
            @Nullable Integer number, @Nullable Integer longestStreak) {
        if (categoryId == 0) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Only the newest row by mobile_created_at is read, and that row is the one later updated.
        ContentValues stored = loadFirst(resolver,
                DatabaseContract.CategoryStates.buildCategoryStateCategoryIdUri(String.valueOf(categoryId)),
                new String[]{"_id", "number", "longest_streak"}, null, null, "mobile_created_at DESC", cursor -> {
                    ContentValues values = new ContentValues();
                    values.put("_id", getInt(cursor, "_id"));
                    values.put("number", getInt(cursor, "number"));
                    values.put("longest_streak", getInt(cursor, "longest_streak"));
                    return values;
                });
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("category_status_id", categoryStatusId);
        // With no stored row, the number and the streak both start at 0.
        int storedNumber = stored != null ? stored.getAsInteger("number") : 0;
        int storedStreak = stored != null ? stored.getAsInteger("longest_streak") : 0;
        values.put("number", number != null ? number : storedNumber);
        // Example: stored streak 5; passing 3 keeps 5, passing 8 stores 8, passing null keeps 5.
        values.put("longest_streak", longestStreak != null ? Math.max(longestStreak, storedStreak) : storedStreak);
        values.put("mobile_created_at", System.currentTimeMillis());
        // synced=0 puts the row back among those that loadCategoryStates returns with
        // unsyncedOnly.
        values.put("synced", 0);
        // The newest row is updated in place by its _id; only a category with no state row gets an
        // insert.
        if (stored != null) {
            resolver.update(DatabaseContract.CategoryStates.CONTENT_URI, values, "_id=?",
                    new String[]{String.valueOf(stored.getAsInteger("_id"))});
        } else {
            resolver.insert(DatabaseContract.CategoryStates.CONTENT_URI, values);
        }
    }

    /**
     * Puts the category back to not started; with resetStreak its longest streak goes to 0.
     */
    public static void resetCategoryState(@NonNull Context context, @NonNull CategoryState categoryState, boolean resetStreak) {
        int categoryId = categoryIdOf(context, categoryState);
        ContentValues values = new ContentValues();
        values.put("category_status_id", CategoryStatus.getInstance(context).notStarted);
        values.put("number", 0);
        if (resetStreak) {
            values.put("longest_streak", 0);
        }
        values.put("mobile_created_at", System.currentTimeMillis());
        values.put("synced", 0);
        // Updates every state row of the category, not only the newest. Without resetStreak the
        // stored longest streak is left as it is.
        context.getContentResolver().update(DatabaseContract.CategoryStates.CONTENT_URI, values, "category_id=?",
                new String[]{String.valueOf(categoryId)});
    }

    public static int countTopicsForCategoryId(@NonNull Context context, int categoryId) {
        // Loads the whole topic list only to count it.
        return loadTopicsForCategoryId(context, categoryId).size();
    }

    /**
     * A model object built through its cursor constructor from plain column values, for states
     * made on the device before they are stored.
     */
    @NonNull
    private static <T> T fromValues(@NonNull ContentValues values, @NonNull Function<Cursor, T> reader) {
        // Same one-row MatrixCursor technique as toCategoryState, for any model that has a cursor
        // constructor.
        String[] columns = values.keySet().toArray(new String[0]);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = values.get(columns[i]);
        }
        android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns, 1);
        cursor.addRow(row);
        cursor.moveToFirst();
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Attachments.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static AttachmentAsset loadAttachment(@NonNull Context context, int attachmentId) {
        // Id 0 means none; no query runs.
        if (attachmentId == 0) {
            return null;
        }
        return loadFirst(context.getContentResolver(), DatabaseContract.Attachments.buildAttachmentUri(String.valueOf(attachmentId)),
                AttachmentAsset.getProjectionWithState(context), null, null, null, AttachmentAsset::new);
    }

    @NonNull
    public static ArrayList<AttachmentAsset> loadAttachmentsForCategoryTypeId(@NonNull Context context, int categoryTypeId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.ProductAssociations.buildAttachmentsCategoryTypeIdUri(String.valueOf(categoryTypeId)),
                AttachmentAsset.getProjectionWithStateAndCategory(context), null, null, "product_associations.sort_order ASC",
                AttachmentAsset::new);
    }

    @NonNull
    public static ArrayList<AttachmentAsset> loadSupportedAttachmentsForCategories(@NonNull Context context,
            @NonNull List<Integer> categoryIds) {
        ArrayList<AttachmentAsset> attachments = new ArrayList<>();
        // One query per category, appended in the given category order. Nothing removes an
        // attachment found under two of the categories.
        for (Integer categoryId : categoryIds) {
            attachments.addAll(loadList(context.getContentResolver(),
                    DatabaseContract.ProductAssociations.buildAttachmentsCategoryIdUri(String.valueOf(categoryId)),
                    AttachmentAsset.getProjectionWithStateAndCategory(context), null, null,
                    "product_associations.sort_order ASC", AttachmentAsset::new));
        }
        return attachments;
    }

    @NonNull
    public static ArrayList<AttachmentState> loadAttachmentStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.AttachmentStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, AttachmentState::new);
    }

    /**
     * Saves the attachment's progress back to the start.
     */
    public static void resetAttachment(@NonNull Context context, @NonNull AttachmentAsset attachmentAsset) {
        AttachmentState state = new AttachmentState();
        state.setAttachmentId(attachmentAsset.getId());
        // The total length is kept from the current state while position and elapsed time go to 0.
        // An attachment with no state gets total 0.
        state.setTotalTime(attachmentAsset.getAttachmentState() != null ? attachmentAsset.getAttachmentState().getTotalTime() : 0);
        state.setCurrentTimestamp(0);
        state.setElapsedSeconds(0);
        // Stored synchronously, then set on the asset so screens see the reset at once.
        saveState(context, state);
        attachmentAsset.setAttachmentState(state);
    }

    // ---------------------------------------------------------------------------------------
    // Full-text search.
    // ---------------------------------------------------------------------------------------

    @NonNull
    private static String categoryTypeSelection(@Nullable Collection<Integer> categoryTypeIds) {
        // Null when no type limit is given, which leaves the search unfiltered; callers then pass
        // null arguments as well.
        return categoryTypeIds == null || categoryTypeIds.isEmpty() ? null
                : "categories.category_type_id IN (" + placeholders(categoryTypeIds.size()) + ")";
    }

    /**
     * Flashcards whose question or rationale holds the text, within the category types.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> searchFlashcards(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds,
            @Nullable String searchQuery) {
        // An empty query returns at once without touching the full-text table.
        if (TextUtils.isEmpty(searchQuery)) {
            return new ArrayList<>();
        }
        return loadList(context.getContentResolver(), DatabaseContract.FlashcardsFts.buildFlashcardFts(searchQuery),
                FlashcardAsset.getProjectionFts(context), categoryTypeSelection(categoryTypeIds),
                categoryTypeIds == null || categoryTypeIds.isEmpty() ? null : toArgs(categoryTypeIds),
                "product_associations.sort_order ASC", FlashcardAsset::new);
    }

    @NonNull
    public static ArrayList<AttachmentAsset> searchAttachments(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds,
            @Nullable String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            return new ArrayList<>();
        }
        return loadList(context.getContentResolver(), DatabaseContract.AttachmentsFts.buildAttachmentFts(searchQuery),
                AttachmentAsset.getProjectionWithStateAndCategory(context), categoryTypeSelection(categoryTypeIds),
                categoryTypeIds == null || categoryTypeIds.isEmpty() ? null : toArgs(categoryTypeIds),
                "attachments.name ASC", AttachmentAsset::new);
    }

    /**
     * Topics whose title or content holds the text, within the category types and, when not 0,
     * the one category.
     */
    @NonNull
    public static ArrayList<TopicAsset> searchTopics(@NonNull Context context, @Nullable String searchQuery,
            @Nullable Collection<Integer> categoryTypeIds, int categoryId) {
        if (TextUtils.isEmpty(searchQuery)) {
            return new ArrayList<>();
        }
        // A base clause so each optional filter joins with " AND ". The type placeholders come
        // before the category one, matching the order of args.
        StringBuilder selection = new StringBuilder("topics.id IS NOT NULL");
        ArrayList<String> args = new ArrayList<>();
        if (categoryTypeIds != null && !categoryTypeIds.isEmpty()) {
            selection.append(" AND ").append(categoryTypeSelection(categoryTypeIds));
            args.addAll(Arrays.asList(toArgs(categoryTypeIds)));
        }
        // 0 means no category filter.
        if (categoryId != 0) {
            selection.append(" AND product_associations.category_id=?");
            args.add(String.valueOf(categoryId));
        }
        return loadList(context.getContentResolver(), DatabaseContract.TopicsFts.buildTopicsFts(searchQuery),
                TopicAsset.getProjectionFts(context), selection.toString(), toArgs(args), "topics.title ASC",
                TopicAsset::new);
    }

    // ---------------------------------------------------------------------------------------
    // Topics.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static TopicAsset loadTopicAsset(@NonNull Context context, int topicId) {
        return loadFirst(context.getContentResolver(), DatabaseContract.Topics.buildTopicUri(String.valueOf(topicId)),
                TopicAsset.getProjectionWithState(context), null, null, null, TopicAsset::new);
    }

    @NonNull
    public static ArrayList<TopicAsset> loadTopicAssetSubtopics(@NonNull Context context, int topicId) {
        // Direct children only, matched on parent_id, in sort order.
        return loadList(context.getContentResolver(), DatabaseContract.Topics.CONTENT_URI,
                TopicAsset.getProjection(context), "topics.parent_id=?", new String[]{String.valueOf(topicId)},
                "topics.sort_order ASC", TopicAsset::new);
    }

    @NonNull
    public static ArrayList<TopicAsset> loadTopicsForCategoryId(@NonNull Context context, int categoryId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.ProductAssociations.buildTopicsCategoryIdUri(String.valueOf(categoryId)),
                TopicAsset.getProjectionCategoryList(context), null, null, "product_associations.sort_order ASC",
                TopicAsset::new);
    }

    @NonNull
    public static ArrayList<TopicAsset> loadTopicsForCategoryTypeId(@NonNull Context context, int categoryTypeId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.ProductAssociations.buildTopicsCategoryTypeIdUri(String.valueOf(categoryTypeId)),
                TopicAsset.getProjectionCategoryList(context), null, null, "product_associations.sort_order ASC",
                TopicAsset::new);
    }

    @NonNull
    public static ArrayList<TopicAsset> loadTopicsForGroupingId(@NonNull Context context, int groupingId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.AssetAssociations.buildTypeGroupingTopicUri(String.valueOf(groupingId)),
                TopicAsset.PROJECTION_ASSET_ASSOCIATION, null, null, "asset_associations.sort_order ASC", TopicAsset::new);
    }

    /**
     * The topics of a search response (id to position) that are stored here, in its order.
     */
    @NonNull
    public static ArrayList<TopicAsset> loadTopicsWithOrder(@NonNull Context context,
            @Nullable android.util.SparseIntArray topicIdsToOrder) {
        ArrayList<Integer> topicIds = idsInOrder(topicIdsToOrder);
        ArrayList<TopicAsset> ordered = new ArrayList<>();
        if (topicIds.isEmpty()) {
            return ordered;
        }
        // Same reordering as loadCategoriesWithOrder: one IN query, then the ids are walked in
        // response order and unknown ones skipped.
        HashMap<Integer, TopicAsset> byId = new HashMap<>();
        for (TopicAsset topic : loadList(context.getContentResolver(), DatabaseContract.Topics.CONTENT_URI,
                TopicAsset.getProjection(context), "topics.id IN (" + placeholders(topicIds.size()) + ")", toArgs(topicIds),
                null, TopicAsset::new)) {
            byId.put(topic.getId(), topic);
        }
        for (Integer id : topicIds) {
            TopicAsset topic = byId.get(id);
            if (topic != null) {
                ordered.add(topic);
            }
        }
        return ordered;
    }

    /**
     * The scenario-box topic of the category's scenario grouping.
     */
    @Nullable
    public static TopicAsset loadTopicAssetScenarioCategory(@NonNull Context context, int categoryId) {
        // The category id goes into the scenario URI, and the first topic by association order is
        // used.
        return loadFirst(context.getContentResolver(), DatabaseContract.Topics.buildScenarioUri(String.valueOf(categoryId)),
                TopicAsset.getProjection(context), null, null, "asset_associations.sort_order ASC", TopicAsset::new);
    }

    @NonNull
    public static ArrayList<TopicState> loadTopicStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.TopicStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, TopicState::new);
    }

    /**
     * The asset an association points at (its B side), loaded by type, with the association's
     * button text and order.
     */
    @Nullable
    private static AssetAssociable loadAssociatedAsset(@NonNull Context context, @NonNull AssetAssociation association) {
        AssetAssociable asset = null;
        // Type names compare exactly, case included; an unknown type gives null.
        String type = association.getAssetBType();
        if ("Attachment".equals(type)) {
            asset = loadAttachment(context, association.getAssetBId());
        } else if ("Topic".equals(type)) {
            asset = loadTopicAsset(context, association.getAssetBId());
        } else if ("V3Flashcard".equals(type)) {
            // A flashcard is loaded with category 0 and category-indifferent, so any of its
            // category associations serves.
            asset = loadFlashcard(context, association.getAssetBId(), 0, false, false, true, false);
        } else if ("Grouping".equals(type)) {
            asset = loadGrouping(context, association.getAssetBId());
        }
        // Button text and order come from the association rather than the asset, so the same asset
        // can appear differently in two places.
        if (asset != null) {
            asset.setAssetAssociationButtonText(association.getButtonText());
            asset.setAssetAssociationOrder(association.getOrder());
        }
        return asset;
    }

    @Nullable
    public static AssetAssociable loadTopicAssetAssociationsPrimary(@NonNull Context context, int topicId) {
        for (AssetAssociation association : loadList(context.getContentResolver(),
                DatabaseContract.AssetAssociations.buildTypeTopicPrimaryActionUri(String.valueOf(topicId)),
                new String[]{"asset_associations.*"}, "asset_associations.id IS NOT NULL", null, "asset_associations.sort_order ASC", AssetAssociation::new)) {
            // Associations whose asset cannot be loaded are skipped, so the first loadable one by
            // sort order wins.
            AssetAssociable asset = loadAssociatedAsset(context, association);
            if (asset != null) {
                return asset;
            }
        }
        return null;
    }

    /**
     * The attachments, flashcards and topics linked to the topic as content, in association
     * order.
     */
    @NonNull
    public static ArrayList<AssetAssociable> loadTopicAssetAssociationsContent(@NonNull Context context, int topicId) {
        ContentResolver resolver = context.getContentResolver();
        String id = String.valueOf(topicId);
        ArrayList<AssetAssociable> associables = new ArrayList<>();
        // Three typed queries, one per asset kind, each with its own association projection.
        associables.addAll(loadList(resolver, DatabaseContract.AssetAssociations.buildTypeTopicContextContentIdAttachmentsUri(id),
                AttachmentAsset.PROJECTION_ASSET_ASSOCIATION, null, null, null, AttachmentAsset::new));
        associables.addAll(loadList(resolver, DatabaseContract.AssetAssociations.buildTypeTopicContextContentIdFlashcardsUri(id),
                FlashcardAsset.PROJECTION_ASSET_ASSOCIATION, null, null, null, FlashcardAsset::new));
        associables.addAll(loadList(resolver, DatabaseContract.AssetAssociations.buildTypeTopicContextContentIdTopicsUri(id),
                TopicAsset.PROJECTION_ASSET_ASSOCIATION, null, null, null, TopicAsset::new));
        // List.sort is stable, so entries with equal association order keep the attachments,
        // flashcards, topics sequence.
        associables.sort((a, b) -> Integer.compare(a.getAssetAssociationOrder(), b.getAssetAssociationOrder()));
        return associables;
    }

    /**
     * The asset tray of a topic: the assets its "asset tray" associations point at.
     */
    @NonNull
    public static ArrayList<AssetAssociable> loadTopicAssetAssociationsAssetTray(@NonNull Context context,
            @Nullable Syncable syncable) {
        ArrayList<AssetAssociable> associables = new ArrayList<>();
        // Only topics have an asset tray here; anything else, null included, gives an empty list.
        if (!(syncable instanceof TopicAsset)) {
            return associables;
        }
        for (AssetAssociation association : loadList(context.getContentResolver(),
                DatabaseContract.AssetAssociations.buildTypeTopicAssetTrayUri(String.valueOf(syncable.getId())),
                new String[]{"asset_associations.*"}, "asset_associations.id IS NOT NULL", null, "asset_associations.sort_order ASC", AssetAssociation::new)) {
            // Each association costs one more typed load, and missing assets are left out.
            AssetAssociable asset = loadAssociatedAsset(context, association);
            if (asset != null) {
                associables.add(asset);
            }
        }
        return associables;
    }

    // ---------------------------------------------------------------------------------------
    // Groupings and asset associations.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static GroupingAsset loadGrouping(@NonNull Context context, int groupingId) {
        return loadFirst(context.getContentResolver(), DatabaseContract.Groupings.buildGroupingUri(String.valueOf(groupingId)),
                GroupingAsset.PROJECTION, null, null, null, GroupingAsset::new);
    }

    /**
     * The groupings of a category type; quiz groupings as their own type, with their flashcards
     * and state.
     */
    @NonNull
    public static ArrayList<GroupingAsset> loadGroupings(@NonNull Context context, int categoryTypeId) {
        ArrayList<GroupingAsset> groupings = loadList(context.getContentResolver(),
                DatabaseContract.ProductAssociations.buildGroupingCategoryTypeIdUri(String.valueOf(categoryTypeId)),
                GroupingAsset.getProjectionCategories(context), null, null, "product_associations.sort_order ASC",
                GroupingAsset::new);
        // Quiz groupings are replaced by a QuizGroupingAsset at the same index, so order is kept.
        // Each replacement loads all of that grouping's flashcards with their states.
        for (int i = 0; i < groupings.size(); i++) {
            if ("Quiz".equals(groupings.get(i).getGroupingType())) {
                QuizGroupingAsset quizGrouping = new QuizGroupingAsset(groupings.get(i));
                loadQuizGroupingFlashcardsWithGroupingState(context, quizGrouping);
                groupings.set(i, quizGrouping);
            }
        }
        return groupings;
    }

    @NonNull
    public static ArrayList<GroupingAsset> loadAssetTrayTabs(@NonNull Context context, int groupingId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.AssetAssociations.buildTypeGroupingGroupingUri(String.valueOf(groupingId)),
                GroupingAsset.PROJECTION, null, null, "asset_associations.sort_order ASC", GroupingAsset::new);
    }

    @NonNull
    public static ArrayList<CategoryTypeAsset> loadGroupingCategoryTypeAssets(@NonNull Context context, int groupingId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.AssetAssociations.buildTypeGroupingCategoryTypeUri(String.valueOf(groupingId)),
                new String[]{"category_types.*"}, null, null, "asset_associations.sort_order ASC", CategoryTypeAsset::new);
    }

    /**
     * The flashcards of a quiz grouping with the user's states; a grouping's flashcard states are
     * kept under the association id in place of a category id.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadQuizGroupingFlashcards(@NonNull Context context, int groupingId) {
        ContentResolver resolver = context.getContentResolver();
        // The projection supplies the category id that attachState then uses to find each card's
        // state.
        ArrayList<FlashcardAsset> flashcards = loadList(resolver,
                DatabaseContract.AssetAssociations.buildTypeQuizGroupingFlashcardUri(String.valueOf(groupingId)),
                FlashcardAsset.PROJECTION_QUIZ_GROUPINGS, null, null, "asset_associations.sort_order ASC",
                FlashcardAsset::new);
        for (FlashcardAsset flashcard : flashcards) {
            flashcard.setAnswers(loadAnswers(resolver, String.valueOf(flashcard.getId())));
            attachState(resolver, flashcard);
        }
        return flashcards;
    }

    /**
     * The quiz grouping's flashcards, and its state from their answers: 1 none answered, 2 some,
     * 4 all.
     */
    public static void loadQuizGroupingFlashcardsWithGroupingState(@NonNull Context context,
            @NonNull QuizGroupingAsset quizGroupingAsset) {
        quizGroupingAsset.flashcardAssets = loadQuizGroupingFlashcards(context, quizGroupingAsset.getId());
        int answered = 0;
        for (FlashcardAsset flashcard : quizGroupingAsset.flashcardAssets) {
            // A card counts as answered when its correct is non-null.
            answered += flashcard.getCorrect() != null ? 1 : 0;
        }
        // Example: 0 of 5 answered gives 1, 3 of 5 gives 2 and 5 of 5 gives 4. An empty grouping
        // has 0 answered and gives 1.
        quizGroupingAsset.setState(answered == 0 ? 1 : answered < quizGroupingAsset.flashcardAssets.size() ? 2 : 4);
    }

    /**
     * Flashcard id to the association that places it in a standard grouping.
     */
    @NonNull
    public static HashMap<Integer, AssetAssociation> loadAssetAssociationsForFlashcardGroupings(@NonNull Context context) {
        HashMap<Integer, AssetAssociation> associations = new HashMap<>();
        for (AssetAssociation association : loadList(context.getContentResolver(),
                DatabaseContract.AssetAssociations.buildTypeGroupingAssetAssociationTypeFlashcardUri(),
                AssetAssociation.PROJECTION_SORT_GROUPINGS, null, null, null, AssetAssociation::new)) {
            // Keyed by the flashcard on the B side. When a flashcard sits in several groupings,
            // the last association returned wins.
            associations.put(association.getAssetBId(), association);
        }
        return associations;
    }

    @NonNull
    public static ArrayList<AssetAssociationState> loadAssetAssociationStates(@NonNull ContentResolver resolver,
            @NonNull UserAsset user, boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.AssetAssociationStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, AssetAssociationState::new);
    }

    /**
     * Marks an association (a learning module item or grouping item) viewed, or not viewed again
     * when the module is reset.
     */
    public static void saveAssetAssociationState(@NonNull Context context, int assetAssociationId, boolean reset) {
        ContentValues values = new ContentValues();
        // Each call appends a row with the current time rather than changing an earlier one.
        values.put("asset_association_id", assetAssociationId);
        values.put("state", reset ? "not_viewed" : "viewed");
        values.put("timestamp", System.currentTimeMillis());
        context.getContentResolver().insert(DatabaseContract.AssetAssociationStates.CONTENT_URI, values);
    }

    // ---------------------------------------------------------------------------------------
    // Learning modules, decks and cards.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static LearningModuleAsset loadLearningModuleAsset(@NonNull ContentResolver resolver, int learningModuleId) {
        LearningModuleAsset learningModule = loadFirst(resolver,
                DatabaseContract.LearningModules.buildLearningModuleUri(String.valueOf(learningModuleId)),
                null, null, null, null, LearningModuleAsset::new);
        // A missing module returns before any section query.
        if (learningModule == null) {
            return null;
        }
        // Its sections in order, each with its items and the user's state of each; a grouping
        // item carries the grouping's own items, which the module steps through one by one.
        ArrayList<ModuleSectionAsset> sections = loadList(resolver, DatabaseContract.ModuleSections.CONTENT_URI, null,
                "learning_module_id=?", new String[]{String.valueOf(learningModuleId)}, "sort_order ASC", ModuleSectionAsset::new);
        for (ModuleSectionAsset section : sections) {
            // Each section costs one item query plus one per grouping item. The row reader builds
            // a GroupingAssetAssociation when asset_b_type is "Grouping". getColumnIndexOrThrow
            // throws when that column is absent, and loadList then returns the rows read so far.
            ArrayList<AssetAssociation> items = loadList(resolver,
                    DatabaseContract.AssetAssociations.buildTypeModuleSectionAssetAssociationUri(String.valueOf(section.getId())),
                    AssetAssociation.PROJECTION_ASSETS_WITH_STATES, null, null, "asset_associations.sort_order ASC",
                    cursor -> "Grouping".equals(cursor.getString(cursor.getColumnIndexOrThrow("asset_b_type")))
                            ? new GroupingAssetAssociation(cursor) : new AssetAssociation(cursor));
            for (AssetAssociation item : items) {
                // Nested items are read as plain associations, so a grouping inside a grouping is
                // not expanded further.
                if (item instanceof GroupingAssetAssociation) {
                    ((GroupingAssetAssociation) item).setGroupingAssetAssociations(loadList(resolver,
                            DatabaseContract.AssetAssociations.buildTypeGroupingAssetAssociationUri(String.valueOf(item.getAssetBId())),
                            AssetAssociation.PROJECTION_ASSETS_WITH_STATES, null, null, "asset_associations.sort_order ASC",
                            AssetAssociation::new));
                }
            }
            section.setSectionAssets(items);
        }
        learningModule.setModuleSectionAssets(sections);
        return learningModule;
    }

    @Nullable
    public static LearningModuleAsset loadLearningModuleAssetForCards(@NonNull Context context, int learningModuleId) {
        return loadFirst(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES_STATES,
                LearningModuleAsset.getProjection(context), "learning_modules.id=?",
                new String[]{String.valueOf(learningModuleId)}, null, LearningModuleAsset::new);
    }

    /**
     * The learning modules of a category type, or of the listed categories when given.
     */
    @NonNull
    public static ArrayList<LearningModuleAsset> loadLearningModuleAssets(@NonNull Context context, int categoryTypeId,
            @Nullable int[] categoryIds) {
        // A non-empty categoryIds array overrides categoryTypeId; null or empty falls back to the
        // type.
        if (categoryIds != null && categoryIds.length > 0) {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int id : categoryIds) {
                ids.add(id);
            }
            return loadList(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES_STATES,
                    LearningModuleAsset.getProjection(context),
                    "product_associations.category_id IN (" + placeholders(ids.size()) + ")", toArgs(ids),
                    "product_associations.sort_order ASC", LearningModuleAsset::new);
        }
        return loadList(context.getContentResolver(),
                DatabaseContract.ProductAssociations.buildLearningModulesCategoryTypeIdUri(String.valueOf(categoryTypeId)),
                LearningModuleAsset.getProjection(context), null, null, "product_associations.sort_order ASC",
                LearningModuleAsset::new);
    }

    @Nullable
    public static DeckAsset loadDeckAsset(@NonNull Context context, int deckId, boolean withCards) {
        DeckAsset deck = loadFirst(context.getContentResolver(), DatabaseContract.Decks.buildDeckUri(String.valueOf(deckId)),
                DeckAsset.PROJECTION, null, null, null, DeckAsset::new);
        // Cards are loaded only when asked for, since each deck's cards cost further queries.
        if (deck != null && withCards) {
            deck.setCards(loadCardAssets(context, deckId));
        }
        return deck;
    }

    @NonNull
    public static ArrayList<DeckAsset> loadDashboardWidgetsDecks(@NonNull Context context, int dashboardWidgetId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.DashboardWidgetsDecks.buildDashboardWidgetsDeckDecksUri(String.valueOf(dashboardWidgetId)),
                DeckAsset.PROJECTION, null, null, "dashboard_widgets_decks.sort_order ASC", DeckAsset::new);
    }

    @NonNull
    public static ArrayList<CardAsset> loadCardAssets(@NonNull Context context, int deckId) {
        ContentResolver resolver = context.getContentResolver();
        // Each row goes through readCardAsset, which adds a query for category cards.
        ArrayList<CardAsset> cards = loadList(resolver, DatabaseContract.Cards.CONTENT_URI, CardAsset.getProjection(context),
                "cards.deck_id=?", new String[]{String.valueOf(deckId)}, "cards.sort_order ASC", cursor -> readCardAsset(context, cursor));
        for (CardAsset card : cards) {
            // A category card counts in the names of its category type. Its items are the assets
            // of the kind its destination lists, in the category or in the categories of the type.
            boolean isCategory = "Category".equals(card.getAssetType());
            // Only category and category-type cards get counts and names; other cards are returned
            // as read.
            if (!isCategory && !"CategoryType".equals(card.getAssetType())) {
                continue;
            }
            String destination = card.getCardConfig() != null ? card.getCardConfig().navigation_destination : null;
            // The destination prefix picks the kind counted: "topic…" gives Topic, "attachment…"
            // gives Attachment, and anything else, or no destination, gives V3Flashcard.
            String assetType = destination == null ? "V3Flashcard" : destination.startsWith("topic") ? "Topic"
                    : destination.startsWith("attachment") ? "Attachment" : "V3Flashcard";
            // Counts distinct asset ids through loadIds' set. Example: a category card for
            // category 12 whose destination starts with "topic" counts the distinct Topic ids
            // associated with category 12; a category-type card counts across every category of
            // that type.
            card.setTotalItems(loadIds(resolver, DatabaseContract.ProductAssociations.CONTENT_URI, new String[]{"asset_id"},
                    (isCategory ? "category_id=?" : "category_id IN (SELECT id FROM categories WHERE category_type_id=?)")
                            + " AND asset_type=?", new String[]{String.valueOf(card.getAssetId()), assetType}).size());
            CategoryAsset category = isCategory ? loadCategory(context, card.getAssetId(), false, false) : null;
            // The display names come from the card's type or, for a category card, from its
            // category's type. A missing category asks for type 0.
            CategoryTypeAsset categoryType = loadCategoryType(resolver, !isCategory ? card.getAssetId()
                    : category != null ? category.getCategoryTypeId() : 0);
            if (categoryType != null) {
                card.setDisplayNameSingular(categoryType.getDisplayNameSingular());
                card.setDisplayNamePlural(categoryType.getDisplayNamePlural());
            }
        }
        return cards;
    }

    @Nullable
    public static CardAsset loadCardAsset(@NonNull Context context, int cardId) {
        // The card projection needs the joins of the cards list URI, so the card is picked there.
        return loadFirst(context.getContentResolver(), DatabaseContract.Cards.CONTENT_URI, CardAsset.getProjection(context),
                "cards.id=?", new String[]{String.valueOf(cardId)}, null, cursor -> readCardAsset(context, cursor));
    }

    /**
     * A category card reads only the category's id and name; its ownership comes from the
     * category's own purchase projection, as the card opens it only when owned.
     */
    @NonNull
    private static CardAsset readCardAsset(@NonNull Context context, @NonNull Cursor cursor) {
        CardAsset card = new CardAsset(cursor);
        // A missing category leaves the card's ownership flags as the card row set them.
        if (card.getAsset() instanceof CategoryAsset) {
            CategoryAsset owned = loadFirst(context.getContentResolver(),
                    DatabaseContract.Categories.buildCategoryUri(String.valueOf(card.getAsset().getId())),
                    CategoryAsset.getProjectionCategory(context), null, null, null, CategoryAsset::new);
            if (owned != null) {
                card.getAsset().setPurchaseOrderFree(owned.isPurchaseOrderFree(context));
                card.getAsset().setPurchaseOrderPremiumPurchased(owned.isPurchaseOrderPremiumPurchased());
            }
        }
        return card;
    }

    // ---------------------------------------------------------------------------------------
    // Navigation groups and items.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static NavigationGroupAsset loadNavigationGroup(@NonNull Context context, int navigationGroupId) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.NavigationGroups.buildNavigationGroupUri(String.valueOf(navigationGroupId)),
                null, null, null, null, NavigationGroupAsset::new);
    }

    @Nullable
    public static NavigationGroupAsset loadNavigationGroupByName(@NonNull Context context, @NonNull String name) {
        // Exact name match; the first group found is returned.
        return loadFirst(context.getContentResolver(), DatabaseContract.NavigationGroups.CONTENT_URI, null, "name=?",
                new String[]{name}, null, NavigationGroupAsset::new);
    }

    /**
     * Marks each item free or premium-purchased only when a current receipt of the user covers it
     * through one of its purchase orders.
     */
    @NonNull
    private static <T extends Collection<NavigationItemAsset>> T markOwnership(@NonNull ContentResolver resolver, @NonNull T items) {
        // An empty collection returns before the two ownership queries.
        if (items.isEmpty()) {
            return items;
        }
        // Two queries serve any number of items: the ids owned through free orders and the ids
        // owned through paid ones.
        HashSet<Integer> free = loadOwnedIds(resolver, DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_OWNED_NAVIGATION_ITEM_IDS,
                PurchaseOrderAsset.PROJECTION_NAVIGATION_ITEM_ID_DISTINCT, true);
        HashSet<Integer> premium = loadOwnedIds(resolver, DatabaseContract.PurchaseOrders.PURCHASE_ORDERS_OWNED_NAVIGATION_ITEM_IDS,
                PurchaseOrderAsset.PROJECTION_NAVIGATION_ITEM_ID_DISTINCT, false);
        for (NavigationItemAsset item : items) {
            // Both flags are overwritten on every item, so an item in neither set ends up neither
            // free nor premium-purchased.
            item.setPurchaseOrderFree(free.contains(item.getId()));
            item.setPurchaseOrderPremiumPurchased(premium.contains(item.getId()));
        }
        return items;
    }

    @Nullable
    public static NavigationItemAsset loadNavigationItem(@NonNull Context context, int navigationItemId) {
        NavigationItemAsset item = loadFirst(context.getContentResolver(),
                DatabaseContract.NavigationItems.buildNavigationItemUri(String.valueOf(navigationItemId)),
                null, null, null, null, NavigationItemAsset::new);
        if (item != null) {
            // Wrapped in a one-element list to reuse the same ownership marking; only the item
            // changes, not the list.
            markOwnership(context.getContentResolver(), Collections.singletonList(item));
        }
        return item;
    }

    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context,
            @NonNull String... navigationDestinations) {
        // No destinations returns an empty list without querying.
        if (navigationDestinations.length == 0) {
            return new ArrayList<>();
        }
        return markOwnership(context.getContentResolver(), loadList(context.getContentResolver(),
                DatabaseContract.NavigationItems.CONTENT_URI, null,
                "navigation_destination IN (" + placeholders(navigationDestinations.length) + ")", navigationDestinations,
                "sort_order ASC", NavigationItemAsset::new));
    }

    /**
     * The items of a navigation group in order, leaving out the hidden ids, with the ownership
     * the user's receipts give.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItemsByGroupId(@NonNull Context context, int navigationGroupId,
            @Nullable List<Integer> hiddenNavItemIds) {
        StringBuilder selection = new StringBuilder("navigation_group_id=?");
        ArrayList<String> args = new ArrayList<>();
        // The group id is bound first and the hidden ids after it, matching the placeholder order
        // in the selection.
        args.add(String.valueOf(navigationGroupId));
        if (hiddenNavItemIds != null && !hiddenNavItemIds.isEmpty()) {
            selection.append(" AND id NOT IN (").append(placeholders(hiddenNavItemIds.size())).append(")");
            args.addAll(Arrays.asList(toArgs(hiddenNavItemIds)));
        }
        return markOwnership(context.getContentResolver(), loadList(context.getContentResolver(),
                DatabaseContract.NavigationItems.CONTENT_URI, null, selection.toString(), toArgs(args), "sort_order ASC",
                NavigationItemAsset::new));
    }

    /**
     * The same items as loadNavigationItemsByGroupId; the name is the one the list screens call,
     * which then add the purchased-asset counts through setNavItemCounts.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItemsByGroupIdWithOwnership(@NonNull Context context,
            int navigationGroupId, @Nullable List<Integer> hiddenNavItemIds) {
        return loadNavigationItemsByGroupId(context, navigationGroupId, hiddenNavItemIds);
    }

    /**
     * How many assets the item leads to and how many of those the user owns.
     */
    public static void setNavItemCounts(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        ArrayList<? extends BaseAsset> assets;
        String destination = navigationItemAsset.getNavigationDestination();
        // The destination decides what is counted: topics or attachments of the category type
        // named by the resource id, otherwise that type's top-level categories.
        if (NavigationDestination.isTopic(destination)) {
            assets = loadTopicsForCategoryTypeId(context, navigationItemAsset.getResourceId());
        } else if (NavigationDestination.isAttachment(destination)) {
            assets = loadAttachmentsForCategoryTypeId(context, navigationItemAsset.getResourceId());
        } else {
            assets = loadCategories(context, Arrays.asList(navigationItemAsset.getResourceId()), "0", null, false, false, false);
        }
        int purchased = 0;
        for (BaseAsset asset : assets) {
            // Each asset answers isOwned itself, so the count costs whatever that check costs per
            // asset.
            if (asset.isOwned(context)) {
                purchased++;
            }
        }
        navigationItemAsset.setTotalAssetsCount(assets.size());
        navigationItemAsset.setPurchasedAssetsCount(purchased);
    }

    // ---------------------------------------------------------------------------------------
    // Dashboards and widgets.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static AppDashboardAsset loadAppDashboardAsset(@NonNull Context context, int appDashboardId) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.AppDashboards.buildAppDashboardUri(String.valueOf(appDashboardId)),
                AppDashboardAsset.getProjection(context), null, null, null, AppDashboardAsset::new);
    }

    /**
     * The mobile dashboard that the catalog page's purchase order gives.
     */
    @Nullable
    public static AppDashboardAsset loadCatalogAppDashboardAsset(@NonNull Context context, int catalogPageId) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.CatalogPages.buildCatalogPageAppDashboardUri(String.valueOf(catalogPageId)),
                new String[]{"app_dashboards.*"}, null, null, null, AppDashboardAsset::new);
    }

    /**
     * The widgets of the home dashboard.
     */
    @NonNull
    public static ArrayList<DashboardWidgetAsset> loadDashboardWidgetAssets(@NonNull Context context) {
        // The IS NOT NULL clause drops link rows that have no widget.
        return loadList(context.getContentResolver(), DatabaseContract.AppDashboards.CONTENT_URI_ALL_DASHBOARD_WIDGETS,
                new String[]{"dashboard_widgets.*"}, "dashboard_widgets.id IS NOT NULL", null,
                "app_dashboards_dashboard_widgets.sort_order ASC",
                DashboardWidgetAsset::new);
    }

    @NonNull
    public static ArrayList<DashboardWidgetAsset> loadDashboardWidgetAssets(@NonNull Context context, int appDashboardId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.AppDashboards.buildAppDashboardDashboardWidgetsUri(String.valueOf(appDashboardId)),
                new String[]{"dashboard_widgets.*"}, "dashboard_widgets.id IS NOT NULL", null,
                "app_dashboards_dashboard_widgets.sort_order ASC",
                DashboardWidgetAsset::new);
    }

    // ---------------------------------------------------------------------------------------
    // Catalog.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static CatalogPageAsset loadCatalogPageAsset(@NonNull Context context, int catalogPageId, int userId,
            boolean withDetails) {
        CatalogPageAsset catalogPage = loadFirst(context.getContentResolver(),
                DatabaseContract.CatalogPages.buildCatalogPageUri(String.valueOf(catalogPageId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null, null, CatalogPageAsset::new);
        // Marquees and reviews cost two more queries and are loaded only with withDetails.
        if (catalogPage != null && withDetails) {
            catalogPage.setMarqueeAssets(loadCatalogPageMarqueeAssets(context, catalogPageId));
            catalogPage.setReviewAssets(loadList(context.getContentResolver(), DatabaseContract.CatalogPageReviews.CONTENT_URI,
                    null, "catalog_page_id=?", new String[]{String.valueOf(catalogPageId)}, "sort_order ASC",
                    CatalogPageReviewAsset::new));
        }
        return catalogPage;
    }

    @NonNull
    public static ArrayList<CatalogPageAsset> loadCatalogPageAssets(@NonNull Context context, int catalogSectionId, int userId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.CatalogPagesCatalogSections.buildCatalogSectionUri(String.valueOf(catalogSectionId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null,
                "catalog_pages_catalog_sections.sort_order ASC", CatalogPageAsset::new);
    }

    @NonNull
    public static ArrayList<CatalogPageAsset> loadCatalogPageRecommendedAssets(@NonNull Context context, int catalogId, int userId) {
        return loadList(context.getContentResolver(),
                DatabaseContract.CatalogPages.buildCatalogRecommendedPagesUri(String.valueOf(catalogId)),
                CatalogPageAsset.getProjectionCatalogSection(userId), null, null, "catalog_recommended_pages.sort_order ASC",
                CatalogPageAsset::new);
    }

    @Nullable
    public static CatalogPageAsset loadCatalogPageAssetByPurchaseOrder(@NonNull Context context, int purchaseOrderId) {
        // The active user's id is looked up here and passed on.
        return loadCatalogPageAssetByPurchaseOrder(context, purchaseOrderId, UserHelper.getActiveUser(context));
    }

    @Nullable
    public static CatalogPageAsset loadCatalogPageAssetByPurchaseOrder(@NonNull Context context, int purchaseOrderId, int userId) {
        // The first catalog page that sells the order; null when none does.
        return loadFirst(context.getContentResolver(), DatabaseContract.CatalogPages.CONTENT_URI, null,
                "catalog_pages.purchase_order_id=?", new String[]{String.valueOf(purchaseOrderId)}, null,
                CatalogPageAsset::new);
    }

    @NonNull
    public static ArrayList<CatalogPageMarqueeAsset> loadCatalogPageMarqueeAssets(@NonNull Context context, int catalogPageId) {
        return loadList(context.getContentResolver(), DatabaseContract.CatalogPageMarquees.CONTENT_URI,
                CatalogPageMarqueeAsset.PROJECTION, "catalog_page_id=?", new String[]{String.valueOf(catalogPageId)},
                "sort_order ASC", CatalogPageMarqueeAsset::new);
    }

    @NonNull
    public static ArrayList<CatalogSectionAsset> loadCatalogSectionAssets(@NonNull Context context, int catalogId) {
        return loadList(context.getContentResolver(), DatabaseContract.CatalogSections.CONTENT_URI, null,
                "catalog_id=?", new String[]{String.valueOf(catalogId)}, "sort_order ASC", CatalogSectionAsset::new);
    }

    // ---------------------------------------------------------------------------------------
    // Library tags.
    // ---------------------------------------------------------------------------------------

    /**
     * The attachments, topics and decks tagged with both tags (only the primary one when the
     * secondary is null).
     */
    @NonNull
    public static ArrayList<Taggable> loadLibraryTaggableAssets(@NonNull Context context, @NonNull TagAsset primaryTagAsset,
            @Nullable TagAsset secondaryTagAsset, @Nullable String searchQuery) {
        // A null secondary tag repeats the primary, so the both-tags URI reduces to the primary
        // tag alone.
        TagAsset secondary = secondaryTagAsset != null ? secondaryTagAsset : primaryTagAsset;
        ArrayList<Taggable> taggables = new ArrayList<>();
        Uri uri = DatabaseContract.TagsAssets.buildAssetsDirUri(String.valueOf(primaryTagAsset.getId()),
                String.valueOf(secondary.getId()));
        // Types are walked in a fixed order, so attachments come first, then topics, then decks.
        for (String[] type : new String[][]{{"Attachment", "attachments"}, {"Topic", "topics"}, {"Deck", "decks"}}) {
            // The provider joins each of the asset's product associations, so an asset in two
            // categories comes back twice.
            LinkedHashSet<Integer> ids = new LinkedHashSet<>(loadList(context.getContentResolver(), uri, new String[]{"tags_assets.asset_id"},
                    "tags_assets.asset_type=?", new String[]{type[0]}, null, cursor -> cursor.getInt(0)));
            // LinkedHashSet drops the repeats while keeping first-seen order. Each id then costs
            // one typed load, and assets that no longer load are skipped.
            for (Integer id : ids) {
                Taggable taggable = "Attachment".equals(type[0]) ? loadAttachment(context, id)
                        : "Topic".equals(type[0]) ? loadTopicAsset(context, id) : loadDeckAsset(context, id, false);
                if (taggable != null) {
                    taggables.add(taggable);
                }
            }
        }
        return taggables;
    }

    /**
     * The visible tags filed under the primary one in the library, in their order, each with the
     * assets it shares with it.
     */
    @NonNull
    public static ArrayList<TagAsset> loadSecondaryLibraryTagsWithAssets(@NonNull Context context, @NonNull TagAsset primaryTagAsset) {
        ArrayList<TagAsset> secondaryTags = new ArrayList<>();
        for (TagAsset tag : loadList(context.getContentResolver(), DatabaseContract.LibraryTaggings.CONTENT_URI, TagAsset.PROJECTION,
                "library_taggings.parent_id=?", new String[]{String.valueOf(primaryTagAsset.getLibraryTaggingAsset().getId())},
                "library_taggings.sort_order ASC", TagAsset::new)) {
            // One full tagged-asset load per secondary tag; tags that share nothing with the
            // primary are left out.
            ArrayList<Taggable> taggables = loadLibraryTaggableAssets(context, primaryTagAsset, tag, null);
            if (!taggables.isEmpty()) {
                tag.setTaggables(taggables);
                tag.setTotalAssetCount(taggables.size());
                secondaryTags.add(tag);
            }
        }
        return secondaryTags;
    }

    // ---------------------------------------------------------------------------------------
    // Highlights, notes and ratings.
    // ---------------------------------------------------------------------------------------

    @NonNull
    public static ArrayList<HighlightState> loadHighlightStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.Highlights.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, HighlightState::new);
    }

    @NonNull
    public static ArrayList<HighlightState> loadHighlightStatesForHighlightableId(@NonNull ContentResolver resolver,
            @Nullable UserAsset user, @NonNull Syncable syncable, @NonNull String sectionId) {
        // IFNULL treats a NULL deleted as live. Only live highlights of this exact section are
        // returned, in occurrence order.
        return loadList(resolver, forUser(DatabaseContract.Highlights.CONTENT_URI, user), null,
                "resource_type=? AND resource_id=? AND section_id=? AND IFNULL(deleted, 0)=0",
                new String[]{syncable.getType(), String.valueOf(syncable.getId()), sectionId}, "occurrence ASC",
                HighlightState::new);
    }

    /**
     * The asset's live highlights grouped by the section they are in.
     */
    @NonNull
    public static HashMap<String, ArrayList<HighlightState>> loadHighlightStatesForHighlightableAsset(
            @NonNull ContentResolver resolver, @Nullable UserAsset user, @NonNull Syncable syncable) {
        HashMap<String, ArrayList<HighlightState>> bySection = new HashMap<>();
        for (HighlightState highlightState : loadList(resolver, forUser(DatabaseContract.Highlights.CONTENT_URI, user), null,
                "resource_type=? AND resource_id=? AND IFNULL(deleted, 0)=0",
                new String[]{syncable.getType(), String.valueOf(syncable.getId())}, "occurrence ASC", HighlightState::new)) {
            // The HashMap keeps no section order; within each section the highlights stay in
            // occurrence order from the query.
            ArrayList<HighlightState> list = bySection.get(highlightState.getSectionId());
            if (list == null) {
                list = new ArrayList<>();
                bySection.put(highlightState.getSectionId(), list);
            }
            list.add(highlightState);
        }
        return bySection;
    }

    /**
     * Stores a new highlight of the asset, or the removal of an existing one.
     */
    public static void updateHighlight(@NonNull Context context, @NonNull HighlightState highlightState,
            @NonNull Syncable syncable, boolean isDeleted) {
        highlightState.setResourceType(syncable.getType());
        highlightState.setResourceId(syncable.getId());
        // The passed state is changed in place before it is stored.
        highlightState.setDeleted(isDeleted);
        highlightState.setMobileCreatedAt(System.currentTimeMillis());
        ContentValues values = highlightState.getContentValues();
        // deleted and synced are also set on the values, so the row is marked for upload either
        // way.
        values.put("deleted", isDeleted);
        values.put("synced", 0);
        ContentResolver resolver = context.getContentResolver();
        if (isDeleted) {
            // A removal first marks every stored row that matches type, id, section, text and
            // occurrence.
            int rows = resolver.update(DatabaseContract.Highlights.CONTENT_URI, values,
                    "resource_type=? AND resource_id=? AND section_id=? AND highlight_text=? AND occurrence=?",
                    new String[]{syncable.getType(), String.valueOf(syncable.getId()), highlightState.getSectionId(),
                            highlightState.getHighlightText(), String.valueOf(highlightState.getOccurrence())});
            if (rows > 0) {
                return;
            }
        }
        // New highlights always insert. A removal that matched no row is inserted as a deleted
        // row.
        resolver.insert(DatabaseContract.Highlights.CONTENT_URI, values);
    }

    @NonNull
    public static ArrayList<NoteState> loadNoteStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.Notes.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, NoteState::new);
    }

    /**
     * The newest live note on the asset, in the given context when one is given.
     */
    @Nullable
    public static NoteState loadNoteState(@NonNull Context context, @NonNull Syncable notable, @Nullable Syncable contextAsset) {
        StringBuilder selection = new StringBuilder("notable_type=? AND notable_id=? AND IFNULL(deleted, 0)=0");
        ArrayList<String> args = new ArrayList<>(Arrays.asList(notable.getType(), String.valueOf(notable.getId())));
        if (contextAsset != null) {
            selection.append(" AND context_type=? AND context_id=?");
            args.add(contextAsset.getType());
            args.add(String.valueOf(contextAsset.getId()));
        }
        // Newest by updated_at. Without contextAsset, a note in any context matches.
        return loadFirst(context.getContentResolver(), DatabaseContract.Notes.CONTENT_URI, null, selection.toString(),
                toArgs(args), "updated_at DESC", NoteState::new);
    }

    /**
     * A new, not yet stored note on the asset.
     */
    @NonNull
    public static NoteState createNoteState(@NonNull Syncable notable, @Nullable Syncable contextAsset, @Nullable String content) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("notable_type", notable.getType());
        values.put("notable_id", notable.getId());
        // The notes table requires a context; a note made without one is kept under an empty one.
        values.put("context_type", contextAsset != null ? contextAsset.getType() : "");
        values.put("context_id", contextAsset != null ? contextAsset.getId() : 0);
        values.put("content", content);
        values.put("created_at", now);
        // created_at and updated_at share one timestamp.
        values.put("updated_at", now);
        return fromValues(values, NoteState::new);
    }

    @NonNull
    public static ArrayList<RatingState> loadRatingStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.RatingStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, RatingState::new);
    }

    /**
     * The user's newest rating of the given type on the asset, or an empty rating.
     */
    @NonNull
    public static RatingState loadRatingStateForAssetId(@NonNull ContentResolver resolver, @NonNull Rateable rateable,
            @NonNull String ratingType) {
        RatingState ratingState = loadFirst(resolver, DatabaseContract.RatingStates.CONTENT_URI, null,
                "rateable_type=? AND rateable_id=? AND rating_type=?",
                new String[]{rateable.getRateableType(), String.valueOf(rateable.getId()), ratingType},
                "mobile_created_at DESC", RatingState::new);
        // Never null: with no stored rating a new empty RatingState is returned.
        return ratingState != null ? ratingState : new RatingState();
    }

    @Nullable
    public static AnnotationAsset loadAnnotation(@NonNull ContentResolver resolver, int annotationId) {
        return loadFirst(resolver, DatabaseContract.Annotations.buildAnnotationUri(String.valueOf(annotationId)),
                null, null, null, null, AnnotationAsset::new);
    }

    // ---------------------------------------------------------------------------------------
    // Questions answered counts and the social lobby.
    // ---------------------------------------------------------------------------------------

    /**
     * Adds one to the user's count of practice questions answered on the calendar's day.
     */
    public static void incrementQuestionsAnsweredCountState(@NonNull ContentResolver resolver, @NonNull Calendar calendar) {
        // The date goes into the URI and the values are empty, so the increment itself happens in
        // the provider.
        resolver.insert(DatabaseContract.QuestionsAnsweredCountStates.buildIncrementDateCountUri(calendar), new ContentValues());
    }

    @Nullable
    public static QuestionsAnsweredCountState loadQuestionsAnsweredCountForDate(@NonNull ContentResolver resolver,
            @NonNull Calendar calendar, @Nullable UserAsset user) {
        // Matches the date column against the calendar as formatted by
        // QuestionsAnsweredCountState.getFormattedDate.
        return loadFirst(resolver, forUser(DatabaseContract.QuestionsAnsweredCountStates.CONTENT_URI, user), null, "date=?",
                new String[]{QuestionsAnsweredCountState.getFormattedDate(calendar)}, null, QuestionsAnsweredCountState::new);
    }

    /**
     * Date (yyyy-MM-dd) to the number of questions answered that day.
     */
    @NonNull
    public static HashMap<String, Integer> loadQuestionsAnsweredCounts(@NonNull ContentResolver resolver, @Nullable UserAsset user) {
        HashMap<String, Integer> counts = new HashMap<>();
        for (QuestionsAnsweredCountState state : loadList(resolver,
                forUser(DatabaseContract.QuestionsAnsweredCountStates.CONTENT_URI, user), null, null, null, "date ASC",
                QuestionsAnsweredCountState::new)) {
            Integer count = counts.get(state.getDate());
            // Rows that share a date are summed. Example: two rows for one date with counts 3 and
            // 4 give 7.
            counts.put(state.getDate(), (count != null ? count : 0) + state.getCount());
        }
        return counts;
    }

    // Lobby updates run one at a time off the main thread, in answer order.
    private static final java.util.concurrent.ExecutorService sSocialLobbyExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Counts one practice question on the user's social lobby document: today's count restarts
     * on a new day, the total always grows.
     */
    public static void trackPracticeQuestionInSocialLobby(@NonNull Context context) {
        // The active user's id is read here on the calling thread, so the count goes to whoever
        // was active when the question was answered.
        sSocialLobbyExecutor.execute(new BackgroundTask(String.valueOf(UserHelper.getActiveUser(context)), 2));
    }

    // Background body queued through BackgroundTask kind 2: reads the user's lobby document.
    public static void handleAssetInBackground(@NonNull String userId) {
        // The executor thread only starts the read, and the result arrives on the success
        // listener. No failure listener is attached, so a failed read writes nothing.
        final DocumentReference document = FirebaseFirestore.getInstance()
                .collection(SocialLobbyUser.COLLECTION_NAME).document(userId);
        document.get().addOnSuccessListener(snapshot -> onSocialLobbyDocumentRead(userId, document, snapshot));
    }

    // Success body of the lobby document read: writes the new counts. A user without a lobby
    // document has not joined the lobby, so nothing is written for them.
    public static void onSocialLobbyDocumentRead(@NonNull String userId, @NonNull DocumentReference document, @Nullable DocumentSnapshot snapshot) {
        SocialLobbyUser lobbyUser = snapshot != null && snapshot.exists() ? snapshot.toObject(SocialLobbyUser.class) : null;
        if (lobbyUser == null) {
            return;
        }
        Map<String, Object> update = new HashMap<>();
        // todaysPracticeQuestions already reads 0 when the last practice was on an earlier day.
        update.put(SocialLobbyUser.FIELD_PRACTICE_QUESTIONS_TODAY, lobbyUser.getTodaysPracticeQuestions() + 1);
        // Both counters are the read values plus 1, written back as plain numbers together with
        // the device's current date.
        update.put(SocialLobbyUser.FIELD_PRACTICE_QUESTIONS_TOTAL, lobbyUser.getPracticeQuestionsTotal() + 1);
        update.put(SocialLobbyUser.FIELD_LAST_PRACTICE_DATE, new Date());
        document.update(update).addOnSuccessListener(new DeepLinkAndSuccessListener(userId));
    }

    public static void onPracticeQuestionTracked(@NonNull String userId, @Nullable Void result) {
        Debug.v("Practice question tracked for user %s", userId);
    }

    // ---------------------------------------------------------------------------------------
    // User quizzes.
    // ---------------------------------------------------------------------------------------

    /**
     * The user's custom quizzes with their questions' product associations, and their category
     * states when withStates.
     */
    @NonNull
    public static ArrayList<UserQuizAsset> loadUserQuizzesWithStates(@NonNull Context context, boolean withStates) {
        ContentResolver resolver = context.getContentResolver();
        // Newest quiz first by local _id. withStates swaps in the URI and projection that join
        // each quiz's category state.
        ArrayList<UserQuizAsset> quizzes = loadList(resolver,
                withStates ? DatabaseContract.UserQuiz.CONTENT_URI_JOIN_CATEGORY_STATE_URI : DatabaseContract.UserQuiz.CONTENT_URI,
                withStates ? UserQuizAsset.PROJECTION_JOIN_CATEGORY_STATE : UserQuizAsset.PROJECTION, null, null,
                "user_quizzes._id DESC", UserQuizAsset::new);
        for (UserQuizAsset quiz : quizzes) {
            // One query per quiz for its product association ids, the link rows that saveState
            // writes.
            ArrayList<Integer> ids = loadList(resolver, DatabaseContract.UserQuizzesProductAssociations.CONTENT_URI,
                    new String[]{"product_association_id"}, "user_quiz_quiz_id=?", new String[]{String.valueOf(quiz.getQuizId())},
                    null, cursor -> cursor.getInt(0));
            quiz.setProductAssociationIds(ids.stream().mapToInt(Integer::intValue).toArray());
        }
        return quizzes;
    }

    public static int loadUserQuizzesCount(@NonNull Context context) {
        // Loads every quiz, without states, only to count them.
        return loadUserQuizzesWithStates(context, false).size();
    }

    @NonNull
    public static ArrayList<UserQuizAsset> loadDeletedUserQuizzes(@NonNull ContentResolver resolver, @NonNull UserAsset user) {
        // Reads the rows that deleteUserQuiz flagged, for the given user.
        return loadList(resolver, forUser(DatabaseContract.UserQuiz.CONTENT_URI_DELETED, user), UserQuizAsset.PROJECTION,
                null, null, null, UserQuizAsset::new);
    }

    /**
     * Marks the quiz deleted; the deletion is sent to the server on the next upload.
     */
    public static void deleteUserQuiz(@NonNull Context context, int quizId) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        // A soft delete: the row stays, with deleted=1.
        context.getContentResolver().update(DatabaseContract.UserQuiz.buildUserQuizUri(String.valueOf(quizId)), values,
                null, null);
    }

    /**
     * The flashcards of a custom quiz, with the user's states kept under the quiz's category id.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadUserQuizFlashcards(@NonNull Context context, int categoryId) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<FlashcardAsset> flashcards = new ArrayList<>();
        for (Integer flashcardId : loadList(resolver,
                DatabaseContract.UserQuiz.buildProductAssociationsDirUri(String.valueOf(categoryId)),
                new String[]{"flashcards.id"}, "flashcards.id IS NOT NULL", null, null,
                cursor -> cursor.getInt(0))) {
            // Loaded with category 0 and category-indifferent, so any association serves. The
            // quiz's category is set before attachState, so the state is read under it.
            FlashcardAsset flashcard = loadFlashcard(context, flashcardId, 0, false, false, true, false);
            if (flashcard != null) {
                flashcard.setCategoryId(categoryId);
                attachState(resolver, flashcard);
                flashcards.add(flashcard);
            }
        }
        return flashcards;
    }

    // ---------------------------------------------------------------------------------------
    // Todo lists and checklists.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static TodoListAsset loadTodoListAsset(@NonNull Context context, int todoListId) {
        return loadFirst(context.getContentResolver(), DatabaseContract.TodoLists.buildTodoListUri(String.valueOf(todoListId)),
                TodoListAsset.PROJECTION, null, null, null, TodoListAsset::new);
    }

    @Nullable
    public static TodoListAsset loadTodoListAsset(@NonNull Context context, @Nullable String todoListType) {
        // A null type returns null without querying.
        if (todoListType == null) {
            return null;
        }
        return loadFirst(context.getContentResolver(), DatabaseContract.TodoLists.CONTENT_URI, TodoListAsset.PROJECTION,
                "type=?", new String[]{todoListType}, null, TodoListAsset::new);
    }

    /**
     * The list's item states that are still open (and, with includeCompletedToday, those done
     * today), each with its item and, when asked, the item's attachment.
     */
    @NonNull
    public static ArrayList<TodoListItemState> loadActiveTodoListItemStatesForListId(@NonNull Context context,
            @NonNull TodoListAsset todoListAsset, boolean includeCompletedToday, boolean loadItem, boolean loadAttachment) {
        // includeCompletedToday picks the variant of the active-states URI, and rows come in item
        // sort order.
        ArrayList<TodoListItemState> states = loadList(context.getContentResolver(),
                DatabaseContract.TodoListItemStates.buildTodoListItemStatesActive(includeCompletedToday), null,
                "todo_list_items.todo_list_id=?", new String[]{String.valueOf(todoListAsset.getId())},
                "todo_list_items.sort_order ASC", TodoListItemState::new);
        if (loadAttachment) {
            for (TodoListItemState state : states) {
                // Attachment id 0 means none, and a state without an item is skipped.
                if (state.getTodoListItemAsset() != null && state.getTodoListItemAsset().getAttachmentId() != 0) {
                    state.getTodoListItemAsset().setAttachmentAsset(
                            loadAttachment(context, state.getTodoListItemAsset().getAttachmentId()));
                }
            }
        }
        return states;
    }

    @NonNull
    public static ArrayList<TodoListItemState> loadTodoListItemStates(@NonNull Context context, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(context.getContentResolver(), forUser(DatabaseContract.TodoListItemStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, TodoListItemState::new);
    }

    /**
     * The checklist with its items, each with the navigation item it opens, and the user's state
     * of it, when it applies to the user's classification.
     */
    @Nullable
    public static ChecklistAsset loadChecklist(@NonNull Context context, int checklistId) {
        ContentResolver resolver = context.getContentResolver();
        // The classification URI returns nothing for a checklist outside the user's
        // classification, and null is then returned before any item query.
        ChecklistAsset checklist = loadFirst(resolver,
                DatabaseContract.Checklists.buildChecklistClassificationUri(String.valueOf(checklistId)),
                new String[]{"checklists.*"}, null, null, null, ChecklistAsset::new);
        if (checklist != null) {
            checklist.setChecklistItems(loadList(resolver, DatabaseContract.ChecklistItems.CONTENT_URI,
                    new String[]{"checklist_items.*"}, "checklist_items.checklist_id=?", new String[]{String.valueOf(checklistId)},
                    "checklist_items.sort_order ASC", ChecklistItemAsset::new));
            for (ChecklistItemAsset item : checklist.getChecklistItems()) {
                // Each item's navigation item is reloaded by id with ownership, which costs one
                // query plus the two ownership queries per item. Every item row must carry a
                // navigation item.
                item.setNavigationItemAsset(loadNavigationItem(context, item.getNavigationItemAsset().getId()));
            }
            // No sort order is passed, so the first checklist state the provider returns is used.
            checklist.setChecklistState(loadFirst(resolver, DatabaseContract.ChecklistStates.CONTENT_URI, null,
                    "checklist_id=?", new String[]{String.valueOf(checklistId)}, null, ChecklistState::new));
        }
        return checklist;
    }

    @NonNull
    public static ArrayList<ChecklistState> loadChecklistStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.ChecklistStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, ChecklistState::new);
    }

    // ---------------------------------------------------------------------------------------
    // User profile, classification, content sources, sync history.
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static UserProfileConfigurationAsset loadUserProfileConfigurationAsset(@NonNull Context context,
            @NonNull String userProfileColumnName) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.UserProfileConfigurations.buildUserProfileConfigurationColumnNameUri(userProfileColumnName),
                UserProfileConfigurationAsset.PROJECTION, null, null, null, UserProfileConfigurationAsset::new);
    }

    @Nullable
    public static UserProfileConfigurationAsset loadUserProfileConfigurationAsset(@NonNull Context context,
            int userProfileConfigurationId) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.UserProfileConfigurations.buildUserProfileConfigurationUri(String.valueOf(userProfileConfigurationId)),
                UserProfileConfigurationAsset.PROJECTION, null, null, null, UserProfileConfigurationAsset::new);
    }

    @Nullable
    public static UserProfileStateEntry loadUserProfileStateEntry(@NonNull Context context, @NonNull String key) {
        return loadFirst(context.getContentResolver(), DatabaseContract.UserProfileStateEntries.CONTENT_URI,
                UserProfileStateEntry.PROJECTION, "user_profile_states.key=?", new String[]{key}, null,
                UserProfileStateEntry::new);
    }

    /**
     * The first profile entry of the user's classification in configuration order.
     */
    @Nullable
    public static UserProfileStateEntry loadUserProfileStateEntryFirst(@NonNull Context context, @NonNull UserAsset user) {
        return loadFirst(context.getContentResolver(), forUser(DatabaseContract.UserProfileStateEntries.CONTENT_URI, user),
                UserProfileStateEntry.PROJECTION, "user_profile_configuration.classification_id=?",
                new String[]{String.valueOf(user.getClassificationId())}, "user_profile_configuration.sort_order ASC",
                UserProfileStateEntry::new);
    }

    @NonNull
    public static ArrayList<UserProfileStateEntry> loadUserProfileStateEntries(@NonNull Context context, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        // The column is qualified with user_profile_states because the entries are read joined
        // with the configuration table, as the classification filter on user_profile_configuration
        // shows.
        return loadList(context.getContentResolver(), forUser(DatabaseContract.UserProfileStateEntries.CONTENT_URI, user),
                UserProfileStateEntry.PROJECTION, unsyncedOnly ? "user_profile_states.synced=?" : null,
                unsyncedOnly ? new String[]{"0"} : null, null, UserProfileStateEntry::new);
    }

    @NonNull
    public static ArrayList<UserState> loadUserStates(@NonNull ContentResolver resolver, @NonNull UserAsset user,
            boolean unsyncedOnly) {
        return loadList(resolver, forUser(DatabaseContract.UserStates.CONTENT_URI, user), null,
                unsyncedOnly ? "synced=?" : null, unsyncedOnly ? new String[]{"0"} : null, null, UserState::new);
    }

    @Nullable
    public static PossibilityOfPassingState loadPossibilityOfPassingState(@NonNull Context context, @NonNull UserAsset user) {
        // A new PossibilityOfPassingState is made only to obtain its table URI.
        return loadFirst(context.getContentResolver(), forUser(new PossibilityOfPassingState().getDatabaseUri(), user), null,
                null, null, null, PossibilityOfPassingState::new);
    }

    @Nullable
    public static ClassificationAsset loadClassification(@NonNull Context context, int classificationId) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.Classifications.buildClassificationUri(String.valueOf(classificationId)),
                null, null, null, null, ClassificationAsset::new);
    }

    @Nullable
    public static ContentSourceAsset loadContentSource(@NonNull Context context, int contentSourceId) {
        return loadFirst(context.getContentResolver(),
                DatabaseContract.ContentSource.buildContentSourceUri(String.valueOf(contentSourceId)),
                null, null, null, null, ContentSourceAsset::new);
    }

    /**
     * sync_history names a model by its class name, as DatabaseHelper.requestModelSync writes it;
     * an API path would not do, as the purchasable models share one.
     */
    @NonNull
    private static String syncAssetUri(@NonNull Class<?> assetClass) {
        return assetClass.getSimpleName();
    }

    /**
     * When the content of the asset class was last synced; a class never synced reads as 0.
     */
    @NonNull
    public static SyncHistoryItem loadSyncHistoryItem(@NonNull ContentResolver resolver, @NonNull Class<?> assetClass) {
        String assetUri = syncAssetUri(assetClass);
        SyncHistoryItem item = loadFirst(resolver, DatabaseContract.SyncHistory.buildSyncHistoryAssetUri(assetUri), null,
                null, null, null, SyncHistoryItem::new);
        // Never null: a class with no sync row gets a fresh item under its name.
        return item != null ? item : new SyncHistoryItem(assetUri);
    }

    @NonNull
    public static ArrayList<SyncHistoryItem> loadSyncHistoryItems(@NonNull ContentResolver resolver,
            @NonNull Collection<Class<?>> assetClasses) {
        ArrayList<SyncHistoryItem> items = new ArrayList<>();
        // One query per class, with results in the order of the input.
        for (Class<?> assetClass : assetClasses) {
            items.add(loadSyncHistoryItem(resolver, assetClass));
        }
        return items;
    }

    @NonNull
    public static ArrayList<SyncHistoryItem> loadSyncHistoryItems(@NonNull ContentResolver resolver,
            @NonNull Class<?>[] assetClasses) {
        return loadSyncHistoryItems(resolver, Arrays.asList(assetClasses));
    }
}
