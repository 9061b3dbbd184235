/*
 * Binds a profile picture section with delete and update actions, a picture inside a card, and a
 * title. Unlike the other layouts, it has a single inflate that needs a parent. The layout's views
 * go into that parent, and the parent itself becomes the binding's root. bind then finds each
 * child by id and throws, naming the first one absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

public final class UserProfilePictureBinding implements ViewBinding {
  /**
   * Typed as plain View because, through inflate, it is the caller's container, whose class this
   * code does not fix.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final TextView actionUpdate;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final MaterialCardView profilePictureCard;

  @NonNull
  public final TextView title;

  private UserProfilePictureBinding(@NonNull View rootView, @NonNull TextView actionDelete,
      @NonNull TextView actionUpdate, @NonNull ImageView profilePicture,
      @NonNull MaterialCardView profilePictureCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionUpdate = actionUpdate;
    this.profilePicture = profilePicture;
    this.profilePictureCard = profilePictureCard;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time. This check throws a NullPointerException
    // with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the layout's views to parent. The
    // return value is unused because bind works on parent itself.
    inflater.inflate(R.layout.user_profile_picture, parent);
    // parent is passed as the root, so getRoot later returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static UserProfilePictureBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Order is action_delete, action_update, profile_picture, profile_picture_card, title. If the
    // card and the title were both missing, the card would be reported.
    missingId: {
      id = R.id.action_delete;
      TextView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_update;
      TextView actionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (actionUpdate == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_card;
      MaterialCardView profilePictureCard = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed without a cast because the field is a plain View, so any container type
      // is accepted here.
      return new UserProfilePictureBinding(rootView, actionDelete, actionUpdate, profilePicture,
          profilePictureCard, title);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
