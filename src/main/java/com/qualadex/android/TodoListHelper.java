/*
 * Keeps the user's to-do item states in the content provider. generateTodoList reads which items
 * of a list are already active and fills the free slots with new states. The update methods raise
 * progress on active states whose item matches an action, stamping completed_at once the required
 * count is reached. startTodoListItem reads an item's destination and hands it to FragmentFactory.
 * Every write marks the row unsynced and sets updated_at in seconds, while expires_at and
 * completed_at hold yyyy-MM-dd day strings; the only shared state is the Random used for weighted
 * draws.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

/**
 * Builds the user's to-do lists from the synced to-do list items and moves the user's to-do
 * item states along as the user does what they ask (answers questions, views assets ...).
 *
 * Dates of the states are day strings that sort as text (see {@link #getFormattedDate()}): a
 * state is active until the day it expires, and completed_at holds the day it was completed or ''
 * while it is open.
 */
public class TodoListHelper {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Expiry of items without a duration; sorts after every real day.
     */
    private static final String NEVER_EXPIRES = "9999-12-31";

    /**
     * One generator for all calls; only pickWeighted draws from it.
     */
    private static final Random sRandom = new Random();

    /**
     * Today, in the form the to-do item states store their days.
     */
    @NonNull
    public static String getFormattedDate() {
        // Calendar.getInstance uses the device's default time zone, so the day changes at local
        // midnight.
        return formatDate(Calendar.getInstance());
    }

    @NonNull
    private static String formatDate(@NonNull Calendar calendar) {
        // A new formatter per call; Locale.US keeps the stored day's digits and form the same
        // whatever the device's locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * Generates the to-do list of the given type; see {@link #generateTodoList(Context, TodoListAsset, boolean)}.
     */
    public static void generateTodoList(@NonNull Context context, @NonNull String todoListType, boolean initialExperience) {
        // Nothing is generated when no list of that type can be loaded.
        TodoListAsset todoListAsset = AssetHelper.loadTodoListAsset(context, todoListType);
        Debug.v("todoListType: %s, todoList: %s", todoListType, todoListAsset);
        if (todoListAsset != null) {
            generateTodoList(context, todoListAsset, initialExperience);
        }
    }

    /**
     * Fills the list up to its maximum of active items with new item states. A new account gets
     * the list's initial experience items in their order; otherwise items are drawn at random,
     * weighted by their probability, from those the user may still get (the provider leaves out
     * items that are active, or used up their occurrences or completions).
     */
    public static void generateTodoList(@NonNull Context context, @NonNull TodoListAsset todoListAsset, boolean initialExperience) {
        final ContentResolver contentResolver = context.getContentResolver();

        // Items that already have an active state.
        HashSet<Integer> activeItemIds = new HashSet<>();
        // States are joined to their items so the filter on the list id can apply; only the item
        // ids are read.
        Cursor cursor = contentResolver.query(DatabaseContract.TodoListItemStates.buildTodoListItemStatesActive(false),
                new String[]{"todo_list_item_states.todo_list_item_id"},
                "todo_list_items.todo_list_id=?", new String[]{String.valueOf(todoListAsset.getId())}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                activeItemIds.add(cursor.getInt(0));
            }
            cursor.close();
        }

        // Example: a list allowing 3 active items with 1 active leaves 2 open slots; a list at or
        // over its maximum gets nothing.
        int openSlots = todoListAsset.getMaxActiveTodoListItems() - activeItemIds.size();
        Debug.v("todoListId: %d, active: %d, openSlots: %d, initialExperience: %b", todoListAsset.getId(), activeItemIds.size(), openSlots, initialExperience);
        if (openSlots <= 0) {
            return;
        }

        ArrayList<int[]> candidates = new ArrayList<>(); // {id, probability, expires_in_days}
        // Sorted by sort_order, so the initial experience hands out items in the list's order.
        cursor = contentResolver.query(initialExperience
                        ? DatabaseContract.TodoListItems.buildTodoListItemsInitialExperienceUri(todoListAsset.getId())
                        : DatabaseContract.TodoListItems.buildTodoListItemsUri(todoListAsset.getId()),
                new String[]{"todo_list_items.id", "todo_list_items.probability", "todo_list_items.expires_in_days", "todo_list_items.display_name"},
                null, null, "todo_list_items.sort_order");
        // Kept parallel to candidates index for index; both must always be removed from at the
        // same index.
        ArrayList<String> names = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Active items are skipped here too, so one run never gives an item a second
                // active state.
                if (!activeItemIds.contains(cursor.getInt(0))) {
                    candidates.add(new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)});
                    names.add(cursor.getString(3));
                }
            }
            cursor.close();
        }

        // Stops when slots run out or candidates do, so a list with fewer candidates than slots
        // stays partly empty.
        while (openSlots > 0 && !candidates.isEmpty()) {
            // In the initial experience the first remaining candidate is taken each time,
            // following sort_order.
            int index = initialExperience ? 0 : pickWeighted(candidates);
            // Removing the picked item means it cannot be drawn again in this run.
            int[] item = candidates.remove(index);
            String displayName = names.remove(index);
            insertTodoListItemState(contentResolver, item[0], displayName, item[2]);
            openSlots--;
        }
    }

    /**
     * Index of a candidate drawn with chances in proportion to the candidates' probabilities.
     */
    private static int pickWeighted(@NonNull ArrayList<int[]> candidates) {
        // Negative probabilities count as 0. Example: weights 1, 0, 3 give a total of 4; a draw of
        // 0 picks index 0, draws 1 to 3 pick index 2, and index 1 is never picked.
        int total = 0;
        for (int[] candidate : candidates) {
            total += Math.max(candidate[1], 0);
        }
        // When no weight is above 0, the first candidate in sort order is taken.
        if (total <= 0) {
            return 0;
        }
        int draw = sRandom.nextInt(total);
        for (int i = 0; i < candidates.size(); i++) {
            draw -= Math.max(candidates.get(i)[1], 0);
            if (draw < 0) {
                return i;
            }
        }
        return candidates.size() - 1;
    }

    private static void insertTodoListItemState(@NonNull ContentResolver contentResolver, int todoListItemId,
                                                @Nullable String displayName, int expiresInDays) {
        // An expires_in_days of 0 or less never expires. With 3, a state created today gets the
        // day three days on, and Calendar.add carries over month and year ends.
        String expiresAt = NEVER_EXPIRES;
        if (expiresInDays > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, expiresInDays);
            expiresAt = formatDate(calendar);
        }
        // created_at and updated_at are Unix seconds, unlike the day strings of expires_at and
        // completed_at.
        final long nowSeconds = System.currentTimeMillis() / 1000;

        ContentValues values = new ContentValues();
        values.put("todo_list_item_id", todoListItemId);
        values.put("display_name", displayName);
        values.put("progress", 0);
        values.put("expires_at", expiresAt);
        values.put("completed_at", "");
        values.put("created_at", nowSeconds);
        values.put("updated_at", nowSeconds);
        values.put("synced", false);
        Debug.v("todoListItemId: %d, expiresAt: %s", todoListItemId, expiresAt);
        contentResolver.insert(DatabaseContract.TodoListItemStates.CONTENT_URI, values);
    }

    /**
     * Counts one action of the given to-do item type (for example "answer_question") towards the
     * user's active items of that type.
     */
    public static void updateTodoListItemStatesForTodoItemType(@NonNull Context context, @NonNull String todoItemType) {
        // With no destination, states match on the item type alone.
        updateTodoListItemStates(context, todoItemType, null, 0);
    }

    /**
     * Counts one action of the given to-do item type on a destination (for example viewing the
     * topic with id 7 is "view_asset", "topic", 7). Items without an asset id match every asset
     * of the destination.
     */
    public static void updateTodoListItemStatesForTodoItemType(@NonNull Context context, @NonNull String todoItemType,
                                                               @Nullable String navigationDestination, int assetId) {
        // A destination that is null or empty counts nothing, rather than falling back to matching
        // on the type alone.
        if (TextUtils.isEmpty(navigationDestination)) {
            return;
        }
        updateTodoListItemStates(context, todoItemType, navigationDestination, assetId);
    }

    private static void updateTodoListItemStates(@NonNull Context context, @NonNull String todoItemType,
                                                 @Nullable String navigationDestination, int assetId) {
        Debug.v("todoItemType: %s, navigationDestination: %s, assetId: %d", todoItemType, navigationDestination, assetId);
        final ContentResolver contentResolver = context.getContentResolver();

        String selection = "todo_list_items.todo_item_type=?";
        String[] selectionArgs = new String[]{todoItemType};
        if (navigationDestination != null) {
            // An item asset id of null or 0 acts as a wildcard; any other value must equal the
            // action's asset id.
            selection += " AND todo_list_items.navigation_destination=? AND (IFNULL(todo_list_items.asset_id, 0)=0 OR todo_list_items.asset_id=?)";
            selectionArgs = new String[]{todoItemType, navigationDestination, String.valueOf(assetId)};
        }

        // Every matching active state is raised by one, so a single action can advance items in
        // several lists.
        Cursor cursor = contentResolver.query(DatabaseContract.TodoListItemStates.buildTodoListItemStatesActive(false),
                new String[]{"todo_list_item_states._id", "todo_list_item_states.progress", "todo_list_items.num"},
                selection, selectionArgs, null);
        if (cursor == null) {
            return;
        }
        final String today = getFormattedDate();
        final long nowSeconds = System.currentTimeMillis() / 1000;
        while (cursor.moveToNext()) {
            int progress = cursor.getInt(1) + 1;
            // An item asks for num actions; one without a count is done by a single action.
            int required = Math.max(cursor.getInt(2), 1);

            ContentValues values = new ContentValues();
            values.put("progress", progress);
            // Example: num 3 with stored progress 2 becomes 3 and gets today's completed_at; num 0
            // or 1 completes on the first action.
            if (progress >= required) {
                values.put("completed_at", today);
            }
            values.put("updated_at", nowSeconds);
            values.put("synced", false);
            // Each row is addressed by its _id, one update per state, while the query cursor is
            // still open.
            contentResolver.update(DatabaseContract.TodoListItemStates.buildTodoListItemStateIdUri(String.valueOf(cursor.getInt(0))),
                    values, null, null);
        }
        cursor.close();
    }

    /**
     * Opens the destination the to-do item points to.
     */
    public static void startTodoListItem(@NonNull Activity activity, @NonNull TodoListItemAsset todoListItemAsset) {
        Debug.v("todoListItem: %s", todoListItemAsset);

        // The destination, asset id and name are read fresh from the provider; only the id of the
        // asset passed in is used.
        Cursor cursor = activity.getContentResolver().query(
                DatabaseContract.TodoListItems.buildTodoListItemUri(String.valueOf(todoListItemAsset.getId())),
                new String[]{"todo_list_items.navigation_destination", "todo_list_items.asset_id", "todo_list_items.display_name"},
                null, null, null);
        if (cursor == null) {
            return;
        }
        NavigationItemAsset navigationItemAsset = null;
        // An item without a navigation destination opens nothing.
        if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
            navigationItemAsset = GeneralHelpersKt.navigationItemFor(cursor.getString(0));
            navigationItemAsset.setResourceId(cursor.getInt(1));
            navigationItemAsset.setName(cursor.getString(2));
        }
        cursor.close();

        if (navigationItemAsset != null) {
            FragmentFactory.setFragment(activity, navigationItemAsset);
        }
    }
}
