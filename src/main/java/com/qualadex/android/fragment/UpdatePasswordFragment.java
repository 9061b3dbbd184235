/*
 * Lets the active user set a new password. onViewCreated builds the form from
 * BaseUserAccountFragment helpers and leaves the continue button disabled. enableAllButtons keeps
 * that button off unless the password field state is VALID. On continue, the active user is loaded
 * and UserUtils.updatePassword sends the field text. The callback then either confirms and pops
 * back, or re-enables the form and shows the server's message under the password field; both
 * outcomes act only while the activity is not finishing and the fragment is attached.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

/**
 * Fragment displaying the new password page reached from the account profile, after the reset
 * password token was requested for the active user.
 */
public class UpdatePasswordFragment extends BaseUserAccountFragment {

    /**
     * Creates a new fragment given an NavigationItemAsset.
     *
     * @param navigationItemAsset The NavigationItemAsset for this page.
     * @return The page for updating the password.
     */
    public static UpdatePasswordFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        UpdatePasswordFragment fragment = new UpdatePasswordFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void enableAllButtons(boolean enable) {
        // The base call runs first, then the continue button is set on its own terms. Even with
        // enable true it stays off until mPasswordState is VALID, so enable=true with an invalid
        // password leaves it disabled.
        super.enableAllButtons(enable);

        // Continue button
        setContinueButtonEnabled(enable && mPasswordState == InputFieldState.VALID);
    }

    @Override
    public void onContinueButtonClick() {
        // The base handler runs before the request. If the request fails, the form is restored
        // through enableAllButtons(true).
        super.onContinueButtonClick();

        UserAsset user = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext));
        // If no stored record exists for the active user, no request is sent and the click does
        // nothing more.
        if (user == null) {
            return;
        }

        // Sends the password text as it stands at the moment of the click.
        UserUtils.updatePassword(activityContext, user, getFieldText(mPasswordInput), new NetworkClient.Callback() {
            @Override
            public void success(@NonNull Response response) {
                // The reply may come after the screen was left.
                Activity activity = (Activity) activityContext;
                // The reply can arrive after the user has left. isFinishing and isAdded keep the
                // message and the back stack pop from running on a closed screen. The cast expects
                // the host to be an Activity.
                if (!activity.isFinishing() && isAdded()) {
                    ((BaseActivity) activity).showMessage(R.string.ua_message_password_updated);
                    // Leaves this page by popping the parent manager's back stack once the message
                    // is shown.
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void failed(@NonNull Response response) {
                Activity activity = (Activity) activityContext;
                if (!activity.isFinishing() && isAdded()) {
                    // The buttons come back on, with the continue button still gated on the
                    // password state.
                    enableAllButtons(true);
                    // An empty server message leaves the field's error untouched.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        setFieldError(mPasswordTextInputLayout, response.getMessage());
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared user accounts layout; the setup helpers in onViewCreated fill in its title,
        // input and button.
        mainView = inflater.inflate(R.layout.fragment_user_accounts, container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup up arrow
        setupUpArrow();

        // Setup title and subtitle
        setupTitleView(R.string.update_password_screen_main_header_text, R.string.create_new_password);

        // Setup password
        setupPasswordInput();
        mPasswordTextInputLayout.setHelperText(getString(R.string.password_8_characters));
        mPasswordInput.setHint(R.string.create_a_password);

        // Setup continue button
        setupContinueButton(R.string.update_password_action_button_text);
        // Starts disabled until the password input is judged VALID, after which enableAllButtons
        // can turn it on.
        setContinueButtonEnabled(false);
    }
}
