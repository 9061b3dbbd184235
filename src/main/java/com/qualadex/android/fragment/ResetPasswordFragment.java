/*
 * Reset-password screen of the user account flow, built on the shared user-accounts layout through
 * the base class's setup helpers. onViewCreated adds an up arrow, a sign-up link, a title and
 * subtitle, an email field, terms of use and a continue button. Both the continue button and the
 * keyboard send action reach onContinueButtonClick. That method runs the base behaviour and then
 * asks the host UserAccountActivity to reset the password for the entered email. The sign-up link
 * navigates to destination 101 with slide transitions and an analytics event name. The static
 * helpers route listener events into the private handlers.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.NavigationItemAsset;

public class ResetPasswordFragment extends BaseUserAccountFragment {

    public ResetPasswordFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Initialize the main view.
        mainView = inflater.inflate(R.layout.fragment_user_accounts, container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set up up arrow.
        setupUpArrow();

        // Set up change flow action.
        setupChangeFlowLabel(R.string.dont_have_an_account);
        setupChangeFlowAction(R.string.sign_up, new FragmentClickListener(this, 11));

        // Set up title and subtitle.
        setupTitleView(R.string.reset_password_screen_main_header_text, R.string.reset_password);
        setupSubtitleView(R.string.reset_password_screen_subheader_text);

        // Set up input fields.
        setupEmailInput();
        // Makes the keyboard show a send action, which the editor listener turns into a continue
        // click.
        mEmailInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEmailInput.setOnEditorActionListener(new BaseFragmentEditorActionListener(this, 2));

        // Set up terms of use.
        setupTermsOfUse();

        // Set up continue button.
        setupContinueButton(R.string.reset_password_action_button_text);
    }

    @Override
    public void enableAllButtons(boolean enable) {
        super.enableAllButtons(enable);

        // Enable or disable the continue button depending on input.
        setContinueButtonEnabled(enable && (mEmailState == InputFieldState.VALID));
    }

    private boolean handleEditorAction(TextView textView, int id, KeyEvent event) {
        // The action id and key event are ignored, so any editor action on the field submits.
        // Returning true marks the action as handled.
        onContinueButtonClick();
        return true;
    }

    private void handleSignUpClick(View view) {
        // Handle the sign up navigation click.
        onNavigate(101,
                R.transition.slide_bottom,
                R.transition.slide_top,
                getString(R.string.event_tapped_sign_up_from_reset_password));
    }

    @Override
    public void onContinueButtonClick() {
        // Attempt to reset the password.
        super.onContinueButtonClick();
        ((UserAccountActivity) activityContext).resetPassword(getFieldText(mEmailInput));
    }

    public static ResetPasswordFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);

        return fragment;
    }

    public static void onSignUpClicked(ResetPasswordFragment fragment, View view) {
        fragment.handleSignUpClick(view);
    }

    public static boolean onEditorAction(ResetPasswordFragment fragment, TextView textView, int id, KeyEvent event) {
        return fragment.handleEditorAction(textView, id, event);
    }
}
