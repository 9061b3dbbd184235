/*
 * Binds the activity_upgrade layout, whose only required child is coordinator_layout, to typed
 * fields. inflate creates the view tree and bind casts the root to CustomBaseLayout. bind then
 * finds that one child and builds the binding, or reports the id and returns null when it is
 * absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;

public final class ActivityUpgradeBinding implements ViewBinding {

  /**
   * The same object as baseLayout; bind fills both from the root.
   */
  @NonNull private final CustomBaseLayout rootView;

  @NonNull public final CustomBaseLayout baseLayout;

  @NonNull public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityUpgradeBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout,
      @NonNull CustomCoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; it is added to the parent only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the lookup, so a root of another type throws ClassCastException at
      // this point.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      return new ActivityUpgradeBinding((CustomBaseLayout) rootView, baseLayout, coordinatorLayout);
    }
    // With a single lookup, the id reported here can only be R.id.coordinator_layout.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
