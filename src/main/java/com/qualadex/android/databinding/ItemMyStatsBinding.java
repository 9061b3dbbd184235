/*
 * Holds typed references to the views of the item_my_stats layout, whose root is a
 * MaterialCardView. Both inflate overloads end in bind, which looks up each required child by id
 * in a fixed order and passes them all to the private constructor, so each public field is set
 * once and never changes. When a child is absent, bind logs the resource name of the first missing
 * id and returns null instead of a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemMyStatsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final TextView inviteCodeLabel;

  @NonNull
  public final TextView inviteCodeText;

  @NonNull
  public final TextView myName;

  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView practiceQuestionsToday;

  @NonNull
  public final TextView practiceQuestionsTotal;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final TextView vipBadge;

  private ItemMyStatsBinding(@NonNull MaterialCardView rootView, @NonNull TextView badgesCount,
      @NonNull TextView inviteCodeLabel, @NonNull TextView inviteCodeText,
      @NonNull TextView myName, @NonNull View onlineIndicator,
      @NonNull TextView practiceQuestionsToday, @NonNull TextView practiceQuestionsTotal,
      @NonNull LinearLayout statsRow, @NonNull TextView vipBadge) {
    this.rootView = rootView;
    this.badgesCount = badgesCount;
    this.inviteCodeLabel = inviteCodeLabel;
    this.inviteCodeText = inviteCodeText;
    this.myName = myName;
    this.onlineIndicator = onlineIndicator;
    this.practiceQuestionsToday = practiceQuestionsToday;
    this.practiceQuestionsTotal = practiceQuestionsTotal;
    this.statsRow = statsRow;
    this.vipBadge = vipBadge;
  }

  /**
   * Returns the exact view passed to bind, narrowed to MaterialCardView by the cast done there.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated card gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating with attach true would return parent rather than
    // the layout's root, and bind would then search the wrong view; the parent is still used to
    // build the root's layout params, and attaching happens separately just below.
    View root = inflater.inflate(R.layout.item_my_stats, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyStatsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // Lookups run in this order, so only the first missing child is reported: if my_name and
      // vip_badge are both absent, the first three finds succeed, id is left at R.id.my_name, and
      // only that name is logged.
      id = R.id.badges_count;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      TextView badgesCount = ViewBindings.findChildViewById(rootView, id);
      if (badgesCount == null) {
        break missingId;
      }

      id = R.id.invite_code_label;
      TextView inviteCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeLabel == null) {
        break missingId;
      }

      id = R.id.invite_code_text;
      TextView inviteCodeText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeText == null) {
        break missingId;
      }

      id = R.id.my_name;
      TextView myName = ViewBindings.findChildViewById(rootView, id);
      if (myName == null) {
        break missingId;
      }

      id = R.id.online_indicator;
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

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ItemMyStatsBinding((MaterialCardView) rootView, badgesCount, inviteCodeLabel,
          inviteCodeText, myName, onlineIndicator, practiceQuestionsToday, practiceQuestionsTotal,
          statsRow, vipBadge);
    }
    // id still holds its value from the break, so getResourceName yields the full
    // package:type/entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Reached only after Debug.e is called for a missing view; callers get null despite the NonNull
    // marker.
    return null;
  }
}
