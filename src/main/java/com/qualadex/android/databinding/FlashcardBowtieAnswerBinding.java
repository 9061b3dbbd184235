/*
 * Binds the flashcard_bowtie_answer layout, a ConstraintLayout holding a RecyclerView, two
 * Buttons, a TabLayout and a constraint Group. The inflate overloads inflate the layout and give
 * the root to bind. bind reuses the root as bowtieHolder and looks up the five children in a fixed
 * order, returning the binding only when all are present. On the first missing child it resolves
 * that id's name, passes it to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardBowtieAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind assigns the root here because the descendant search never
   * matches the root's own id.
   */
  @NonNull
  public final ConstraintLayout bowtieHolder;

  @NonNull
  public final RecyclerView bowtieRecyclerView;

  @NonNull
  public final Button correctAnswer;

  @NonNull
  public final TabLayout tabsHolder;

  /**
   * A constraint Group is found by id like any other child, so the layout must contain one with
   * this id for bind to succeed.
   */
  @NonNull
  public final Group toggleGroup;

  @NonNull
  public final Button yourAnswer;

  private FlashcardBowtieAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bowtieHolder, @NonNull RecyclerView bowtieRecyclerView,
      @NonNull Button correctAnswer, @NonNull TabLayout tabsHolder, @NonNull Group toggleGroup,
      @NonNull Button yourAnswer) {
    this.rootView = rootView;
    this.bowtieHolder = bowtieHolder;
    this.bowtieRecyclerView = bowtieRecyclerView;
    this.correctAnswer = correctAnswer;
    this.tabsHolder = tabsHolder;
    this.toggleGroup = toggleGroup;
    this.yourAnswer = yourAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_bowtie_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child is reported.
      ConstraintLayout bowtieHolder = (ConstraintLayout) rootView;

      // Lookups run in declaration order. For example, if tabs_holder and your_answer are both
      // absent, the break at tabs_holder leaves id there, so only tabs_holder is logged.
      id = R.id.bowtie_recycler_view;
      RecyclerView bowtieRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bowtieRecyclerView == null) {
        break missingId;
      }

      id = R.id.correct_answer;
      Button correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }

      id = R.id.tabs_holder;
      TabLayout tabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabsHolder == null) {
        break missingId;
      }

      id = R.id.toggle_group;
      Group toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.your_answer;
      Button yourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yourAnswer == null) {
        break missingId;
      }

      return new FlashcardBowtieAnswerBinding((ConstraintLayout) rootView, bowtieHolder,
          bowtieRecyclerView, correctAnswer, tabsHolder, toggleGroup, yourAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
