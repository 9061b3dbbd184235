/*
 * Checks the local SQLite store in two ways: first through DatabaseProvider, whose fresh schema
 * and content URIs are exercised directly, then through DatabaseHelper alone, opened over a
 * database set back to an older version. The first test writes a flashcard state row while one
 * user is active and reads it back under that user and under another. The second builds a
 * version-115 file by hand, closes it, and reopens it offline so the helper's upgrade path runs.
 */
package com.qualadex.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.qualadex.android.UserHelper;
import com.qualadex.android.model.FlashcardState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schema DatabaseHelper creates, and a user's state rows kept apart through the provider's URIs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

    @Test
    public void stateRowsAreWrittenAndReadBackForTheActiveUserOnly() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseProvider provider = Robolectric.setupContentProvider(DatabaseProvider.class,
                DatabaseContract.CONTENT_AUTHORITY);
        // Counting matches in sqlite_master against three names gives 3 only if every one of these
        // tables exists, so a single number checks all three.
        try (Cursor tables = provider.getWritableDatabase().rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN (?, ?, ?)",
                new String[]{"flashcard_states", "categories", "navigation_items"})) {
            tables.moveToFirst();
            assertEquals(3, tables.getInt(0));
        }

        ContentResolver resolver = context.getContentResolver();
        // The active user is set before the insert because the row read back below is expected to
        // carry user 7.
        UserHelper.setActiveUser(context, 7);
        FlashcardState state = new FlashcardState();
        state.setFlashcardId(1001);
        state.setCategoryId(1);
        state.setFlashcardStatusId(2);
        state.setMobileCreatedAt(1000L);
        resolver.insert(DatabaseContract.FlashcardStates.CONTENT_URI, state.getContentValues());

        try (Cursor rows = resolver.query(DatabaseContract.FlashcardStates.CONTENT_URI, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(1001, rows.getInt(rows.getColumnIndexOrThrow("flashcard_id")));
            assertEquals(7, rows.getInt(rows.getColumnIndexOrThrow("user_id")));
        }
        // Switching to user 8 with no selection still yields zero rows, so the provider itself
        // must limit queries to the active user.
        UserHelper.setActiveUser(context, 8);
        try (Cursor rows = resolver.query(DatabaseContract.FlashcardStates.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void upgradeFromVersion115OfflineKeepsTheUnsentLegacyQuizzes() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's database set back to version 115: without the tables that the later steps
        // create, and with the legacy quiz tables holding one quiz that was never sent.
        SQLiteDatabase db = new DatabaseHelper(context, false).getWritableDatabase();
        // These tables did not exist at version 115; dropping them makes the file match that
        // version before the later upgrade steps recreate them.
        for (String table : new String[]{"user_quizzes", "user_quizzes_product_associations", "ai_events",
                "lessons", "lessons_product_associations", "pop_readiness_levels", "pop_readiness_faqs"}) {
            db.execSQL("DROP TABLE " + table);
        }
        // The legacy quiz tables are rebuilt in their old shape, with synced left at its default
        // of 0, so the quiz counts as never sent.
        db.execSQL("CREATE TABLE user_quizzes (_id INTEGER PRIMARY KEY AUTOINCREMENT,quiz_name TEXT,category_id INTEGER,review_after_finish INTEGER DEFAULT 0,user_id INTEGER,synced INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE user_quizzes_flashcards (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_quiz_id INTEGER,flashcard_id INTEGER)");
        db.execSQL("INSERT INTO user_quizzes (quiz_name,category_id,user_id) VALUES (?,?,?)", new Object[]{"Night shift review", 1, 7});
        db.execSQL("INSERT INTO user_quizzes_flashcards (user_quiz_id,flashcard_id) VALUES (?,?)", new Object[]{1, 1001});
        // Setting version 115 and closing makes the next open of a helper run the upgrade from 115
        // to the current version.
        db.setVersion(115);
        db.close();

        // Signed in, but the device has no network when the app opens the database.
        UserHelper.setActiveUser(context, 7);
        // With no network, nothing can be sent while the upgrade runs, so the unsent quiz must
        // survive locally.
        shadowOf(context.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        SQLiteDatabase upgraded = new DatabaseHelper(context, false).getWritableDatabase();
        assertEquals(122, upgraded.getVersion());
        // The join matches the flashcard link to quiz _id 1 and finds the quiz only if both rows
        // end up in the legacy_ tables.
        try (Cursor rows = upgraded.rawQuery("SELECT quiz_name, flashcard_id FROM legacy_user_quizzes "
                + "JOIN legacy_user_quizzes_flashcards ON user_quiz_id=legacy_user_quizzes._id WHERE user_id=?",
                new String[]{"7"})) {
            assertTrue(rows.moveToFirst());
            assertEquals("Night shift review", rows.getString(0));
            assertEquals(1001, rows.getInt(1));
        }
        upgraded.close();
    }
}
