/*
 * Loads the user's discussions through DiscussionHelper and returns them newest first by
 * updatedAt. It returns null when no response data comes back. Sorting goes through two static
 * comparators, and the first one only delegates to the second.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.DiscussionHelper;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.ResponseData;

import java.util.ArrayList;

public class DiscussionsViewModel extends BaseViewModel<ArrayList<DiscussionAsset>> {

    @Override
    public ArrayList<DiscussionAsset> doWork(@NonNull Context context) {
        ResponseData responseData = DiscussionHelper.loadUserDiscussions(context);
        if (responseData != null) {
            // The assets are copied into a new list, so sorting does not reorder
            // responseData.assets itself.
            ArrayList<DiscussionAsset> discussionAssets = new ArrayList<>(responseData.assets);

            discussionAssets.sort(DiscussionsViewModel::compareByUpdatedAtDesc);

            return discussionAssets;
        } else {
            return null;
        }
    }

    private static int compareByUpdatedAtDesc(DiscussionAsset o1, DiscussionAsset o2) {
        return compareUpdatedAtDescending(o1, o2);
    }

    private static int compareUpdatedAtDescending(DiscussionAsset o1, DiscussionAsset o2) {
        // The arguments are swapped so larger timestamps sort first: updatedAt 200 comes before
        // 100. Long.compare avoids the overflow that subtracting two longs could cause.
        return Long.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
    }
}
