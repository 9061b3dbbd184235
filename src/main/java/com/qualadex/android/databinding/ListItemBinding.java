/*
 * Binds the list_item row layout to a holder with nine typed child views: text fields, an icon and
 * lock image, an options image, and a progress group with its ProgressMeter and percentage label.
 * inflate creates the row and passes the root to bind. bind finds each child by ID in field order
 * and constructs the binding only once all nine resolve; otherwise it reports the first missing ID
 * and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMeter;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView optionsMenu;

  /**
   * A constraintlayout Group, found by ID like the other children; it is a helper that refers to
   * other views by ID rather than a container holding them.
   */
  @NonNull
  public final Group progressGroup;

  /**
   * findChildViewById's generic result is cast on assignment, so the view with this ID must be a
   * ProgressMeter or bind throws ClassCastException.
   */
  @NonNull
  public final ProgressMeter progressMeter;

  @NonNull
  public final TextView progressPercentage;

  @NonNull
  public final TextView title;

  private ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull TextView description, @NonNull ShapeableImageView icon, @NonNull ImageView lockIcon,
      @NonNull ImageView optionsMenu, @NonNull Group progressGroup,
      @NonNull ProgressMeter progressMeter, @NonNull TextView progressPercentage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.description = description;
    this.icon = icon;
    this.lockIcon = lockIcon;
    this.optionsMenu = optionsMenu;
    this.progressGroup = progressGroup;
    this.progressMeter = progressMeter;
    this.progressPercentage = progressPercentage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only provides layout params; addView below does the
    // attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order; a row missing both lock_icon and title reports lock_icon, since
    // the break happens at the first null.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.options_menu;
      ImageView optionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenu == null) {
        break missingId;
      }

      id = R.id.progress_group;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progress_meter;
      ProgressMeter progressMeter = ViewBindings.findChildViewById(rootView, id);
      if (progressMeter == null) {
        break missingId;
      }

      id = R.id.progress_percentage;
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Rows must have a ConstraintLayout root for this cast to succeed.
      return new ListItemBinding((ConstraintLayout) rootView, count, description, icon, lockIcon,
          optionsMenu, progressGroup, progressMeter, progressPercentage, title);
    }
    // id still holds the ID that failed, and getResourceName turns it into the package:type/name
    // form used in the message passed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
