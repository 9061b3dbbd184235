/*
 * Binds the player layout's views to typed fields. The inflate overloads inflate the layout and
 * pass its root to bind, which looks up each required child by id and stops at the first one
 * missing. Unlike the other children, player is not looked up but is the root itself, so player
 * and getRoot return the same FrameLayout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentInfo;

  @NonNull
  public final ImageView downvote;

  @NonNull
  public final ImageView imageBookmark;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout player;

  @NonNull
  public final ConstraintLayout playerInfo;

  @NonNull
  public final ConstraintLayout playerOverlay;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView upvote;

  @NonNull
  public final TextView wasThisHelpful;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private FragmentPlayerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentInfo,
      @NonNull ImageView downvote, @NonNull ImageView imageBookmark, @NonNull FrameLayout player,
      @NonNull ConstraintLayout playerInfo, @NonNull ConstraintLayout playerOverlay,
      @NonNull TextView playerTitle, @NonNull PlayerView playerView, @NonNull ImageView upvote,
      @NonNull TextView wasThisHelpful) {
    this.rootView = rootView;
    this.contentInfo = contentInfo;
    this.downvote = downvote;
    this.imageBookmark = imageBookmark;
    this.player = player;
    this.playerInfo = playerInfo;
    this.playerOverlay = playerOverlay;
    this.playerTitle = playerTitle;
    this.playerView = playerView;
    this.upvote = upvote;
    this.wasThisHelpful = wasThisHelpful;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; a non-null parent only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    // A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path names the id that failed.
    int id;
    // Any break leaves the block and skips the return below, so the first missing child in this
    // order is the one logged.
    missingId: {
      id = R.id.content_info;
      LinearLayout contentInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentInfo == null) {
        break missingId;
      }

      id = R.id.downvote;
      ImageView downvote = ViewBindings.findChildViewById(rootView, id);
      if (downvote == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, so a layout whose root is not a
      // FrameLayout throws ClassCastException here rather than reaching the error path.
      FrameLayout player = (FrameLayout) rootView;

      id = R.id.player_info;
      ConstraintLayout playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.player_overlay;
      ConstraintLayout playerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlay == null) {
        break missingId;
      }

      id = R.id.player_title;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.player_view;
      // The typed lookup means a view with this id that is not a media3 PlayerView throws
      // ClassCastException rather than yielding null.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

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

      // The root reaches the constructor twice, once as rootView and once through player.
      return new FragmentPlayerBinding((FrameLayout) rootView, contentInfo, downvote, imageBookmark,
          player, playerInfo, playerOverlay, playerTitle, playerView, upvote, wasThisHelpful);
    }
    // Reached only via a break; the numeric id is turned into its resource name for the message
    // handed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
