/*
 * Updates checklist state rows through the content resolver. Completing an action queries the
 * items that match the action and count, adds each item's id to its state's JSON id list, and
 * recomputes whether the whole checklist is done. Creating states inserts empty rows only for the
 * checklists of a context that lack one. Every change sets updated_at in seconds and sets synced
 * to false, which marks the row as changed since its last sync. Starting an item opens its
 * navigation target and then records an analytics event.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Keeps the user's checklist states: which checklists the user has, and which of their items the
 * user has done. A state lists its completed item ids as a JSON array ("[3,8,12]"), as the
 * checklist state model reads and writes them.
 */
public class ChecklistHelper {

    /**
     * Marks the items of the user's checklists that ask for this action as done.
     */
    public static void completedChecklistAction(@NonNull Context context, @NonNull String action) {
        // A count of 1 matches the items that ask for the action to be done once.
        completedChecklistAction(context, action, 1);
    }

    /**
     * Marks the items that ask for this action as done once the action was done
     * {@code completedCount} times; an item's value is the count it asks for (for example
     * "Answer Practice Questions" with value 10).
     */
    public static void completedChecklistAction(@NonNull Context context, @NonNull String action, int completedCount) {
        Debug.v("action: %s, completedCount: %d", action, completedCount);
        final ContentResolver contentResolver = context.getContentResolver();

        // The rows are read by column index below: 0 is the item id, 1 the checklist id, 2 the
        // state row _id (null when the user has no state), and 3 the completed id list. The URI
        // built from the action and the count decides which items match.
        Cursor cursor = contentResolver.query(
                DatabaseContract.ChecklistItems.buildChecklistItemActionUri(action, String.valueOf(completedCount)),
                new String[]{"checklist_items.id", "checklist_items.checklist_id", "checklist_states._id", "checklist_states.completed_checklist_item_ids"},
                null, null, null);
        if (cursor == null) {
            return;
        }
        // The time is taken once, so every state updated in this pass gets the same timestamp.
        final long nowSeconds = System.currentTimeMillis() / 1000;
        while (cursor.moveToNext()) {
            // Only checklists the user has been given a state for are tracked.
            if (cursor.isNull(2)) {
                continue;
            }
            final int checklistItemId = cursor.getInt(0);
            final int checklistId = cursor.getInt(1);
            LinkedHashSet<Integer> completedIds = parseIds(cursor.getString(3));
            // add returns false when the id is already listed, so repeating an action rewrites
            // nothing and leaves updated_at and synced as they were.
            if (!completedIds.add(checklistItemId)) {
                continue;
            }

            ContentValues values = new ContentValues();
            // LinkedHashSet keeps insertion order, so the new id is appended: "[3,8]" plus item 12
            // is stored as "[3,8,12]".
            values.put("completed_checklist_item_ids", new Gson().toJson(completedIds));
            // For example, a checklist with items {3,8,12} and stored ids [3,8] becomes completed
            // when item 12 is added. If no items are found, the empty set is always contained, so
            // the flag is true.
            values.put("completed", completedIds.containsAll(loadChecklistItemIds(contentResolver, checklistId)));
            values.put("updated_at", nowSeconds);
            values.put("synced", false);
            contentResolver.update(DatabaseContract.ChecklistStates.buildChecklistStateUri(String.valueOf(cursor.getInt(2))),
                    values, null, null);
            Debug.v("checklistId: %d, completedChecklistItemIds: %s", checklistId, completedIds);
        }
        cursor.close();
    }

    /**
     * Gives the user a fresh state for each checklist of this context (for example "Onboarding"
     * or "AddOn") that applies to the user's classification. Checklists the user already has
     * keep their progress.
     */
    public static void createNewClassificationChecklistState(@NonNull Context context, @NonNull String checklistContext) {
        Debug.v("checklistContext: %s", checklistContext);
        final ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(DatabaseContract.Checklists.buildChecklistContextUri(checklistContext),
                new String[]{"checklists.id", "checklist_states._id"}, null, null, null);
        if (cursor == null) {
            return;
        }
        final long nowSeconds = System.currentTimeMillis() / 1000;
        while (cursor.moveToNext()) {
            // A null state _id means the user has no state for this checklist yet. Rows that
            // already have a state are skipped, which is how their progress is kept.
            if (cursor.isNull(1)) {
                ContentValues values = new ContentValues();
                values.put("checklist_id", cursor.getInt(0));
                // An empty JSON array is the form that parseIds reads back as an empty set.
                values.put("completed_checklist_item_ids", "[]");
                values.put("completed", false);
                values.put("created_at", nowSeconds);
                values.put("updated_at", nowSeconds);
                values.put("synced", false);
                contentResolver.insert(DatabaseContract.ChecklistStates.CONTENT_URI, values);
            }
        }
        cursor.close();
    }

    /**
     * Opens what the checklist item asks the user to do.
     */
    public static void startCheckItemItem(@NonNull Context context, @NonNull ChecklistItemAsset checklistItemAsset) {
        Debug.v("checklistItem: %s", checklistItemAsset);

        final Activity activity = Utils.getActivity(context);
        final NavigationItemAsset navigationItemAsset = checklistItemAsset.getNavigationItemAsset();
        // Without a hosting activity or a navigation target, nothing is opened and no event is
        // tracked.
        if (activity != null && navigationItemAsset != null) {
            FragmentFactory.setFragment(activity, navigationItemAsset);

            HashMap<String, String> properties = new HashMap<>();
            properties.put(context.getString(R.string.property_asset_id), String.valueOf(checklistItemAsset.getId()));
            properties.put(context.getString(R.string.property_asset_title), checklistItemAsset.getDisplayName());
            Analytics.trackEvent(context, context.getString(R.string.event_selected_checklist_item), properties);
        }
    }

    @NonNull
    private static LinkedHashSet<Integer> loadChecklistItemIds(@NonNull ContentResolver contentResolver, int checklistId) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        Cursor cursor = contentResolver.query(DatabaseContract.ChecklistItems.CONTENT_URI, new String[]{"checklist_items.id"},
                "checklist_items.checklist_id=?", new String[]{String.valueOf(checklistId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        return ids;
    }

    @NonNull
    private static LinkedHashSet<Integer> parseIds(String ids) {
        LinkedHashSet<Integer> result = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(ids)) {
            try {
                for (JsonElement element : JsonParser.parseString(ids).getAsJsonArray()) {
                    result.add(element.getAsInt());
                }
            } catch (RuntimeException e) {
                Debug.v("Invalid id list: %s", ids);
            }
        }
        return result;
    }
}
