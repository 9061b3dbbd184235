/*
 * Gives typed access to the question_info_view layout: a ConstraintLayout root holding a Group,
 * three ImageViews and two TextViews. inflate builds the tree from the layout resource and hands
 * the root to bind. bind resolves the ids in the order difficulty, difficulty_icon,
 * difficulty_value, progress_icon, progress_value, question_info, and throws on the first one that
 * is missing. Callers read the public final fields only after bind succeeds.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class QuestionInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group difficulty;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final TextView difficultyValue;

  @NonNull
  public final ImageView progressIcon;

  @NonNull
  public final TextView progressValue;

  @NonNull
  public final ImageView questionInfo;

  private QuestionInfoViewBinding(@NonNull ConstraintLayout rootView, @NonNull Group difficulty,
      @NonNull ImageView difficultyIcon, @NonNull TextView difficultyValue,
      @NonNull ImageView progressIcon, @NonNull TextView progressValue,
      @NonNull ImageView questionInfo) {
    this.rootView = rootView;
    this.difficulty = difficulty;
    this.difficultyIcon = difficultyIcon;
    this.difficultyValue = difficultyValue;
    this.progressIcon = progressIcon;
    this.progressValue = progressValue;
    this.questionInfo = questionInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the root. addView below attaches it when
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.question_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionInfoViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.difficulty;
      Group difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.difficulty_icon;
      ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIcon == null) {
        break missingId;
      }

      id = R.id.difficulty_value;
      TextView difficultyValue = ViewBindings.findChildViewById(rootView, id);
      if (difficultyValue == null) {
        break missingId;
      }

      id = R.id.progress_icon;
      ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progress_value;
      TextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.question_info;
      ImageView questionInfo = ViewBindings.findChildViewById(rootView, id);
      if (questionInfo == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root cast fails if the bound view
      // is not a ConstraintLayout.
      return new QuestionInfoViewBinding((ConstraintLayout) rootView, difficulty, difficultyIcon,
          difficultyValue, progressIcon, progressValue, questionInfo);
    }
    // If, say, progress_icon is absent, id still holds its value when the block is left. Its name
    // is reported even though question_info was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
