/*
 * Binds the performance_pop_faq layout, a ConstraintLayout with two MaterialTextViews and an
 * ImageView, to typed fields. Both inflate overloads end in bind, which resolves the three
 * children in order and constructs the binding only after all are found, so its fields are never
 * null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

public final class PerformancePopFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView answer;

  @NonNull
  public final ImageView expandAnswer;

  @NonNull
  public final MaterialTextView question;

  private PerformancePopFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView answer, @NonNull ImageView expandAnswer,
      @NonNull MaterialTextView question) {
    this.rootView = rootView;
    this.answer = answer;
    this.expandAnswer = expandAnswer;
    this.question = question;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformancePopFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformancePopFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params but the view is not attached here. Attaching is done
    // separately, and only when attachToParent is true, so parent must then be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.performance_pop_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformancePopFaqBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.answer;
      MaterialTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.expand_answer;
      ImageView expandAnswer = ViewBindings.findChildViewById(rootView, id);
      if (expandAnswer == null) {
        break missingId;
      }

      id = R.id.question;
      MaterialTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new PerformancePopFaqBinding((ConstraintLayout) rootView, answer, expandAnswer,
          question);
    }
    // id holds the failing lookup: if answer and expand_answer are found but question is not, the
    // message ends with question's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
