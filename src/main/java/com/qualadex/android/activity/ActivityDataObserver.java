/*
 * Forwards each LiveData value to the activity handler the selector picks, casting both the
 * activity and the value to the types that handler expects. One class serves several screens, so
 * the selector given at construction must match the activity passed in and the kind of data the
 * observed LiveData emits.
 */
package com.qualadex.android.activity;

import androidx.lifecycle.Observer;

import com.qualadex.android.InteractiveCaseStudyHelper;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.questionnaire.Questionnaire;
import com.qualadex.android.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityDataObserver implements Observer {
    public final int selector;

    public final BaseActivity activity;

    public ActivityDataObserver(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Both fields are final, so the selector and activity read here never change for a given
        // observer.
        int i = this.selector;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                BaseQuestionnaireActivity.dispatchQuestionnaireData((BaseQuestionnaireActivity) baseActivity, (Questionnaire) obj);
                return;
            case 1:
                HomeWidgetActivity.onNavigationItemsLoaded((HomeWidgetActivity) baseActivity, (LinkedHashMap) obj);
                return;
            case 2:
                InteractiveCaseStudyActivity.forwardUpdateData((InteractiveCaseStudyActivity) baseActivity, (InteractiveCaseStudyHelper.CaseStudyInfo) obj);
                return;
            case 3:
                LearningModuleActivity.forwardUpdateData((LearningModuleActivity) baseActivity, (LearningModuleAsset) obj);
                return;
            case 4:
                ((SearchActivity) baseActivity).onUpdateData((SearchViewModel.SearchResults) obj);
                return;
            default:
                // Selector 5, which TiersUpgradeActivity registers, and every other unmatched
                // value end here, so the value must be an ArrayList.
                TiersUpgradeActivity.forwardAssets((TiersUpgradeActivity) baseActivity, (ArrayList) obj);
                return;
        }
    }
}
