package com.qualadex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.user.BaseSerializer;
import com.qualadex.android.model.user.UserLogin;
import com.qualadex.android.model.user.UserPasswordReset;
import com.qualadex.android.model.user.UserRegistration;
import com.qualadex.android.network.AssetData;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.sync.SyncUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserUtils {

    /**
     * Preference key that holds the serialized active user across an app reset, written by
     * saveUserDataForAppReset and removed by restoreUserForAppReset.
     */
    private static final String SHARED_PREFS_DATA_RESET_USER = "prefs_active_user_data";

    /**
     * Uploads the states of the active user, then resets the user and restarts the app.
     *
     * @param context the context.
     */
    public static void logout(@NonNull Context context) {
        Debug.v();

        // Fetch the active user.

        UserAsset activeUser = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

        // If the user exists, upload the user's states before logging out.

        if (activeUser != null) {
            // The logout waits for the upload callback, so the reset and restart happen only after
            // the upload reports back, whether or not it completed. With no active user nothing is
            // uploaded and no restart happens.
            SyncUtils.uploadStates(context,
                    activeUser,
                    false,
                    completed -> logoutAndRestartApp(context, activeUser, completed)
            );
        }
    }

    /**
     * Resets the user and restarts the app once the states upload has finished.
     *
     * @param context   the context
     * @param user      the {@link UserAsset} to log out.
     * @param completed the result of the states upload.
     */
    private static void logoutAndRestartApp(Context context, UserAsset user, boolean completed) {
        // The completed flag is ignored, so a failed upload still logs the user out.
        Debug.v();

        // Reset user and restart app.

        resetUserAndRestartApp(context, user);
    }

    public static void sendResetEmail(@NonNull Context context, String email, @Nullable NetworkClient.Callback callback) {
        Debug.v(email);

        // The address is trimmed only for the pattern check, so surrounding spaces pass validation
        // but are still sent in the request body.
        boolean isEmailValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();

        if (isEmailValid) {
            // Create the UserPasswordReset for the request body.
            BaseSerializer userPasswordReset = new UserPasswordReset(email);

            Debug.v("userPasswordReset: %s", userPasswordReset);

            new NetworkClient.Builder(context)
                    .method(NetworkClient.Method.POST)
                    .url("https://api.example/api/v3/send_reset_email")
                    .requestBody(userPasswordReset.toString())
                    .callback(callback)
                    .buildAndExecute();
        } else {
            if (callback != null) {
                // Invalid input fails through the callback without a network call, and with a null
                // callback it is silently dropped.
                callback.failed(new Response(context.getString(R.string.ua_message_email_or_password_is_not_valid)));
            }
        }
    }

    /**
     * Starts a session for an existing user with an email and password, Facebook authentication token or Google Sign-In authentication token.
     *
     * @param context  the context.
     * @param user     the {@link UserAsset} to log in.
     * @param callback a callback for this network request.
     */
    public static void startSession(final @NonNull Context context, final @NonNull UserAsset user, final @Nullable NetworkClient.Callback callback) {
        Debug.v("email: %s, password: %s, facebook token: %s, google token: %s", user.getEmail(), user.getPassword() == null ? null : "***", user.getFacebookAuthenticationToken() == null ? null : "***", user.getGoogleAuthenticationToken() == null ? null : "***");

        // Any one non-empty token is enough; email and password are checked only when no Facebook,
        // Google or admin token is set.
        boolean isUserFilledValid = !TextUtils.isEmpty(user.getFacebookAuthenticationToken())
                || !TextUtils.isEmpty(user.getGoogleAuthenticationToken())
                || !TextUtils.isEmpty(user.getAdminLoginToken())
                || (!TextUtils.isEmpty(user.getEmail())
                && !TextUtils.isEmpty(user.getPassword())
                && Patterns.EMAIL_ADDRESS.matcher(user.getEmail().trim()).matches());


        if (isUserFilledValid) {
            NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
                @Override
                public void success(Response response) {
                    // Setting the response unsuccessful inside the post-execute task is how a
                    // server success is turned into a failure for the callback.
                    UserAsset userFromResponse = AssetFactory.createAssetFromResponse(UserAsset.class, response.getContent());
                    Debug.v(userFromResponse);

                    // If the user could not be created from the response, fail
                    // the response and return.

                    if (userFromResponse == null) {
                        response.setSuccessful(false);
                        return;
                    }

                    // If Facebook authentication token is filled and user id isn't 0, session has been created properly.

                    Debug.v("Successfully started session.");

                    // A server reply with id 0 means no account was matched for the social token,
                    // so it is treated as a failed login.
                    if (!TextUtils.isEmpty(user.getFacebookAuthenticationToken())) {
                        if (userFromResponse.getId() == 0) {
                            response.setMessage(context.getString(R.string.ua_message_unable_to_log_in_with_facebook_account));
                            response.setSuccessful(false);
                            return;
                        }

                        // The token is copied from the request user because the parsed response
                        // user does not carry it.
                        userFromResponse.setFacebookAuthenticationToken(user.getFacebookAuthenticationToken());
                    }

                    // If Google authentication token is filled and user id isn't 0, session has been created properly.

                    if (!TextUtils.isEmpty(user.getGoogleAuthenticationToken())) {
                        if (userFromResponse.getId() == 0) {
                            response.setMessage(context.getString(R.string.ua_message_unable_to_log_in_with_google_account));
                            response.setSuccessful(false);
                            return;
                        }

                        userFromResponse.setGoogleAuthenticationToken(user.getGoogleAuthenticationToken());
                    }

                    // Save the user.

                    AssetHelper.saveUser(context, userFromResponse);

                    // Set this user as the active user.

                    UserHelper.setActiveUser(context, userFromResponse.getId());

                    // Download the purchase receipt asset states for this user.

                    SyncUtils.downloadStates(
                            context,
                            userFromResponse,
                            PurchaseReceiptAsset.class
                    );

                    // Initialize the user session for rate limiting.

                    RateLimitHelper.initUserSession(context);
                }

                @Override
                public void failed(@NonNull Response response) {
                    // Every failure shows the same invalid-credentials message; server error text
                    // is not read here, unlike the password and registration flows.
                    response.setMessage(context.getString(R.string.ua_message_email_or_password_is_not_valid));
                }
            };

            // Create the UserLogin for the request body.
            BaseSerializer userLogin = new UserLogin(user);

            Debug.v("userLogin: %s", userLogin);

            new NetworkClient.Builder(context)
                    .method(NetworkClient.Method.POST)
                    .url("https://api.example/api/v3/sessions")
                    .userAsset(user)
                    .requestBody(userLogin.toString())
                    .postExecuteTask(postExecuteTask)
                    .callback(callback)
                    .buildAndExecute();
        } else {
            if (callback != null) {
                callback.failed(new Response(null, 0L, 0, context.getString(R.string.ua_message_email_or_password_is_not_valid)));
            }
        }
    }

    /**
     * Requests a reset password token for an existing user.
     *
     * @param context  the context.
     * @param user     the {@link UserAsset} changing the password.
     * @param callback a callback for this network request.
     */
    public static void changePassword(final @NonNull Context context, final @NonNull UserAsset user, final @Nullable NetworkClient.Callback callback) {
        Debug.v(user);

        NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {

            @Override
            public void success(Response response) {
                // A missing or null "reset_password_token" key makes the get or getAsString call
                // throw rather than reach the empty check.
                JsonElement responseRoot = JsonParser.parseString(response.getContent());

                if (responseRoot.isJsonObject()) {

                    // Get the reset password token from the JSON object.

                    JsonObject responseJsonObj = responseRoot.getAsJsonObject();
                    String resetToken = responseJsonObj.get("reset_password_token").getAsString();

                    if (!TextUtils.isEmpty(resetToken)) {

                        // Save the reset password token.

                        user.setResetPasswordToken(resetToken);

                        // Save the user.

                        AssetHelper.saveUser(context, user);
                    } else {

                        // Otherwise, set the response as a failure.

                        response.setSuccessful(false);
                    }
                } else {
                    response.setSuccessful(false);
                }
            }

            @Override
            public void failed(@NonNull Response response) {
                response.setMessage(getResponseErrorMessage(response, context.getString(R.string.ua_message_user_unable_to_reset_password)));
            }
        };

        // The empty body is intentional; the user is identified through the userAsset passed to
        // the builder.
        new NetworkClient.Builder(context)
                .method(NetworkClient.Method.POST)
                .url("https://api.example/api/v3/passwords")
                .requestBody("")
                .userAsset(user)
                .postExecuteTask(postExecuteTask)
                .callback(callback)
                .buildAndExecute();
    }

    /**
     * Updates the password for an existing user.
     *
     * @param context  the context.
     * @param user     the {@link UserAsset} holding the reset password token.
     * @param password the new password for the UserAsset.
     * @param callback a callback for this network request.
     */
    public static void updatePassword(final @NonNull Context context, final @NonNull UserAsset user, final @NonNull String password, final @Nullable NetworkClient.Callback callback) {
        Debug.v(user);

        // Both a stored reset token from changePassword and a non-empty password are required
        // before any request is made.
        if (TextUtils.isEmpty(user.getResetPasswordToken()) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.failed(new Response(context.getString(R.string.ua_message_user_unable_to_reset_password)));
            }

            return;
        }

        NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {

            @Override
            public void success(Response response) {
                JsonElement responseRoot = JsonParser.parseString(response.getContent());

                if (responseRoot.isJsonObject()) {

                    // Get the session authentication token from the JSON object.

                    JsonObject responseJsonObj = responseRoot.getAsJsonObject();
                    // A missing "authentication_token" key throws here instead of reaching the
                    // no-token message below.
                    String authToken = responseJsonObj.get("authentication_token").getAsString();

                    if (!TextUtils.isEmpty(authToken)) {

                        // Save the session authentication token.

                        user.setAuthenticationToken(authToken);

                        // Clear the reset password token.

                        user.setResetPasswordToken(null);

                        // Save the user.

                        AssetHelper.saveUser(context, user);
                    } else {
                        response.setMessage(context.getString(R.string.api_user_account_no_token_returned));
                        response.setSuccessful(false);
                    }
                } else {
                    response.setMessage(context.getString(R.string.api_user_account_no_token_returned));
                    response.setSuccessful(false);
                }
            }

            @Override
            public void failed(@NonNull Response response) {
                response.setMessage(getResponseErrorMessage(response, context.getString(R.string.ua_message_user_unable_to_reset_password)));
            }
        };

        // Create the UserPasswordReset for the request body.

        BaseSerializer userPasswordReset = new UserPasswordReset(user.getResetPasswordToken(), password);

        Debug.v("userPasswordReset: %s", userPasswordReset);

        // No userAsset is attached; the reset token in the body is what authorizes this request.
        new NetworkClient.Builder(context)
                .method(NetworkClient.Method.PUT)
                .url("https://api.example/api/v3/passwords")
                .requestBody(userPasswordReset.toString())
                .postExecuteTask(postExecuteTask)
                .callback(callback)
                .buildAndExecute();
    }

    /**
     * Deletes the account for a user.
     *
     * @param context  the context.
     * @param user     the {@link UserAsset} owning the account to delete.
     * @param callback the callback triggered on success or failure.
     */
    public static void deleteAccount(@NonNull Context context, @NonNull UserAsset user, @NonNull NetworkClient.Callback callback) {
        Debug.v("Deleting user account");

        // Execute a DELETE "/user" network request.

        new NetworkClient.Builder(context)
                .method(NetworkClient.Method.DELETE)
                .url("https://api.example/api/v3/user")
                .requestBody("")
                .userAsset(user)
                .callback(callback)
                .buildAndExecute();
    }

    /**
     * Restarts the app by starting its launch activity in a cleared task.
     */
    public static void resetActivity(@NonNull Context context) {
        // The package name is fixed, so the restart only works when this app's package matches it;
        // otherwise launchIntent is null and nothing happens.
        String packageName = "com.qualadex.awwa";
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent != null) {
            // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK drops the
            // existing back stack so the app starts fresh.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(launchIntent);
        }
    }

    /**
     * Resets the user (abandon all their progress).
     * This will create and execute a network request that resets the user on the web service.
     *
     * @param context            the context.
     * @param viewToShowSnackbar view to display snackbar.
     * @param user               the target user.
     */
    private static void resetUser(final @NonNull Context context, final @NonNull View viewToShowSnackbar, final @NonNull UserAsset user) {
        Debug.v("Resetting user on api..");

        NetworkClient.Callback callback = new NetworkClient.Callback() {
            @Override
            public void success(Response response) {
                Debug.v("Resetting user success: %s", response);

                // Reset the app.

                UserUtils.resetActivity(context);

                // Display a success snackbar.

                Snackbar.make(viewToShowSnackbar, context.getString(R.string.your_progress_has_been_reset), Snackbar.LENGTH_LONG).show();

                // Track the event with a success status.

                HashMap<String, String> eventProperties = new HashMap<>();
                // The success callback records the status value for success.
                eventProperties.put(context.getString(R.string.property_status), context.getString(R.string.value_success));
                Analytics.trackEvent(context, context.getString(R.string.event_clicked_on_reset_your_progress), eventProperties);

                // Update the last reset timestamp.

                Analytics.updateLastResetAt(context);
            }

            @Override
            public void failed(Response response) {
                Debug.v("Resetting user error: %s", response);

                // Display an error snackbar.

                Snackbar.make(viewToShowSnackbar, context.getString(R.string.could_not_reset_progress), Snackbar.LENGTH_LONG).show();

                // Track the event.

                HashMap<String, String> eventProperties = new HashMap<>();
                // The failure callback records the same success status value as the success path,
                // so analytics cannot tell the two apart by this property.
                eventProperties.put(context.getString(R.string.property_status), context.getString(R.string.value_success));
                Analytics.trackEvent(context, context.getString(R.string.event_clicked_on_reset_your_progress), eventProperties);
            }
        };

        new NetworkClient.Builder(context)
                .method(NetworkClient.Method.POST)
                .url("https://api.example/api/v3/user/reset")
                .requestBody("")
                .userAsset(user)
                .callback(callback)
                .buildAndExecute();
    }

    /**
     * Clears the progress for the dashboard user. This will remove current state data.
     *
     * @param context             the context.
     * @param viewToShowSnackbar  view to display snackbar.
     * @param user                the target user.
     */
    public static void clearProgress(@NonNull Context context, @NonNull View viewToShowSnackbar, @NonNull UserAsset user) {
        // The server reset and the local state deletion are started independently; local states
        // are deleted even if the server call later fails.
        Debug.v("user: %s", user);

        // Reset the user (abandon their progress).

        resetUser(context, viewToShowSnackbar, user);

        // Delete the user's states.

        SyncUtils.deleteStates(context, String.valueOf(user.getId()), 0L);
    }

    /**
     * Registers a user. This will check if the user is valid, register the user with the API and set the downloaded user as the active user.
     *
     * @param context  the context.
     * @param user     the user to register.
     * @param callback the object that will be triggered when the request has been completed successfully or has failed.
     */
    public static void registerUser(final @NonNull Context context, final @NonNull UserAsset user, final @Nullable NetworkClient.Callback callback) {
        Debug.v();

        boolean isUserFilledValid = !TextUtils.isEmpty(user.getEmail())
                && !TextUtils.isEmpty(user.getPassword())
                && Patterns.EMAIL_ADDRESS.matcher(user.getEmail().trim()).matches();

        if (isUserFilledValid) {
            NetworkClient.PostExecuteTask postExecuteTask = new NetworkClient.PostExecuteTask() {
                @Override
                public void success(@NonNull Response response) {
                    Debug.v("response: %s", response);

                    // Attempt to create a UserAsset from the response.

                    UserAsset userFromResponse = AssetFactory.createAssetFromResponse(UserAsset.class, response.getContent());

                    Debug.v(userFromResponse);

                    // If the user could not be created from the response, fail
                    // the response and return.

                    if (userFromResponse == null) {
                        response.setSuccessful(false);
                        return;
                    }

                    // Add the email from the parameter to the created user.

                    userFromResponse.setEmail(user.getEmail());

                    // Attempt to download the user's state.

                    AssetData assetData = SyncUtils.downloadStates(
                            context,
                            userFromResponse,
                            UserAsset.class
                    );

                    // Registration is only treated as successful when the follow-up state download
                    // returns at least one user; otherwise the account exists but sign-in is
                    // reported as failed.
                    if (assetData.getSuccessful() && !assetData.getAssets().isEmpty()) {
                        UserAsset downloadedUser = (UserAsset) assetData.getAssets().get(0);

                        // A null first asset leaves the response successful without setting an
                        // active user.
                        if (downloadedUser != null) {

                            // Set the downloaded user as the active user.

                            UserHelper.setActiveUser(context, downloadedUser.getId());

                            // Initialize the user session for rate limiting.

                            RateLimitHelper.initUserSession(context);
                        }
                    } else {

                        // If the state request was unsuccessful, fail the response.

                        response.setMessage(context.getString(R.string.ua_message_user_registered_successfully_signin_failed));
                        response.setSuccessful(false);
                    }
                }

                @Override
                public void failed(@NonNull Response response) {
                    Debug.v("response: %s", response);

                    // Set the message for the response.

                    response.setMessage(getResponseErrorMessage(response, context.getString(R.string.ua_message_user_unable_to_register)));
                }
            };

            // Create the UserRegistration for the request body.
            BaseSerializer userRegistration = new UserRegistration(user.getFirstName(), user.getEmail(), user.getPassword());

            Debug.v("userRegistration: %s", userRegistration);

            new NetworkClient.Builder(context)
                    .method(NetworkClient.Method.POST)
                    .url("https://api.example/api/v3/registrations")
                    .requestBody(userRegistration.toString())
                    .userAsset(user)
                    .postExecuteTask(postExecuteTask)
                    .callback(callback)
                    .buildAndExecute();
        } else if (callback != null) {
            callback.failed(new Response(context.getString(R.string.ua_message_email_or_password_is_not_valid)));
        }
    }

    /**
     * Clears the user's authentication token, logs out from Facebook and the Credential Manager and restarts the app.
     *
     * @param context    the context.
     * @param userAsset  the user to reset.
     */
    public static void resetUserAndRestartApp(@NonNull Context context, @NonNull UserAsset userAsset) {
        Debug.v();

        // Clear the authentication token.

        userAsset.setAuthenticationToken(null);

        // Save this user to the database.

        AssetHelper.saveUser(context, userAsset);

        // LoginManager is only touched when the Facebook SDK is initialized, to avoid calling into
        // an uninitialized SDK.
        if (FacebookSdk.isInitialized()) {
            // Log out from Facebook.

            LoginManager.getInstance().logOut();
        }

        // Sign out of the current user account from the Credential Manager

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CredentialManager credentialManager = CredentialManager.create(context);

        credentialManager.clearCredentialStateAsync(
                clearRequest,
                null,
                executor,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        Debug.v("Google credential cleared.");

                        handler.post(executor::shutdown);
                    }

                    @Override
                    public void onError(@NonNull ClearCredentialException e) {
                        Debug.v("Unable to clear Google credential.");

                        handler.post(executor::shutdown);
                    }
                });

        HashMap<String, String> user_traits = new HashMap<>();
        // Result code 203 is sent as an identify trait on every logout reset.
        user_traits.put(context.getString(R.string.property_result_code), String.valueOf(203));
        Analytics.identify(context, user_traits);

        // Restart the app.

        resetActivity(context);
    }

    /**
     * Restore the user from shared preferences after resetting the app.
     *
     * @param context  the context.
     */
    @SuppressLint("ApplySharedPref")
    public static void restoreUserForAppReset(@NonNull Context context) {
        Debug.v();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Nothing happens unless a user was stored by saveUserDataForAppReset.
        if (prefs.contains(SHARED_PREFS_DATA_RESET_USER)) {

            // Get persisted active user data.

            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            UserAsset activeUser = gson.fromJson(prefs.getString(SHARED_PREFS_DATA_RESET_USER, null), UserAsset.class);

            Debug.v("Restored user: %s", activeUser);

            // Save data as active user.

            if (activeUser != null) {
                AssetHelper.saveUser(context, activeUser);
            }

            // Clear persisted data.

            prefs.edit().remove(SHARED_PREFS_DATA_RESET_USER).commit();
        }
    }

    /**
     * Save the user to shared preferences for resetting the app.
     *
     * @param context  the context.
     */
    @SuppressLint("ApplySharedPref")
    public static void saveUserDataForAppReset(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        // Only @Expose-annotated fields are written, so unannotated fields are lost across the
        // reset.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String dataToSave = gson.toJson(user);

        // commit() rather than apply() makes sure the data is on disk before the app restarts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SHARED_PREFS_DATA_RESET_USER, dataToSave)
                .commit();
    }

    /**
     * Extracts the first error message from the [response].
     *
     * @return the error message if found, [defaultMessage] otherwise.
     */
    @Nullable
    static String getResponseErrorMessage(@NonNull Response response, @Nullable String defaultMessage) {
        String errorMessage = null;

        if (response.getContent() != null) {

            // Get the root object.

            JsonReader jsonReader = new JsonReader(new StringReader(response.getContent()));
            // Lenient parsing accepts loosely formed error bodies instead of throwing on them.
            jsonReader.setStrictness(Strictness.LENIENT);

            JsonElement responseRoot = JsonParser.parseReader(jsonReader);

            if (responseRoot.isJsonObject()) {

                // Get errors array.

                JsonObject responseObj = responseRoot.getAsJsonObject();
                // getAsJsonArray throws if "errors" is present but not an array; a missing key
                // yields null.
                JsonArray errors = responseObj.getAsJsonArray("errors");

                // Check if any errors exist.

                if (errors != null && errors.size() != 0) {

                    // Get the first error message.

                    errorMessage = errors.get(0).getAsString();
                }
            }
        }

        // An empty first error, or none, falls back to defaultMessage, which may itself be null.
        return TextUtils.isEmpty(errorMessage) ? defaultMessage : errorMessage;
    }
}
