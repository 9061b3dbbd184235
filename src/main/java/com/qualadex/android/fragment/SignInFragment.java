/*
 * Sign-in screen for an existing account, built on the shared user-account base class.
 * onViewCreated wires the inputs, links and buttons, and prefills the email when the active user
 * signed up with email rather than a Facebook or Google token. The continue button is enabled only
 * while the email is valid and the password is not empty. Clicking it hands both fields to the
 * host UserAccountActivity. Sign-up and forgot-password links navigate away through onNavigate.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;

/**
 * Fragment displaying a simple login page for people who already have an
 * account.
 *
 */
public class SignInFragment extends BaseUserAccountFragment {

    /**
     * Assigned in onViewCreated, so enableAllButtons relies on running after it.
     */
    private TextView mForgotPassword;

    /**
     * Creates a fragment given an NavigationItemAsset.
     * We do not recommend adding any other constructors: use this method instead
     * to ensure proper initialization of fragment arguments.
     *
     * @param navigationItemAsset The NavigationItemAsset for this page.
     * @return The page for viewing the specified NavigationItemAsset.
     */
    public static SignInFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        SignInFragment fragment = new SignInFragment();

        Bundle arguments = new Bundle();
        // The item travels in arguments so a system-recreated fragment, built with the no-argument
        // constructor, still receives it.
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enable) {
        super.enableAllButtons(enable);

        // Email and Password
        setContinueButtonEnabled(enable &&
                mEmailState == InputFieldState.VALID &&
                mPasswordState != InputFieldState.EMPTY);

        // Forgot password
        mForgotPassword.setEnabled(enable);
    }

    @Override
    public void onContinueButtonClick() {
        // The base handling runs before the request is sent.
        super.onContinueButtonClick();

        ((UserAccountActivity) activityContext).signIn(getFieldText(mEmailInput), getFieldText(mPasswordInput), null, null, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_user_accounts, container, false);

        return mainView;
    }

    @Override
    public void onPasswordInputFocusChanged(boolean hasFocus) {
        // Leaving an empty password shows the required-field error. Otherwise, including when
        // focus is gained, only the focus styling is updated.
        if (!hasFocus && mPasswordState == InputFieldState.EMPTY) {
            setFieldError(mPasswordTextInputLayout, mErrorFieldRequired);
        } else {
            setFieldFocused(mPasswordTextInputLayout, mPasswordInput, hasFocus);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupUpArrow();

        setupChangeFlowLabel(R.string.dont_have_an_account);
        setupChangeFlowAction(R.string.sign_up, new SignInClickListener(this, 0));

        setupTitleView(R.string.log_in_screen_main_header_text, R.string.log_in);
        setupSubtitleView(R.string.log_in_screen_main_subheader_text);

        // Email
        setupEmailInput();
        UserAsset user = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext));
        // Prefills only for an email-based account: a user with an email and no Facebook or Google
        // token.
        if (user != null &&
                !TextUtils.isEmpty(user.getEmail()) &&
                TextUtils.isEmpty(user.getFacebookAuthenticationToken()) &&
                TextUtils.isEmpty(user.getGoogleAuthenticationToken())) {
            setEmailInputValue(user.getEmail());
        }

        // Password
        setupPasswordInput();
        // Replaces the base hint with sign-in wording after setupPasswordInput has assigned
        // mPasswordInput.
        mPasswordInput.setHint(R.string.enter_your_password);

        // Forgot Password
        mForgotPassword = view.findViewById(R.id.forgot_password);
        // The layout is shared with sign-up, so this link is shown only on this screen.
        mForgotPassword.setVisibility(View.VISIBLE);
        mForgotPassword.setOnClickListener(new SignInClickListener(this, 1));

        // Terms
        setupTermsOfUse();

        // Continue Button
        setupContinueButton(R.string.log_in_screen_action_button_text);

        // Other Methods
        setupThirdPartyLoginButtons();
    }

    private void handleSignUpLinkClick(View view) {
        // Navigates with a bottom-then-top slide, the reverse of sign-up's way back here, and
        // passes the event name for logging.
        onNavigate(101, R.transition.slide_bottom, R.transition.slide_top, getString(R.string.event_tapped_sign_up_from_sign_in));
    }

    private void handleForgotPasswordClick(View view) {
        onNavigate(103, R.transition.slide_left, R.transition.slide_right, getString(R.string.event_clicked_on_forgot_password));
    }

    /**
     * Static forwarders give outside listener classes access to the private click handlers.
     */
    public static void onSignUpLinkClick(SignInFragment fragment, View view) {
        fragment.handleSignUpLinkClick(view);
    }

    public static void onForgotPasswordClick(SignInFragment fragment, View view) {
        fragment.handleForgotPasswordClick(view);
    }
}
