/*
 * Sets up DatabaseProvider under its authority and first checks that the tables it needs exist. It
 * then inserts a flashcard state through the content resolver while user 7 is active and reads it
 * back. Switching the active user to 8 shows that reads through the same URI return only rows
 * belonging to the active user.
 */
package com.qualadex.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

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
        // Registers the provider under CONTENT_AUTHORITY, so resolver calls to its URIs reach this
        // instance.
        DatabaseProvider provider = Robolectric.setupContentProvider(DatabaseProvider.class,
                DatabaseContract.CONTENT_AUTHORITY);
        // Counts how many of the three named tables exist in sqlite_master; the result must be 3.
        try (Cursor tables = provider.getWritableDatabase().rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN (?, ?, ?)",
                new String[]{"flashcard_states", "categories", "navigation_items"})) {
            tables.moveToFirst();
            assertEquals(3, tables.getInt(0));
        }

        ContentResolver resolver = context.getContentResolver();
        // The active user is set before the insert, and the row reads back with user_id 7, the
        // user who was active at that moment.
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
        // After the switch to user 8, the same query over the same URI finds no rows, so reads are
        // limited to the active user's rows.
        UserHelper.setActiveUser(context, 8);
        try (Cursor rows = resolver.query(DatabaseContract.FlashcardStates.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
