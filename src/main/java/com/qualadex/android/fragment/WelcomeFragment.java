/*
 * Builds the welcome screen. It inflates the layout, fills an optional background, logo and
 * social-proof text from product variables, and wires the sign-up, log-in, privacy and terms
 * controls. Construction goes through newInstance, which stores the navigation item in the
 * arguments. onCreate then records a screen-view event, onCreateView inflates and keeps the root
 * view, and onViewCreated populates it. The public static forwarders at the end give code outside
 * the class a way to reach the private click handlers.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;

public class WelcomeFragment extends BaseUserAccountFragment {

    /**
     * Create a new instance of this fragment.
     *
     * @param navigationItemAsset The navigation item stored in the fragment arguments.
     * @return Instance of this fragment class.
     */
    public static WelcomeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        // Construct fragment.
        WelcomeFragment fragment = new WelcomeFragment();
        // Apply fragment arguments
        Bundle bundle = new Bundle();
        // Whatever reads the navigation item back from the arguments must use this same key.
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(bundle);
        // Return instance.
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The event is tracked on every onCreate, so a fragment recreated by the system, for
        // example after rotation, records another screen view.
        super.onCreate(savedInstanceState);

        // Track screen view.
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_welcome_screen));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores the inflated root in the inherited mainView field as well as returning it;
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return mainView = inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Load background image if set.
        final int bg_attachment_id = AssetHelper.loadProductVar(activityContext, getString(R.string.welcome_screen_background_attachment_id), 0);
        // The product variable defaults to 0 when unset, so 0 means no background; a missing
        // attachment or an empty large-content URL also skips loading and leaves the ImageView as
        // inflated.
        if (bg_attachment_id != 0) {
            AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(activityContext, bg_attachment_id);
            if (attachmentAsset != null && !TextUtils.isEmpty(attachmentAsset.getLargeContentUrl())) {
                ImageView bgImageView = (ImageView) view.findViewById(R.id.bg_image);
                // Glide fetches and decodes the image off the main thread and sets it on the view
                // when ready.
                Glide.with(activityContext)
                        .load(attachmentAsset.getLargeContentUrl())
                        .into(bgImageView);
            }
        }

        // Load logo if set.
        final int logo_attachment_id = AssetHelper.loadProductVar(activityContext, getString(R.string.welcome_screen_logo_attachment_id), 0);
        // Same rules as the background: 0, a null attachment or an empty URL leaves the logo
        // untouched.
        if (logo_attachment_id != 0) {
            AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(activityContext, logo_attachment_id);
            if (attachmentAsset != null && !TextUtils.isEmpty(attachmentAsset.getLargeContentUrl())) {
                ImageView logoImageView = (ImageView) view.findViewById(R.id.logo);
                Glide.with(activityContext)
                        .load(attachmentAsset.getLargeContentUrl())
                        .into(logoImageView);
            }
        }

        // Setup title.
        setupTitleView(R.string.welcome_screen_main_header_text, 0);

        // Setup subtitle.
        setupSubtitleView(R.string.welcome_screen_main_subheader_text);

        // Check whether to show social proof.
        final boolean hide_social_proof = AssetHelper.loadProductVar(activityContext, getString(R.string.welcome_screen_hide_social_proof), false);
        // The flag defaults to false, so the social-proof group stays visible unless the variable
        // is set to true.
        if (hide_social_proof) {
            view.findViewById(R.id.social_group).setVisibility(View.GONE);
        } else {
            // Load proof text.
            final String social_proof_text = AssetHelper.loadProductVar(activityContext, getString(R.string.welcome_screen_social_proof_text), null);
            // The null default means an unset variable leaves the text view as inflated;
            // TextUtils.isEmpty treats null and the empty string alike.
            if (!TextUtils.isEmpty(social_proof_text)) {
                TextView socialTextView = view.findViewById(R.id.social_text);
                // The text is parsed as HTML; compact mode separates block elements with a single
                // line break.
                socialTextView.setText(Html.fromHtml(social_proof_text, Html.FROM_HTML_MODE_COMPACT));
            }
        }

        // Setup listeners.
        view.findViewById(R.id.sign_up).setOnClickListener(new WelcomeClickListener(this, 0));
        // Each of the four controls gets its own id, from 0 to 3, for WelcomeClickListener.
        view.findViewById(R.id.log_in).setOnClickListener(new WelcomeClickListener(this, 1));
        view.findViewById(R.id.privacy_policy).setOnClickListener(new WelcomeClickListener(this, 2));
        view.findViewById(R.id.terms_of_use).setOnClickListener(new WelcomeClickListener(this, 3));
    }

    private void openSignUp(View v) {
        // Sign-up and log-in differ only in the destination code and the analytics event name;
        // both use the same slide-left and slide-right transitions.
        onNavigate(
                101,
                R.transition.slide_left,
                R.transition.slide_right,
                getString(R.string.event_tapped_sign_up_from_welcome));
    }

    private void openLogIn(View v) {
        onNavigate(
                100,
                R.transition.slide_left,
                R.transition.slide_right,
                getString(R.string.event_tapped_i_have_account_from_welcome));
    }

    private void openPrivacyPolicy(View v) {
        // Both legal links open fixed addresses through Utils.openUrlInCustomTabs and pass the
        // same user-account value string, so they behave alike apart from the target.
        Utils.openUrlInCustomTabs(activityContext, "https://www.privacy.example/privacy-policy/", activityContext.getString(R.string.value_user_account));
    }

    private void openTermsOfUse(View v) {
        Utils.openUrlInCustomTabs(activityContext, "https://terms.example/eula", activityContext.getString(R.string.value_user_account));
    }

    /**
     * These static forwarders take the fragment explicitly, which lets code outside the class
     * invoke the private handlers; the view is passed through unchanged.
     */
    public static void onSignUpClick(WelcomeFragment fragment, View view) {
        fragment.openSignUp(view);
    }

    public static void onLogInClick(WelcomeFragment fragment, View view) {
        fragment.openLogIn(view);
    }

    public static void onPrivacyPolicyClick(WelcomeFragment fragment, View view) {
        fragment.openPrivacyPolicy(view);
    }

    public static void onTermsOfUseClick(WelcomeFragment fragment, View view) {
        fragment.openTermsOfUse(view);
    }
}
