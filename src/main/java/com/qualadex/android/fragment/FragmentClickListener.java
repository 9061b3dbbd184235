/*
 * Routes a single View click to one of many fragment callbacks, chosen by an integer fixed at
 * construction, so one listener class serves every screen listed in the switch. A caller builds it
 * with a fragment and the id of that fragment's case, then attaches it as a click listener. On
 * each click the fragment is cast to the case's type and passed, with the clicked view, to that
 * type's static callback. The listener holds a strong reference to the fragment for as long as the
 * view holds the listener.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Ids 0 to 17 each have their own case; every other value, negative or larger, reaches the
     * default branch.
     */
    public final int id;
    /**
     * Must be an instance of the type that the id's case casts to; a mismatch is not caught here
     * and throws ClassCastException only when the view is clicked.
     */
    public final BaseFragment fragment;

    public FragmentClickListener(BaseFragment baseFragment, int i) {
        this.id = i;
        this.fragment = baseFragment;
    }

    // Dispatches the click to the fragment callback selected by id.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // For example, id 0 casts the fragment to AssetDescriptionFragment and calls
                // onRatingClick with the view that was tapped.
                AssetDescriptionFragment.onRatingClick((AssetDescriptionFragment) this.fragment, view);
                return;
            case 1:
                BaseTerminologyFragment.flipOnClick((BaseTerminologyFragment) this.fragment, view);
                return;
            case 2:
                ProfileBaseFragment.onBackClicked((ProfileBaseFragment) this.fragment, view);
                return;
            case 3:
                ProfileEditFragment.onEditNameClicked((ProfileEditFragment) this.fragment, view);
                return;
            case 4:
                ProfileHelpAndSupportFragment.onSupportEmailClicked((ProfileHelpAndSupportFragment) this.fragment, view);
                return;
            case 5:
                ProfileNotificationsFragment.onStudyTimeClick((ProfileNotificationsFragment) this.fragment, view);
                return;
            case 6:
                ProgressFragment.showPerformanceInfo((ProgressFragment) this.fragment, view);
                return;
            case 7:
                QuestionnaireDatePickerFragment.showDatePicker((QuestionnaireDatePickerFragment) this.fragment, view);
                return;
            case 8:
                QuestionnaireQuestionSATAFragment.submitSelectedAnswers((QuestionnaireQuestionSATAFragment) this.fragment, view);
                return;
            case 9:
                QuestionnaireSummaryFragment.onLetsGoClicked((QuestionnaireSummaryFragment) this.fragment, view);
                return;
            case 10:
                QuestionnaireWelcomeFragment.onBeginClicked((QuestionnaireWelcomeFragment) this.fragment, view);
                return;
            case 11:
                ResetPasswordFragment.onSignUpClicked((ResetPasswordFragment) this.fragment, view);
                return;
            case 12:
                SocialProofDetailsFragment.onShareClick((SocialProofDetailsFragment) this.fragment, view);
                return;
            case 13:
                WidgetCatalogFragment.onHeaderClicked((WidgetCatalogFragment) this.fragment, view);
                return;
            case 14:
                WidgetCountdownFragment.onRootClick((WidgetCountdownFragment) this.fragment, view);
                return;
            case 15:
                WidgetPerformancePopFragment.onInfoClick((WidgetPerformancePopFragment) this.fragment, view);
                return;
            case 16:
                WidgetRateLimitFragment.onUpgradeClick((WidgetRateLimitFragment) this.fragment, view);
                return;
            case 17:
                WidgetSocialLobbyFragment.onInviteButtonClicked((WidgetSocialLobbyFragment) this.fragment, view);
                return;
            // A new callback needs its own case above this one; otherwise its id lands here and
            // the fragment is cast to WidgetStreakAndGoalFragment.
            default:
                WidgetStreakAndGoalFragment.showStreakInfoDialog((WidgetStreakAndGoalFragment) this.fragment, view);
                return;
        }
    }
}
