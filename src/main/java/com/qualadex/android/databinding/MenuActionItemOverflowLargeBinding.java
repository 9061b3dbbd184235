/*
 * Binds the menu_action_item_overflow_large layout: icon, text and a LinearLayout item_view inside
 * a FrameLayout root. It uses the same IDs and lookup order as the regular overflow binding and
 * differs only in the item_view type, so code using either must know which layout it holds.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class MenuActionItemOverflowLargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * LinearLayout rather than CardView; code shared with the regular overflow binding cannot treat
   * the two itemView fields as one type.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView text;

  private MenuActionItemOverflowLargeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon, @NonNull LinearLayout itemView, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemView = itemView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionItemOverflowLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionItemOverflowLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; addView attaches afterwards and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.menu_action_item_overflow_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionItemOverflowLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if icon and text are both missing, icon is the ID reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_view;
      LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new MenuActionItemOverflowLargeBinding((FrameLayout) rootView, icon, itemView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
