/*
 * Gives typed access to the views of the activity_splash layout so callers skip repeated id
 * lookups. Both inflate overloads build the layout and pass its root to bind. bind finds each
 * required child by id in a fixed order and hands them all to the private constructor. If any
 * child is absent, bind reports that id instead of building a binding. Fields are set once and
 * never change; the root is stored twice, as rootView and as coordinatorLayout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ActivitySplashBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot; it is the same object that bind also stores in
   * coordinatorLayout.
   */
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final TextView author;

  /**
   * bind does not look this up by id: it is the root view cast to CoordinatorLayout, so it is the
   * same instance getRoot returns.
   */
  @NonNull public final CoordinatorLayout coordinatorLayout;

  @NonNull public final TextView date;

  @NonNull public final ImageView icon;

  @NonNull public final ConstraintLayout loadingBg;

  @NonNull public final TextView madeByHlt;

  @NonNull public final ImageView name;

  @NonNull public final Group player;

  @NonNull public final TextView playerSkip;

  @NonNull public final PlayerView playerView;

  @NonNull public final RatingBar rating;

  @NonNull public final FrameLayout review;

  @NonNull public final TextView text;

  @NonNull public final TextView title;

  @NonNull public final ImageView wordmark;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivitySplashBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView author,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView date,
      @NonNull ImageView icon, @NonNull ConstraintLayout loadingBg, @NonNull TextView madeByHlt,
      @NonNull ImageView name, @NonNull Group player, @NonNull TextView playerSkip,
      @NonNull PlayerView playerView, @NonNull RatingBar rating, @NonNull FrameLayout review,
      @NonNull TextView text, @NonNull TextView title, @NonNull ImageView wordmark) {
    this.rootView = rootView;
    this.author = author;
    this.coordinatorLayout = coordinatorLayout;
    this.date = date;
    this.icon = icon;
    this.loadingBg = loadingBg;
    this.madeByHlt = madeByHlt;
    this.name = name;
    this.player = player;
    this.playerSkip = playerSkip;
    this.playerView = playerView;
    this.rating = rating;
    this.review = review;
    this.text = text;
    this.title = title;
    this.wordmark = wordmark;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root with no parent layout parameters, which the
    // caller attaches itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies layout parameters
    // and the call returns the layout's own root; the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after an early break the code below the block can
    // name the view that was absent.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor; the block is
    // left without returning only when a view is missing.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // The cast runs only after author is found, so a root that is not a CoordinatorLayout throws
      // ClassCastException only in that case.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading_bg;
      ConstraintLayout loadingBg = ViewBindings.findChildViewById(rootView, id);
      if (loadingBg == null) {
        break missingId;
      }

      id = R.id.made_by_hlt;
      TextView madeByHlt = ViewBindings.findChildViewById(rootView, id);
      if (madeByHlt == null) {
        break missingId;
      }

      id = R.id.name;
      ImageView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.player;
      Group player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_skip;
      TextView playerSkip = ViewBindings.findChildViewById(rootView, id);
      if (playerSkip == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.review;
      FrameLayout review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wordmark;
      ImageView wordmark = ViewBindings.findChildViewById(rootView, id);
      if (wordmark == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivitySplashBinding((CoordinatorLayout) rootView, author, coordinatorLayout, date,
          icon, loadingBg, madeByHlt, name, player, playerSkip, playerView, rating, review, text,
          title, wordmark);
    }
    // id still holds the failed lookup; for example, if author and date are found but icon is not,
    // this resolves R.id.icon to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // A missing view yields null rather than an exception, both here and through either inflate
    // overload.
    return null;
  }
}
