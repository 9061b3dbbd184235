/*
 * Wraps the flashcard_matrix_grid_answers_header layout, whose FrameLayout root has no bound
 * children, so the holder provides only getRoot.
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

public final class FlashcardMatrixGridAnswersHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FlashcardMatrixGridAnswersHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridAnswersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridAnswersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, with addView doing any attaching and needing a
    // non-null parent.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_answers_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardMatrixGridAnswersHeaderBinding bind(@NonNull View rootView) {
    // Without child lookups there is no missing-view path. bind fails only on a null root here or
    // on the FrameLayout cast for another root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FlashcardMatrixGridAnswersHeaderBinding((FrameLayout) rootView);
  }
}
