/*
 * Binds the menu_action_item_overflow layout to a holder for an overflow menu entry: an icon, a
 * text label and a CardView with ID item_view inside a FrameLayout root. inflate creates the views
 * and passes the root to bind, which checks icon, item_view and text in that order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class MenuActionItemOverflowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * A CardView here, while the large overflow binding's item_view is a LinearLayout; the same ID
   * maps to a different type in each layout.
   */
  @NonNull
  public final CardView itemView;

  @NonNull
  public final TextView text;

  private MenuActionItemOverflowBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull CardView itemView, @NonNull TextView text) {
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
  public static MenuActionItemOverflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionItemOverflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a given parent only provides layout params, and addView needs it
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_action_item_overflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionItemOverflowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_view;
      // The found view is cast to CardView on assignment, so an item_view of another type in this
      // layout throws ClassCastException.
      CardView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MenuActionItemOverflowBinding((FrameLayout) rootView, icon, itemView, text);
    }
    // Reached only by a break; id holds the first missing ID, whose name goes to Debug.e before
    // null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
