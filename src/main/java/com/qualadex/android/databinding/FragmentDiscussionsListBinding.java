/*
 * Wraps the fragment_discussions_list layout, with a ConstraintLayout root, in an object that
 * exposes a RecyclerView plus the blank-state holder, title, subtitle and image views. inflate
 * creates the tree and passes its root to bind. bind fetches the five views by ID in order and
 * constructs the object only when each one is present. At the first missing view, bind hands its
 * resource name to Debug.e and returns null.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentDiscussionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout blankStateHolder;

  @NonNull
  public final TextView blankStateSubtitle;

  @NonNull
  public final TextView blankStateTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentDiscussionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blankStateHolder, @NonNull TextView blankStateSubtitle,
      @NonNull TextView blankStateTitle, @NonNull ImageView image,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.blankStateHolder = blankStateHolder;
    this.blankStateSubtitle = blankStateSubtitle;
    this.blankStateTitle = blankStateTitle;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscussionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params but attachment is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discussions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionsListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the block exits at the first null. For example, with
    // blank_state_holder and blank_state_subtitle found but blank_state_title absent, id is
    // R.id.blank_state_title and the image and recycler_view lookups are skipped.
    missingId: {
      id = R.id.blank_state_holder;
      ConstraintLayout blankStateHolder = ViewBindings.findChildViewById(rootView, id);
      if (blankStateHolder == null) {
        break missingId;
      }

      id = R.id.blank_state_subtitle;
      TextView blankStateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (blankStateSubtitle == null) {
        break missingId;
      }

      id = R.id.blank_state_title;
      TextView blankStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (blankStateTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentDiscussionsListBinding((ConstraintLayout) rootView, blankStateHolder,
          blankStateSubtitle, blankStateTitle, image, recyclerView);
    }
    // Converts the failing ID to its resource name for the error message passed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
