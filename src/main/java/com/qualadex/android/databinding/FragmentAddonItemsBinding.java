/*
 * Binds the addon items layout, whose root is a ConstraintLayout holding a cards_holder
 * LinearLayout and an info TextView. inflate creates the tree and bind looks up both ids,
 * returning a binding only when both exist.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentAddonItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardsHolder;

  @NonNull
  public final TextView info;

  private FragmentAddonItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardsHolder, @NonNull TextView info) {
    this.rootView = rootView;
    this.cardsHolder = cardsHolder;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddonItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddonItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own root; a given parent only supplies layout
    // params until addView below attaches it.
    View root = inflater.inflate(R.layout.fragment_addon_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddonItemsBinding bind(@NonNull View rootView) {
    // Holds the id last tried. If cards_holder is found but info is not, id equals R.id.info and
    // the message names info.
    int id;
    missingId: {
      id = R.id.cards_holder;
      LinearLayout cardsHolder = ViewBindings.findChildViewById(rootView, id);
      if (cardsHolder == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentAddonItemsBinding((ConstraintLayout) rootView, cardsHolder, info);
    }
    // Only reached after a break; the name of the missing id goes into the message passed to
    // Debug.e, and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
