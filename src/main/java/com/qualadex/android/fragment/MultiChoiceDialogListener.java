/*
 * Dispatches dialog clicks for the quiz-builder, account, theme and social-lobby screens through
 * one DialogInterface.OnClickListener. The two stored objects are cast per kind, and their roles
 * shift between cases: in some cases first is the fragment, in others second is. The constructor
 * arguments must therefore be ordered to match the kind they are created with.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.qualadex.android.databinding.ContinueButtonBinding;
import com.qualadex.android.model.social.SocialLobbyUser;

import java.util.HashMap;

public final class MultiChoiceDialogListener implements DialogInterface.OnClickListener {

    public final Object first;
    public final Object second;
    /**
     * Kinds 0 through 4 select the explicit cases, and any other value, including negatives,
     * reaches the remove-friend handler.
     */
    public final int kind;


    public MultiChoiceDialogListener(
            final Object first,
            final Object second,
            final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Each case returns straight after its call, so exactly one handler runs per click.
        switch (kind) {
            case 0:
                CustomQuizBuilderStepThreeFragment.onTooFewQuestionsContinue(
                        (CustomQuizBuilderStepThreeFragment) this.first,
                        (int[])this.second, dialogInterface, which);
                return;
            case 1:
                CustomQuizBuilderStepThreeFragment.onQuestionCountDialogCancel(
                        (CustomQuizBuilderStepThreeFragment) this.first,
                        (ContinueButtonBinding)this.second, dialogInterface, which);
                return;
            case 2:
                ProfileAccountFragment.onDeleteAccountConfirmed(
                        (ProfileAccountFragment) this.first,
                        (HashMap)this.second, dialogInterface, which);
                return;
            // In this case and the next, second carries the fragment and first carries the data (a
            // String array here, an EditText next).
            case 3:
                ProfileAdditionalSettingsFragment.onThemeChosen(
                        (String[]) this.first, (ProfileAdditionalSettingsFragment)this.second,
                        dialogInterface, which);
                return;
            case 4:
                WidgetSocialLobbyFragment.onSendInviteConfirmed(
                        (EditText) first, (WidgetSocialLobbyFragment)this.second,
                        dialogInterface, which);
                return;
            default:
                WidgetSocialLobbyFragment.onRemoveFriendConfirmed(
                        (WidgetSocialLobbyFragment) this.first, (SocialLobbyUser)this.second,
                        dialogInterface, which);
        }
    }
}
