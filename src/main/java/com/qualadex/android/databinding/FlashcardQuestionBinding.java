/*
 * Gives typed access to the flashcard_question layout, a LinearLayout root holding the question
 * content, its info and scenario views, an exhibit button, holders for associations, attachments
 * and embedded content, an answer-highlight legend and a select-all-that-apply row. Callers either
 * inflate the layout, which then calls bind on its root, or call bind directly on an existing
 * tree. bind resolves ten child ids in a fixed sequence and builds the binding only when every one
 * is found. Otherwise it logs the first missing id through Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.QuestionInfoView;
import com.qualadex.android.ui.ScenarioBoxView;

public final class FlashcardQuestionBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  /**
   * Fields are final and set once in the private constructor, so a binding always refers to the
   * views found during its bind call.
   */
  @androidx.annotation.NonNull
  public final AssetAssociationFlexboxLayout associationsHolder;

  @androidx.annotation.NonNull
  public final LinearLayout attachmentsHolder;

  @androidx.annotation.NonNull
  public final Button btnExhibit;

  @androidx.annotation.NonNull
  public final FrameLayout embedBeforeHolder;

  @androidx.annotation.NonNull
  public final TextView highlightAnswerLegend;

  @androidx.annotation.NonNull
  public final ContentSmartView question;

  @androidx.annotation.NonNull
  public final LinearLayout questionContainer;

  @androidx.annotation.NonNull
  public final QuestionInfoView questionInfoView;

  @androidx.annotation.NonNull
  public final ScenarioBoxView scenarioBox;

  @androidx.annotation.NonNull
  public final LinearLayout selectAllThatApply;

  private FlashcardQuestionBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull AssetAssociationFlexboxLayout associationsHolder,
      @androidx.annotation.NonNull LinearLayout attachmentsHolder,
      @androidx.annotation.NonNull Button btnExhibit,
      @androidx.annotation.NonNull FrameLayout embedBeforeHolder,
      @androidx.annotation.NonNull TextView highlightAnswerLegend,
      @androidx.annotation.NonNull ContentSmartView question,
      @androidx.annotation.NonNull LinearLayout questionContainer,
      @androidx.annotation.NonNull QuestionInfoView questionInfoView,
      @androidx.annotation.NonNull ScenarioBoxView scenarioBox,
      @androidx.annotation.NonNull LinearLayout selectAllThatApply) {
    this.rootView = rootView;
    this.associationsHolder = associationsHolder;
    this.attachmentsHolder = attachmentsHolder;
    this.btnExhibit = btnExhibit;
    this.embedBeforeHolder = embedBeforeHolder;
    this.highlightAnswerLegend = highlightAnswerLegend;
    this.question = question;
    this.questionContainer = questionContainer;
    this.questionInfoView = questionInfoView;
    this.scenarioBox = scenarioBox;
    this.selectAllThatApply = selectAllThatApply;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FlashcardQuestionBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FlashcardQuestionBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs as a
    // LinearLayout; passing parent still lets the inflater create layout params for it.
    // Attachment, if asked for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.flashcard_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on any view tree, not only one made by inflate, so it can wrap an existing question
   * view; the tree must have a LinearLayout root with all ten ids below it.
   */
  @androidx.annotation.NonNull
  public static FlashcardQuestionBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // A lookup that fails breaks out of this block; the remaining lookups are skipped and id keeps
    // the id that failed. With ten lookups, a tree missing only select_all_that_apply still
    // performs the nine earlier searches before failing.
    missingId: {
      id = R.id.associations_holder;
      AssetAssociationFlexboxLayout associationsHolder = ViewBindings.<AssetAssociationFlexboxLayout>findChildViewById(rootView, id);
      if (associationsHolder == null) {
        break missingId;
      }

      id = R.id.attachments_holder;
      LinearLayout attachmentsHolder = ViewBindings.<LinearLayout>findChildViewById(rootView, id);
      if (attachmentsHolder == null) {
        break missingId;
      }

      id = R.id.btn_exhibit;
      Button btnExhibit = ViewBindings.<Button>findChildViewById(rootView, id);
      if (btnExhibit == null) {
        break missingId;
      }

      id = R.id.embed_before_holder;
      FrameLayout embedBeforeHolder = ViewBindings.<FrameLayout>findChildViewById(rootView, id);
      if (embedBeforeHolder == null) {
        break missingId;
      }

      id = R.id.highlight_answer_legend;
      TextView highlightAnswerLegend = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (highlightAnswerLegend == null) {
        break missingId;
      }

      id = R.id.question;
      ContentSmartView question = ViewBindings.<ContentSmartView>findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.<LinearLayout>findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.question_info_view;
      // The generic type argument only sets the declared result type; a view with this id but of
      // another class fails at the assignment with ClassCastException rather than breaking out.
      QuestionInfoView questionInfoView = ViewBindings.<QuestionInfoView>findChildViewById(rootView, id);
      if (questionInfoView == null) {
        break missingId;
      }

      id = R.id.scenario_box;
      ScenarioBoxView scenarioBox = ViewBindings.<ScenarioBoxView>findChildViewById(rootView, id);
      if (scenarioBox == null) {
        break missingId;
      }

      id = R.id.select_all_that_apply;
      LinearLayout selectAllThatApply = ViewBindings.<LinearLayout>findChildViewById(rootView, id);
      if (selectAllThatApply == null) {
        break missingId;
      }

      return new FlashcardQuestionBinding((LinearLayout) rootView, associationsHolder,
          attachmentsHolder, btnExhibit, embedBeforeHolder, highlightAnswerLegend, question,
          questionContainer, questionInfoView, scenarioBox, selectAllThatApply);
    }
    // Only reached through a break, so id names a child that was missing; its resource name is
    // what Debug.e records.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
