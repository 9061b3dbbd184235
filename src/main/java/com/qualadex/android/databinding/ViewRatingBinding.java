/*
 * Binds the rating row: a thumbs-down and a thumbs-up icon, a prompt text, and the
 * ConstraintLayout root under its own field. bind is the single place where children are resolved,
 * and both inflate overloads delegate to it after inflating the layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ViewRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downvote;

  @NonNull
  public final ConstraintLayout rating;

  @NonNull
  public final ImageView upvote;

  @NonNull
  public final TextView wasThisHelpful;

  private ViewRatingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView downvote,
      @NonNull ConstraintLayout rating, @NonNull ImageView upvote,
      @NonNull TextView wasThisHelpful) {
    this.rootView = rootView;
    this.downvote = downvote;
    this.rating = rating;
    this.upvote = upvote;
    this.wasThisHelpful = wasThisHelpful;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding to the parent afterwards means bind always receives the layout
    // root, whether or not attachToParent is set.
    View root = inflater.inflate(R.layout.view_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRatingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups are ordered: downvote, then the root cast, then upvote, then the prompt. A
    // failure at any step exits with id set to that step's id.
    missingId: {
      id = R.id.downvote;
      ImageView downvote = ViewBindings.findChildViewById(rootView, id);
      if (downvote == null) {
        break missingId;
      }

      // The rating field is the root cast to ConstraintLayout, not a child search. The cast runs
      // before upvote is checked, so a root of the wrong type throws even if later children are
      // missing.
      ConstraintLayout rating = (ConstraintLayout) rootView;

      id = R.id.upvote;
      ImageView upvote = ViewBindings.findChildViewById(rootView, id);
      if (upvote == null) {
        break missingId;
      }

      id = R.id.was_this_helpful;
      TextView wasThisHelpful = ViewBindings.findChildViewById(rootView, id);
      if (wasThisHelpful == null) {
        break missingId;
      }

      return new ViewRatingBinding((ConstraintLayout) rootView, downvote, rating, upvote,
          wasThisHelpful);
    }
    // The message names the resource of the failed lookup, and null is returned in place of the
    // binding.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
