/*
 * Moves a questionnaire forward or back one step on each doWork call. The questionnaire comes from
 * setArguments, else from the navigation item's extra bundle, else it is built new from the active
 * user's data and the catalog page. It is kept in mQuestionnaire, so later calls continue from it.
 * Each call moves to the previous or next question unless a welcome screen is included and
 * showing, and finalizes with the bundle's "key_type" when moving forward finds no question.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.questionnaire.Questionnaire;

public class QuestionnaireViewModel extends BaseViewModel<Questionnaire> {

    private NavigationItemAsset mNavigationItemAsset;
    private Questionnaire mQuestionnaire;
    private CatalogPageAsset mCatalogPageAsset;

    private boolean bIncludesWelcome;
    private boolean bGoBack;

    @Override
    public Questionnaire doWork(@NonNull Context context) {
        // The bundle lookup and new construction happen only when neither setArguments nor an
        // earlier call has already supplied a questionnaire.
        if (mQuestionnaire == null) {
            // Check if questionnaire was already passed into the navigation item's extra bundle, otherwise..
            // it is a new questionnaire and user data needs to be initially loaded.
            mQuestionnaire = (Questionnaire) mNavigationItemAsset.getExtraBundle().getParcelable("args_extra_bundle_questionnaire");

            if (mQuestionnaire == null) {
                // If a available and/or completed user data exists, pre-populate questionnaire's responses.
                mQuestionnaire = new Questionnaire();
                // A new questionnaire takes the navigation item's resource id as its id before the
                // helper fills in user data.
                mQuestionnaire.setId(mNavigationItemAsset.getResourceId());
                QuestionnaireHelper.setupQuestionnaireWithUserData(
                        context,
                        mQuestionnaire,
                        AssetHelper.loadUser(context, UserHelper.getActiveUser(context)),
                        mCatalogPageAsset);
            }
        }

        // Question loading is skipped only when the welcome screen is included and is the current
        // screen. If bIncludesWelcome is false, a question is always loaded.
        if (!bIncludesWelcome || !QuestionnaireHelper.isWelcomeScreen(mQuestionnaire)) {
            // Welcome screen is not included or not currently shown..
            Debug.v("Loading question data..");

            if (bGoBack) {
                // Going back never finalizes; only the forward path checks whether a question is
                // available.
                QuestionnaireHelper.getPreviousQuestion(context, mQuestionnaire);

            } else {
                QuestionnaireHelper.getNextQuestion(context, mQuestionnaire);
                if (!QuestionnaireHelper.isQuestionAvailable(mQuestionnaire)) {
                    // there are no more questions available, the questionnaire should be finalized
                    String type = mNavigationItemAsset.getExtraBundle().getString("key_type");
                    // Bundle.getString returns null when "key_type" is absent, so finalization
                    // then receives a null type.
                    QuestionnaireHelper.finalizeQuestionnaire(context, mQuestionnaire, type, mCatalogPageAsset);
                }
            }
        }

        Debug.v("questionnaire: %s", mQuestionnaire);

        return mQuestionnaire;
    }

    public void setArguments(@NonNull NavigationItemAsset navigationItemAsset,
                             @Nullable Questionnaire questionnaire,
                             CatalogPageAsset catalogPageAsset,
                             boolean bIncludesWelcome,
                             boolean bGoBack) {
        mNavigationItemAsset = navigationItemAsset;
        // Passing null here drops the held questionnaire, so the next doWork rebuilds it from the
        // bundle or from user data.
        mQuestionnaire = questionnaire;
        mCatalogPageAsset = catalogPageAsset;
        this.bIncludesWelcome = bIncludesWelcome;
        this.bGoBack = bGoBack;

        Debug.v("type: %s, goBack: %b, bIncludesWelcome: %b, questionnaire: %s, mCatalogPageAsset: %s",
                navigationItemAsset.getExtraBundle().getString("key_type"),
                bGoBack,
                bIncludesWelcome,
                mQuestionnaire,
                mCatalogPageAsset);
    }
}
