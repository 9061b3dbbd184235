/*
 * Binds the performance_overall_item_view layout, a ConstraintLayout holding two
 * MaterialCardViews, an ImageView and two TextViews, to typed fields. Both inflate overloads end
 * in bind, which looks the five children up in a fixed order and builds the binding only once all
 * are present. Callers then reach the children through the public fields and the root through
 * getRoot.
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
import com.qualadex.android.R;

public final class PerformanceOverallItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView cardValue;

  /**
   * itemCard and itemCardColor share the MaterialCardView type but are separate views found under
   * separate ids.
   */
  @NonNull
  public final MaterialCardView itemCard;

  @NonNull
  public final MaterialCardView itemCardColor;

  @NonNull
  public final ImageView itemCardIcon;

  private PerformanceOverallItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTitle, @NonNull TextView cardValue,
      @NonNull MaterialCardView itemCard, @NonNull MaterialCardView itemCardColor,
      @NonNull ImageView itemCardIcon) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.cardValue = cardValue;
    this.itemCard = itemCard;
    this.itemCardColor = itemCardColor;
    this.itemCardIcon = itemCardIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformanceOverallItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceOverallItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent with false supplies layout params without attaching. attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.performance_overall_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceOverallItemViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_value;
      TextView cardValue = ViewBindings.findChildViewById(rootView, id);
      if (cardValue == null) {
        break missingId;
      }

      id = R.id.item_card;
      MaterialCardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.item_card_color;
      MaterialCardView itemCardColor = ViewBindings.findChildViewById(rootView, id);
      if (itemCardColor == null) {
        break missingId;
      }

      id = R.id.item_card_icon;
      ImageView itemCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemCardIcon == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root throws ClassCastException.
      return new PerformanceOverallItemViewBinding((ConstraintLayout) rootView, cardTitle,
          cardValue, itemCard, itemCardColor, itemCardIcon);
    }
    // id names the first child not found: with card_title and card_value present but item_card
    // missing, the message reports item_card even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
