/*
 * Binds the layout_flashcard_filters layout: three MaterialCardView children looked up as
 * btn_green, btn_red and btn_yellow, plus the ConstraintLayout root. inflate creates the view tree
 * and passes its root to bind, which either returns a binding holding all of these references or
 * logs the first missing id and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class LayoutFlashcardFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView btnGreen;

  @NonNull
  public final MaterialCardView btnRed;

  @NonNull
  public final MaterialCardView btnYellow;

  /**
   * Refers to the same object as rootView; bind fills it from the root rather than by a lookup, so
   * it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout navigationButtons;

  private LayoutFlashcardFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnGreen, @NonNull MaterialCardView btnRed,
      @NonNull MaterialCardView btnYellow, @NonNull ConstraintLayout navigationButtons) {
    this.rootView = rootView;
    this.btnGreen = btnGreen;
    this.btnRed = btnRed;
    this.btnYellow = btnYellow;
    this.navigationButtons = navigationButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashcardFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_flashcard_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardFiltersBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // Only the three cards are searched for; a missing one stops the block with its id, e.g. an
      // absent btn_red leaves id at R.id.btn_red even if btn_yellow is also gone.
      id = R.id.btn_green;
      MaterialCardView btnGreen = ViewBindings.findChildViewById(rootView, id);
      if (btnGreen == null) {
        break missingId;
      }

      id = R.id.btn_red;
      MaterialCardView btnRed = ViewBindings.findChildViewById(rootView, id);
      if (btnRed == null) {
        break missingId;
      }

      id = R.id.btn_yellow;
      MaterialCardView btnYellow = ViewBindings.findChildViewById(rootView, id);
      if (btnYellow == null) {
        break missingId;
      }

      // The root is taken as navigationButtons directly because findChildViewById looks only below
      // rootView and would never find the root itself; a root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout navigationButtons = (ConstraintLayout) rootView;

      return new LayoutFlashcardFiltersBinding((ConstraintLayout) rootView, btnGreen, btnRed,
          btnYellow, navigationButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
