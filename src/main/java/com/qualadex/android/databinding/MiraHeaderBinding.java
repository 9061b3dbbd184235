/*
 * Builds and holds the views of the mira_header layout: a ConstraintLayout root and the three
 * ImageViews for the back, close and history actions. The inflate overloads create a fresh tree
 * from the layout resource and pass its root to bind, which can also wrap a tree built elsewhere.
 * bind finds all three children before it builds the holder, and returns the holder only if every
 * one is present.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class MiraHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBack;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView actionHistory;

  private MiraHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionBack,
      @NonNull ImageView actionClose, @NonNull ImageView actionHistory) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionClose = actionClose;
    this.actionHistory = actionHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; with false the inflater returns this layout's
    // root, and attaching is left to the step below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mira_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The three lookups run in a fixed order; for example, if action_close is missing,
      // action_back is found first, id becomes R.id.action_close, the break skips the rest, and
      // action_history is never searched.
      id = R.id.action_back;
      ImageView actionBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.action_close;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_history;
      ImageView actionHistory = ViewBindings.findChildViewById(rootView, id);
      if (actionHistory == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException even after all
      // three children were found.
      return new MiraHeaderBinding((ConstraintLayout) rootView, actionBack, actionClose,
          actionHistory);
    }
    // id still holds the last id searched, which is the one that failed, so the message names that
    // resource's entry.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
