/*
 * Wraps the dialog_upgrade_plan_section layout: a title TextView and a LinearLayout holder.
 * inflate creates the tree, and bind fetches both children by id and builds the holder only if
 * both exist. Otherwise bind passes the absent id's resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DialogUpgradePlanSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the view with the section_holder id must be a LinearLayout. If it is
   * not, the generic lookup's assignment throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout sectionHolder;

  @NonNull
  public final TextView sectionTitle;

  private DialogUpgradePlanSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sectionHolder, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionHolder = sectionHolder;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradePlanSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradePlanSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below through addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_upgrade_plan_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradePlanSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.section_holder;
      LinearLayout sectionHolder = ViewBindings.findChildViewById(rootView, id);
      if (sectionHolder == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new DialogUpgradePlanSectionBinding((ConstraintLayout) rootView, sectionHolder,
          sectionTitle);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
