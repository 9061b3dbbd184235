/*
 * Binds the flashcard_numeric_entry layout, whose FrameLayout root holds two included answer
 * groups, one for the correct answer and one for the user's answer. bind finds each group's root
 * view by id and wraps it in a NumericEntryAnswerGroupBinding, so callers reach the inner views
 * through correctAnswer and userAnswer. If either group view is absent, the missing id is logged
 * and null is returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardNumericEntryBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final NumericEntryAnswerGroupBinding correctAnswer;

  @androidx.annotation.NonNull
  public final NumericEntryAnswerGroupBinding userAnswer;

  private FlashcardNumericEntryBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull NumericEntryAnswerGroupBinding correctAnswer,
      @androidx.annotation.NonNull NumericEntryAnswerGroupBinding userAnswer) {
    this.rootView = rootView;
    this.correctAnswer = correctAnswer;
    this.userAnswer = userAnswer;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FlashcardNumericEntryBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FlashcardNumericEntryBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_numeric_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FlashcardNumericEntryBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.correct_answer;
      // Looked up as a plain View because only its id is needed here; the typed access comes from
      // the nested binding built next.
      View correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }
      // The correct-answer group is bound before the user-answer lookup runs, so a missing
      // user_answer is reported only after this nested bind has already been done.
      NumericEntryAnswerGroupBinding binding_correctAnswer = NumericEntryAnswerGroupBinding.bind(correctAnswer);

      id = R.id.user_answer;
      View userAnswer = ViewBindings.findChildViewById(rootView, id);
      if (userAnswer == null) {
        break missingId;
      }
      NumericEntryAnswerGroupBinding binding_userAnswer = NumericEntryAnswerGroupBinding.bind(userAnswer);

      // The cast requires the layout root to be a FrameLayout.
      return new FlashcardNumericEntryBinding((FrameLayout) rootView, binding_correctAnswer,
          binding_userAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
