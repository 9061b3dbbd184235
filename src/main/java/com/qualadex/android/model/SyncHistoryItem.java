/*
 * One row of sync history: an asset URI with its id, update time and priority flag. It is built
 * either from a URI alone or from a Cursor row. numOfInserts is never read from the cursor, so it
 * starts at 0 either way.
 */
package com.qualadex.android.model;

import android.database.Cursor;

public class SyncHistoryItem {

    /**
     * Sets only the URI; id, updated_at and priority keep their defaults of 0, 0 and false.
     */
    public SyncHistoryItem(String uri) {
        asset_uri = uri;
    }

    public int id;
    public String asset_uri;
    public long updated_at;
    public boolean priority;
    public int numOfInserts;

    public SyncHistoryItem(Cursor cursor) {
        int columnIndex;
        columnIndex = cursor.getColumnIndex("id");
        if (columnIndex != -1) {
            id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("asset_uri");
        if (columnIndex != -1) {
            asset_uri = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("updated_at");
        if (columnIndex != -1) {
            updated_at = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("priority");
        if (columnIndex != -1) {
            // Only a stored value of exactly 1 counts as priority; 0, 2 or any other number gives
            // false.
            priority = cursor.getInt(columnIndex) == 1;
        }
    }
}
