/*
 * Gives typed handles to five views inside the carousel card layout, whose root is a FrameLayout.
 * The inflate overloads route through bind, which finds card_color, card_view, img_lock, subtitle
 * and title_holder in that order and stops at the first one missing. None of these fields is the
 * root itself, so each one needs a real child lookup, and a layout lacking any of them yields null
 * instead of a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class CarouselCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardColor;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FrameLayout titleHolder;

  private CarouselCardViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardColor,
      @NonNull MaterialCardView cardView, @NonNull ImageView imgLock, @NonNull TextView subtitle,
      @NonNull FrameLayout titleHolder) {
    this.rootView = rootView;
    this.cardColor = cardColor;
    this.cardView = cardView;
    this.imgLock = imgLock;
    this.subtitle = subtitle;
    this.titleHolder = titleHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false so that root is the layout's own FrameLayout; attaching is done
    // separately below for the same reason.
    View root = inflater.inflate(R.layout.carousel_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselCardViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so the error can name the missing view.
    int id;
    // Labeled block: each failed lookup breaks out to the error path with id naming the view that
    // was not found.
    missingId: {
      id = R.id.card_color;
      FrameLayout cardColor = ViewBindings.findChildViewById(rootView, id);
      if (cardColor == null) {
        break missingId;
      }

      id = R.id.card_view;
      // findChildViewById is generic, so the MaterialCardView type is checked by a cast at this
      // assignment: a view with this ID of another class throws ClassCastException instead of
      // giving null.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_holder;
      FrameLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      // The root cast expects a FrameLayout at the top of the layout.
      return new CarouselCardViewBinding((FrameLayout) rootView, cardColor, cardView, imgLock,
          subtitle, titleHolder);
    }
    // Example: if card_color, card_view and img_lock are found but subtitle is not, id is
    // R.id.subtitle, title_holder is never looked up, and the message names subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
