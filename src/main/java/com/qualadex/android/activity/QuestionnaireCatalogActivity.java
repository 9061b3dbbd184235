/*
 * Runs a catalog add-on questionnaire with the shared questionnaire layout; everything beyond the
 * layout choice comes from BaseQuestionnaireActivity.
 */
package com.qualadex.android.activity;

import com.qualadex.android.R;

/**
 * The questionnaire of a catalog add-on, started for a result from the catalog; FragmentFactory
 * marks its navigation item with the catalog type and page. It has no welcome screen or summary.
 */
public class QuestionnaireCatalogActivity extends BaseQuestionnaireActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_questionnaire;
    }
}
