/*
 * Builds and holds the views of the mira_layout layout, whose root is a FrameLayout containing
 * three further FrameLayouts for the background, the main content and the history content. The
 * inflate overloads create the tree from the layout resource and pass its root to bind. bind must
 * find the three children before it builds the holder; the fourth field, miraHolder, needs no
 * lookup because it is the root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class MiraLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout miraBackground;

  @NonNull
  public final FrameLayout miraContainer;

  @NonNull
  public final FrameLayout miraHistoryContainer;

  @NonNull
  public final FrameLayout miraHolder;

  private MiraLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout miraBackground,
      @NonNull FrameLayout miraContainer, @NonNull FrameLayout miraHistoryContainer,
      @NonNull FrameLayout miraHolder) {
    this.rootView = rootView;
    this.miraBackground = miraBackground;
    this.miraContainer = miraContainer;
    this.miraHistoryContainer = miraHistoryContainer;
    this.miraHolder = miraHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater fit layout params to the parent while still
    // returning this layout's own root.
    View root = inflater.inflate(R.layout.mira_layout, parent, false);
    // The view is attached only here, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Lookups search the views below the root, so none of these three ids can match the root
      // itself.
      id = R.id.mira_background;
      FrameLayout miraBackground = ViewBindings.findChildViewById(rootView, id);
      if (miraBackground == null) {
        break missingId;
      }

      id = R.id.mira_container;
      FrameLayout miraContainer = ViewBindings.findChildViewById(rootView, id);
      if (miraContainer == null) {
        break missingId;
      }

      id = R.id.mira_history_container;
      FrameLayout miraHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (miraHistoryContainer == null) {
        break missingId;
      }

      // The root view itself is the holder.
      FrameLayout miraHolder = (FrameLayout) rootView;

      // miraHolder and the root passed here are one object, so getRoot() and the miraHolder field
      // return the same FrameLayout, and a non-FrameLayout root fails at the cast above.
      return new MiraLayoutBinding((FrameLayout) rootView, miraBackground, miraContainer,
          miraHistoryContainer, miraHolder);
    }
    // Only the three searched ids can reach this point, because the holder comes from the root and
    // cannot be missing.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
