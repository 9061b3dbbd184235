/*
 * Binds tiered_subscription_tab, a FrameLayout root with three shadow Views, a ConstraintLayout
 * background and a text view that carries the platform id android.R.id.text1. All five are
 * required. bind finds them in turn and either builds the holder or passes the first missing id's
 * name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class TieredSubscriptionTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View shadowBottom;

  @NonNull
  public final View shadowLeft;

  @NonNull
  public final View shadowRight;

  /**
   * tabBg is a ConstraintLayout nested inside the FrameLayout root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout tabBg;

  /**
   * This text view is found by the platform id android.R.id.text1 rather than by one from this
   * app's R.
   */
  @NonNull
  public final TextView text1;

  private TieredSubscriptionTabBinding(@NonNull FrameLayout rootView, @NonNull View shadowBottom,
      @NonNull View shadowLeft, @NonNull View shadowRight, @NonNull ConstraintLayout tabBg,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.shadowBottom = shadowBottom;
    this.shadowLeft = shadowLeft;
    this.shadowRight = shadowRight;
    this.tabBg = tabBg;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TieredSubscriptionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TieredSubscriptionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tiered_subscription_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TieredSubscriptionTabBinding bind(@NonNull View rootView) {
    int id;
    // The order is shadow_bottom, shadow_left, shadow_right, tab_bg, text1. If shadow_right and
    // text1 are both absent, id is R.id.shadow_right at the exit and text1 is never checked.
    missingId: {
      id = R.id.shadow_bottom;
      View shadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (shadowBottom == null) {
        break missingId;
      }

      id = R.id.shadow_left;
      View shadowLeft = ViewBindings.findChildViewById(rootView, id);
      if (shadowLeft == null) {
        break missingId;
      }

      id = R.id.shadow_right;
      View shadowRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowRight == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      ConstraintLayout tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      // This id comes from the platform's R class, so getResourceName below gives a name in the
      // android package rather than the app's.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new TieredSubscriptionTabBinding((FrameLayout) rootView, shadowBottom, shadowLeft,
          shadowRight, tabBg, text1);
    }
    // This works for ids from either R class because the id is resolved through the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
