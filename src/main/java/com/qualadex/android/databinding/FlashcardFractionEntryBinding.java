/*
 * Wraps the flashcard_fraction_entry layout, a FrameLayout root that holds two included answer
 * groups, and exposes each as its own FractionEntryAnswerGroupBinding rather than as a raw view.
 * bind finds each group's root view by id and passes it to FractionEntryAnswerGroupBinding.bind,
 * so the correctAnswer and userAnswer fields give nested typed access.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class FlashcardFractionEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FractionEntryAnswerGroupBinding correctAnswer;

  @NonNull
  public final FractionEntryAnswerGroupBinding userAnswer;

  private FlashcardFractionEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FractionEntryAnswerGroupBinding correctAnswer,
      @NonNull FractionEntryAnswerGroupBinding userAnswer) {
    this.rootView = rootView;
    this.correctAnswer = correctAnswer;
    this.userAnswer = userAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardFractionEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardFractionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while addView attaches it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.flashcard_fraction_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardFractionEntryBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.correct_answer;
      // Each included group is first found as a plain View, and only a non-null result is handed
      // to the nested bind. A missing group therefore reports its own id through this block's
      // exception.
      View correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }
      FractionEntryAnswerGroupBinding fractionEntryAnswerGroupBinding = FractionEntryAnswerGroupBinding.bind(correctAnswer);

      // The correct_answer group is found and bound before user_answer is looked up, so if both
      // are absent the exception names correct_answer.
      id = R.id.user_answer;
      View userAnswer = ViewBindings.findChildViewById(rootView, id);
      if (userAnswer == null) {
        break missingId;
      }
      FractionEntryAnswerGroupBinding fractionEntryAnswerGroupBinding1 = FractionEntryAnswerGroupBinding.bind(userAnswer);

      return new FlashcardFractionEntryBinding((FrameLayout) rootView,
          fractionEntryAnswerGroupBinding, fractionEntryAnswerGroupBinding1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
