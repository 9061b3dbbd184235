/*
 * Runs the onboarding questionnaire with the shared questionnaire layout, making sure its
 * navigation item names the onboarding type before BaseQuestionnaireActivity starts; otherwise it
 * behaves like the base class.
 */
package com.qualadex.android.activity;

import android.os.Bundle;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * The onboarding questionnaire: a welcome screen, the questions and a summary. Started for a
 * result by the splash screen, or by the "questionnaire" destination.
 */
public class QuestionnaireOnboardingActivity extends BaseQuestionnaireActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_questionnaire;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A navigation item from the server names no questionnaire type, and the base class reads
        // the type in its onCreate, so it is set on the item before that runs.
        Bundle bundle = getIntent().getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA);
        if (bundle != null) {
            NavigationItemAsset navigationItemAsset = bundle.getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
            // Only a missing type is filled in, and an item that already names a type keeps it. A
            // missing bundle or item leaves everything to the base class.
            if (navigationItemAsset != null && navigationItemAsset.getExtraBundle().getString(KEY_TYPE) == null) {
                navigationItemAsset.getExtraBundle().putString(KEY_TYPE, Type.ONBOARDING);
            }
        }

        super.onCreate(savedInstanceState);
        Debug.v();
    }
}
