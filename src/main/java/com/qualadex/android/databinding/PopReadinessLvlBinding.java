/*
 * Holds the views of the pop_readiness_lvl layout: a FrameLayout bar and two MaterialTextViews,
 * confidence and name, under a ConstraintLayout root. inflate builds the tree and defers to bind.
 * bind resolves the three children in the order written and builds the holder only when every one
 * is found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class PopReadinessLvlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bar;

  @NonNull
  public final MaterialTextView confidence;

  @NonNull
  public final MaterialTextView name;

  private PopReadinessLvlBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bar,
      @NonNull MaterialTextView confidence, @NonNull MaterialTextView name) {
    this.rootView = rootView;
    this.bar = bar;
    this.confidence = confidence;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadinessLvlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadinessLvlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. With attachToParent true it must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.pop_readiness_lvl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadinessLvlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bar;
      FrameLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      // Each id assignment comes before its lookup, so on a break the variable names the view that
      // failed. For example, if bar is found but confidence is not, id equals R.id.confidence and
      // the message below names that resource.
      id = R.id.confidence;
      MaterialTextView confidence = ViewBindings.findChildViewById(rootView, id);
      if (confidence == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new PopReadinessLvlBinding((ConstraintLayout) rootView, bar, confidence, name);
    }
    // getResourceName turns the int ID back into its package:type/entry name for the log message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
