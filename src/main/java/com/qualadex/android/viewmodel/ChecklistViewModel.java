/*
 * Picks the first checklist to display from a list of candidate ids and prepares its items for
 * navigation. doWork loads each checklist in order and skips any that fails to load, has no state
 * or, unless a single checklist was requested, is already completed. For the chosen checklist it
 * copies the dashboard name onto every item, applies per-action adjustments and returns it; null
 * means no candidate qualified.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class ChecklistViewModel extends BaseViewModel<ChecklistAsset> {

    private NavigationItemAsset mNavigationItemAsset;
    /**
     * When true, completion is ignored, so the first loaded checklist that has a state is
     * returned.
     */
    private boolean bSingleChecklist;
    private int[] mChecklistIds;

    /**
     * Sets the arguments for loading a checklist asset.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} whose dashboard name is copied to the checklist items.
     * @param singleChecklist     True to return a checklist even when it is already completed.
     * @param checklistIds        The ids of the checklist assets to try, in order.
     */
    public void setArguments(final NavigationItemAsset navigationItemAsset, final boolean singleChecklist,
                             final int...checklistIds) {
        mNavigationItemAsset = navigationItemAsset;
        bSingleChecklist = singleChecklist;
        // When no ids are passed the array is empty, so doWork returns null.
        mChecklistIds = checklistIds;
    }

    @Override
    public ChecklistAsset doWork(@NonNull Context context) {
        if (mChecklistIds != null) {
            for (int checklistId : mChecklistIds) {
                final ChecklistAsset checklistAsset = AssetHelper.loadChecklist(context, checklistId);
                if (checklistAsset != null) {
                    ChecklistState checklistState = checklistAsset.getChecklistState();
                    if (checklistState != null) {
                        // With ids 5 and 6, where 5 is completed and 6 is not, a false flag
                        // returns checklist 6 and a true flag returns 5.
                        if (!bSingleChecklist && checklistState.isCompleted()) {
                            // Skip completed checklists unless a single checklist was requested.
                            continue;
                        }
                        for (final ChecklistItemAsset itemAsset : checklistAsset.getChecklistItems()) {
                            final NavigationItemAsset item = itemAsset.getNavigationItemAsset();

                            // Make sure any dashboard name passed to item.
                            Utils.copyDashboardNameBundleExtra(mNavigationItemAsset, item);

                            /*
                             * Some checklist items have special logic to apply.
                             */
                            switch (itemAsset.getAction()) {
                                case "Create Account":
                                    // The action is reported and the item recorded in the state
                                    // only once; the contains check keeps a later pass from
                                    // reporting it again.
                                    if (!checklistState.getCompletedChecklistItemIds().contains(itemAsset.getId())) {
                                        ChecklistHelper.completedChecklistAction(context, "Create Account");
                                        checklistState.addCompletedChecklistItemId(itemAsset.getId());
                                    }
                                    break;
                                case "Set Study Goal":
                                    // Sends the item to the profile edit screen instead of
                                    // whatever destination it carried.
                                    item.setNavigationDestination("internal_profile_edit");
                                    break;
                                case "Unlock Membership":
                                    if (!checklistState.getCompletedChecklistItemIds().contains(itemAsset.getId())) {
                                        // Membership counts as complete only when no upgrade is
                                        // available; otherwise the item stays open and is checked
                                        // again on a later load.
                                        if (UserHelper.getUpgradeStatus(context).status == UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE) {
                                            ChecklistHelper.completedChecklistAction(context, "Unlock Membership");
                                            checklistState.addCompletedChecklistItemId(itemAsset.getId());
                                        }
                                    }
                                    break;
                                case "Complete Mobile Mini Sim":
                                    // Both flags are written into the item's extra bundle; the
                                    // tour uses the key key_onboarding_flow rather than its action
                                    // name.
                                    item.getExtraBundle().putBoolean("Complete Mobile Mini Sim", true);
                                    break;
                                case "Complete Tooltips Tour":
                                    item.getExtraBundle().putBoolean("key_onboarding_flow", true);
                                    break;
                            }

                        }
                        // The return sits inside the loop, so at most one checklist is prepared
                        // per call and later ids are never loaded.
                        return checklistAsset;
                    }
                }
            }
        }

        // No checklist to show.
        return null;
    }
}
