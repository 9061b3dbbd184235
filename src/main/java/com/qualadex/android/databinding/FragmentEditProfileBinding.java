/*
 * Wraps the fragment_edit_profile layout, rooted in a NestedScrollView, in an object with twenty
 * public fields. The fields cover the profile picture area, the name, date and daily goal rows, a
 * slider, dividers and section containers. inflate builds the tree and hands its root to bind.
 * bind resolves the fields by ID in a fixed order and calls the private constructor only when all
 * are present. At the first missing ID, bind passes that resource name to Debug.e and skips the
 * remaining lookups.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the ProfileHeaderBinding built from the view with ID header. It is the only field
   * reached through a nested binding rather than a direct view.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final ConstraintLayout mainProfile;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView profilePictureActionDelete;

  @NonNull
  public final TextView profilePictureActionUpdate;

  @NonNull
  public final MaterialCardView profilePictureCard;

  @NonNull
  public final ImageView profilePictureDefaultImage;

  @NonNull
  public final TextView profilePictureLetter;

  /**
   * Typed as plain View, so whatever view class the layout uses for this divider is accepted. Only
   * View methods are available through the field.
   */
  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final View profileSectionDividerDate;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final com.google.android.material.slider.Slider slider;

  @NonNull
  public final MaterialCardView studyGoalSection;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialTextView titleDailyGoal;

  @NonNull
  public final MaterialTextView titleDate;

  @NonNull
  public final MaterialTextView titleName;

  @NonNull
  public final TextView valueDailyGoal;

  @NonNull
  public final TextView valueDate;

  @NonNull
  public final TextView valueName;

  /**
   * Takes the views in the same order as the fields and as bind's lookups. Each argument is
   * already non-null because bind reaches this call only after every check passes.
   */
  private FragmentEditProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull ConstraintLayout mainProfile,
      @NonNull ImageView profilePicture, @NonNull TextView profilePictureActionDelete,
      @NonNull TextView profilePictureActionUpdate, @NonNull MaterialCardView profilePictureCard,
      @NonNull ImageView profilePictureDefaultImage, @NonNull TextView profilePictureLetter,
      @NonNull View profileSectionDivider1, @NonNull View profileSectionDividerDate,
      @NonNull LinearLayout sections, @NonNull com.google.android.material.slider.Slider slider,
      @NonNull MaterialCardView studyGoalSection, @NonNull TextView title,
      @NonNull MaterialTextView titleDailyGoal, @NonNull MaterialTextView titleDate,
      @NonNull MaterialTextView titleName, @NonNull TextView valueDailyGoal,
      @NonNull TextView valueDate, @NonNull TextView valueName) {
    this.rootView = rootView;
    this.header = header;
    this.mainProfile = mainProfile;
    this.profilePicture = profilePicture;
    this.profilePictureActionDelete = profilePictureActionDelete;
    this.profilePictureActionUpdate = profilePictureActionUpdate;
    this.profilePictureCard = profilePictureCard;
    this.profilePictureDefaultImage = profilePictureDefaultImage;
    this.profilePictureLetter = profilePictureLetter;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionDividerDate = profileSectionDividerDate;
    this.sections = sections;
    this.slider = slider;
    this.studyGoalSection = studyGoalSection;
    this.title = title;
    this.titleDailyGoal = titleDailyGoal;
    this.titleDate = titleDate;
    this.titleName = titleName;
    this.valueDailyGoal = valueDailyGoal;
    this.valueDate = valueDate;
    this.valueName = valueName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds the root manually when attachToParent
    // is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twenty lookups sets id before searching, so a break carries the first missing ID
    // out of the block. For example, with header through profile_picture_card found but
    // profile_picture_default_image missing, id holds R.id.profile_picture_default_image and the
    // thirteen later lookups never run.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built as soon as the header is found and before the nineteen remaining lookups, so this
      // nested bind runs even if a later view is missing.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.main_profile;
      // findChildViewById returns a generic type, so the cast to ConstraintLayout is checked at
      // this assignment. A view of another class with this ID throws ClassCastException rather
      // than counting as missing.
      ConstraintLayout mainProfile = ViewBindings.findChildViewById(rootView, id);
      if (mainProfile == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_action_delete;
      TextView profilePictureActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureActionDelete == null) {
        break missingId;
      }

      id = R.id.profile_picture_action_update;
      TextView profilePictureActionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureActionUpdate == null) {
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

      // Found as a plain View, so this check covers only presence, not the view's class.
      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_date;
      View profileSectionDividerDate = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDividerDate == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.slider;
      com.google.android.material.slider.Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.study_goal_section;
      MaterialCardView studyGoalSection = ViewBindings.findChildViewById(rootView, id);
      if (studyGoalSection == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_daily_goal;
      MaterialTextView titleDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (titleDailyGoal == null) {
        break missingId;
      }

      id = R.id.title_date;
      MaterialTextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      id = R.id.title_name;
      MaterialTextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.value_daily_goal;
      TextView valueDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (valueDailyGoal == null) {
        break missingId;
      }

      id = R.id.value_date;
      TextView valueDate = ViewBindings.findChildViewById(rootView, id);
      if (valueDate == null) {
        break missingId;
      }

      // Last lookup. If it fails, every earlier view has been resolved yet no binding is produced.
      id = R.id.value_name;
      TextView valueName = ViewBindings.findChildViewById(rootView, id);
      if (valueName == null) {
        break missingId;
      }

      // Reached only once all twenty checks pass. The root must be a NestedScrollView or the cast
      // throws ClassCastException.
      return new FragmentEditProfileBinding((NestedScrollView) rootView, binding_header,
          mainProfile, profilePicture, profilePictureActionDelete, profilePictureActionUpdate,
          profilePictureCard, profilePictureDefaultImage, profilePictureLetter, profileSectionDivider1,
          profileSectionDividerDate, sections, slider, studyGoalSection, title, titleDailyGoal,
          titleDate, titleName, valueDailyGoal, valueDate, valueName);
    }
    // Maps the int ID left by the failed step to its resource name for the Debug.e message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // The null return is reached only if Debug.e returns normally, though the method is annotated
    // NonNull.
    return null;
  }
}
