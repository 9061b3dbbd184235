/*
 * Binds the custom_quiz_builder_quiz_name layout: a ConstraintLayout root holding two divider
 * Views, a label TextView, a Material TextInputLayout and a TextInputEditText. inflate creates the
 * tree and passes its root to bind, which also accepts a view inflated elsewhere. bind resolves
 * the five children by id. It throws a NullPointerException naming the first one missing, and
 * otherwise returns an instance whose fields stay fixed.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.R;

public final class CustomQuizBuilderQuizNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView nameOfTest;

  @NonNull
  public final TextInputEditText testName;

  @NonNull
  public final TextInputLayout testNameLayout;

  @NonNull
  public final View topDivider;

  private CustomQuizBuilderQuizNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView nameOfTest,
      @NonNull TextInputEditText testName, @NonNull TextInputLayout testNameLayout,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.nameOfTest = nameOfTest;
    this.testName = testName;
    this.testNameLayout = testNameLayout;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderQuizNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent-specific layout params, so
    // placing getRoot() is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizBuilderQuizNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build layout params. Adding the root to parent happens below,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_quiz_builder_quiz_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizBuilderQuizNameBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookup order is bottom_divider, name_of_test, test_name, test_name_layout, top_divider. id
    // always holds the one being searched, so the message after the block names the first that
    // failed.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.name_of_test;
      TextView nameOfTest = ViewBindings.findChildViewById(rootView, id);
      if (nameOfTest == null) {
        break missingId;
      }

      id = R.id.test_name;
      // A view with id test_name of some type other than TextInputEditText fails here with
      // ClassCastException. It is not reported as missing.
      TextInputEditText testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      id = R.id.test_name_layout;
      TextInputLayout testNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (testNameLayout == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all five
      // lookups have succeeded.
      return new CustomQuizBuilderQuizNameBinding((ConstraintLayout) rootView, bottomDivider,
          nameOfTest, testName, testNameLayout, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
