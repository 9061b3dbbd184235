/*
 * Binds the fragment_notifications_profile layout: a NestedScrollView holding a profile header, a
 * sections container, three switches with their labels, two cards, a divider and a time label with
 * its value text. inflate creates the tree and hands it to bind, which resolves each view by ID in
 * field order. The header view is wrapped by ProfileHeaderBinding.bind, so its children are
 * reached through that nested binding. The first ID not found ends the search with a
 * NullPointerException carrying that ID's resource name. Only a fully resolved set of views
 * reaches the private constructor, which just stores them.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

public final class FragmentNotificationsProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind was given, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding, not a View: the header's own children are fields of ProfileHeaderBinding.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final MaterialCardView notificationSectionQotd;

  @NonNull
  public final MaterialCardView notificationSectionStudyReminder;

  @NonNull
  public final View profileSectionDivider1;

  @NonNull
  public final MaterialTextView profileSectionNotificationAll;

  @NonNull
  public final MaterialTextView profileSectionNotificationQotd;

  @NonNull
  public final MaterialTextView profileSectionNotificationStudyReminder;

  @NonNull
  public final MaterialTextView profileSectionTime;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final SwitchMaterial switchNotificationAll;

  @NonNull
  public final SwitchMaterial switchNotificationQotd;

  @NonNull
  public final SwitchMaterial switchNotificationStudyReminder;

  @NonNull
  public final TextView valueTime;

  /**
   * Private, so instances come only from bind, which passes nothing null.
   */
  private FragmentNotificationsProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull MaterialCardView notificationSectionQotd,
      @NonNull MaterialCardView notificationSectionStudyReminder,
      @NonNull View profileSectionDivider1,
      @NonNull MaterialTextView profileSectionNotificationAll,
      @NonNull MaterialTextView profileSectionNotificationQotd,
      @NonNull MaterialTextView profileSectionNotificationStudyReminder,
      @NonNull MaterialTextView profileSectionTime, @NonNull LinearLayout sections,
      @NonNull SwitchMaterial switchNotificationAll,
      @NonNull SwitchMaterial switchNotificationQotd,
      @NonNull SwitchMaterial switchNotificationStudyReminder, @NonNull TextView valueTime) {
    this.rootView = rootView;
    this.header = header;
    this.notificationSectionQotd = notificationSectionQotd;
    this.notificationSectionStudyReminder = notificationSectionStudyReminder;
    this.profileSectionDivider1 = profileSectionDivider1;
    this.profileSectionNotificationAll = profileSectionNotificationAll;
    this.profileSectionNotificationQotd = profileSectionNotificationQotd;
    this.profileSectionNotificationStudyReminder = profileSectionNotificationStudyReminder;
    this.profileSectionTime = profileSectionTime;
    this.sections = sections;
    this.switchNotificationAll = switchNotificationAll;
    this.switchNotificationQotd = switchNotificationQotd;
    this.switchNotificationStudyReminder = switchNotificationStudyReminder;
    this.valueTime = valueTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root. Attaching, if requested, happens next and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsProfileBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the ID goes into id, so a break out of this block leaves the failed ID
    // there for the message below.
    missingId: {
      id = R.id.header;
      // Looked up as a plain View because it is passed to ProfileHeaderBinding.bind rather than
      // stored.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only once the header view is known to exist.
      ProfileHeaderBinding bindingHeader = ProfileHeaderBinding.bind(header);

      id = R.id.notification_section_qotd;
      MaterialCardView notificationSectionQotd = ViewBindings.findChildViewById(rootView, id);
      if (notificationSectionQotd == null) {
        break missingId;
      }

      id = R.id.notification_section_study_reminder;
      MaterialCardView notificationSectionStudyReminder = ViewBindings.findChildViewById(rootView, id);
      if (notificationSectionStudyReminder == null) {
        break missingId;
      }

      id = R.id.profile_section_divider_1;
      View profileSectionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionDivider1 == null) {
        break missingId;
      }

      id = R.id.profile_section_notification_all;
      MaterialTextView profileSectionNotificationAll = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionNotificationAll == null) {
        break missingId;
      }

      id = R.id.profile_section_notification_qotd;
      MaterialTextView profileSectionNotificationQotd = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionNotificationQotd == null) {
        break missingId;
      }

      id = R.id.profile_section_notification_study_reminder;
      MaterialTextView profileSectionNotificationStudyReminder = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionNotificationStudyReminder == null) {
        break missingId;
      }

      id = R.id.profile_section_time;
      MaterialTextView profileSectionTime = ViewBindings.findChildViewById(rootView, id);
      if (profileSectionTime == null) {
        break missingId;
      }

      id = R.id.sections;
      // findChildViewById searches the whole subtree under rootView, so these views need not be
      // direct children of the root.
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.switch_notification_all;
      SwitchMaterial switchNotificationAll = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationAll == null) {
        break missingId;
      }

      id = R.id.switch_notification_qotd;
      SwitchMaterial switchNotificationQotd = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationQotd == null) {
        break missingId;
      }

      id = R.id.switch_notification_study_reminder;
      SwitchMaterial switchNotificationStudyReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationStudyReminder == null) {
        break missingId;
      }

      id = R.id.value_time;
      TextView valueTime = ViewBindings.findChildViewById(rootView, id);
      if (valueTime == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only here, after every lookup. A root of another type
      // therefore shows up as ClassCastException, not as a missing ID.
      return new FragmentNotificationsProfileBinding((NestedScrollView) rootView, bindingHeader,
          notificationSectionQotd, notificationSectionStudyReminder, profileSectionDivider1,
          profileSectionNotificationAll, profileSectionNotificationQotd,
          profileSectionNotificationStudyReminder, profileSectionTime, sections,
          switchNotificationAll, switchNotificationQotd, switchNotificationStudyReminder,
          valueTime);
    }
    // For example, a layout without switch_notification_qotd produces a message ending in
    // id/switch_notification_qotd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
