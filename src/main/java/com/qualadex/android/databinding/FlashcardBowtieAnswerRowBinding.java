/*
 * Binds the flashcard_bowtie_answer_row layout: a FrameLayout root with a LinearLayout
 * answerHolder, an ImageView answerStatusView and a TextView answerView. Callers inflate through
 * either overload, which hands the root to bind, or call bind directly on an existing root. bind
 * looks up the three children in order and creates the binding only when all three exist.
 * Otherwise it reports the first missing id through Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardBowtieAnswerRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout answerHolder;

  @NonNull
  public final ImageView answerStatusView;

  @NonNull
  public final TextView answerView;

  private FlashcardBowtieAnswerRowBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout answerHolder, @NonNull ImageView answerStatusView,
      @NonNull TextView answerView) {
    this.rootView = rootView;
    this.answerHolder = answerHolder;
    this.answerStatusView = answerStatusView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieAnswerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieAnswerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_bowtie_answer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieAnswerRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id holds the last id tried, so after a break it names the first missing view. For example,
    // with answer_holder present and answer_status_view absent, the logged name ends in
    // id/answer_status_view and answer_view is never searched.
    missingId: {
      id = R.id.answer_holder;
      LinearLayout answerHolder = ViewBindings.findChildViewById(rootView, id);
      if (answerHolder == null) {
        break missingId;
      }

      id = R.id.answer_status_view;
      ImageView answerStatusView = ViewBindings.findChildViewById(rootView, id);
      if (answerStatusView == null) {
        break missingId;
      }

      id = R.id.answer_view;
      TextView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three lookups succeed.
      return new FlashcardBowtieAnswerRowBinding((FrameLayout) rootView, answerHolder,
          answerStatusView, answerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
