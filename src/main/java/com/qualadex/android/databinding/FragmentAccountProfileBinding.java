/*
 * Wraps the account profile layout, whose root is a NestedScrollView, and exposes fourteen
 * required child views plus a nested header binding as final fields. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each id in a fixed order inside a
 * labeled block, and the first absent id breaks out to a shared error path. Only a complete lookup
 * reaches the private constructor, which stores every reference once. Adding a view therefore
 * means adding a field, a constructor parameter, an assignment and a lookup step in bind, all in
 * step with each other.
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

public final class FragmentAccountProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot; it is the same view
   * bind received, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView emailInfo;

  /**
   * A nested binding rather than a view: bind builds it from the child with id header, and its own
   * fields reach the views inside that part of the layout.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final MaterialTextView profileSectionDeleteAccount;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerSubscriptionEdit;

  @NonNull
  public final MaterialTextView profileSectionEmail;

  @NonNull
  public final MaterialTextView profileSectionPassword;

  @NonNull
  public final MaterialCardView profileSectionPremium;

  @NonNull
  public final MaterialTextView profileSectionSubscriptionEdit;

  @NonNull
  public final MaterialTextView profileSectionSubscriptionRenews;

  @NonNull
  public final MaterialTextView profileSectionTitlePremium;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final MaterialCardView subscriptionSection;

  @NonNull
  public final TextView valueEmail;

  @NonNull
  public final TextView valueSubscriptionRenews;

  /**
   * Private, so instances come only from bind, which passes views it has already found; the
   * constructor does no checks and simply stores each reference.
   */
  private FragmentAccountProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView emailInfo, @NonNull ProfileHeaderBinding header,
      @NonNull MaterialTextView profileSectionDeleteAccount, @NonNull View profileSectionDivider1,
      @NonNull View profileSectionDividerSubscriptionEdit,
      @NonNull MaterialTextView profileSectionEmail,
      @NonNull MaterialTextView profileSectionPassword,
      @NonNull MaterialCardView profileSectionPremium,
      @NonNull MaterialTextView profileSectionSubscriptionEdit,
      @NonNull MaterialTextView profileSectionSubscriptionRenews,
      @NonNull MaterialTextView profileSectionTitlePremium, @NonNull LinearLayout sections,
      @NonNull MaterialCardView subscriptionSection, @NonNull TextView valueEmail,
      @NonNull TextView valueSubscriptionRenews) {
    this.rootView = rootView;
    this.emailInfo = emailInfo;
    this.header = header;
    this.profileSectionDeleteAccount = profileSectionDeleteAccount;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerSubscriptionEdit = profileSectionDividerSubscriptionEdit;
    this.profileSectionEmail = profileSectionEmail;
    this.profileSectionPassword = profileSectionPassword;
    this.profileSectionPremium = profileSectionPremium;
    this.profileSectionSubscriptionEdit = profileSectionSubscriptionEdit;
    this.profileSectionSubscriptionRenews = profileSectionSubscriptionRenews;
    this.profileSectionTitlePremium = profileSectionTitlePremium;
    this.sections = sections;
    this.subscriptionSection = subscriptionSection;
    this.valueEmail = valueEmail;
    this.valueSubscriptionRenews = valueSubscriptionRenews;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // the parent. A given parent still supplies layout params. Attaching is then done by hand
    // below, so root stays the NestedScrollView that bind casts.
    View root = inflater.inflate(R.layout.fragment_account_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountProfileBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so on a break it names the missing view. For
    // example, if email_info is found but header is not, id still equals R.id.header and the
    // message names header.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it; only a run
    // in which every view is found reaches the return inside.
    missingId: {
      id = R.id.email_info;
      ImageView emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View first and only then wrapped, so a missing header is reported like
      // any other id before ProfileHeaderBinding.bind is called.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.profile_section_delete_account;
      MaterialTextView profileSectionDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDeleteAccount == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_subscription_edit;
      View profileSectionDividerSubscriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerSubscriptionEdit == null) {
        break missingId;
      }

      id = R.id.profile_section_email;
      MaterialTextView profileSectionEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionEmail == null) {
        break missingId;
      }

      id = R.id.profile_section_password;
      MaterialTextView profileSectionPassword = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPassword == null) {
        break missingId;
      }

      id = R.id.profile_section_premium;
      MaterialCardView profileSectionPremium = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionPremium == null) {
        break missingId;
      }

      id = R.id.profile_section_subscription_edit;
      MaterialTextView profileSectionSubscriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionSubscriptionEdit == null) {
        break missingId;
      }

      id = R.id.profile_section_subscription_renews;
      MaterialTextView profileSectionSubscriptionRenews = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionSubscriptionRenews == null) {
        break missingId;
      }

      id = R.id.profile_section_title_premium;
      MaterialTextView profileSectionTitlePremium = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitlePremium == null) {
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

      id = R.id.value_subscription_renews;
      TextView valueSubscriptionRenews = ViewBindings.findChildViewById(rootView, id);
      if (valueSubscriptionRenews == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root type throws
      // ClassCastException here instead of reaching the error path.
      return new FragmentAccountProfileBinding((NestedScrollView) rootView, emailInfo,
          binding_header, profileSectionDeleteAccount, profileSectionDivider1,
          profileSectionDividerSubscriptionEdit, profileSectionEmail, profileSectionPassword,
          profileSectionPremium, profileSectionSubscriptionEdit, profileSectionSubscriptionRenews,
          profileSectionTitlePremium, sections, subscriptionSection, valueEmail,
          valueSubscriptionRenews);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // The missing-view case ends here: the message has gone to Debug.e and the caller receives
    // null, not a binding.
    return null;
  }
}
