/*
 * Wraps the fragment_widget_checklist layout, whose binding holds only the root FrameLayout and no
 * named children. The inflate overloads create the tree and pass it to bind, which only checks and
 * casts the root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

public final class FragmentWidgetChecklistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentWidgetChecklistBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that addView below does the attaching. When attachToParent is true,
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_widget_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetChecklistBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a FrameLayout.
    return new FragmentWidgetChecklistBinding((FrameLayout) rootView);
  }
}
