/*
 * Loads one learning module by id and works out how far the user has got through it.
 * buildAssetIndexPath walks the sections, each section's assets and, for grouping associations,
 * their inner assets. It records the indices of the last one whose state is "viewed" and marks the
 * module completed when that position is the final item. doWork then attaches the featured image,
 * and setLearningModuleId must be called before it.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.GroupingAssetAssociation;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.ModuleSectionAsset;

import java.util.ArrayList;

public class LearningModuleViewModel extends BaseViewModel<LearningModuleAsset> {

    private int mLearningModuleId;

    private void buildAssetIndexPath(@NonNull LearningModuleAsset learningModuleAsset) {
        Debug.v();

        Integer moduleSectionIndex = null;
        Integer sectionAssetIndex = null;
        Integer groupingAssetIndex = null;

        LearningModuleAsset.CurrentAsset currentAsset = learningModuleAsset.getCurrentAsset();
        // The position starts at section 0 with null inner indices, so a module with nothing
        // viewed points at its first section.
        currentAsset.setIndices(0, sectionAssetIndex, groupingAssetIndex);

        ArrayList<ModuleSectionAsset> moduleSectionAssets = learningModuleAsset.getModuleSectionAssets();

        for (ModuleSectionAsset moduleSectionAsset : moduleSectionAssets) {
            moduleSectionIndex = moduleSectionAssets.indexOf(moduleSectionAsset);

            ArrayList<AssetAssociation> assetAssociations = moduleSectionAsset.getSectionAssets();

            for (AssetAssociation assetAssociation : assetAssociations) {
                sectionAssetIndex = assetAssociations.indexOf(assetAssociation);

                // is this a GroupingAsset?
                // check all of its AssetAssociation objects to see if they are "viewed"..
                if (assetAssociation instanceof GroupingAssetAssociation) {
                    GroupingAssetAssociation groupingAssetAssociation = (GroupingAssetAssociation) assetAssociation;

                    // if the cards in the GroupingAsset are "viewed", update the index
                    ArrayList<AssetAssociation> groupingAssets = groupingAssetAssociation.getGroupingAssetAssociations();

                    for (AssetAssociation groupingAsset : groupingAssets) {
                        groupingAssetIndex = groupingAssets.indexOf(groupingAsset);

                        // Each viewed entry overwrites the indices, so they end at the last viewed
                        // asset in walk order, not the first unviewed one. If inner entries 0 and
                        // 2 are viewed, the grouping index ends at 2.
                        if ("viewed".equals(groupingAsset.getState())) {
                            currentAsset.setIndices(moduleSectionIndex, sectionAssetIndex, groupingAssetIndex);
                        }
                    }

                } else {
                    // this is a normal AssetAssociation
                    if ("viewed".equals(assetAssociation.getState())) {
                        // Plain associations have no inner level, so the grouping index is cleared
                        // to null here.
                        currentAsset.setIndices(moduleSectionIndex, sectionAssetIndex, null);
                    }
                }
            }
        }

        // If the user has viewed all assets, indicate that learning module has been completed.
        moduleSectionIndex = currentAsset.getModuleSectionIndex();

        // Completion needs the recorded section to be the last one: with 3 sections, index 2
        // passes. The -1 guard stops an empty section list, where size - 1 is -1, from matching an
        // index of -1.
        if (moduleSectionIndex == moduleSectionAssets.size() - 1 && moduleSectionIndex != -1) {
            ArrayList<AssetAssociation> assetAssociations = moduleSectionAssets.get(moduleSectionIndex).getSectionAssets();
            sectionAssetIndex = currentAsset.getSectionAssetIndex();

            // The same test one level down: the recorded asset must be the last asset of the last
            // section.
            if (sectionAssetIndex == assetAssociations.size() - 1 && sectionAssetIndex != -1) {
                AssetAssociation assetAssociation = assetAssociations.get(sectionAssetIndex);

                if (assetAssociation instanceof GroupingAssetAssociation) {
                    ArrayList<AssetAssociation> groupingAssets = ((GroupingAssetAssociation) assetAssociation).getGroupingAssetAssociations();
                    groupingAssetIndex = currentAsset.getGroupingAssetIndex();

                    // For a grouping, the last inner asset must also be the recorded one; a plain
                    // last asset counts as completion on its own.
                    if (groupingAssetIndex == groupingAssets.size() - 1 && groupingAssetIndex != -1) {
                        learningModuleAsset.setCompleted(true);
                    }

                } else {
                    learningModuleAsset.setCompleted(true);
                }
            }
        }
    }

    @Override
    public LearningModuleAsset doWork(@NonNull Context context) {
        LearningModuleAsset learningModuleAsset = AssetHelper.loadLearningModuleAsset(context.getContentResolver(), mLearningModuleId);
        // Index building and image loading run only when a module was found; otherwise null is
        // returned as is.
        if (learningModuleAsset != null) {
            buildAssetIndexPath(learningModuleAsset);

            learningModuleAsset.setFeaturedImage(AssetHelper.loadAttachment(context, learningModuleAsset.getFeaturedAttachmentId()));
        }
        return learningModuleAsset;
    }

    public void setLearningModuleId(int learningModuleId) {
        mLearningModuleId = learningModuleId;
    }
}
