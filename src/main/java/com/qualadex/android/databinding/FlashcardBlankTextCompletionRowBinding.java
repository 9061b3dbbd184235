/*
 * Binds the flashcard_blank_text_completion_row layout: a LinearLayout root holding a LinearLayout
 * answerChoiceHolder and a TextView rowDescription. Either inflate overload inflates the layout
 * and hands its root to bind. bind looks up the two children in that order and builds the binding
 * only if both are found. If one is missing, bind resolves its id to a resource name, passes it to
 * Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardBlankTextCompletionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerChoiceHolder;

  @NonNull
  public final TextView rowDescription;

  private FlashcardBlankTextCompletionRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answerChoiceHolder, @NonNull TextView rowDescription) {
    this.rootView = rootView;
    this.answerChoiceHolder = answerChoiceHolder;
    this.rowDescription = rowDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBlankTextCompletionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBlankTextCompletionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_blank_text_completion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBlankTextCompletionRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // answer_choice_holder is checked first, so when both children are missing only that id is
      // reported.
      id = R.id.answer_choice_holder;
      LinearLayout answerChoiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (answerChoiceHolder == null) {
        break missingId;
      }

      id = R.id.row_description;
      TextView rowDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowDescription == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after both children were found.
      return new FlashcardBlankTextCompletionRowBinding((LinearLayout) rootView, answerChoiceHolder,
          rowDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
