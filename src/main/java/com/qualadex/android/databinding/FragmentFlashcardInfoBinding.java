/*
 * Binds the fragment_flashcard_info layout: a ConstraintLayout root with a CardView, a title, a
 * QuestionInfoView, a progress section (icon, title, text) and a difficulty section (icon, title,
 * text, disclaimer) plus a ConstraintLayout Group. inflate builds the tree and passes its root to
 * bind. bind resolves the eleven children one by one in constructor order and creates the binding
 * only after every one is found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.QuestionInfoView;

public final class FragmentFlashcardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView difficultyDisclaimer;

  /**
   * A ConstraintLayout Group is a helper that draws nothing. Setting its visibility applies to
   * each view listed in its referenced ids in the layout, so it can show or hide part of the
   * difficulty section with one call.
   */
  @NonNull
  public final Group difficultyGroup;

  @NonNull
  public final TextView difficultyText;

  @NonNull
  public final TextView difficultyTitle;

  @NonNull
  public final ImageView icDifficulty;

  @NonNull
  public final ImageView icProgress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final QuestionInfoView questionInfoView;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private FragmentFlashcardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView card, @NonNull TextView difficultyDisclaimer,
      @NonNull Group difficultyGroup, @NonNull TextView difficultyText,
      @NonNull TextView difficultyTitle, @NonNull ImageView icDifficulty,
      @NonNull ImageView icProgress, @NonNull TextView progressText,
      @NonNull TextView progressTitle, @NonNull QuestionInfoView questionInfoView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.difficultyDisclaimer = difficultyDisclaimer;
    this.difficultyGroup = difficultyGroup;
    this.difficultyText = difficultyText;
    this.difficultyTitle = difficultyTitle;
    this.icDifficulty = icDifficulty;
    this.icProgress = icProgress;
    this.progressText = progressText;
    this.progressTitle = progressTitle;
    this.questionInfoView = questionInfoView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only contributes layout parameters. The root is added to
    // parent by hand when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_flashcard_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id left at that view's resource, and
    // the code after the block reports it.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.difficulty_disclaimer;
      TextView difficultyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (difficultyDisclaimer == null) {
        break missingId;
      }

      id = R.id.difficulty_group;
      // The Group is itself a View in the hierarchy, so it is found by id and cast like any other
      // child.
      Group difficultyGroup = ViewBindings.findChildViewById(rootView, id);
      if (difficultyGroup == null) {
        break missingId;
      }

      id = R.id.difficulty_text;
      TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      id = R.id.difficulty_title;
      TextView difficultyTitle = ViewBindings.findChildViewById(rootView, id);
      if (difficultyTitle == null) {
        break missingId;
      }

      id = R.id.ic_difficulty;
      ImageView icDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (icDifficulty == null) {
        break missingId;
      }

      id = R.id.ic_progress;
      ImageView icProgress = ViewBindings.findChildViewById(rootView, id);
      if (icProgress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.question_info_view;
      QuestionInfoView questionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (questionInfoView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentFlashcardInfoBinding((ConstraintLayout) rootView, card, difficultyDisclaimer,
          difficultyGroup, difficultyText, difficultyTitle, icDifficulty, icProgress, progressText,
          progressTitle, questionInfoView, title);
    }
    // For example, if progress_text is absent, the eight views before it were found, while
    // progress_title, question_info_view and title are never checked. The message names
    // progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
