/*
 * Builds a CaseStudyInfo for a grouping: its topics in order, the start and current topic, and a
 * progress state. The state comes from which of those topics have an undeleted row in the topic
 * states table. loadCaseStudyInfo loads the topics and asks loadViewedTopicIds for the viewed ones
 * in a single query. It then sorts the progress into not started, started or completed and also
 * writes that state onto the grouping asset passed in.
 */
package com.qualadex.android;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.activity.InteractiveCaseStudyActivity.CaseStudyState;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Interactive case studies: a grouping of topics the user walks through from its first (start)
 * topic to its last (end) topic. How far the user got is read from the user's topic states.
 */
public class InteractiveCaseStudyHelper {

    /**
     * A case study with the user's progress through it.
     */
    public static class CaseStudyInfo {
        @Nullable
        public GroupingAsset groupingAsset;
        /**
         * Ids of the grouping's topics in their order; the first is the start topic and the last
         * the end topic.
         */
        @NonNull
        public ArrayList<Integer> groupingTopicIds = new ArrayList<>();
        @Nullable
        public TopicAsset startTopicAsset;
        @Nullable
        public TopicAsset currentTopicAsset;
        /**
         * One of the CaseStudyState values; it stays NOT_STARTED when the grouping is null.
         */
        @CaseStudyState
        public int caseStudyState = CaseStudyState.NOT_STARTED;

        @NonNull
        @Override
        public String toString() {
            return "CaseStudyInfo{grouping=" + (groupingAsset != null ? groupingAsset.getId() : 0)
                    + ", groupingTopicIds=" + groupingTopicIds
                    + ", caseStudyState=" + caseStudyState + '}';
        }
    }

    /**
     * Loads the case study of the grouping; the grouping's card state is set to the user's
     * progress (not started, started or completed) as well.
     */
    @NonNull
    public static CaseStudyInfo loadCaseStudyInfo(@NonNull Context context, @Nullable GroupingAsset groupingAsset) {
        CaseStudyInfo caseStudyInfo = new CaseStudyInfo();
        caseStudyInfo.groupingAsset = groupingAsset;
        if (groupingAsset == null) {
            return caseStudyInfo;
        }

        ArrayList<TopicAsset> topicAssets = AssetHelper.loadTopicsForGroupingId(context, groupingAsset.getId());
        for (TopicAsset topicAsset : topicAssets) {
            caseStudyInfo.groupingTopicIds.add(topicAsset.getId());
        }
        if (!topicAssets.isEmpty()) {
            caseStudyInfo.startTopicAsset = topicAssets.get(0);
            // The current topic is set to the start topic here, and nothing in this class ever
            // moves it on.
            caseStudyInfo.currentTopicAsset = caseStudyInfo.startTopicAsset;
        }

        HashSet<Integer> viewedTopicIds = loadViewedTopicIds(context, caseStudyInfo.groupingTopicIds);
        // Take topics [5, 8, 9] as an example. Viewed {9} or {5, 9} gives COMPLETED, and viewed
        // {8} gives STARTED. Viewed {5}, or nothing, gives NOT_STARTED, because viewing only the
        // start topic does not count as progress. A study with one topic can only be COMPLETED or
        // NOT_STARTED.
        if (!caseStudyInfo.groupingTopicIds.isEmpty()
                && viewedTopicIds.contains(caseStudyInfo.groupingTopicIds.get(caseStudyInfo.groupingTopicIds.size() - 1))) {
            caseStudyInfo.caseStudyState = CaseStudyState.COMPLETED;
        } else if (caseStudyInfo.groupingTopicIds.size() > 1
                && !Collections.disjoint(viewedTopicIds, caseStudyInfo.groupingTopicIds.subList(1, caseStudyInfo.groupingTopicIds.size()))) {
            // Past the start topic, but not at the end yet.
            caseStudyInfo.caseStudyState = CaseStudyState.STARTED;
        } else {
            caseStudyInfo.caseStudyState = CaseStudyState.NOT_STARTED;
        }
        // The caller's grouping object is changed in place, besides being returned inside the
        // info.
        groupingAsset.setState(caseStudyInfo.caseStudyState);

        Debug.v("caseStudyInfo: %s", caseStudyInfo);
        return caseStudyInfo;
    }

    @NonNull
    private static HashSet<Integer> loadViewedTopicIds(@NonNull Context context, @NonNull ArrayList<Integer> topicIds) {
        HashSet<Integer> viewedTopicIds = new HashSet<>();
        if (topicIds.isEmpty()) {
            return viewedTopicIds;
        }
        // There is one ? placeholder per id, bound as a string. For example, ids [5, 8] give
        // "topic_id IN (?,?)" with args ["5","8"]. The empty check above keeps the query from ever
        // reaching an empty IN list.
        String[] selectionArgs = new String[topicIds.size()];
        for (int i = 0; i < topicIds.size(); i++) {
            selectionArgs[i] = String.valueOf(topicIds.get(i));
        }
        // IFNULL counts a null deleted column as not deleted, so only rows marked deleted are left
        // out.
        Cursor cursor = context.getContentResolver().query(DatabaseContract.TopicStates.CONTENT_URI, new String[]{"topic_id"},
                "IFNULL(deleted, 0)=0 AND topic_id IN (" + TextUtils.join(",", Collections.nCopies(topicIds.size(), "?")) + ")",
                selectionArgs, null);
        // A null cursor leaves the set empty, so the study reads as not started.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                viewedTopicIds.add(cursor.getInt(0));
            }
            cursor.close();
        }
        return viewedTopicIds;
    }
}
