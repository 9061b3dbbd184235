/*
 * Binds the discussion_item layout to typed fields so callers reach its views without repeated
 * lookups. Callers either use one of the inflate overloads, which hand the new root to bind, or
 * call bind on a view already inflated from that layout. bind casts the root to ConstraintLayout
 * and searches its descendants for fourteen views by id in a fixed order. It builds the object
 * only when every one is found; otherwise it resolves the first missing id to its resource name,
 * passes that to Debug.e and returns null. All fields are final and set once in the private
 * constructor.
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

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DiscussionItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root view in here and as discussionView, so both
   * fields hold one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind reuses the root itself, because the child search covers only
   * descendants and would never match the root's own id.
   */
  @NonNull
  public final ConstraintLayout discussionView;

  @NonNull
  public final ImageView downvote;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView moreOptions;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberReplies;

  @NonNull
  public final TextView reply;

  @NonNull
  public final View subLevelDividerLine;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView upvote;

  @NonNull
  public final View userBg;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final MaterialCardView userIconCard;

  @NonNull
  public final TextView voteCount;

  private DiscussionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout discussionView, @NonNull ImageView downvote,
      @NonNull TextView follow, @NonNull TextView message, @NonNull ImageView moreOptions,
      @NonNull TextView name, @NonNull TextView numberReplies, @NonNull TextView reply,
      @NonNull View subLevelDividerLine, @NonNull TextView time, @NonNull ImageView upvote,
      @NonNull View userBg, @NonNull ImageView userIcon, @NonNull MaterialCardView userIconCard,
      @NonNull TextView voteCount) {
    this.rootView = rootView;
    this.discussionView = discussionView;
    this.downvote = downvote;
    this.follow = follow;
    this.message = message;
    this.moreOptions = moreOptions;
    this.name = name;
    this.numberReplies = numberReplies;
    this.reply = reply;
    this.subLevelDividerLine = subLevelDividerLine;
    this.time = time;
    this.upvote = upvote;
    this.userBg = userBg;
    this.userIcon = userIcon;
    this.userIconCard = userIconCard;
    this.voteCount = voteCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build layout
   * params from until the view is added somewhere.
   */
  @NonNull
  public static DiscussionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater returns the parent instead
    // of the new root, which bind needs. The parent is still given so the root's layout params are
    // built for it, and addView below attaches the root by hand.
    View root = inflater.inflate(R.layout.discussion_item, parent, false);
    // attachToParent set to true requires a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so after a break id names the failing view. For example, if
    // downvote is found but follow is not, id is R.id.follow and no later view is searched.
    missingId: {
      ConstraintLayout discussionView = (ConstraintLayout) rootView;

      id = R.id.downvote;
      // The lookup's return type is inferred from this assignment, so a view with this id but of
      // another class throws ClassCastException here rather than yielding null.
      ImageView downvote = ViewBindings.findChildViewById(rootView, id);
      if (downvote == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.more_options;
      ImageView moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_replies;
      TextView numberReplies = ViewBindings.findChildViewById(rootView, id);
      if (numberReplies == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.sub_level_divider_line;
      View subLevelDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (subLevelDividerLine == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.upvote;
      ImageView upvote = ViewBindings.findChildViewById(rootView, id);
      if (upvote == null) {
        break missingId;
      }

      id = R.id.user_bg;
      View userBg = ViewBindings.findChildViewById(rootView, id);
      if (userBg == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_icon_card;
      MaterialCardView userIconCard = ViewBindings.findChildViewById(rootView, id);
      if (userIconCard == null) {
        break missingId;
      }

      id = R.id.vote_count;
      TextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      return new DiscussionItemBinding((ConstraintLayout) rootView, discussionView, downvote,
          follow, message, moreOptions, name, numberReplies, reply, subLevelDividerLine, time,
          upvote, userBg, userIcon, userIconCard, voteCount);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // view id, for example ending in id/follow, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Debug.e only logs the message, so bind returns null even though the method is marked
    // NonNull, and callers would hit the null on first use.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
