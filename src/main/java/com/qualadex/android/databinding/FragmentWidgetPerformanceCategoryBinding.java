/*
 * Gives typed access to the views of the performance-category widget layout. inflate builds the
 * view tree from R.layout.fragment_widget_performance_category and hands its root to bind. bind
 * looks up each required child by id and packs them into one holder, and it can also wrap a root
 * that was inflated elsewhere. Callers read the public final fields and getRoot. Every field is
 * final, so one instance stays tied to the single tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetPerformanceCategoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and reached through getRoot, whose return type
   * narrows ViewBinding's View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Holds a binding for the included header layout rather than a raw View; bind builds it from the
   * view found under R.id.header.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final ConstraintLayout lockOverlay;

  @NonNull
  public final ImageView lockOverlayIcon;

  @NonNull
  public final TextView lockOverlayText;

  @NonNull
  public final RecyclerView recyclerViewProgressCategory;

  @NonNull
  public final MaterialButton viewAllButton;

  @NonNull
  public final FrameLayout widgetClick;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private FragmentWidgetPerformanceCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull WidgetHeaderBinding header,
      @NonNull ConstraintLayout lockOverlay, @NonNull ImageView lockOverlayIcon,
      @NonNull TextView lockOverlayText, @NonNull RecyclerView recyclerViewProgressCategory,
      @NonNull MaterialButton viewAllButton, @NonNull FrameLayout widgetClick) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.header = header;
    this.lockOverlay = lockOverlay;
    this.lockOverlayIcon = lockOverlayIcon;
    this.lockOverlayText = lockOverlayText;
    this.recyclerViewProgressCategory = recyclerViewProgressCategory;
    this.viewAllButton = viewAllButton;
    this.widgetClick = widgetClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformanceCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the layout_* attributes on the layout's root element have
    // no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformanceCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the layout's own root. With true it would return the
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_widget_performance_category, parent, false);
    // The attach option is kept by adding the view by hand. parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformanceCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so after a break id names the first missing view in this
    // fixed order. For example, if card_view is found but header is not, id holds R.id.header and
    // the five later views are never looked up.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped in its own binding only after the null check, so
      // WidgetHeaderBinding.bind is never handed a null view.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.lock_overlay;
      ConstraintLayout lockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlay == null) {
        break missingId;
      }

      id = R.id.lock_overlay_icon;
      ImageView lockOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayIcon == null) {
        break missingId;
      }

      id = R.id.lock_overlay_text;
      TextView lockOverlayText = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlayText == null) {
        break missingId;
      }

      id = R.id.recycler_view_progress_category;
      RecyclerView recyclerViewProgressCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProgressCategory == null) {
        break missingId;
      }

      id = R.id.view_all_button;
      MaterialButton viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      id = R.id.widget_click;
      FrameLayout widgetClick = ViewBindings.findChildViewById(rootView, id);
      if (widgetClick == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; passing any other view to bind ends
      // in ClassCastException here.
      return new FragmentWidgetPerformanceCategoryBinding((ConstraintLayout) rootView, cardView,
          binding_header, lockOverlay, lockOverlayIcon, lockOverlayText, recyclerViewProgressCategory,
          viewAllButton, widgetClick);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view that is missing.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Returns null only if Debug.e returns instead of throwing, which contradicts the NonNull
    // contract on bind.
    return null;
  }
}
