/*
 * Wraps the fragment_tabbed_container layout, whose root is itself a FrameLayout, in a
 * ViewBinding. Both inflate overloads end in bind, which casts the root and stores that one view
 * in both the private root field and the public container field.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentTabbedContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private FragmentTabbedContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    // When built through bind, container and rootView are the same FrameLayout, so anything added
    // to container goes straight into the root.
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabbedContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabbedContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout params; the addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tabbed_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabbedContainerBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation a null root is checked; Debug.e is called with the argument
    // name and null is returned if that call comes back.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    FrameLayout frameLayout = (FrameLayout) rootView;

    return new FragmentTabbedContainerBinding((FrameLayout) rootView, frameLayout);
  }
}
