/*
 * Wraps the dialog_upgrade_plan_selection layout and gives callers a close ImageView and a
 * LinearLayout holder for options. Either inflate overload feeds bind, which looks up btn_close
 * and then upgrade_options_holder among the root's descendants. It returns a holder only if both
 * exist; otherwise it passes the absent id's resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DialogUpgradePlanSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup casts to this type, so the btn_close view must be an ImageView or one of its
   * subclasses.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout upgradeOptionsHolder;

  private DialogUpgradePlanSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout upgradeOptionsHolder) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.upgradeOptionsHolder = upgradeOptionsHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradePlanSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradePlanSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_upgrade_plan_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradePlanSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path below, skipping the
    // constructor call.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.upgrade_options_holder;
      LinearLayout upgradeOptionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (upgradeOptionsHolder == null) {
        break missingId;
      }

      return new DialogUpgradePlanSelectionBinding((ConstraintLayout) rootView, btnClose,
          upgradeOptionsHolder);
    }
    // Reached only through a break, with id equal to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
