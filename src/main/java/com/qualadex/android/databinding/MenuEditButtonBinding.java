/*
 * Wraps the menu_edit_button layout, whose root is itself a MaterialTextView with no child views
 * to look up, so the binding holds only that root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class MenuEditButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private MenuEditButtonBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuEditButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params; addView attaches when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_edit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuEditButtonBinding bind(@NonNull View rootView) {
    // The only failure path checks rootView itself; on null it passes a fixed message to Debug.e
    // and returns null.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // Throws ClassCastException if the layout's root is not a MaterialTextView.
    return new MenuEditButtonBinding((MaterialTextView) rootView);
  }
}
