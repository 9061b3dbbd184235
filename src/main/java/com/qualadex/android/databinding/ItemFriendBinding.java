/*
 * Gives typed access to the item_friend layout: a MaterialCardView root holding a badge count, the
 * friend name, an online indicator, practice question counts for today and in total, a remove
 * button, a stats row and a VIP badge. inflate builds the layout and passes its root to bind. bind
 * looks the eight views up by ID in a fixed order and builds an instance only if each is found; at
 * the first one missing, it reports that ID through Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemFriendBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView practiceQuestionsToday;

  @NonNull
  public final TextView practiceQuestionsTotal;

  @NonNull
  public final ImageButton removeFriendButton;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final TextView vipBadge;

  private ItemFriendBinding(@NonNull MaterialCardView rootView, @NonNull TextView badgesCount,
      @NonNull TextView friendName, @NonNull View onlineIndicator,
      @NonNull TextView practiceQuestionsToday, @NonNull TextView practiceQuestionsTotal,
      @NonNull ImageButton removeFriendButton, @NonNull LinearLayout statsRow,
      @NonNull TextView vipBadge) {
    this.rootView = rootView;
    this.badgesCount = badgesCount;
    this.friendName = friendName;
    this.onlineIndicator = onlineIndicator;
    this.practiceQuestionsToday = practiceQuestionsToday;
    this.practiceQuestionsTotal = practiceQuestionsTotal;
    this.removeFriendButton = removeFriendButton;
    this.statsRow = statsRow;
    this.vipBadge = vipBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the card layout params for that parent.
    // The card joins the parent only through addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Lookups run in this order and stop at the first miss, so later views are not searched once
    // an earlier one is absent.
    missingId: {
      id = R.id.badges_count;
      TextView badgesCount = ViewBindings.findChildViewById(rootView, id);
      if (badgesCount == null) {
        break missingId;
      }

      id = R.id.friend_name;
      TextView friendName = ViewBindings.findChildViewById(rootView, id);
      if (friendName == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      // The indicator is kept as a plain View, so any view class with this ID passes, unlike the
      // typed lookups around it.
      View onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.practice_questions_today;
      TextView practiceQuestionsToday = ViewBindings.findChildViewById(rootView, id);
      if (practiceQuestionsToday == null) {
        break missingId;
      }

      id = R.id.practice_questions_total;
      TextView practiceQuestionsTotal = ViewBindings.findChildViewById(rootView, id);
      if (practiceQuestionsTotal == null) {
        break missingId;
      }

      id = R.id.remove_friend_button;
      ImageButton removeFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFriendButton == null) {
        break missingId;
      }

      id = R.id.stats_row;
      LinearLayout statsRow = ViewBindings.findChildViewById(rootView, id);
      if (statsRow == null) {
        break missingId;
      }

      id = R.id.vip_badge;
      TextView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; a root of another type throws ClassCastException
      // even when all eight views were found.
      return new ItemFriendBinding((MaterialCardView) rootView, badgesCount, friendName,
          onlineIndicator, practiceQuestionsToday, practiceQuestionsTotal, removeFriendButton,
          statsRow, vipBadge);
    }
    // id is whichever lookup broke out first. If both the stats row and the VIP badge are missing,
    // the message names only R.id.stats_row, since the badge was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
