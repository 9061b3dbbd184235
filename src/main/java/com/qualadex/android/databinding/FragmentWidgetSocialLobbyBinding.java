/*
 * Gives direct field access to the views of the fragment_widget_social_lobby layout, whose root is
 * a MaterialCardView, so callers avoid repeated ID lookups. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up each required child by ID, wraps the included
 * stats card in its own ItemMyStatsBinding and hands everything to the private constructor. All
 * fields are final and set once, so a binding keeps pointing at the tree it was built from.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetSocialLobbyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView friendsLabel;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final MaterialButton inviteButton;

  /**
   * Binding for the included layout found under my_stats_card, so its inner views are reached
   * through a second binding object rather than through a plain view.
   */
  @NonNull
  public final ItemMyStatsBinding myStatsCard;

  @NonNull
  public final RecyclerView pendingInvitesRecycler;

  @NonNull
  public final LinearLayout pendingInvitesSection;

  /**
   * Taken in bind by casting the root rather than by an ID lookup, so this field and getRoot()
   * return the same card object.
   */
  @NonNull
  public final MaterialCardView socialLobbyWidget;

  @NonNull
  public final TextView title;

  private FragmentWidgetSocialLobbyBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout emptyState, @NonNull TextView friendsLabel,
      @NonNull RecyclerView friendsRecycler, @NonNull MaterialButton inviteButton,
      @NonNull ItemMyStatsBinding myStatsCard, @NonNull RecyclerView pendingInvitesRecycler,
      @NonNull LinearLayout pendingInvitesSection, @NonNull MaterialCardView socialLobbyWidget,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.friendsLabel = friendsLabel;
    this.friendsRecycler = friendsRecycler;
    this.inviteButton = inviteButton;
    this.myStatsCard = myStatsCard;
    this.pendingInvitesRecycler = pendingInvitesRecycler;
    this.pendingInvitesSection = pendingInvitesSection;
    this.socialLobbyWidget = socialLobbyWidget;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetSocialLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetSocialLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching is
    // left to the explicit addView below. bind therefore receives the layout's own root whether or
    // not it was attached.
    View root = inflater.inflate(R.layout.fragment_widget_social_lobby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetSocialLobbyBinding bind(@NonNull View rootView) {
    // Holds the ID tried most recently, so after a break out of the block it names the view that
    // was not found.
    int id;
    // Each lookup leaves this labelled block at the first missing view, and the checks run in
    // field order. If friends_label and title are both absent, only friends_label is reported.
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.friends_label;
      TextView friendsLabel = ViewBindings.findChildViewById(rootView, id);
      if (friendsLabel == null) {
        break missingId;
      }

      id = R.id.friends_recycler;
      RecyclerView friendsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (friendsRecycler == null) {
        break missingId;
      }

      id = R.id.invite_button;
      MaterialButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.my_stats_card;
      View myStatsCard = ViewBindings.findChildViewById(rootView, id);
      if (myStatsCard == null) {
        break missingId;
      }
      // The nested binding is built only after the include's root view has been found, and it is
      // built from that subtree alone.
      ItemMyStatsBinding binding_myStatsCard = ItemMyStatsBinding.bind(myStatsCard);

      id = R.id.pending_invites_recycler;
      RecyclerView pendingInvitesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pendingInvitesRecycler == null) {
        break missingId;
      }

      id = R.id.pending_invites_section;
      LinearLayout pendingInvitesSection = ViewBindings.findChildViewById(rootView, id);
      if (pendingInvitesSection == null) {
        break missingId;
      }

      MaterialCardView socialLobbyWidget = (MaterialCardView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentWidgetSocialLobbyBinding((MaterialCardView) rootView, emptyState,
          friendsLabel, friendsRecycler, inviteButton, binding_myStatsCard, pendingInvitesRecycler,
          pendingInvitesSection, socialLobbyWidget, title);
    }
    // Turns the numeric ID left in id into its full resource name, so the log shows a readable
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
