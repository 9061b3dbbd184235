/*
 * Binds the item_catalog_page layout: a FrameLayout root holding a ConstraintLayout Barrier, a
 * MaterialButton, a CardView, two ImageViews and three TextViews. inflate builds the tree and
 * passes the root to bind. bind looks up eight required children by ID in the order they are
 * declared. It returns a holder only when every lookup succeeds. At the first absent view it
 * stops, and a message naming that view's resource is passed to Debug.e.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemCatalogPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Barrier is a View subclass, so it is found by ID like any other child, even though it
   * positions other views rather than drawing content.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tryFree;

  private ItemCatalogPageBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton buttonAction, @NonNull CardView cardView,
      @NonNull TextView description, @NonNull ImageView heroImage, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView tryFree) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.cardView = cardView;
    this.description = description;
    this.heroImage = heroImage;
    this.icon = icon;
    this.title = title;
    this.tryFree = tryFree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent only provides layout params; the view joins parent on the next line, and
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_catalog_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogPageBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the constructor with id holding the failed lookup. For example, if the
    // first five views are found but icon is not, id equals R.id.icon, and the title and try_free
    // lookups are skipped.
    missingId: {
      id = R.id.barrier;
      // A null result is cast without error; a view with this ID that is not a Barrier makes the
      // cast throw ClassCastException instead.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_action;
      MaterialButton buttonAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.try_free;
      TextView tryFree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tryFree == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups returned a view. The root cast requires
      // a FrameLayout.
      return new ItemCatalogPageBinding((FrameLayout) rootView, barrier, buttonAction, cardView,
          description, heroImage, icon, title, tryFree);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so the message names the
    // first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
