/*
 * Binds the custom_quiz_widget_tile layout, whose root is a MaterialCardView holding another
 * MaterialCardView, an ImageView and two TextViews. inflate creates the tree and hands the root to
 * bind, which also accepts a view inflated elsewhere. bind takes card from the root itself and
 * looks up the other four views by id. As a result, card and getRoot() return the same object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

public final class CustomQuizWidgetTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same reference as rootView: bind casts the root into this field rather than searching for
   * it.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final TextView title;

  private CustomQuizWidgetTileBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull MaterialCardView iconCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.icon = icon;
    this.iconCard = iconCard;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizWidgetTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is detached and has no parent-specific layout params
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomQuizWidgetTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. The branch below adds the card to parent,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_quiz_widget_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomQuizWidgetTileBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a MaterialCardView fails at once
      // with ClassCastException. The root is never looked up by id, so it can never appear in the
      // missing-view message.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_card;
      // iconCard, unlike card, is found by id among the root's children. A missing icon_card is
      // reported by name like the other lookups.
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here, so card and rootView end up holding the same
      // MaterialCardView.
      return new CustomQuizWidgetTileBinding((MaterialCardView) rootView, card, description, icon,
          iconCard, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
