/*
 * Binds the flashcard_multiple_choice_answer_row layout, a ConstraintLayout whose children show an
 * answer, its rationale with an expand icon, a statistic, a status icon and a strikethrough icon.
 * inflate creates the tree and defers to bind, which resolves seven child ids in turn and stops at
 * the first one not found. answerLayout is the root itself, so getRoot and answerLayout return the
 * same object. On any missing child the caller gets null after Debug.e records the missing id's
 * resource name.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FlashcardMultipleChoiceAnswerRowBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ConstraintLayout answerHolder;

  /**
   * Same instance as rootView; it is never looked up by id.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout answerLayout;

  @androidx.annotation.NonNull
  public final ContentSmartView answerRationale;

  @androidx.annotation.NonNull
  public final ImageView answerRationaleExpand;

  @androidx.annotation.NonNull
  public final TextView answerStat;

  @androidx.annotation.NonNull
  public final ImageView answerStatusView;

  @androidx.annotation.NonNull
  public final ContentSmartView answerView;

  @androidx.annotation.NonNull
  public final ImageView strikethroughIcon;

  private FlashcardMultipleChoiceAnswerRowBinding(
      @androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout answerHolder,
      @androidx.annotation.NonNull ConstraintLayout answerLayout,
      @androidx.annotation.NonNull ContentSmartView answerRationale,
      @androidx.annotation.NonNull ImageView answerRationaleExpand,
      @androidx.annotation.NonNull TextView answerStat,
      @androidx.annotation.NonNull ImageView answerStatusView,
      @androidx.annotation.NonNull ContentSmartView answerView,
      @androidx.annotation.NonNull ImageView strikethroughIcon) {
    this.rootView = rootView;
    this.answerHolder = answerHolder;
    this.answerLayout = answerLayout;
    this.answerRationale = answerRationale;
    this.answerRationaleExpand = answerRationaleExpand;
    this.answerStat = answerStat;
    this.answerStatusView = answerStatusView;
    this.answerView = answerView;
    this.strikethroughIcon = strikethroughIcon;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FlashcardMultipleChoiceAnswerRowBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FlashcardMultipleChoiceAnswerRowBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so bind gets the row's ConstraintLayout rather than parent;
    // with attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.flashcard_multiple_choice_answer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FlashcardMultipleChoiceAnswerRowBinding bind(
      @androidx.annotation.NonNull View rootView) {
    int id;
    // The lookups run in declaration order and each reassigns id before searching, so when one
    // fails the break leaves id at that view: a row lacking both answer_stat and answer_view
    // reports answer_stat, the earlier of the two.
    missingId: {
      id = R.id.answer_holder;
      ConstraintLayout answerHolder = ViewBindings.<ConstraintLayout>findChildViewById(rootView, id);
      if (answerHolder == null) {
        break missingId;
      }

      // Taken from the root by a cast because ViewBindings.findChildViewById only searches below
      // the root and would not return the root for its own id.
      ConstraintLayout answerLayout = (ConstraintLayout) rootView;

      id = R.id.answer_rationale;
      ContentSmartView answerRationale = ViewBindings.<ContentSmartView>findChildViewById(rootView, id);
      if (answerRationale == null) {
        break missingId;
      }

      id = R.id.answer_rationale_expand;
      ImageView answerRationaleExpand = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (answerRationaleExpand == null) {
        break missingId;
      }

      id = R.id.answer_stat;
      TextView answerStat = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (answerStat == null) {
        break missingId;
      }

      id = R.id.answer_status_view;
      ImageView answerStatusView = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (answerStatusView == null) {
        break missingId;
      }

      id = R.id.answer_view;
      // answerView and answerRationale share the ContentSmartView type, so only their ids keep
      // them apart.
      ContentSmartView answerView = ViewBindings.<ContentSmartView>findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.strikethrough_icon;
      ImageView strikethroughIcon = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (strikethroughIcon == null) {
        break missingId;
      }

      return new FlashcardMultipleChoiceAnswerRowBinding((ConstraintLayout) rootView, answerHolder,
          answerLayout, answerRationale, answerRationaleExpand, answerStat, answerStatusView,
          answerView, strikethroughIcon);
    }
    // id here is the first child id that was not found; getResources().getResourceName turns it
    // into the package:type/name form for the log.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
