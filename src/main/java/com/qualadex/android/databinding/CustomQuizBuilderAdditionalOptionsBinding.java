/*
 * Binds the custom_quiz_builder_additional_options layout, whose ConstraintLayout root holds
 * fourteen required children: seven TextViews, three plain divider Views, a Slider, a
 * MaterialButtonToggleGroup and two MaterialButtons. Both inflate overloads inflate the layout and
 * pass the root to bind, which is also the entry point for a view inflated elsewhere. bind looks
 * the children up one at a time in alphabetical id order and stops at the first one that is
 * missing. An instance therefore exists only when all fourteen were found, and its final fields
 * never change afterwards.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;
import com.qualadex.android.R;

/**
 * Every public field is final and is set once in the private constructor, so the references stay
 * fixed for the life of the binding and point into the inflated view tree.
 */
public final class CustomQuizBuilderAdditionalOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editQuestionPool;

  @NonNull
  public final View lastDivider;

  @NonNull
  public final TextView maxQuestions;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final TextView numberOfQuestions;

  @NonNull
  public final TextView questionPool;

  @NonNull
  public final Slider questionsSlider;

  @NonNull
  public final MaterialButton testButton;

  @NonNull
  public final TextView testType;

  @NonNull
  public final TextView testTypeDescription;

  @NonNull
  public final MaterialButtonToggleGroup testTypeGroup;

  @NonNull
  public final TextView timeEstimate;

  @NonNull
  public final View topDivider;

  @NonNull
  public final MaterialButton tutorButton;

  private CustomQuizBuilderAdditionalOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editQuestionPool, @NonNull View lastDivider, @NonNull TextView maxQuestions,
      @NonNull View middleDivider, @NonNull TextView numberOfQuestions,
      @NonNull TextView questionPool, @NonNull Slider questionsSlider,
      @NonNull MaterialButton testButton, @NonNull TextView testType,
      @NonNull TextView testTypeDescription, @NonNull MaterialButtonToggleGroup testTypeGroup,
      @NonNull TextView timeEstimate, @NonNull View topDivider,
      @NonNull MaterialButton tutorButton) {
    this.rootView = rootView;
    this.editQuestionPool = editQuestionPool;
    this.lastDivider = lastDivider;
    this.maxQuestions = maxQuestions;
    this.middleDivider = middleDivider;
    this.numberOfQuestions = numberOfQuestions;
    this.questionPool = questionPool;
    this.questionsSlider = questionsSlider;
    this.testButton = testButton;
    this.testType = testType;
    this.testTypeDescription = testTypeDescription;
    this.testTypeGroup = testTypeGroup;
    this.timeEstimate = timeEstimate;
    this.topDivider = topDivider;
    this.tutorButton = tutorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderAdditionalOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-specific layout params and is not attached, so the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizBuilderAdditionalOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here only resolves the root's layout params against it. Whether the view joins
    // parent is decided by the branch below.
    View root = inflater.inflate(R.layout.custom_quiz_builder_additional_options, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizBuilderAdditionalOptionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Suppose the layout lacked test_type_group. The eleventh lookup would return null, id would
    // still hold R.id.test_type_group, and the message after this block would name that resource.
    missingId: {
      id = R.id.edit_question_pool;
      TextView editQuestionPool = ViewBindings.findChildViewById(rootView, id);
      if (editQuestionPool == null) {
        break missingId;
      }

      id = R.id.last_divider;
      View lastDivider = ViewBindings.findChildViewById(rootView, id);
      if (lastDivider == null) {
        break missingId;
      }

      id = R.id.max_questions;
      TextView maxQuestions = ViewBindings.findChildViewById(rootView, id);
      if (maxQuestions == null) {
        break missingId;
      }

      id = R.id.middle_divider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.number_of_questions;
      TextView numberOfQuestions = ViewBindings.findChildViewById(rootView, id);
      if (numberOfQuestions == null) {
        break missingId;
      }

      id = R.id.question_pool;
      TextView questionPool = ViewBindings.findChildViewById(rootView, id);
      if (questionPool == null) {
        break missingId;
      }

      id = R.id.questions_slider;
      // The type comes from the assignment target, so a view with this id that is not a Slider
      // fails here with ClassCastException. It is not reported as missing.
      Slider questionsSlider = ViewBindings.findChildViewById(rootView, id);
      if (questionsSlider == null) {
        break missingId;
      }

      id = R.id.test_button;
      MaterialButton testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.test_type;
      TextView testType = ViewBindings.findChildViewById(rootView, id);
      if (testType == null) {
        break missingId;
      }

      id = R.id.test_type_description;
      TextView testTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (testTypeDescription == null) {
        break missingId;
      }

      id = R.id.test_type_group;
      MaterialButtonToggleGroup testTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (testTypeGroup == null) {
        break missingId;
      }

      id = R.id.time_estimate;
      TextView timeEstimate = ViewBindings.findChildViewById(rootView, id);
      if (timeEstimate == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tutor_button;
      MaterialButton tutorButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all fourteen lookups succeeded.
      return new CustomQuizBuilderAdditionalOptionsBinding((ConstraintLayout) rootView,
          editQuestionPool, lastDivider, maxQuestions, middleDivider, numberOfQuestions,
          questionPool, questionsSlider, testButton, testType, testTypeDescription, testTypeGroup,
          timeEstimate, topDivider, tutorButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so no
    // partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
