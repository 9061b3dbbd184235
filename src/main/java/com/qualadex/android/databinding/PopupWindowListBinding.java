/*
 * Binds the popup_window_list layout: a MaterialCardView root holding a divider View, a
 * LinearLayout itemsHolder and a TextView title. inflate builds the tree and defers to bind. bind
 * resolves those children in the order written and returns the holder only if all three lookups
 * succeed. The root itself also appears as popupWindowList.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class PopupWindowListBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemsHolder;

  /**
   * Same object as rootView. bind takes it from the root, not by ID lookup.
   */
  @NonNull
  public final MaterialCardView popupWindowList;

  @NonNull
  public final TextView title;

  private PopupWindowListBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull LinearLayout itemsHolder, @NonNull MaterialCardView popupWindowList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemsHolder = itemsHolder;
    this.popupWindowList = popupWindowList;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only provides layout parameters. A true
    // attachToParent then calls addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.popup_window_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.items_holder;
      LinearLayout itemsHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemsHolder == null) {
        break missingId;
      }

      // Taken straight from the root with no id assignment, since the root needs no search. A root
      // that is not a MaterialCardView throws ClassCastException at this cast.
      MaterialCardView popupWindowList = (MaterialCardView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PopupWindowListBinding((MaterialCardView) rootView, divider, itemsHolder,
          popupWindowList, title);
    }
    // id still holds the last ID tried. If divider and items_holder exist but title does not, the
    // logged name is that of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
