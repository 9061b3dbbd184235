/*
 * Asks the user for an email address and posts a free-trial invitation for it to the server.
 * display shows a new dialog only when no fragment with its tag is registered. onCreateDialog
 * builds a non-cancelable AlertDialog whose email field is checked on every keystroke, and it
 * registers a show listener. handleDialogShow and handleShareClick are public methods that forward
 * to the private setupShareButton and sendInvite. sendInvite turns an Invitee into JSON with Gson
 * and posts it, and only a successful response dismisses the dialog.
 */
package com.qualadex.android.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.ViewClickListener;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

public class ShareFreeTrialDialog extends DialogFragment {

	/**
	 * Format patterns whose %1$s slot takes a user value through String.format.
	 */
	public static final String SHARED_PREFS_REMINDER_USER_X_1 = "share_free_trial_reminder_user_%1$s_1";
	public static final String SHARED_PREFS_REMINDER_USER_X_2 = "share_free_trial_reminder_user_%1$s_2";

	public static void display(@NonNull FragmentManager fragmentManager) {
		Debug.v();

		// The FragmentManager keeps tagged dialogs across activity recreation, so a dialog that
		// already exists is left alone rather than shown twice.
		ShareFreeTrialDialog shareDialog = (ShareFreeTrialDialog) fragmentManager.findFragmentByTag("ShareFreeTrialDialog");
		if (null == shareDialog) {
			shareDialog = new ShareFreeTrialDialog();
			shareDialog.show(fragmentManager, "ShareFreeTrialDialog");
		}
	}

	private boolean validateEmail(@NonNull TextInputEditText emailInput) {
		Debug.v();

		// String.valueOf turns a null Editable into the text "null", which then fails the pattern.
		String emailAddress = String.valueOf(emailInput.getText());

		boolean isValid = Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
		if (!isValid) {
			emailInput.setError("Not a valid email");
		}

		return isValid;
	}

	private static void trackCancel(Context appContext, DialogInterface dialog, int which) {
		Debug.v();
		Analytics.trackEvent(appContext, appContext.getString(R.string.event_viewed_ab_share_popup_cancel));
	}

	private void sendInvite(TextInputEditText emailInput, Context appContext, AlertDialog alertDialog, View view) {
		Debug.v();

		String emailAddress = String.valueOf(emailInput.getText());
		Debug.v("emailAddress: %s", emailAddress);

		boolean isEmailValid = validateEmail(emailInput);
		if (isEmailValid) {
			Debug.v("email is valid");

			// Only invitee_email is set. By default Gson leaves out null fields, so the body comes
			// out as {"invite":{"invitee_email":"..."}}.
			Invitee.Invite invite = new Invitee.Invite(emailAddress);
			String invitationRequest = new Gson().toJson(new Invitee(invite));
			Debug.v("invite: %s", invitationRequest);
			// The request runs as the active user's stored asset. Failure only shows a toast, so
			// the dialog stays open and the user can try again.
			new NetworkClient.Builder(appContext)
					.method(NetworkClient.Method.POST)
					.requestBody(invitationRequest)
					.url("https://api.example/api/v3/invites")
					.userAsset(AssetHelper.loadUser(appContext, UserHelper.getActiveUser(appContext)))
					.callback(new NetworkClient.Callback() {
						@Override
						public void success(Response response) {
							Toast.makeText(appContext, R.string.share_free_trial_invitation_send, Toast.LENGTH_LONG).show();
							Analytics.trackEvent(appContext, appContext.getString(R.string.event_ab_share_popup_success));
							alertDialog.dismiss();
						}

						@Override
						public void failed(Response response) {
							Toast.makeText(appContext, R.string.share_free_trial_invitation_send_error, Toast.LENGTH_LONG).show();
							Analytics.trackEvent(appContext, appContext.getString(R.string.event_ab_share_popup_error));
						}
					})
					.buildAndExecute();
		} else {
			Debug.v("email is not valid");
			Toast.makeText(appContext, R.string.share_free_trial_invalid_email_address, Toast.LENGTH_LONG).show();
		}

		// This is recorded for every press of the share button, whether or not the address was
		// valid.
		Analytics.trackEvent(appContext, appContext.getString(R.string.event_viewed_ab_share_popup_share));
	}

	private void setupShareButton(AlertDialog alertDialog, TextInputEditText emailInput, Context appContext, DialogInterface dialog) {
		// getButton returns the button only once the dialog has been shown, which is why this runs
		// from the show handler. A custom listener also replaces AlertDialog's automatic dismiss.
		Button shareButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		shareButton.setOnClickListener(new ViewClickListener(alertDialog, appContext, emailInput, this));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Debug.v();
		// Setting this on the DialogFragment stops back presses and outside touches from
		// dismissing the dialog. The builder marks the AlertDialog the same way.
		setCancelable(false);
	}

	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context appContext = getContext();
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);

		LayoutInflater inflater = getLayoutInflater();

		// The view is inflated with a null parent, which is why InflateParams is suppressed.
		// setView later puts it inside the dialog.
		View view = inflater.inflate(R.layout.dialog_share_free_trial, null);

		TextView messageView = view.findViewById(R.id.message);
		messageView.setText(R.string.share_free_trial_message_days);

		view.findViewById(R.id.label).setVisibility(View.GONE);

		// The stub's layout is swapped before inflate, and inflate returns that layout's root. The
		// cast therefore needs input_email's root to be a TextInputEditText.
		ViewStub textInputStub = view.findViewById(R.id.text_input);
		textInputStub.setLayoutResource(R.layout.input_email);
		final TextInputEditText emailInput = (TextInputEditText) textInputStub.inflate();
		emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateEmail(emailInput);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Checking right away flags the empty field before the user has typed anything.
		validateEmail(emailInput);

		builder.setView(view)
				.setCancelable(false)
				.setPositiveButton(R.string.share_free_trial_positive_button, null)
				.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> trackCancel(appContext, dialogInterface, i));

		AlertDialog alertDialog = builder.create();
		// The positive button is wired up on show so the dialog is not dismissed on an invalid email.
		alertDialog.setOnShowListener(new ShareFreeTrialShowListener(alertDialog, appContext, emailInput, this));

		return alertDialog;
	}

	/**
	 * The wrapper nests the payload under the JSON key "invite". Gson uses the public snake_case
	 * field names as the JSON keys.
	 */
	public static class Invitee {

		public Invitee.Invite invite;

		public Invitee(Invitee.Invite invite) {
			this.invite = invite;
		}

		public static class Invite {

			@SuppressWarnings("unused")
			public String invitee_first_name;

			@SuppressWarnings("unused")
			public String invitee_last_name;

			@SuppressWarnings("unused")
			public String invitee_email;

			public Invite(String email) {
				this.invitee_email = email;
			}
		}
	}

	/**
	 * Public entry point that forwards to the private button setup.
	 */
	public void handleDialogShow(AlertDialog alertDialog, TextInputEditText emailInput, Context appContext, DialogInterface dialog) {
		setupShareButton(alertDialog, emailInput, appContext, dialog);
	}

	/**
	 * Static bridge that lets an outside click handler reach the private sendInvite on a given
	 * dialog.
	 */
	public static void handleShareClick(ShareFreeTrialDialog dialog, TextInputEditText emailInput, Context appContext, AlertDialog alertDialog, View view) {
		dialog.sendInvite(emailInput, appContext, alertDialog, view);
	}
}
