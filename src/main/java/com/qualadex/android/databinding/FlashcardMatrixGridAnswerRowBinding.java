/*
 * Wraps the flashcard_matrix_grid_answer_row layout, a ConstraintLayout root holding an answer
 * view, a status image, a rationale view and a rationale expand image, in a holder with typed
 * fields. inflate creates the tree and defers to bind, which checks four children by id in order
 * and throws naming the first absent one. The root is exposed twice, as getRoot() and as
 * answerHolder, both the same object. The answer and rationale fields are ContentSmartView
 * instances, so the views found under those ids must be of that class.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FlashcardMatrixGridAnswerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerHolder;

  @NonNull
  public final ContentSmartView answerRationale;

  @NonNull
  public final ImageView answerRationaleExpand;

  @NonNull
  public final ImageView answerStatusView;

  @NonNull
  public final ContentSmartView answerView;

  private FlashcardMatrixGridAnswerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerHolder, @NonNull ContentSmartView answerRationale,
      @NonNull ImageView answerRationaleExpand, @NonNull ImageView answerStatusView,
      @NonNull ContentSmartView answerView) {
    this.rootView = rootView;
    this.answerHolder = answerHolder;
    this.answerRationale = answerRationale;
    this.answerRationaleExpand = answerRationaleExpand;
    this.answerStatusView = answerStatusView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardMatrixGridAnswerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardMatrixGridAnswerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches when requested and requires a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_answer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardMatrixGridAnswerRowBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      // answerHolder is the root cast to ConstraintLayout with no lookup. It cannot raise the
      // missing-view exception, only a ClassCastException for another root type.
      ConstraintLayout answerHolder = (ConstraintLayout) rootView;

      // The checks run in the order answer_rationale, answer_rationale_expand, answer_status_view,
      // answer_view. If the last two were both missing, the message would name answer_status_view.
      id = R.id.answer_rationale;
      ContentSmartView answerRationale = ViewBindings.findChildViewById(rootView, id);
      if (answerRationale == null) {
        break missingId;
      }

      id = R.id.answer_rationale_expand;
      ImageView answerRationaleExpand = ViewBindings.findChildViewById(rootView, id);
      if (answerRationaleExpand == null) {
        break missingId;
      }

      id = R.id.answer_status_view;
      ImageView answerStatusView = ViewBindings.findChildViewById(rootView, id);
      if (answerStatusView == null) {
        break missingId;
      }

      id = R.id.answer_view;
      ContentSmartView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      return new FlashcardMatrixGridAnswerRowBinding((ConstraintLayout) rootView, answerHolder,
          answerRationale, answerRationaleExpand, answerStatusView, answerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
