/*
 * Wraps the view tree of the fragment_custom_quiz_subjects layout, whose root is a
 * ConstraintLayout, in an object whose final fields point at eight views found inside it. inflate
 * builds the tree with a LayoutInflater and hands its root to bind. bind looks up each child by ID
 * in a fixed order and calls the private constructor only when all of them are found. If a lookup
 * fails, bind passes that view's resource name to Debug.e instead of building the object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentCustomQuizSubjectsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearAll;

  /**
   * Holds the result of DividerBinding.bind over the view with ID divider, not that view itself,
   * so callers reach the divider's own views through this binding.
   */
  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout optionsHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton selectSubjects;

  @NonNull
  public final TextView subjects;

  private FragmentCustomQuizSubjectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearAll, @NonNull DividerBinding divider, @NonNull TextView headerTitle,
      @NonNull ImageView icon, @NonNull ConstraintLayout optionsHolder,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton selectSubjects,
      @NonNull TextView subjects) {
    this.rootView = rootView;
    this.clearAll = clearAll;
    this.divider = divider;
    this.headerTitle = headerTitle;
    this.icon = icon;
    this.optionsHolder = optionsHolder;
    this.recyclerView = recyclerView;
    this.selectSubjects = selectSubjects;
    this.subjects = subjects;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * unattached.
   */
  @NonNull
  public static FragmentCustomQuizSubjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuizSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment happens through addView below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_quiz_subjects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuizSubjectsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID it is about to look up in id before searching, so a break leaves id
    // on the first missing view. For example, with clear_all found but divider absent, id holds
    // R.id.divider when the block is left and no later lookups run.
    missingId: {
      id = R.id.clear_all;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.options_holder;
      ConstraintLayout optionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (optionsHolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_subjects;
      MaterialButton selectSubjects = ViewBindings.findChildViewById(rootView, id);
      if (selectSubjects == null) {
        break missingId;
      }

      id = R.id.subjects;
      TextView subjects = ViewBindings.findChildViewById(rootView, id);
      if (subjects == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast needs the layout's root to be a
      // ConstraintLayout, and any other root type throws ClassCastException here.
      return new FragmentCustomQuizSubjectsBinding((ConstraintLayout) rootView, clearAll,
          binding_divider, headerTitle, icon, optionsHolder, recyclerView, selectSubjects, subjects);
    }
    // Turns the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // The null return is reached only if Debug.e returns normally, despite the NonNull annotation on
    // this method.
    return null;
  }
}
