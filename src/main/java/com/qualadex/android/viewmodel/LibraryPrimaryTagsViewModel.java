/*
 * Queries the library taggings provider once per load and turns each row into a TagAsset, keeping
 * the provider's sort order; try-with-resources closes the cursor even if a row fails to convert,
 * and the list goes back as the view model's result.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.qualadex.android.model.TagAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

/**
 * Loads the primary tags of the library: the top-level library taggings of visible tags, in their
 * sort order. Each one becomes a page of the library.
 */
public class LibraryPrimaryTagsViewModel extends BaseViewModel<ArrayList<TagAsset>> {

    @Override
    public ArrayList<TagAsset> doWork(@NonNull Context context) {
        ArrayList<TagAsset> tagAssets = new ArrayList<>();
        // The provider joins the tags and drops taggings whose tag is hidden. The top level is
        // matched on the number itself: a bound argument is text, and the IFNULL expression has
        // no column affinity to turn it back into a number.
        try (Cursor cursor = context.getContentResolver().query(DatabaseContract.LibraryTaggings.CONTENT_URI,
                TagAsset.PROJECTION,
                "IFNULL(library_taggings.parent_id, 0)=0",
                null,
                "library_taggings.sort_order ASC")) {
            // A null cursor yields an empty list rather than an error.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each TagAsset reads its own columns from the current row, so the query's
                    // projection must be TagAsset.PROJECTION.
                    tagAssets.add(new TagAsset(cursor));
                }
            }
        }
        return tagAssets;
    }
}
