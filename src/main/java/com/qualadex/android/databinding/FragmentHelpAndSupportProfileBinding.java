/*
 * Wraps the inflated help-and-support profile layout, a NestedScrollView, in an object whose final
 * fields hold thirteen named child views, so callers reach them without their own lookups. Either
 * inflate overload inflates R.layout.fragment_help_and_support_profile and hands the root to bind.
 * bind finds each required child by id in a fixed order, wraps the header child in a
 * ProfileHeaderBinding, and only then calls the private constructor. When a child is missing, bind
 * logs the resource name of the first absent id through Debug.e instead of building a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentHelpAndSupportProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is kept private and exposed through getRoot with its
   * NestedScrollView type rather than as a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView emailInfo;

  /**
   * Binding for the nested header layout, built by ProfileHeaderBinding.bind from the view found
   * under R.id.header, so the header's inner views are reached through this object rather than
   * through a raw View.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final ImageView phoneInfo;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerTermsAndConditions;

  @NonNull
  public final MaterialTextView profileSectionEmail;

  @NonNull
  public final MaterialTextView profileSectionPhone;

  @NonNull
  public final MaterialTextView profileSectionPrivacyPolicy;

  @NonNull
  public final MaterialTextView profileSectionTermsAndConditions;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final MaterialCardView subscriptionSection;

  @NonNull
  public final TextView valueEmail;

  @NonNull
  public final TextView valuePhone;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter
   * after checking each lookup; the constructor stores them without checks of its own.
   */
  private FragmentHelpAndSupportProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView emailInfo, @NonNull ProfileHeaderBinding header,
      @NonNull ImageView phoneInfo, @NonNull View profileSectionDivider1,
      @NonNull View profileSectionDividerTermsAndConditions,
      @NonNull MaterialTextView profileSectionEmail,
      @NonNull MaterialTextView profileSectionPhone,
      @NonNull MaterialTextView profileSectionPrivacyPolicy,
      @NonNull MaterialTextView profileSectionTermsAndConditions,
      @NonNull LinearLayout sections, @NonNull MaterialCardView subscriptionSection,
      @NonNull TextView valueEmail, @NonNull TextView valuePhone) {
    this.rootView = rootView;
    this.emailInfo = emailInfo;
    this.header = header;
    this.phoneInfo = phoneInfo;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerTermsAndConditions = profileSectionDividerTermsAndConditions;
    this.profileSectionEmail = profileSectionEmail;
    this.profileSectionPhone = profileSectionPhone;
    this.profileSectionPrivacyPolicy = profileSectionPrivacyPolicy;
    this.profileSectionTermsAndConditions = profileSectionTermsAndConditions;
    this.sections = sections;
    this.subscriptionSection = subscriptionSection;
    this.valueEmail = valueEmail;
    this.valuePhone = valuePhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the parent's LayoutParams matter.
   */
  @NonNull
  public static FragmentHelpAndSupportProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpAndSupportProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params; attaching is done
    // separately by addView, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.fragment_help_and_support_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root: it is cast to NestedScrollView only when the binding is
   * built, so a root of another type fails with ClassCastException after all lookups succeed.
   */
  @NonNull
  public static FragmentHelpAndSupportProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run sorted by id name and stop at the first miss; for example, if both email_info and
    // value_email are absent, only email_info is reported because its check comes first.
    missingId: {
      id = R.id.email_info;
      ImageView emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped only after its null check, so the nested bind never receives a null
      // view.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.phone_info;
      ImageView phoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (phoneInfo == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_terms_and_conditions;
      View profileSectionDividerTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.profile_section_email;
      MaterialTextView profileSectionEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionEmail == null) {
        break missingId;
      }

      id = R.id.profile_section_phone;
      MaterialTextView profileSectionPhone = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPhone == null) {
        break missingId;
      }

      id = R.id.profile_section_privacy_policy;
      MaterialTextView profileSectionPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.profile_section_terms_and_conditions;
      MaterialTextView profileSectionTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.subscription_section;
      MaterialCardView subscriptionSection = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSection == null) {
        break missingId;
      }

      id = R.id.value_email;
      TextView valueEmail = ViewBindings.findChildViewById(rootView, id);
      if (valueEmail == null) {
        break missingId;
      }

      id = R.id.value_phone;
      TextView valuePhone = ViewBindings.findChildViewById(rootView, id);
      if (valuePhone == null) {
        break missingId;
      }

      return new FragmentHelpAndSupportProfileBinding((NestedScrollView) rootView, emailInfo,
          binding_header, phoneInfo, profileSectionDivider1,
          profileSectionDividerTermsAndConditions, profileSectionEmail, profileSectionPhone,
          profileSectionPrivacyPolicy, profileSectionTermsAndConditions, sections,
          subscriptionSection, valueEmail, valuePhone);
    }
    // getResourceName turns the numeric id into a name in package:type/entry form, so the log
    // reads like "Missing required view with ID: ...:id/phone_info" rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Returned only if Debug.e returns normally, despite the NonNull annotation.
    return null;
  }
}
