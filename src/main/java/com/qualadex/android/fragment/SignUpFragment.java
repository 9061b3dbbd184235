/*
 * Sign-up screen that adds a first-name field to the shared user-account email and password form.
 * Text and focus listeners keep three field states current. After each first-name edit,
 * enableAllButtons recomputes whether continue is allowed. Password format is checked only on
 * click: a valid password sends first name, email and password to the host UserAccountActivity,
 * and anything else shows the invalid-password error. The email field carries a help icon that
 * opens a dialog explaining why the email is requested.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Fragment displaying a simple sign up page which allows users to create a user
 * account.
 *
 */
public class SignUpFragment extends BaseUserAccountFragment {

    private TextInputEditText mFirstNameInput;

    /**
     * Starts EMPTY, so continue stays disabled until a first name is typed.
     */
    private InputFieldState mFirstNameState = InputFieldState.EMPTY;

    /**
     * Creates a new fragment given an NavigationItemAsset.
     * We do not recommend adding any other constructors: use this method instead
     * to ensure proper initialization of fragment arguments.
     *
     * @param navigationItemAsset The NavigationItemAsset for this page.
     *
     * @return The page for viewing the specified NavigationItemAsset.
     */
    public static SignUpFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        SignUpFragment fragment = new SignUpFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enable) {
        super.enableAllButtons(enable);

        // Continue button
        setContinueButtonEnabled(enable &&
                mFirstNameState == InputFieldState.VALID &&
                mEmailState == InputFieldState.VALID &&
                mPasswordState != InputFieldState.EMPTY);
    }

    @Override
    public void onContinueButtonClick() {
        // The base click handling and the request run only for a VALID password. Any other state
        // shows the error and sends nothing.
        if (mPasswordState == InputFieldState.VALID) {
            super.onContinueButtonClick();
            ((UserAccountActivity) activityContext).signUp(getFieldText(mFirstNameInput), getFieldText(mEmailInput), getFieldText(mPasswordInput));
        } else {
            setFieldError(mPasswordTextInputLayout, mErrorPasswordInvalid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_user_accounts, container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup up arrow
        setupUpArrow();

        // Setup Change flow label and action
        setupChangeFlowLabel(R.string.have_an_account);
        setupChangeFlowAction(R.string.log_in, new SignUpClickListener(this, 0));

        // Setup title and subtitle
        setupTitleView(R.string.create_account_screen_main_header_text, R.string.create_free_account);
        setupSubtitleView(R.string.create_account_screen_main_subheader_text);

        // Setup first name
        View firstNameView = ((ViewStub) view.findViewById(R.id.first_name_holder)).inflate();
        TextView firstNameLabel = firstNameView.findViewById(R.id.label);
        firstNameLabel.setText(R.string.first_name);
        TextInputLayout firstNameLayout = firstNameView.findViewById(R.id.text_input_layout);
        ViewStub firstNameStub = firstNameView.findViewById(R.id.text_input);
        // The layout resource has to be set before inflating. The inflated root must be a
        // TextInputEditText for the cast below to succeed.
        firstNameStub.setLayoutResource(R.layout.input_first_name);
        mFirstNameInput = (TextInputEditText) firstNameStub.inflate();
        mFirstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Accepts only ASCII letters, whitespace, period, comma, apostrophe and hyphen.
                // "Mary-Jane O'Neil" is VALID, while "José" and "Anna2" are INVALID.
                mFirstNameState = TextUtils.isEmpty(sequence) ?
                        InputFieldState.EMPTY :
                        sequence.toString().matches("^[A-Za-z\\s.,'-]+$") ?
                                InputFieldState.VALID :
                                InputFieldState.INVALID;
                // Re-evaluates the continue button with the updated first-name state.
                enableAllButtons(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        // Focus changes on the first name reach handleFirstNameFocusChanged through this listener,
        // together with its layout.
        mFirstNameInput.setOnFocusChangeListener(new FragmentFocusListener(this, firstNameLayout, 1));

        // Setup Email and Password
        setupEmailInput();
        // A custom end icon is needed for the help drawable and click listener below to take
        // effect.
        mEmailTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        mEmailTextInputLayout.setEndIconDrawable(R.drawable.ic_help);
        mEmailTextInputLayout.setEndIconOnClickListener(new SignUpClickListener(this, 1));

        setupPasswordInput();
        // Helper text is set here only because sign-in shares the same password setup.
        mPasswordTextInputLayout.setHelperText(getString(R.string.password_8_characters));
        mPasswordInput.setHint(R.string.create_a_password);

        // Setup terms of use
        setupTermsOfUse();

        // Setup continue button
        setupContinueButton(R.string.create_account_screen_action_button_text);

        // Other Methods
        setupThirdPartyLoginButtons();
    }

    private void handleFirstNameFocusChanged(TextInputLayout textInputLayout, View view, boolean hasFocus) {
        // On blur, an empty name gets the required error and an invalid name gets the first-name
        // error. Any other case, including gaining focus, only updates the focus styling.
        if (!hasFocus && mFirstNameState == InputFieldState.EMPTY) {
            setFieldError(textInputLayout, mErrorFieldRequired);
        } else if (!hasFocus && mFirstNameState == InputFieldState.INVALID) {
            setFieldError(textInputLayout, mErrorFirstNameInvalid);
        } else {
            setFieldFocused(textInputLayout, mFirstNameInput, hasFocus);
        }
    }

    private void handleHaveAccountClick(View view) {
        // Slides top-then-bottom, the reverse of sign-in's link to this screen, and passes the
        // event name for logging.
        onNavigate(100, R.transition.slide_top, R.transition.slide_bottom, getString(R.string.event_tapped_i_have_account_from_sign_up));
    }

    private void handleWhyShareEmailClick(View view) {
        Analytics.trackEvent(activityContext, getString(R.string.event_tapped_why_share_email));

        // The positive button has no listener, so pressing it just dismisses the dialog.
        new MaterialAlertDialogBuilder(activityContext)
                .setTitle(R.string.ua_why_share_email)
                .setMessage(R.string.ua_share_email_rationale)
                .setPositiveButton(R.string.continue_button, null)
                .show();
    }

    public static void onHaveAccountClick(SignUpFragment fragment, View view) {
        fragment.handleHaveAccountClick(view);
    }

    public static void onWhyShareEmailClick(SignUpFragment fragment, View view) {
        fragment.handleWhyShareEmailClick(view);
    }

    /**
     * Forwards to the first-name handler whatever layout it receives, so it only fits the
     * first-name field.
     */
    public static void onInputLayoutFocusChange(SignUpFragment fragment, TextInputLayout textInputLayout, View view, boolean hasFocus) {
        fragment.handleFirstNameFocusChanged(textInputLayout, view, hasFocus);
    }
}
