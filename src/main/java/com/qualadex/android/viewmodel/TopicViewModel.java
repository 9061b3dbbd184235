/*
 * Loads a complete topic from the TopicAsset given to setTopic, which must be called before
 * doWork. The topic is reloaded by id, then filled with primary content, supplemental content,
 * subtopics with their own content, category id and name, subtopic path and "updown" rating state.
 * If the reload returns null, nothing more is loaded and null is returned.
 */
package com.qualadex.android.viewmodel;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

public class TopicViewModel extends BaseViewModel<TopicAsset> {

    private TopicAsset mTopicAsset;

    @Override
    public TopicAsset doWork(@NonNull Context context) {

        TopicAsset topic = AssetHelper.loadTopicAsset(context, mTopicAsset.getId());
        if (topic != null) {

            // Load primary content
            AssetAssociable assetAssociablePrimary = mTopicAsset.getAssetAssociablePrimary();
            // A Case Study keeps the primary associable already on the passed asset. Any other
            // topic, or a Case Study without one, loads it from storage.
            if (!"Case Study".equals(mTopicAsset.getTopicType()) || assetAssociablePrimary == null) {
                assetAssociablePrimary = AssetHelper.loadTopicAssetAssociationsPrimary(context, mTopicAsset.getId());
            }
            topic.setAssetAssociablePrimary(assetAssociablePrimary);

            // Load supplemental content
            ArrayList<AssetAssociable> assetAssociables = AssetHelper.loadTopicAssetAssociationsContent(context, mTopicAsset.getId());
            topic.setAssetAssociables(assetAssociables);

            // Load subtopics if applicable
            ArrayList<TopicAsset> subtopics = AssetHelper.loadTopicAssetSubtopics(context, mTopicAsset.getId());
            topic.setSubTopics(subtopics);

            // Now, load asset assocations for all subtopics, if applicable
            for (TopicAsset subTopicAsset: topic.getSubTopics()) {
                assetAssociables = AssetHelper.loadTopicAssetAssociationsContent(context, subTopicAsset.getId());
                subTopicAsset.setAssetAssociables(assetAssociables);
            }

            // Now, load the category information

            CategoryAsset categoryAsset = AssetHelper.loadCategory(context, mTopicAsset.getCategoryId(), false, false);
            if (categoryAsset != null) {
                int categoryId = categoryAsset.getId();
                String categoryName = categoryAsset.getName();

                // Now setup the category info for the topic, and all subtopics
                topic.setCategoryId(categoryId);
                topic.setCategoryName(categoryName);

                for (TopicAsset subTopicAsset: topic.getSubTopics()) {
                    subTopicAsset.setCategoryId(categoryId);
                    subTopicAsset.setCategoryName(categoryName);
                }
            }

            // Get subtopic path
            topic.setSubTopicPath(mTopicAsset.getSubTopicPath());

            // Get rating state
            ContentResolver contentResolver = context.getContentResolver();
            // Rating is read with the "updown" rating type for this topic.
            topic.setRatingState(AssetHelper.loadRatingStateForAssetId(contentResolver, topic, "updown"));
        }
        Debug.v("topic: %s", topic);
        return topic;
    }

    public void setTopic(TopicAsset topicAsset) {
        mTopicAsset = topicAsset;
    }
}
