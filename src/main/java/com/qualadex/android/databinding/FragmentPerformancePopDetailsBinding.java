/*
 * Binds the views of the performance-pop details layout to typed fields, so callers can reach them
 * without repeated id lookups. Both inflate overloads inflate the layout and hand its root to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one it
 * cannot find. When every child is found, bind builds the binding through the private constructor;
 * the fields are final and set once, so a binding always reflects the view tree it was built from.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformancePopStateView;

/**
 * Holds the scroll view root plus twenty-one child references, and bind requires every one of them
 * to be present.
 */
public final class FragmentPerformancePopDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView answerQuestions;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final MaterialTextView descriptionTitle;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references rather
   * than to a view of its own; the same holds for the other Group fields.
   */
  @NonNull
  public final Group faqsGroup;

  @NonNull
  public final RecyclerView faqsRecyclerView;

  @NonNull
  public final MaterialTextView faqsTitle;

  @NonNull
  public final MaterialCardView nextStepCard;

  @NonNull
  public final MaterialTextView nextStepDescription;

  @NonNull
  public final MaterialTextView nextStepTitle;

  @NonNull
  public final ImageView simulationInfo;

  @NonNull
  public final MaterialTextView simulationScore;

  @NonNull
  public final Group simulationScoreGroup;

  @NonNull
  public final MaterialTextView simulationScoreValue;

  @NonNull
  public final PerformancePopStateView stateCard;

  @NonNull
  public final MaterialTextView taggedPracticeQuestions;

  @NonNull
  public final MaterialTextView taggedPracticeQuestionsValue;

  @NonNull
  public final MaterialCardView targetsCard;

  @NonNull
  public final MaterialTextView targetsDescription;

  @NonNull
  public final Group targetsGroup;

  @NonNull
  public final MaterialTextView targetsTitle;

  /**
   * Private so instances come only from bind, which has already found every argument; the
   * parameter order must match the argument order of the call in bind.
   */
  private FragmentPerformancePopDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView answerQuestions, @NonNull MaterialTextView description,
      @NonNull MaterialTextView descriptionTitle, @NonNull View divider,
      @NonNull Group faqsGroup, @NonNull RecyclerView faqsRecyclerView,
      @NonNull MaterialTextView faqsTitle, @NonNull MaterialCardView nextStepCard,
      @NonNull MaterialTextView nextStepDescription, @NonNull MaterialTextView nextStepTitle,
      @NonNull ImageView simulationInfo, @NonNull MaterialTextView simulationScore,
      @NonNull Group simulationScoreGroup, @NonNull MaterialTextView simulationScoreValue,
      @NonNull PerformancePopStateView stateCard,
      @NonNull MaterialTextView taggedPracticeQuestions,
      @NonNull MaterialTextView taggedPracticeQuestionsValue,
      @NonNull MaterialCardView targetsCard, @NonNull MaterialTextView targetsDescription,
      @NonNull Group targetsGroup, @NonNull MaterialTextView targetsTitle) {
    this.rootView = rootView;
    this.answerQuestions = answerQuestions;
    this.description = description;
    this.descriptionTitle = descriptionTitle;
    this.divider = divider;
    this.faqsGroup = faqsGroup;
    this.faqsRecyclerView = faqsRecyclerView;
    this.faqsTitle = faqsTitle;
    this.nextStepCard = nextStepCard;
    this.nextStepDescription = nextStepDescription;
    this.nextStepTitle = nextStepTitle;
    this.simulationInfo = simulationInfo;
    this.simulationScore = simulationScore;
    this.simulationScoreGroup = simulationScoreGroup;
    this.simulationScoreValue = simulationScoreValue;
    this.stateCard = stateCard;
    this.taggedPracticeQuestions = taggedPracticeQuestions;
    this.taggedPracticeQuestionsValue = taggedPracticeQuestionsValue;
    this.targetsCard = targetsCard;
    this.targetsDescription = targetsDescription;
    this.targetsGroup = targetsGroup;
    this.targetsTitle = targetsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is attached to nothing.
   */
  @NonNull
  public static FragmentPerformancePopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerformancePopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself rather than the
    // parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_performance_pop_details, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerformancePopDetailsBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, when a lookup fails, it still holds the id of the view
    // that was missing.
    int id;
    // Each break skips the successful return and falls through to the error path below, with id
    // naming the failed view. Lookups run in this order, so only the first missing view is
    // reported: if both description and divider are absent, the message names description.
    missingId: {
      id = R.id.answer_questions;
      MaterialTextView answerQuestions = ViewBindings.findChildViewById(rootView, id);
      if (answerQuestions == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_title;
      MaterialTextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.faqs_group;
      Group faqsGroup = ViewBindings.findChildViewById(rootView, id);
      if (faqsGroup == null) {
        break missingId;
      }

      id = R.id.faqs_recycler_view;
      RecyclerView faqsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (faqsRecyclerView == null) {
        break missingId;
      }

      id = R.id.faqs_title;
      MaterialTextView faqsTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqsTitle == null) {
        break missingId;
      }

      id = R.id.next_step_card;
      MaterialCardView nextStepCard = ViewBindings.findChildViewById(rootView, id);
      if (nextStepCard == null) {
        break missingId;
      }

      id = R.id.next_step_description;
      MaterialTextView nextStepDescription = ViewBindings.findChildViewById(rootView, id);
      if (nextStepDescription == null) {
        break missingId;
      }

      id = R.id.next_step_title;
      MaterialTextView nextStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextStepTitle == null) {
        break missingId;
      }

      id = R.id.simulation_info;
      ImageView simulationInfo = ViewBindings.findChildViewById(rootView, id);
      if (simulationInfo == null) {
        break missingId;
      }

      id = R.id.simulation_score;
      MaterialTextView simulationScore = ViewBindings.findChildViewById(rootView, id);
      if (simulationScore == null) {
        break missingId;
      }

      id = R.id.simulation_score_group;
      Group simulationScoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (simulationScoreGroup == null) {
        break missingId;
      }

      id = R.id.simulation_score_value;
      MaterialTextView simulationScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (simulationScoreValue == null) {
        break missingId;
      }

      // The generic lookup takes its type from the assignment target, so a view with this id that
      // is not a PerformancePopStateView throws ClassCastException here instead of taking the
      // break.
      id = R.id.state_card;
      PerformancePopStateView stateCard = ViewBindings.findChildViewById(rootView, id);
      if (stateCard == null) {
        break missingId;
      }

      id = R.id.tagged_practice_questions;
      MaterialTextView taggedPracticeQuestions = ViewBindings.findChildViewById(rootView, id);
      if (taggedPracticeQuestions == null) {
        break missingId;
      }

      id = R.id.tagged_practice_questions_value;
      MaterialTextView taggedPracticeQuestionsValue = ViewBindings.findChildViewById(rootView, id);
      if (taggedPracticeQuestionsValue == null) {
        break missingId;
      }

      id = R.id.targets_card;
      MaterialCardView targetsCard = ViewBindings.findChildViewById(rootView, id);
      if (targetsCard == null) {
        break missingId;
      }

      id = R.id.targets_description;
      MaterialTextView targetsDescription = ViewBindings.findChildViewById(rootView, id);
      if (targetsDescription == null) {
        break missingId;
      }

      id = R.id.targets_group;
      Group targetsGroup = ViewBindings.findChildViewById(rootView, id);
      if (targetsGroup == null) {
        break missingId;
      }

      id = R.id.targets_title;
      MaterialTextView targetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (targetsTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a NestedScrollView; any other root type throws
      // ClassCastException rather than reaching the error path.
      return new FragmentPerformancePopDetailsBinding((NestedScrollView) rootView, answerQuestions,
          description, descriptionTitle, divider, faqsGroup, faqsRecyclerView, faqsTitle,
          nextStepCard, nextStepDescription, nextStepTitle, simulationInfo, simulationScore,
          simulationScoreGroup, simulationScoreValue, stateCard, taggedPracticeQuestions,
          taggedPracticeQuestionsValue, targetsCard, targetsDescription, targetsGroup, targetsTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package-qualified resource name, which reads better in the log than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is handed to Debug.e before the method returns.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
