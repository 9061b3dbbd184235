package com.qualadex.android.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.qualadex.android.databinding.ContinueButtonBinding;
import com.qualadex.android.model.social.SocialLobbyUser;

import java.util.HashMap;

/**
 * Shared dialog click handler; each code fixes the expected types and order of first and second.
 */
public final class MultiChoiceDialogListener implements DialogInterface.OnClickListener {

    public final Object first;
    public final Object second;
    public final int tmp_value;


    public MultiChoiceDialogListener(
            final Object o1,
            final Object o2,
            final int i) {
        this.tmp_value = i;
        this.first = o1;
        this.second = o2;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int sel_answer) {
        switch (tmp_value) {
            case 0:
                CustomQuizBuilderStepThreeFragment.onTooFewQuestionsContinue(
                        (CustomQuizBuilderStepThreeFragment) this.first,
                        (int[])this.second, dialogInterface, sel_answer);
                return;
            case 1:
                CustomQuizBuilderStepThreeFragment.onQuestionCountDialogCancel(
                        (CustomQuizBuilderStepThreeFragment) this.first,
                        (ContinueButtonBinding)this.second, dialogInterface, sel_answer);
                return;
            case 2:
                ProfileAccountFragment.onDeleteAccountConfirmed(
                        (ProfileAccountFragment) this.first,
                        (HashMap)this.second, dialogInterface, sel_answer);
                return;
            // Order flips here: first is the String array and second is the fragment, unlike codes
            // 0 to 2.
            case 3:
                ProfileAdditionalSettingsFragment.onThemeChosen(
                        (String[]) this.first, (ProfileAdditionalSettingsFragment)this.second,
                        dialogInterface, sel_answer);
                return;
            // Also reversed: first must be the EditText holding the invite input.
            case 4:
                WidgetSocialLobbyFragment.onSendInviteConfirmed(
                        (EditText) first, (WidgetSocialLobbyFragment)this.second,
                        dialogInterface, sel_answer);
                return;
            // Any code from 5 upward removes a friend; first is the fragment and second the user.
            default:
                WidgetSocialLobbyFragment.onRemoveFriendConfirmed(
                        (WidgetSocialLobbyFragment) this.first, (SocialLobbyUser)this.second,
                        dialogInterface, sel_answer);
        }
    }
}
