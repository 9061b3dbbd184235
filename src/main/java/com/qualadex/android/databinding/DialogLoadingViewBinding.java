/*
 * Wraps the dialog_loading_view layout so callers reach its progress indicator, title and subtitle
 * as typed fields. Either inflate overload builds the view tree and passes it to bind, which can
 * also take a tree inflated elsewhere. bind builds the holder only if every child is found by id;
 * otherwise it passes the absent id's resource name to Debug.e and returns null.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogLoading;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogLoading, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.dialogLoading = dialogLoading;
    this.progressIndicator = progressIndicator;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from parent without
    // adding the view. The add happens below only on request, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id being sought, so the
    // message below names that exact view.
    missingId: {
      // The root itself is the dialog_loading view. findChildViewById searches only the root's
      // descendants, so the root is cast rather than looked up.
      ConstraintLayout dialogLoading = (ConstraintLayout) rootView;

      id = R.id.progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogLoadingViewBinding((ConstraintLayout) rootView, dialogLoading,
          progressIndicator, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
