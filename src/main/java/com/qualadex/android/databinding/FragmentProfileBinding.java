/*
 * Gives typed, direct access to the views of the fragment_profile layout, so callers read fields
 * instead of searching the view tree. Either inflate overload builds the tree and passes its root
 * to bind. bind looks up 25 child IDs in a fixed order and hands them, with the root cast to
 * NestedScrollView, to the private constructor. The view with ID header is not stored as a view;
 * it is wrapped by ProfileHeaderBinding.bind and kept as that binding. Every field is final and
 * set once, so a binding never changes after bind returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Implementing ViewBinding lets shared fragment code reach the root through getRoot, while the
 * public final fields reach single views.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot with its concrete
   * NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView abTesting;

  @NonNull
  public final MaterialButton bookmarks;

  @NonNull
  public final FlexboxLayout buttons;

  @NonNull
  public final TextView date;

  @NonNull
  public final MaterialButton discussions;

  @NonNull
  public final TextView editProfile;

  /**
   * Holds the binding that ProfileHeaderBinding.bind built from the view with ID header, not that
   * view itself.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final ConstraintLayout mainProfile;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final MaterialCardView profilePictureCard;

  @NonNull
  public final ImageView profilePictureDefaultImage;

  @NonNull
  public final TextView profilePictureLetter;

  /**
   * Each field name is its layout ID with underscores dropped and the following character
   * upper-cased, so profile_section_divider_1 becomes profileSectionDivider1 and ab_testing
   * becomes abTesting.
   */
  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerFaq;

  @NonNull
  public final MaterialTextView profileSectionTitleAbTesting;

  @NonNull
  public final MaterialTextView profileSectionTitleAccount;

  @NonNull
  public final MaterialTextView profileSectionTitleAdditionalSettings;

  @NonNull
  public final MaterialTextView profileSectionTitleFaq;

  @NonNull
  public final MaterialTextView profileSectionTitleHelpSupport;

  @NonNull
  public final MaterialTextView profileSectionTitleLogOut;

  @NonNull
  public final MaterialTextView profileSectionTitleNotifications;

  @NonNull
  public final MaterialTextView profileSectionTitlePremium;

  @NonNull
  public final View sectionDivider;

  @NonNull
  public final LinearLayout sections;

  /**
   * Private so instances come only from bind, after every lookup there has passed its null check;
   * the constructor itself only stores the references and checks nothing.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView abTesting, @NonNull MaterialButton bookmarks,
      @NonNull FlexboxLayout buttons, @NonNull TextView date, @NonNull MaterialButton discussions,
      @NonNull TextView editProfile, @NonNull ProfileHeaderBinding header,
      @NonNull ConstraintLayout mainProfile, @NonNull TextView name, @NonNull ImageView profilePicture,
      @NonNull MaterialCardView profilePictureCard, @NonNull ImageView profilePictureDefaultImage,
      @NonNull TextView profilePictureLetter, @NonNull View profileSectionDivider1,
      @NonNull View profileSectionDividerFaq, @NonNull MaterialTextView profileSectionTitleAbTesting,
      @NonNull MaterialTextView profileSectionTitleAccount, @NonNull MaterialTextView profileSectionTitleAdditionalSettings,
      @NonNull MaterialTextView profileSectionTitleFaq,
      @NonNull MaterialTextView profileSectionTitleHelpSupport,
      @NonNull MaterialTextView profileSectionTitleLogOut,
      @NonNull MaterialTextView profileSectionTitleNotifications,
      @NonNull MaterialTextView profileSectionTitlePremium, @NonNull View sectionDivider,
      @NonNull LinearLayout sections) {
    this.rootView = rootView;
    this.abTesting = abTesting;
    this.bookmarks = bookmarks;
    this.buttons = buttons;
    this.date = date;
    this.discussions = discussions;
    this.editProfile = editProfile;
    this.header = header;
    this.mainProfile = mainProfile;
    this.name = name;
    this.profilePicture = profilePicture;
    this.profilePictureCard = profilePictureCard;
    this.profilePictureDefaultImage = profilePictureDefaultImage;
    this.profilePictureLetter = profilePictureLetter;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerFaq = profileSectionDividerFaq;
    this.profileSectionTitleAbTesting = profileSectionTitleAbTesting;
    this.profileSectionTitleAccount = profileSectionTitleAccount;
    this.profileSectionTitleAdditionalSettings = profileSectionTitleAdditionalSettings;
    this.profileSectionTitleFaq = profileSectionTitleFaq;
    this.profileSectionTitleHelpSupport = profileSectionTitleHelpSupport;
    this.profileSectionTitleLogOut = profileSectionTitleLogOut;
    this.profileSectionTitleNotifications = profileSectionTitleNotifications;
    this.profileSectionTitlePremium = profileSectionTitlePremium;
    this.sectionDivider = sectionDivider;
    this.sections = sections;
  }

  /**
   * Returns the NestedScrollView given to bind; a return type narrower than View lets callers use
   * scrolling methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the inflater does not turn the root's layout_
    // attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the layout root, because inflating with true
    // would return parent instead; parent is still given so the root gets layout params that fit
    // it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups in bind start from root whether or not it was attached, so attachment does not
    // change which views are found.
    return bind(root);
  }

  /**
   * Returns a binding over rootView and the 25 views it needs; rootView must be a
   * NestedScrollView, as the constructor call casts it and another type throws ClassCastException
   * there.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.ab_testing;
      // findChildViewById searches below rootView, not rootView itself, and gives null for an
      // absent ID; the view type is inferred from the local variable, so a view of another class
      // under this ID throws ClassCastException instead.
      MaterialCardView abTesting = ViewBindings.findChildViewById(rootView, id);
      if (abTesting == null) {
        break missingId;
      }

      id = R.id.bookmarks;
      MaterialButton bookmarks = ViewBindings.findChildViewById(rootView, id);
      if (bookmarks == null) {
        break missingId;
      }

      id = R.id.buttons;
      FlexboxLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.discussions;
      MaterialButton discussions = ViewBindings.findChildViewById(rootView, id);
      if (discussions == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      TextView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because only its binding is kept; the null check comes first, so
      // ProfileHeaderBinding.bind never receives null.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so it is called even when a later ID turns out to be
      // missing and bind ends without a binding.
      ProfileHeaderBinding headerBinding = ProfileHeaderBinding.bind(header);

      id = R.id.main_profile;
      ConstraintLayout mainProfile = ViewBindings.findChildViewById(rootView, id);
      if (mainProfile == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_card;
      MaterialCardView profilePictureCard = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureCard == null) {
        break missingId;
      }

      id = R.id.profile_picture_default_image;
      ImageView profilePictureDefaultImage = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureDefaultImage == null) {
        break missingId;
      }

      id = R.id.profile_picture_letter;
      TextView profilePictureLetter = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureLetter == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_faq;
      View profileSectionDividerFaq = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerFaq == null) {
        break missingId;
      }

      id = R.id.profile_section_title_ab_testing;
      MaterialTextView profileSectionTitleAbTesting = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleAbTesting == null) {
        break missingId;
      }

      id = R.id.profile_section_title_account;
      MaterialTextView profileSectionTitleAccount = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleAccount == null) {
        break missingId;
      }

      id = R.id.profile_section_title_additional_settings;
      MaterialTextView profileSectionTitleAdditionalSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleAdditionalSettings == null) {
        break missingId;
      }

      id = R.id.profile_section_title_faq;
      MaterialTextView profileSectionTitleFaq = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleFaq == null) {
        break missingId;
      }

      id = R.id.profile_section_title_help_support;
      MaterialTextView profileSectionTitleHelpSupport = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleHelpSupport == null) {
        break missingId;
      }

      id = R.id.profile_section_title_log_out;
      MaterialTextView profileSectionTitleLogOut = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleLogOut == null) {
        break missingId;
      }

      id = R.id.profile_section_title_notifications;
      MaterialTextView profileSectionTitleNotifications = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitleNotifications == null) {
        break missingId;
      }

      id = R.id.profile_section_title_premium;
      MaterialTextView profileSectionTitlePremium = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTitlePremium == null) {
        break missingId;
      }

      id = R.id.section_divider;
      View sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      // Reached only when all 25 lookups found a view; the root cast happens here, after them, so
      // a missing child is reported before a wrong root type could throw.
      return new FragmentProfileBinding((NestedScrollView) rootView, abTesting, bookmarks, buttons,
          date, discussions, editProfile, headerBinding, mainProfile, name, profilePicture,
          profilePictureCard, profilePictureDefaultImage, profilePictureLetter,
          profileSectionDivider1, profileSectionDividerFaq, profileSectionTitleAbTesting,
          profileSectionTitleAccount, profileSectionTitleAdditionalSettings,
          profileSectionTitleFaq, profileSectionTitleHelpSupport, profileSectionTitleLogOut,
          profileSectionTitleNotifications, profileSectionTitlePremium, sectionDivider, sections);
    }
    // Worked example: with ab_testing, bookmarks and buttons present but date absent, id holds
    // R.id.date, and getResourceName gives a name of the form package:id/date for the message.
    // Only the first missing ID in lookup order is reported, even when several are absent. The
    // String named missingId does not clash with the block label, since labels and variables have
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // A failed lookup reaches callers of bind, and of both inflate overloads that return its
    // result, as a null value rather than an exception.
    return null;
  }
}
