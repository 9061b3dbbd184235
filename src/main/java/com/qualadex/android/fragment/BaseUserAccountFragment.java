/*
 * Builds and drives the shared parts of the account screens: email and password inputs inflated
 * from view stubs, the continue and up-arrow controls, the terms text with two tappable links, and
 * the third-party login buttons. Text watchers keep an EMPTY, INVALID or VALID state per input,
 * and the focus handlers read that state to show an error only when a field loses focus.
 * Subclasses call the setup methods after mainView exists, and the handlers assume the matching
 * setup already ran. onNavigate stores the next screen's enter transition in the navigation
 * extras, and onCreate of the arriving fragment reads it back.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.CustomClickableSpan;

public abstract class BaseUserAccountFragment extends BaseFragment {
    /**
     * Both watchers recompute the state on every text change; errors on screen change only on
     * focus change or, for the password, on the move into VALID.
     */
    public enum InputFieldState {
        EMPTY,
        INVALID,
        VALID
    }

    /**
     * Written by onNavigate into the next screen's extras and read in onCreate, so the leaving
     * fragment chooses the arriving one's enter animation.
     */
    private static final String KEY_ENTER_TRANSITION = "key_enter_transition";

    /**
     * Null until setupContinueButton runs, which is why setContinueButtonEnabled checks for null.
     */
    Button mContinueButton;

    TextInputEditText mEmailInput;
    TextInputLayout   mEmailTextInputLayout;
    String            mErrorEmailInvalid;
    String            mErrorFieldRequired;
    /**
     * Pixel margin added under a field while it shows an error, taken from a dimension resource in
     * onCreate.
     */
    int               mErrorFieldTopMargin;
    String            mErrorFirstNameInvalid;
    String            mErrorPasswordInvalid;
    /**
     * Stays null unless setupThirdPartyLoginButtons runs and the host reports that login as
     * enabled.
     */
    View              mFacebookButton;
    View              mGoogleButton;
    TextInputEditText mPasswordInput;
    TextInputLayout   mPasswordTextInputLayout;

    /**
     * Both fields start EMPTY, so leaving a field before typing shows the required-field error.
     */
    InputFieldState mEmailState = InputFieldState.EMPTY;
    InputFieldState mPasswordState = InputFieldState.EMPTY;

    /**
     * Only the third-party buttons are touched; the continue button has its own setter. The null
     * checks cover screens that never inflated them.
     */
    public void enableAllButtons(boolean value) {
        if (mFacebookButton != null) {
            mFacebookButton.setEnabled(value);
        }
        if (mGoogleButton != null) {
            mGoogleButton.setEnabled(value);
        }
    }

    public String getFieldText(@NonNull TextInputEditText inputText) {
        String text = "";
        Editable editable = inputText.getText();
        if (editable != null) {
            text = editable.toString();
        }
        if (inputText.equals(mEmailInput)) {
            text = text.toLowerCase().trim();
        }
        return text;
    }

    /**
     * Static forwarder so code holding only a fragment reference can set the email text through
     * the private method.
     */
    static void setEmailText(BaseUserAccountFragment fragment, String email) {
        fragment.onEmailText(email);
    }

    private void onEmailText(String email) {
        mEmailInput.setText(email);
    }

    private void handleContinueClick(View view) {
        onContinueButtonClick();
    }

    /**
     * The base behaviour only hides the keyboard and disables the third-party buttons; any later
     * edit in either field enables them again through the text watchers.
     */
    public void onContinueButtonClick() {
        Utils.hideKeyboard(activityContext, mContinueButton);
        enableAllButtons(false);
    }

    /**
     * Losing focus with an empty field shows the required message, and losing it with text such as
     * "abc" shows the invalid-email message. Gaining focus, or losing it while VALID, clears the
     * error and its margin.
     */
    public void onEmailInputFocusChanged(boolean hasFocus) {
        if (!hasFocus && mEmailState == InputFieldState.EMPTY) {
            setFieldError(mEmailTextInputLayout, mErrorFieldRequired);
        } else if (!hasFocus && mEmailState == InputFieldState.INVALID) {
            setFieldError(mEmailTextInputLayout, mErrorEmailInvalid);
        } else {
            setFieldFocused(mEmailTextInputLayout, mEmailInput, hasFocus);
        }
    }

    private void onEmailFocusChange(View view, boolean hasFocus) {
        onEmailInputFocusChanged(hasFocus);
    }

    private void onPasswordFocusChange(View view, boolean hasFocus) {
        onPasswordInputFocusChanged(hasFocus);
    }

    /**
     * Any editor action on the password field, whatever the actionId, counts as pressing continue;
     * returning true marks the event as consumed.
     */
    private boolean onPasswordEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        onContinueButtonClick();
        return true;
    }

    /**
     * Same rules as the email field, except that INVALID here means fewer than 8 characters.
     */
    public void onPasswordInputFocusChanged(boolean hasFocus) {
        if (!hasFocus && mPasswordState == InputFieldState.EMPTY) {
            setFieldError(mPasswordTextInputLayout, mErrorFieldRequired);
        } else if (!hasFocus && mPasswordState == InputFieldState.INVALID) {
            setFieldError(mPasswordTextInputLayout, mErrorPasswordInvalid);
        } else {
            setFieldFocused(mPasswordTextInputLayout, mPasswordInput, hasFocus);
        }
    }

    private void onEulaLinkClick(View view) {
        Utils.openUrlInCustomTabs(activityContext, "https://app.example/eula", activityContext.getString(R.string.value_user_account));
    }

    private void onPrivacyPolicyLinkClick(View view) {
        Utils.openUrlInCustomTabs(activityContext, "https://partner.example/privacy-policy/", activityContext.getString(R.string.value_user_account));
    }

    /**
     * Casts the host, so this screen must live in a UserAccountActivity or the click throws
     * ClassCastException.
     */
    private void onFacebookLoginClick(View view) {
        ((UserAccountActivity) activityContext).startFacebookLogin();
    }

    private void onGoogleLoginClick(View view) {
        ((UserAccountActivity) activityContext).startGoogleLogin();
    }

    // Overridden from Fragment.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Messages are resolved once here so the focus handlers can reuse them without resource
        // lookups.
        mErrorFieldRequired = getString(R.string.ua_required);
        mErrorFirstNameInvalid = getString(R.string.ua_invalid_characters_found);
        mErrorEmailInvalid = getString(R.string.ua_email_invalid);
        mErrorPasswordInvalid = getString(R.string.ua_must_be_at_least_8_characters);
        mErrorFieldTopMargin = getResources().getDimensionPixelSize(R.dimen.global_padding_medium);

        // getInt returns 0 for a missing key, so a screen reached without onNavigate keeps its
        // default enter transition.
        int enterTransitionRes = navigationItemAsset.getExtraBundle().getInt(KEY_ENTER_TRANSITION);
        if (enterTransitionRes != 0) {
            Transition transition = TransitionInflater.from(activityContext).inflateTransition(enterTransitionRes);
            setEnterTransition(transition);
        }
    }

    /**
     * The exit transition is set before setFragment so it is in place when this fragment is
     * replaced. The new asset is built from the current one, gets the user action and the enter
     * transition in its extras, and the analytics event is sent after the switch is requested.
     */
    public void onNavigate(int userActionValue, int fragmentExitTransitionRes, int toFragmentEnterTransitionRes, String event) {
        Transition transition = TransitionInflater.from(activityContext).inflateTransition(fragmentExitTransitionRes);
        setExitTransition(transition);

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset(activityContext, this.navigationItemAsset);
        navigationItemAsset.getExtraBundle().putInt("key_user_action", userActionValue);
        navigationItemAsset.getExtraBundle().putInt(KEY_ENTER_TRANSITION, toFragmentEnterTransitionRes);
        setFragment(navigationItemAsset);
        Analytics.trackEvent(activityContext, event);
    }

    public void setContinueButtonEnabled(boolean enabled) {
        if (mContinueButton != null) {
            mContinueButton.setEnabled(enabled);
        }
    }

    public void setEmailInputValue(@NonNull String email) {
        // Posting runs the update later on the view's message queue instead of setting the text
        // during setup.
        mEmailInput.post(new FragmentRunnable(this, email, 1));
    }

    /**
     * The extra bottom margin is added only when the layout has no helper text; the cast requires
     * the parent to supply MarginLayoutParams.
     */
    public void setFieldError(@NonNull TextInputLayout textInputLayout, @NonNull String errorText) {
        textInputLayout.setError(errorText);
        if (TextUtils.isEmpty(textInputLayout.getHelperText())) {
            ((ViewGroup.MarginLayoutParams) textInputLayout.getLayoutParams()).bottomMargin = mErrorFieldTopMargin;
        }
    }

    /**
     * Clears the error and resets the margin that setFieldError may have added; the keyboard opens
     * only when the field is focused.
     */
    public void setFieldFocused(@NonNull TextInputLayout textInputLayout, @NonNull TextInputEditText editText, boolean focused) {
        textInputLayout.setError(null);
        ((ViewGroup.MarginLayoutParams) textInputLayout.getLayoutParams()).bottomMargin = 0;
        if (focused) {
            Utils.showKeyboard(activityContext, editText);
        }
    }

    public void setupChangeFlowAction(@StringRes int stringRes, View.OnClickListener onClickListener) {
        TextView button = mainView.findViewById(R.id.change_flow_action);
        button.setText(stringRes);
        button.setOnClickListener(onClickListener);
    }

    public void setupChangeFlowLabel(@StringRes int stringRes) {
        TextView textView = mainView.findViewById(R.id.change_flow_label);
        textView.setText(stringRes);
    }

    /**
     * A defaultRes of 0 means no fallback. The loaded text is rendered as compact HTML, and an
     * empty result leaves the view's current text in place.
     */
    private void setupTextViewWithPvar(@NonNull TextView textView, @StringRes int pvarRes, @StringRes int defaultRes) {
        String defaultStr = defaultRes != 0 ? getString(defaultRes) : null;
        String text = AssetHelper.loadProductVar(activityContext, getString(pvarRes), defaultStr);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }
    }

    public void setupContinueButton(@StringRes int pvarRes) {
        mContinueButton = mainView.findViewById(R.id.continue_button);
        mContinueButton.setOnClickListener(new BaseUserAccountClickListener(this, 0));
        setupTextViewWithPvar(mContinueButton, pvarRes, 0);
    }

    /**
     * The outer holder stub is inflated, then the nested stub gets the email layout before it is
     * inflated. A ViewStub inflates only once, so this runs once per view.
     */
    public void setupEmailInput() {
        ViewStub viewStub = mainView.findViewById(R.id.email_holder);
        View emailView = viewStub.inflate();

        TextView labelView = emailView.findViewById(R.id.label);
        labelView.setText(R.string.email_address);

        mEmailTextInputLayout = emailView.findViewById(R.id.text_input_layout);

        viewStub = emailView.findViewById(R.id.text_input);
        viewStub.setLayoutResource(R.layout.input_email);

        mEmailInput = (TextInputEditText) viewStub.inflate();
        mEmailInput.setOnFocusChangeListener(new BaseFragmentFocusListener(this, 0));
        mEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text gives EMPTY, text matching the platform email pattern gives VALID,
                // and anything else gives INVALID.
                mEmailState = TextUtils.isEmpty(charSequence) ? InputFieldState.EMPTY :
                        Patterns.EMAIL_ADDRESS.matcher(charSequence).matches() ? InputFieldState.VALID : InputFieldState.INVALID;
                enableAllButtons(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // Prefills the field when the navigation extras carry a non-empty "key_email" value.
        Bundle bundle = navigationItemAsset.getExtraBundle();
        String email = bundle.getString("key_email");
        if (!TextUtils.isEmpty(email)) {
            setEmailInputValue(email);
        }
    }

    public void setupPasswordInput() {
        ViewStub viewStub = mainView.findViewById(R.id.password_holder);
        View passwordView = viewStub.inflate();

        TextView labelView = passwordView.findViewById(R.id.label);
        labelView.setText(R.string.password);

        mPasswordTextInputLayout = passwordView.findViewById(R.id.text_input_layout);
        // Adds the show/hide password toggle, drawn with the app's eye icon.
        mPasswordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        mPasswordTextInputLayout.setEndIconDrawable(R.drawable.ic_eye);

        viewStub = passwordView.findViewById(R.id.text_input);
        viewStub.setLayoutResource(R.layout.input_password);

        mPasswordInput = (TextInputEditText) viewStub.inflate();
        mPasswordInput.setOnFocusChangeListener(new BaseFragmentFocusListener(this, 1));
        mPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The previous state is kept so the error is cleared once, at the change into
                // VALID. Typing the 8th character moves INVALID to VALID and clears an earlier
                // error, and later characters skip the call.
                InputFieldState lastState = mPasswordState;
                mPasswordState = TextUtils.isEmpty(charSequence) ? InputFieldState.EMPTY :
                        charSequence.length() < 8 ? InputFieldState.INVALID : InputFieldState.VALID;
                if (mPasswordState == InputFieldState.VALID && lastState != mPasswordState) {
                    setFieldFocused(mPasswordTextInputLayout, mPasswordInput, mPasswordInput.hasFocus());
                }
                enableAllButtons(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        mPasswordInput.setOnEditorActionListener(new BaseFragmentEditorActionListener(this, 0));
    }

    public void setupSubtitleView(@StringRes int pvarRes) {
        TextView subtitleView = mainView.findViewById(R.id.subtitle);
        setupTextViewWithPvar(subtitleView, pvarRes, 0);
    }

    public void setupTermsOfUse() {
        Debug.v();

        // Configure terms and conditions text.
        String termsAndConditions = getString(R.string.terms_and_conditions);
        String privacyPolicy = getString(R.string.privacy_policy);
        // The sentence is plain concatenation, so any spacing between the parts must come from the
        // string resources.
        String text = getString(R.string.by_continuing_you_agree_to_the) + termsAndConditions + getString(R.string.and) + privacyPolicy;

        SpannableString spannableString = new SpannableString(text);

        CustomClickableSpan customClickableSpan = new CustomClickableSpan(activityContext, R.color.mastery_blue_500,
                new BaseUserAccountClickListener(this, 4));
        // Each span starts at the first occurrence of its phrase and covers exactly the phrase's
        // length.
        int start = text.indexOf(termsAndConditions);
        spannableString.setSpan(customClickableSpan, start, start + termsAndConditions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        customClickableSpan = new CustomClickableSpan(activityContext, R.color.mastery_blue_500,
                new BaseUserAccountClickListener(this, 5));
        start = text.indexOf(privacyPolicy);
        spannableString.setSpan(customClickableSpan, start, start + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView termsOfUseView = mainView.findViewById(R.id.terms_of_use);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        termsOfUseView.setMovementMethod(LinkMovementMethod.getInstance());
        termsOfUseView.setText(spannableString);
    }

    public void setupThirdPartyLoginButtons() {
        Debug.v();

        View view = mainView.findViewById(R.id.third_party_login_holder);
        // The holder must be a ViewStub. After inflation its buttons are looked up from mainView.
        ViewStub viewStub = (ViewStub) view;
        viewStub.inflate();

        UserAccountActivity activity = (UserAccountActivity) activityContext;

        // The first button is shown and wired only when the host enables it; otherwise its field
        // stays null, which enableAllButtons tolerates. The Google button is always wired.
        if (activity.isFacebookLoginEnabled()) {
            mFacebookButton = mainView.findViewById(R.id.facebook_button);
            mFacebookButton.setVisibility(View.VISIBLE);
            mFacebookButton.setOnClickListener(new BaseUserAccountClickListener(this, 2));
        }

        mGoogleButton = mainView.findViewById(R.id.google_button);
        mGoogleButton.setOnClickListener(new BaseUserAccountClickListener(this, 3));
    }

    public void setupTitleView(@StringRes int pvarRes, @StringRes int defaultRes) {
        TextView titleView = mainView.findViewById(R.id.title);
        setupTextViewWithPvar(titleView, pvarRes, defaultRes);
    }

    public void setupUpArrow() {
        mainView.findViewById(R.id.up_arrow).setOnClickListener(new BaseUserAccountClickListener(this, 1));
    }

    private void onUpArrowClick(View view) {
        // Going through the back-press dispatcher lets registered back callbacks handle this tap
        // like a system back press.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * These static forwarders let code holding a fragment reference reach the private click and
     * focus handlers.
     */
    public static void onPrivacyPolicyLinkClick(BaseUserAccountFragment owner, View view) {
        owner.onPrivacyPolicyLinkClick(view);
    }

    public static void onEulaLinkClick(BaseUserAccountFragment owner, View view) {
        owner.onEulaLinkClick(view);
    }

    public static void onGoogleLoginClick(BaseUserAccountFragment owner, View view) {
        owner.onGoogleLoginClick(view);
    }

    public static void onFacebookLoginClick(BaseUserAccountFragment owner, View view) {
        owner.onFacebookLoginClick(view);
    }

    public static void onUpArrowClick(BaseUserAccountFragment owner, View view) {
        owner.onUpArrowClick(view);
    }

    public static void handleContinueClick(BaseUserAccountFragment owner, View view) {
        owner.handleContinueClick(view);
    }

    public static void onPasswordFocusChange(BaseUserAccountFragment owner, View view, boolean hasFocus) {
        owner.onPasswordFocusChange(view, hasFocus);
    }

    public static void onEmailFocusChange(BaseUserAccountFragment owner, View view, boolean hasFocus) {
        owner.onEmailFocusChange(view, hasFocus);
    }

    /**
     * Despite the general name, this always forwards to the password field's editor-action
     * handler.
     */
    public static boolean handleEditorAction(BaseUserAccountFragment fragment, TextView view, int actionId, KeyEvent keyEvent) {
        return fragment.onPasswordEditorAction(view, actionId, keyEvent);
    }
}
