/*
 * Binds one to-do list row. The row has a ConstraintLayout root with a barrier, a completion icon,
 * an image inside a card holder, an inner item card, name and time labels, and a ProgressRing.
 * inflate creates the row and passes it to bind. bind checks eight ids in order and throws on the
 * first absent one. On success all eight views and the root are kept in final fields for the row's
 * lifetime.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressRing;

public final class TodoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper, found by id like the other children.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconCompleted;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageHolder;

  /**
   * Found by id among the root's children, so this is a view inside the row, not the root itself,
   * even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout itemCard;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ProgressRing progress;

  @NonNull
  public final TextView time;

  private TodoListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView iconCompleted, @NonNull ImageView image,
      @NonNull MaterialCardView imageHolder, @NonNull ConstraintLayout itemCard,
      @NonNull TextView itemName, @NonNull ProgressRing progress, @NonNull TextView time) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconCompleted = iconCompleted;
    this.image = image;
    this.imageHolder = imageHolder;
    this.itemCard = itemCard;
    this.itemName = itemName;
    this.progress = progress;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching gives the row its parent's layout params and leaves attachment
    // to the optional addView below.
    View root = inflater.inflate(R.layout.todo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodoListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Eight lookups run in declaration order, and the first null ends the block. If image_holder
    // and time were both missing, image_holder would be reported, because it is checked fourth and
    // time eighth.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.icon_completed;
      ImageView iconCompleted = ViewBindings.findChildViewById(rootView, id);
      if (iconCompleted == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      MaterialCardView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.item_card;
      // The lookup is generic and takes its type from this variable. A view with this id but
      // another class fails with ClassCastException on assignment, not with the missing-view
      // exception.
      ConstraintLayout itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.progress;
      // ProgressRing is this project's own view class. It is found and checked like any other
      // child.
      ProgressRing progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only after all eight views are non-null. The root cast fails with
      // ClassCastException if the row root is not a ConstraintLayout.
      return new TodoListItemBinding((ConstraintLayout) rootView, barrier, iconCompleted, image,
          imageHolder, itemCard, itemName, progress, time);
    }
    // id still holds the lookup that broke out, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
