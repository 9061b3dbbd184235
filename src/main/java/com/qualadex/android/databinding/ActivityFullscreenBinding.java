/*
 * Wraps the fullscreen layout, whose only bound view is its root, a CustomCoordinatorLayout stored
 * both as the root and as coordinatorLayout. inflate builds it, and bind wraps any given view
 * without child lookups.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

public final class ActivityFullscreenBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityFullscreenBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent when one is passed. Attaching happens afterwards, and
    // only on request.
    View root = inflater.inflate(R.layout.activity_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenBinding bind(@NonNull View rootView) {
    // A null view logs a short message and yields null rather than a binding.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // A root that is not a CustomCoordinatorLayout makes this cast throw ClassCastException.
    CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) rootView;

    return new ActivityFullscreenBinding((CustomCoordinatorLayout) rootView, coordinatorLayout);
  }
}
