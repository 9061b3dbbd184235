/*
 * Wraps the flashcard_blank_text_completion_answer layout, whose FrameLayout root is reachable
 * only through getRoot, since the binding holds no child views. inflate builds the layout and
 * passes the root to bind, which checks it for null and casts it.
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

public final class FlashcardBlankTextCompletionAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FlashcardBlankTextCompletionAnswerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBlankTextCompletionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBlankTextCompletionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_blank_text_completion_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBlankTextCompletionAnswerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // The cast throws ClassCastException if the view is not a FrameLayout, so only a FrameLayout
    // root, such as this layout's, can be bound.
    return new FlashcardBlankTextCompletionAnswerBinding((FrameLayout) rootView);
  }
}
