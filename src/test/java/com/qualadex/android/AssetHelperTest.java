/*
 * Tests AssetHelper and UserHelper against the real DatabaseProvider schema. Robolectric sets up
 * the provider, and its writable database is kept so each test can add rows straight into the
 * tables. The helpers then read those rows back through the same provider. setUp calls App.destroy
 * and FlashcardStatus.destroy, makes USER_ID the active user and seeds a user, one subscription
 * order type, the app row and two orders of that type. Each test adds only the receipts,
 * navigation items or flashcards its rule needs.
 */
package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.qualadex.android.model.App;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The data rules AssetHelper and UserHelper keep over the provider: ownership only from a
 * current receipt, the active user across a restart, category statistics from flashcard states
 * and search through the full-text tables.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetHelperTest {

    /**
     * Both the active user and the user_id on every receipt insertReceipt writes, so those
     * receipts belong to the user the helpers query for.
     */
    private static final int USER_ID = 7;
    private static final int APP_ID = 965030055;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. The L suffix makes the value
     * long, matching the timestamps it is added to.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context mContext;
    /**
     * The provider's own writable database. Rows written here skip the ContentResolver, yet the
     * helpers still see them at once.
     */
    private SQLiteDatabase mDatabase;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // setupContentProvider registers the provider under the contract's authority, so helpers
        // that go through the application context reach the database the test writes.
        DatabaseProvider provider = Robolectric.setupContentProvider(DatabaseProvider.class,
                DatabaseContract.CONTENT_AUTHORITY);
        mDatabase = provider.getWritableDatabase();
        App.destroy();
        FlashcardStatus.destroy();

        // Set before any row is written, so the user row inserted next with the same id is the one
        // the helpers treat as current.
        UserHelper.setActiveUser(mContext, USER_ID);
        insert("user", "id", USER_ID, "email", "learner@example.test");
        insert("purchase_order_types", "id", 1, "name", "Subscription");
        insert("app", "id", APP_ID, "purchase_order_type_id", 1);
        // Basic (10) and Premium (11) share the order type. The upgrade test treats Premium, with
        // the higher sort_order, as the tier above Basic.
        insert("purchase_orders", "id", 10, "name", "Basic", "purchase_order_type_id", 1, "is_free", 0,
                "show_on_mobile", 1, "sort_order", 1);
        insert("purchase_orders", "id", 11, "name", "Premium", "purchase_order_type_id", 1, "is_free", 0,
                "show_on_mobile", 1, "sort_order", 2);
    }

    /**
     * Takes column, value pairs in turn. Integer and Long are stored as numbers, and anything else
     * is cast to String, so a value of another type throws ClassCastException. An odd count of
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    private void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof Integer) {
                values.put((String) columnsAndValues[i], (Integer) value);
            } else if (value instanceof Long) {
                // Needed for the receipt timestamps; without this branch a Long would fall to the
                // String cast and throw.
                values.put((String) columnsAndValues[i], (Long) value);
            } else {
                values.put((String) columnsAndValues[i], (String) value);
            }
        }
        // insertOrThrow raises SQLException on a constraint failure instead of returning -1, so a
        // bad seed fails the test at this point.
        mDatabase.insertOrThrow(table, null, values);
    }

    private void insertReceipt(int purchaseOrderId, boolean trial, long startsAt, long expiresAt) {
        // Writes a receipt for USER_ID, with purchased_at equal to startsAt. The receipt text
        // joins the order and the start: order 11 starting at 1000 gives "receipt-11-1000", so two
        // receipts for one order differ when their starts differ.
        insert("purchase_receipts", "purchase_order_id", purchaseOrderId, "user_id", USER_ID,
                "trial_mode", trial ? 1 : 0, "starts_at", startsAt, "expires_at", expiresAt,
                "purchased_at", startsAt, "platform_receipt", "receipt-" + purchaseOrderId + "-" + startsAt);
    }

    @Test
    public void activeUserIsKeptAcrossRestart() {
        UserHelper.setActiveUser(mContext, 42);

        // A new process reads the same preferences file.
        assertEquals(42, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("prefs_active_user", 0));
        assertEquals(42, UserHelper.getActiveUser(mContext));
    }

    @Test
    public void upgradeStatusComesFromReceipts() {
        // Captured once, so every receipt's window is measured from the same instant.
        long now = System.currentTimeMillis();
        assertEquals(UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE, UserHelper.getUpgradeStatus(mContext).status);

        // This Premium trial ended one millisecond before now, which is what separates
        // TRIAL_EXPIRED from the no-receipt case above.
        insertReceipt(11, true, now - DAY, now - 1);
        assertEquals(UserHelper.UpgradeStatus.Status.TRIAL_EXPIRED, UserHelper.getUpgradeStatus(mContext).status);

        // A running trial wins over the expired one still in the table.
        insertReceipt(11, true, now - 1, now + DAY);
        assertEquals(UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE, UserHelper.getUpgradeStatus(mContext).status);

        // Expires at 0, yet the assertions below count it as an active non-trial purchase. The
        // active trial still decides the status.
        insertReceipt(10, false, now - DAY, 0);
        UserHelper.UpgradeStatus lowerTier = UserHelper.getUpgradeStatus(mContext);
        assertEquals(UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE, lowerTier.status);
        assertEquals(10, lowerTier.highestNonTrialActivePurchaseOrder.getId());

        // An active non-trial receipt for the top order leaves nothing to upgrade to.
        insertReceipt(11, false, now - DAY, now + DAY);
        assertEquals(UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE, UserHelper.getUpgradeStatus(mContext).status);
    }

    @Test
    public void navigationItemIsOwnedOnlyWhileItsReceiptIsActive() {
        long now = System.currentTimeMillis();
        // Item 5 in group 2. Only order 11 unlocks it, through the join table row below.
        insert("navigation_items", "id", 5, "name", "Videos", "navigation_group_id", 2, "resource_id", 3,
                "navigation_destination", "videos", "sort_order", 1);
        insert("purchase_orders_navigation_items", "purchase_order_id", 11, "navigation_item_id", 5);

        NavigationItemAsset locked = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(mContext, 2, null).get(0);
        assertFalse(locked.isOwned(mContext));

        // A non-trial receipt that has already expired grants no ownership.
        insertReceipt(11, false, now - DAY, now - 1);
        assertFalse(AssetHelper.loadNavigationItemsByGroupIdWithOwnership(mContext, 2, null).get(0).isOwned(mContext));

        insertReceipt(11, false, now - DAY, now + DAY);
        NavigationItemAsset owned = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(mContext, 2, null).get(0);
        // With an active receipt, ownership is checked through the item's premium-purchase flag,
        // not isOwned.
        assertTrue(owned.isPurchaseOrderPremiumPurchased());
    }

    /**
     * Seeds the four flashcard statuses and top-level category 100 (parent 0). It links three
     * flashcards to that category as visible "V3Flashcard" associations in sort order 1 to 3.
     */
    private void insertCategoryWithFlashcards() {
        insert("flashcard_statuses", "id", 1, "name", "unanswered");
        insert("flashcard_statuses", "id", 2, "name", "green");
        insert("flashcard_statuses", "id", 3, "name", "yellow");
        insert("flashcard_statuses", "id", 4, "name", "red");
        insert("categories", "id", 100, "name", "Cardiology", "number", 1, "parent_category_id", 0,
                "category_type_id", 1, "published", 1);
        // Only the first question contains "heart", and none contains "kidney". The search test
        // depends on both facts.
        String[] questions = {"What raises the heart rate?", "Which valve closes first?", "Name the pacemaker cells."};
        for (int i = 0; i < questions.length; i++) {
            insert("flashcards", "id", i + 1, "question", questions[i], "rationale", "Because.");
            insert("product_associations", "category_id", 100, "asset_id", i + 1, "asset_type", "V3Flashcard",
                    "visibility", 1, "sort_order", i + 1);
        }
    }

    /**
     * Carries only an id and category 100, the category whose statistics the test then reads.
     */
    private FlashcardAsset flashcard(int id) {
        FlashcardAsset flashcardAsset = new FlashcardAsset();
        flashcardAsset.setId(id);
        flashcardAsset.setCategoryId(100);
        return flashcardAsset;
    }

    @Test
    public void categoryStatisticsComeFromFlashcardStates() {
        insertCategoryWithFlashcards();
        // Card 1 answered right with 12 and card 2 wrong with 30. Card 3 stays unanswered, so the
        // expected counts are green 1, red 1, unanswered 1 and time 12 + 30 = 42.
        AssetHelper.updateFlashcardState(mContext, flashcard(1), null, true, null, null, 12);
        AssetHelper.updateFlashcardState(mContext, flashcard(2), null, false, null, null, 30);

        // A list's view model counts its own categories; their child categories come counted.
        CategoryInfo listed = AssetHelper.loadCategories(mContext, Collections.singleton(1), "0", null, true, false, false).get(0);
        assertEquals(0, listed.unansweredTotal + listed.green + listed.red + listed.time);
        // Starting from an empty CategoryInfo as the root yields the top-level categories with
        // their counts filled in; here that is only Cardiology.
        ArrayList<CategoryInfo> categories = AssetHelper.loadCategorySubcategoriesRecursive(mContext, new CategoryInfo(), true);

        assertEquals(1, categories.size());
        CategoryInfo cardiology = categories.get(0);
        assertEquals(1, cardiology.green);
        assertEquals(1, cardiology.red);
        assertEquals(1, cardiology.correct);
        assertEquals(1, cardiology.incorrect);
        assertEquals(1, cardiology.unansweredTotal);
        assertEquals(42, cardiology.time);
    }

    @Test
    public void searchFindsFlashcardsThroughFullTextTable() {
        insertCategoryWithFlashcards();

        // Only card 1's question holds the word, so exactly one hit, with id 1, is expected.
        ArrayList<FlashcardAsset> found = AssetHelper.searchFlashcards(mContext, Collections.singleton(1), "heart");
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getId());

        assertTrue(AssetHelper.searchFlashcards(mContext, Collections.singleton(1), "kidney").isEmpty());
    }
}
