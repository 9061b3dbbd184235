/*
 * Binds the progress_meter layout. Its ConstraintLayout root holds a LinearLayout progressBar, a
 * CardView progressBarHolder and two TextViews, progressNumber and progressTitle. inflate builds
 * the tree and defers to bind, which resolves these four children in the order written and returns
 * the holder only if all are found. The root also serves as progressHolder.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ProgressMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final CardView progressBarHolder;

  /**
   * Same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout progressHolder;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressTitle;

  private ProgressMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout progressBar, @NonNull CardView progressBarHolder,
      @NonNull ConstraintLayout progressHolder, @NonNull TextView progressNumber,
      @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarHolder = progressBarHolder;
    this.progressHolder = progressHolder;
    this.progressNumber = progressNumber;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching happens afterwards through addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressMeterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_holder;
      CardView progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since it is the progress holder itself. This
      // leaves id unchanged, and a root of any other type throws ClassCastException here.
      ConstraintLayout progressHolder = (ConstraintLayout) rootView;

      // If the first two lookups succeed but progress_number is missing, id is
      // R.id.progress_number when the branch below runs, so that is the name logged.
      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      // The root is cast a second time here, and both casts yield the same object.
      return new ProgressMeterBinding((ConstraintLayout) rootView, progressBar, progressBarHolder,
          progressHolder, progressNumber, progressTitle);
    }
    // Only reached on a missing child. Its resource name becomes part of the message passed to
    // Debug.e, then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
