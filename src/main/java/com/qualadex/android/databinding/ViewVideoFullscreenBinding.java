/*
 * Binds the view_video_fullscreen layout, whose ConstraintLayout root is itself exposed as
 * videoOverlay and must contain one child, video_holder. inflate builds the view tree and hands it
 * to bind. bind returns the binding, or throws NullPointerException naming video_holder when that
 * child is absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class ViewVideoFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout videoHolder;

  /**
   * The root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout videoOverlay;

  private ViewVideoFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout videoHolder, @NonNull ConstraintLayout videoOverlay) {
    this.rootView = rootView;
    this.videoHolder = videoHolder;
    this.videoOverlay = videoOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the parent-derived layout params while leaving the add
    // to the explicit addView below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoFullscreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, a break here always leaves id as R.id.video_holder.
    missingId: {
      id = R.id.video_holder;
      FrameLayout videoHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is some other view type.
      ConstraintLayout videoOverlay = (ConstraintLayout) rootView;

      return new ViewVideoFullscreenBinding((ConstraintLayout) rootView, videoHolder, videoOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
