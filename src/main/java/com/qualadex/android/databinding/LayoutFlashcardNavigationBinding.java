/*
 * Binds the layout_flashcard_navigation layout to typed references: two ImageViews, a streak
 * TextView, a flip Button and the ConstraintLayout root. inflate creates the tree without
 * attaching it first, so bind always receives the layout root; bind then resolves the four
 * children in order and either constructs the binding or logs the first missing id and returns
 * null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class LayoutFlashcardNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView dailyStreak;

  @NonNull
  public final Button lblFlip;

  /**
   * Same object as rootView, assigned in bind by casting the root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout navigationButtons;

  private LayoutFlashcardNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnNext, @NonNull ImageView btnPrevious, @NonNull TextView dailyStreak,
      @NonNull Button lblFlip, @NonNull ConstraintLayout navigationButtons) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.dailyStreak = dailyStreak;
    this.lblFlip = lblFlip;
    this.navigationButtons = navigationButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashcardNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching inside inflate would make it return parent instead of the layout root, and bind
    // would search the wrong view; that is why attachToRoot is false here.
    View root = inflater.inflate(R.layout.layout_flashcard_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardNavigationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.daily_streak;
      TextView dailyStreak = ViewBindings.findChildViewById(rootView, id);
      if (dailyStreak == null) {
        break missingId;
      }

      id = R.id.lbl_flip;
      // lblFlip must be a Button or a subclass; the generic lookup is cast to the declared type,
      // so another view class under lbl_flip throws ClassCastException.
      Button lblFlip = ViewBindings.findChildViewById(rootView, id);
      if (lblFlip == null) {
        break missingId;
      }

      // Not searched for, since the root is the view itself and findChildViewById covers only its
      // descendants.
      ConstraintLayout navigationButtons = (ConstraintLayout) rootView;

      return new LayoutFlashcardNavigationBinding((ConstraintLayout) rootView, btnNext, btnPrevious,
          dailyStreak, lblFlip, navigationButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
