/*
 * Binds the resume widget layout to a holder of its card, category text, graphic and its holder
 * card, header binding, lock icon, ProgressMeter and progress text. inflate builds the tree from
 * R.layout.fragment_widget_resume and hands its root to bind. bind looks up eight required
 * children in a fixed order and builds the holder only when all of them are found. All fields are
 * final, so a holder stays bound to the tree it was made from.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMeter;

public final class FragmentWidgetResumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This card is a MaterialCardView, while graphicHolder below is a plain CardView. bind needs
   * each id to resolve to its declared class.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final CardView graphicHolder;

  /**
   * Holds a binding for the included header layout, created in bind from the view with id header.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final ImageView lockIcon;

  /**
   * The app's ProgressMeter class. The view under R.id.progress_meter must be of this type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressMeter progressMeter;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so only bind creates instances, after checking every view.
   */
  private FragmentWidgetResumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView categoryName,
      @NonNull ImageView graphic, @NonNull CardView graphicHolder,
      @NonNull WidgetHeaderBinding header, @NonNull ImageView lockIcon,
      @NonNull ProgressMeter progressMeter, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categoryName = categoryName;
    this.graphic = graphic;
    this.graphicHolder = graphicHolder;
    this.header = header;
    this.lockIcon = lockIcon;
    this.progressMeter = progressMeter;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so that root is the layout's ConstraintLayout and not the parent,
    // because bind searches from root and casts it.
    View root = inflater.inflate(R.layout.fragment_widget_resume, parent, false);
    // Manual attach: parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetResumeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view. For example,
    // if graphic_holder is absent, id is R.id.graphic_holder and header, lock_icon, progress_meter
    // and progress_text are not checked.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.graphic_holder;
      CardView graphicHolder = ViewBindings.findChildViewById(rootView, id);
      if (graphicHolder == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped only after the null check, so WidgetHeaderBinding.bind receives a
      // found view.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.progress_meter;
      ProgressMeter progressMeter = ViewBindings.findChildViewById(rootView, id);
      if (progressMeter == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentWidgetResumeBinding((ConstraintLayout) rootView, cardView, categoryName,
          graphic, graphicHolder, binding_header, lockIcon, progressMeter, progressText);
    }
    // Reports the missing view by its package:type/entry resource name, taken from id.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
