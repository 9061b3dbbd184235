/*
 * Holds typed references to the views of the continue_button layout: a FrameLayout root with one
 * ConstraintLayout and two TextViews below it. Both inflate overloads inflate the layout and hand
 * its root to bind, which can also wrap a view that was inflated elsewhere. bind finds each child
 * by id in a fixed order and either builds the binding or throws, so an instance can only exist
 * with all three views present.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class ContinueButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout continueButton;

  @NonNull
  public final TextView continueCount;

  @NonNull
  public final TextView continueText;

  private ContinueButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout continueButton, @NonNull TextView continueCount,
      @NonNull TextView continueText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueCount = continueCount;
    this.continueText = continueText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinueButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params for that
    // parent without adding the view. Attaching is done separately below, only on request, and in
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.continue_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinueButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before it searches, so a null result leaves id naming the first view not
    // found. For example, a layout without continue_count reports that id, and continue_text is
    // never checked.
    missingId: {
      id = R.id.continue_button;
      ConstraintLayout continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_count;
      TextView continueCount = ViewBindings.findChildViewById(rootView, id);
      if (continueCount == null) {
        break missingId;
      }

      id = R.id.continue_text;
      TextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new ContinueButtonBinding((FrameLayout) rootView, continueButton, continueCount,
          continueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
