/*
 * Wraps the fragment_widget_todo_list layout, whose root is a FrameLayout and which exposes no
 * child views. inflate builds the view tree and passes its root to bind, which casts that root and
 * wraps it; getRoot returns the same view.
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

public final class FragmentWidgetTodoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentWidgetTodoListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add happens on the next line only if asked for, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetTodoListBinding bind(@NonNull View rootView) {
    // This branch hands rootView to Debug.e and returns null even though the method is marked
    // @NonNull.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }
    // The cast throws ClassCastException if the layout root is not a FrameLayout.
    return new FragmentWidgetTodoListBinding((FrameLayout) rootView);
  }
}
