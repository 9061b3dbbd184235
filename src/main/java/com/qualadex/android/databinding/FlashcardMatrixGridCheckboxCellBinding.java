/*
 * Holds typed references to the views of the flashcard_matrix_grid_checkbox_cell layout, a
 * FrameLayout root with one ImageView child under the id checkbox. Both inflate overloads end in
 * bind, which looks the child up by id and wraps it together with the root. When the child is
 * absent, bind logs its resource name through Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardMatrixGridCheckboxCellBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView checkbox;

  private FlashcardMatrixGridCheckboxCellBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull ImageView checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FlashcardMatrixGridCheckboxCellBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FlashcardMatrixGridCheckboxCellBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent fixed at false makes the inflater return the layout's own root
    // rather than parent, so bind always receives the FrameLayout; parent is still passed so the
    // root gets layout params from it. A true attachToParent therefore needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_checkbox_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FlashcardMatrixGridCheckboxCellBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new FlashcardMatrixGridCheckboxCellBinding((FrameLayout) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view through Debug.e; the null below is returned despite the NonNull
    // annotation.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
