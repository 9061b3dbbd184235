/*
 * Wraps the fragment_widget_container layout, whose root LinearLayout is itself the container
 * exposed to callers. The inflate overloads create the tree and bind casts it. No child lookups
 * happen, so bind cannot fail on a missing id, only on a null or non-LinearLayout root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

public final class FragmentWidgetContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView and getRoot, not to a child view.
   */
  @NonNull
  public final LinearLayout widgetContainer;

  private FragmentWidgetContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetContainer) {
    this.rootView = rootView;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetContainerBinding bind(@NonNull View rootView) {
    // An explicit null check, since the annotation alone does not stop a null argument at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout widgetContainer = (LinearLayout) rootView;

    return new FragmentWidgetContainerBinding((LinearLayout) rootView, widgetContainer);
  }
}
