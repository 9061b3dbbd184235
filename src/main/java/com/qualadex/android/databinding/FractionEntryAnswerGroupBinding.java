/*
 * Gives typed access to the label, status icon and two fraction fields of one answer group.
 * inflate inflates the layout without attaching, adds the root to parent only when asked, and
 * passes it to bind. bind finds the four children by ID under the root and passes them to the
 * private constructor. When any child is absent, bind logs that ID's resource name and returns
 * null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Binds the fraction_entry_answer_group layout: one fraction answer (label, status icon, numerator and
 * denominator), included twice by flashcard_fraction_entry for the correct and the user's answer.
 */
public final class FractionEntryAnswerGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerLabel;

  @NonNull
  public final EditText denominator;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final EditText numerator;

  /**
   * Private, so instances come only from bind, after all four views were found.
   */
  private FractionEntryAnswerGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerLabel,
      @NonNull EditText denominator,
      @NonNull ImageView iconStatus,
      @NonNull EditText numerator) {
    this.rootView = rootView;
    this.answerLabel = answerLabel;
    this.denominator = denominator;
    this.iconStatus = iconStatus;
    this.numerator = numerator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FractionEntryAnswerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FractionEntryAnswerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false gives the root layout params from parent.
    // Attaching then happens only through addView.
    View root = inflater.inflate(R.layout.fraction_entry_answer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FractionEntryAnswerGroupBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      // The lookups run answer_label, denominator, icon_status, numerator, and the first absent
      // one stops the search. For example, with denominator and numerator both absent, only
      // denominator is logged.
      id = R.id.answer_label;
      TextView answerLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerLabel == null) {
        break missingId;
      }

      id = R.id.denominator;
      // findChildViewById returns its generic type by unchecked cast, so a view of another class
      // under this ID throws ClassCastException at this assignment.
      EditText denominator = ViewBindings.findChildViewById(rootView, id);
      if (denominator == null) {
        break missingId;
      }

      id = R.id.icon_status;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.numerator;
      EditText numerator = ViewBindings.findChildViewById(rootView, id);
      if (numerator == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root. The two EditText arguments share a type, so
      // swapping them would still compile.
      return new FractionEntryAnswerGroupBinding((ConstraintLayout) rootView,
          answerLabel, denominator, iconStatus, numerator);
    }
    // Reached only through a break. The log shows the name of the one ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
