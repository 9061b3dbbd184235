/*
 * Wraps the additional settings layout, whose root is a ConstraintLayout, and exposes nine
 * required child views plus a nested header binding as final fields. inflate builds the tree and
 * hands the root to bind. bind resolves each id in a fixed order and stops at the first absent
 * one, passing its resource name to Debug.e and returning null. A full pass hands every view to
 * the private constructor, the only place the fields are set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentAdditionalSettingsProfileBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built in bind by passing the child with id header to ProfileHeaderBinding.bind, so views
   * inside that section are reached through this object's fields.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final MaterialTextView profileSectionHaptics;

  @NonNull
  public final MaterialTextView profileSectionResetProgress;

  @NonNull
  public final MaterialTextView profileSectionSyncProgress;

  @NonNull
  public final MaterialTextView profileSectionTheme;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final SwitchMaterial switchHaptics;

  @NonNull
  public final MaterialTextView theme;

  @NonNull
  public final MaterialTextView versionNumber;

  /**
   * Private, so construction goes only through bind; it stores references without checking them.
   */
  private FragmentAdditionalSettingsProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileHeaderBinding header, @NonNull View profileSectionDivider1,
      @NonNull MaterialTextView profileSectionHaptics,
      @NonNull MaterialTextView profileSectionResetProgress,
      @NonNull MaterialTextView profileSectionSyncProgress,
      @NonNull MaterialTextView profileSectionTheme, @NonNull LinearLayout sections,
      @NonNull SwitchMaterial switchHaptics, @NonNull MaterialTextView theme,
      @NonNull MaterialTextView versionNumber) {
    this.rootView = rootView;
    this.header = header;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionHaptics = profileSectionHaptics;
    this.profileSectionResetProgress = profileSectionResetProgress;
    this.profileSectionSyncProgress = profileSectionSyncProgress;
    this.profileSectionTheme = profileSectionTheme;
    this.sections = sections;
    this.switchHaptics = switchHaptics;
    this.theme = theme;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the ConstraintLayout itself and not the parent;
    // a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_additional_settings_profile, parent, false);
    // addView is called on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalSettingsProfileBinding bind(@NonNull View rootView) {
    // Keeps the id last tried; after a break it identifies the first view in lookup order that was
    // absent. For example, if header and profile_section_divider_1 are found but
    // profile_section_haptics is not, the message names profile_section_haptics.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view is located before it is wrapped, so its absence is caught by the same
      // check as every other id.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_haptics;
      MaterialTextView profileSectionHaptics = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionHaptics == null) {
        break missingId;
      }

      id = R.id.profile_section_reset_progress;
      MaterialTextView profileSectionResetProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionResetProgress == null) {
        break missingId;
      }

      id = R.id.profile_section_sync_progress;
      MaterialTextView profileSectionSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionSyncProgress == null) {
        break missingId;
      }

      id = R.id.profile_section_theme;
      MaterialTextView profileSectionTheme = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTheme == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.switch_haptics;
      SwitchMaterial switchHaptics = ViewBindings.findChildViewById(rootView, id);
      if (switchHaptics == null) {
        break missingId;
      }

      id = R.id.theme;
      MaterialTextView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.version_number;
      MaterialTextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // The root must actually be a ConstraintLayout; otherwise this cast throws
      // ClassCastException instead of taking the error path.
      return new FragmentAdditionalSettingsProfileBinding((ConstraintLayout) rootView,
          binding_header, profileSectionDivider1, profileSectionHaptics,
          profileSectionResetProgress, profileSectionSyncProgress, profileSectionTheme, sections,
          switchHaptics, theme, versionNumber);
    }
    // Reached only through a break; the resource name of id goes into the message passed to
    // Debug.e, and the caller then receives null.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
