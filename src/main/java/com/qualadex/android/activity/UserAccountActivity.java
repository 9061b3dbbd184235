/*
 * Runs the account flow around one account fragment that FragmentFactory chooses. Every way of
 * signing in ends in signIn: email and password, Facebook through LoginManager, Google through the
 * Credential Manager, and an admin one-time token from a deep link. signIn builds a UserAsset and
 * starts a session with SignInCallback, and signUp does the same with SignUpCallback. Those
 * callbacks hide the shared loading dialog, then either finish with a result code or re-enable the
 * fragment's buttons and offer the next step. Credential Manager results arrive on an executor
 * thread and are posted back to the main thread through mHandler before they touch the UI.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.LoadingDialogFragment;
import com.qualadex.android.fragment.BaseUserAccountFragment;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts the account screens (welcome, sign in, sign up, reset and update password) and the
 * profile screens. The screen comes from the "key_user_action" of the navigation item.
 * <p/>
 * A finished sign in or sign up ends this activity with a result code that tells the caller what
 * happened: 201 email login, 202 email registration, 204/205 Facebook login/registration,
 * 206/207 Google login/registration. Leaving without signing in gives RESULT_CANCELED.
 */
public class UserAccountActivity extends BaseActivity {

    /**
     * Query parameter of an admin login deep link that carries the one-time login token.
     */
    private static final String QUERY_ADMIN_LOGIN_TOKEN = "otp";

    /**
     * Main-thread handler that Credential Manager results are posted to from their executor
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created only when Facebook is set up and null otherwise, which onActivityResult and
     * onDestroy check for.
     */
    private CallbackManager mCallbackManager;
    private CredentialManager mCredentialManager;
    /**
     * At most one loading dialog exists at a time; this is null whenever none is showing.
     */
    private LoadingDialogFragment mLoadingDialog;

    /**
     * Receives the Google ID token from the Credential Manager on its executor. The executor is
     * shut down on the main thread by invokeFinish, which then signs in with the token.
     * The first request only offers accounts that signed in before; when none exists a second
     * request offers every Google account on the device.
     */
    public class GoogleCredentialCallback implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {

        /**
         * True on the first request, which offers only accounts that signed in before; it decides
         * whether a missing credential may start the second request.
         */
        private final boolean mFilterByAuthorizedAccounts;
        /**
         * The single-thread executor created for this request; finish shuts it down because each
         * request gets a new one.
         */
        private final ExecutorService mExecutor;
        /**
         * Set only when the response holds a Google ID token credential; it stays null on errors
         * and on other credential types.
         */
        private String mIdToken;
        /**
         * True only when the error was NoCredentialException; cancellation and other errors leave
         * it false.
         */
        private boolean mNoCredential;

        GoogleCredentialCallback(boolean filterByAuthorizedAccounts, @NonNull ExecutorService executor) {
            mFilterByAuthorizedAccounts = filterByAuthorizedAccounts;
            mExecutor = executor;
        }

        public static void invokeFinish(GoogleCredentialCallback callback, ExecutorService executor) {
            callback.finish(executor);
        }

        @Override
        public void onResult(GetCredentialResponse response) {
            Credential credential = response.getCredential();
            // Only a Google ID token credential can start a session; anything else is a failure.
            if (credential instanceof CustomCredential &&
                    GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                mIdToken = GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();
            }
            // Both outcomes are posted to the main thread, because finish touches the fragment's
            // views and starts a session.
            mHandler.post(new ExecutorRunnable(this, mExecutor, mFilterByAuthorizedAccounts ? 0 : 1));
        }

        @Override
        public void onError(@NonNull GetCredentialException e) {
            Debug.v("Google credential error: %s", e);
            // Only a missing credential counts toward the retry, so a user who dismisses the
            // picker is not asked again.
            mNoCredential = e instanceof NoCredentialException;
            mHandler.post(new ExecutorRunnable(this, mExecutor, mFilterByAuthorizedAccounts ? 0 : 1));
        }

        private void finish(ExecutorService executor) {
            // Shut down first: this executor served its one request, and a retry creates its own.
            executor.shutdown();

            if (!TextUtils.isEmpty(mIdToken)) {
                signIn(null, null, null, mIdToken, null);
            } else if (mFilterByAuthorizedAccounts && mNoCredential) {
                requestGoogleCredential(false);
            } else {
                // Canceled or failed: the buttons come back so the user can try another way.
                enableAccountButtons();
            }
        }
    }

    /**
     * Ends the account flow on a started session; a failure offers the next step: sign up with
     * the email of a third-party account that has no user yet, or reset a wrong password.
     */
    public class SignInCallback implements NetworkClient.Callback {

        /**
         * The user sent to the server; its tokens decide which result code or failure dialog
         * applies.
         */
        private final UserAsset mUser;

        SignInCallback(@NonNull UserAsset user) {
            mUser = user;
        }

        public static void onSignUpDialogClick(SignInCallback callback, String email, DialogInterface dialogInterface, int which) {
            callback.openSignUp(email);
        }

        @Override
        public void success(@NonNull Response response) {
            Debug.v();
            hideLoadingDialog();

            int resultCode;
            // The Facebook token is checked first, then Google; a user with neither, including an
            // admin token sign in, finishes with 201. For example, a Google sign in whose stored
            // user has a sign in count of 1 gives 207, and a count of 3 gives 206.
            if (!TextUtils.isEmpty(mUser.getFacebookAuthenticationToken())) {
                resultCode = isFirstSignIn() ? 205 : 204;
            } else if (!TextUtils.isEmpty(mUser.getGoogleAuthenticationToken())) {
                resultCode = isFirstSignIn() ? 207 : 206;
            } else {
                resultCode = 201;
            }
            finishWithResult(resultCode);
        }

        @Override
        public void failed(@NonNull Response response) {
            Debug.v("response: %s", response);
            hideLoadingDialog();
            // Buttons are re-enabled on every failure so the user can try again.
            enableAccountButtons();

            Analytics.trackEvent(mContext, getString(R.string.event_failed_to_login));

            boolean isThirdParty = !TextUtils.isEmpty(mUser.getFacebookAuthenticationToken())
                    || !TextUtils.isEmpty(mUser.getGoogleAuthenticationToken());
            // Dialogs are chosen in order. A third-party token offers sign up with that account's
            // email, an email offers a password reset, and only otherwise, as for an admin token,
            // the server's message is shown if it has one.
            if (isThirdParty) {
                new CustomDialogFragment.Builder(mContext)
                        .setTitle(R.string.ua_message_user_unable_to_signin)
                        .setSubTitle(response.getMessage())
                        .setPositiveButton(R.string.sign_up, new MultiDialogClickListener(this, mUser.getEmail(), 0))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show();
            } else if (!TextUtils.isEmpty(mUser.getEmail())) {
                new CustomDialogFragment.Builder(mContext)
                        .setTitle(R.string.ua_incorrect_password)
                        .setSubTitle(R.string.ua_failed_login_reset_password)
                        .setPositiveButton(R.string.reset_password, new ActivityDialogClickListener(UserAccountActivity.this, 3))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show();
            } else if (!TextUtils.isEmpty(response.getMessage())) {
                showMessage(response.getMessage());
            }
        }

        /**
         * The server creates the user on the first third-party sign in, so that sign in counts
         * as a registration.
         */
        private boolean isFirstSignIn() {
            // Reads the user stored for the active account after the session started; no stored
            // user counts as a returning sign in.
            UserAsset user = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
            return user != null && user.getSignInCount() <= 1;
        }

        private void openSignUp(String email) {
            navigateTo(101, email, R.string.event_tapped_sign_up_from_sign_in);
        }
    }

    /**
     * Ends the account flow on a registered user; an email that is already taken offers to log
     * in with it instead.
     */
    public class SignUpCallback implements NetworkClient.Callback {

        /**
         * Kept so the already-taken dialog can pass its email on to the sign in screen.
         */
        private final UserAsset mUser;

        SignUpCallback(@NonNull UserAsset user) {
            mUser = user;
        }

        public static void onLoginDialogClick(SignUpCallback callback, String email, DialogInterface dialogInterface, int which) {
            callback.openLogIn(email);
        }

        @Override
        public void success(@NonNull Response response) {
            Debug.v();
            hideLoadingDialog();
            // Success always finishes with 202, whatever the response holds.
            finishWithResult(202);
        }

        @Override
        public void failed(@NonNull Response response) {
            Debug.v("response: %s", response);
            hideLoadingDialog();
            enableAccountButtons();

            // The server's message is compared case-insensitively with a string resource, so the
            // dialog depends on that exact wording; any other non-empty message is simply shown.
            if (getString(R.string.api_user_account_email_has_already_been_taken).equalsIgnoreCase(response.getMessage())) {
                new CustomDialogFragment.Builder(mContext)
                        .setTitle(R.string.ua_account_already_exists)
                        .setPositiveButton(R.string.log_in, new MultiDialogClickListener(this, mUser.getEmail(), 1))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show();
            } else if (!TextUtils.isEmpty(response.getMessage())) {
                showMessage(response.getMessage());
            }
        }

        private void openLogIn(String email) {
            navigateTo(100, email, R.string.event_tapped_i_have_account_from_sign_up);
        }
    }

    public static void onResetDialogClick(UserAccountActivity activity, DialogInterface dialogInterface, int which) {
        activity.navigateTo(103, null, R.string.event_clicked_on_forgot_password);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * Facebook login is offered only when the Facebook SDK was set up from the manifest.
     */
    public boolean isFacebookLoginEnabled() {
        return FacebookSdk.isInitialized();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook login screen reports back through the callback manager.
        if (mCallbackManager != null) {
            // Without this forwarding, the Facebook callback registered in onCreate would never be
            // called.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        mCredentialManager = CredentialManager.create(this);

        if (isFacebookLoginEnabled()) {
            mCallbackManager = CallbackManager.Factory.create();
            // Each Facebook outcome either starts a session with the access token or re-enables
            // the buttons.
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    signIn(null, null, loginResult.getAccessToken().getToken(), null, null);
                }

                @Override
                public void onCancel() {
                    enableAccountButtons();
                }

                @Override
                public void onError(@NonNull FacebookException e) {
                    Debug.v("Facebook login error: %s", e);
                    enableAccountButtons();
                    showMessage(R.string.ua_message_unable_to_log_in_with_facebook_account);
                }
            });
        }

        Bundle extras = mNavigationItemAsset.getExtraBundle();
        // An admin login link signs in with its one-time token while the welcome screen shows.
        String adminLoginToken = null;
        // The action is rewritten before setFragment below, so FragmentFactory builds the screen
        // for 105; the token is read from the intent's data URI.
        if (extras.getInt("key_user_action") == 107) {
            extras.putInt("key_user_action", 105);
            Uri uri = getIntent().getData();
            // With no data URI or no token parameter, the token stays null and no sign in starts.
            adminLoginToken = uri != null ? uri.getQueryParameter(QUERY_ADMIN_LOGIN_TOKEN) : null;
        }

        // Only on first creation: after a restore the fragment manager brings the fragment back,
        // and the message and the admin sign in are not repeated.
        if (savedInstanceState == null) {
            FragmentFactory.setFragment(this, mNavigationItemAsset, null);

            String message = extras.getString("key_message");
            if (!TextUtils.isEmpty(message)) {
                showMessage(message);
            }

            if (!TextUtils.isEmpty(adminLoginToken)) {
                signIn(null, null, null, null, adminLoginToken);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mCallbackManager != null) {
            // LoginManager is a shared instance, so the registration from onCreate is undone when
            // this activity goes away.
            LoginManager.getInstance().unregisterCallback(mCallbackManager);
        }
        super.onDestroy();
    }

    /**
     * Sends the reset password email; on success the user goes back to the sign in screen.
     */
    public void resetPassword(String email) {
        Debug.v("email: %s", email);
        showLoadingDialog();

        // On success, dismissing the dialog presses back and leaves the reset screen. On failure
        // the user stays and sees the server's message, or a default one when it is empty.
        UserUtils.sendResetEmail(this, email, new NetworkClient.Callback() {
            @Override
            public void success(@NonNull Response response) {
                hideLoadingDialog();
                enableAccountButtons();

                new CustomDialogFragment.Builder(mContext)
                        .setTitle(R.string.ua_message_link_sent)
                        .setSubTitle(R.string.ua_message_email_has_been_sent)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(value -> getOnBackPressedDispatcher().onBackPressed())
                        .create()
                        .show();
            }

            @Override
            public void failed(@NonNull Response response) {
                hideLoadingDialog();
                enableAccountButtons();
                showMessage(TextUtils.isEmpty(response.getMessage())
                        ? getString(R.string.ua_message_user_unable_to_reset_password) : response.getMessage());
            }
        });
    }

    /**
     * Starts a session with whichever credential is given: email and password, a Facebook
     * access token, a Google ID token or an admin one-time token.
     */
    public void signIn(@Nullable String email, @Nullable String password, @Nullable String facebookToken,
                       @Nullable String googleToken, @Nullable String adminToken) {
        Debug.v();
        showLoadingDialog();

        // Only the fields for the chosen method are non-null; SignInCallback later reads the
        // tokens from this same object to pick the result code.
        UserAsset user = new UserAsset();
        user.setEmail(email);
        user.setPassword(password);
        user.setFacebookAuthenticationToken(facebookToken);
        user.setGoogleAuthenticationToken(googleToken);
        user.setAdminLoginToken(adminToken);

        UserUtils.startSession(this, user, new SignInCallback(user));
    }

    public void signUp(String firstName, String email, String password) {
        Debug.v();
        showLoadingDialog();

        UserAsset user = new UserAsset();
        user.setFirstName(firstName);
        user.setEmail(email);
        user.setPassword(password);

        UserUtils.registerUser(this, user, new SignUpCallback(user));
    }

    public void startFacebookLogin() {
        Debug.v();
        // The result returns through onActivityResult and mCallbackManager to the callback
        // registered in onCreate; only the email permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(this, mCallbackManager, Collections.singletonList("email"));
    }

    public void startGoogleLogin() {
        Debug.v();
        // Starts with previously authorized accounts; GoogleCredentialCallback widens the request
        // to all accounts once if none exist.
        requestGoogleCredential(true);
    }

    private void enableAccountButtons() {
        // Does nothing when the container holds no fragment or one of another type.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof BaseUserAccountFragment) {
            ((BaseUserAccountFragment) fragment).enableAllButtons(true);
        }
    }

    private void finishWithResult(int resultCode) {
        Debug.v("resultCode: %d", resultCode);
        // The code is set before finish so the caller receives it instead of RESULT_CANCELED.
        setResult(resultCode);
        finish();
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            // Set to null after cancel so the next showLoadingDialog creates a fresh dialog.
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Opens another account screen from the one showing; the email, if any, is filled in there.
     */
    private void navigateTo(int userAction, @Nullable String email, int eventResId) {
        Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof BaseUserAccountFragment) {
            BaseUserAccountFragment accountFragment = (BaseUserAccountFragment) fragment;
            // A null email is written too, which clears any email left from an earlier navigation.
            accountFragment.navigationItemAsset.getExtraBundle().putString("key_email", email);
            accountFragment.onNavigate(userAction, R.transition.slide_left, R.transition.slide_right, getString(eventResId));
        }
    }

    private void requestGoogleCredential(boolean filterByAuthorizedAccounts) {
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                .setServerClientId(getString(R.string.default_web_client_id))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // Each request gets a new executor; the callback holds it and shuts it down once its
        // result arrives.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        mCredentialManager.getCredentialAsync(this, request, null, executor,
                new GoogleCredentialCallback(filterByAuthorizedAccounts, executor));
    }

    private void showLoadingDialog() {
        // Repeated calls while a dialog is showing reuse it, so overlapping operations show only
        // one dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogFragment.newInstance(getString(R.string.ua_message_please_wait));
            mLoadingDialog.show(this);
        }
    }
}
