/*
 * Wraps the popup_menu_thread layout. Its root MaterialCardView is exposed both as the root and as
 * popupWindowList, alongside the TextView remove. inflate creates the tree and passes it to bind,
 * which needs only one ID lookup.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class PopupMenuThreadBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind casts the root rather than searching for it.
   */
  @NonNull
  public final MaterialCardView popupWindowList;

  @NonNull
  public final TextView remove;

  private PopupMenuThreadBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView popupWindowList, @NonNull TextView remove) {
    this.rootView = rootView;
    this.popupWindowList = popupWindowList;
    this.remove = remove;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_menu_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used as popupWindowList without any lookup. A root that is not a
      // MaterialCardView throws ClassCastException here, before remove is searched.
      MaterialCardView popupWindowList = (MaterialCardView) rootView;

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      return new PopupMenuThreadBinding((MaterialCardView) rootView, popupWindowList, remove);
    }
    // Reached only when remove is absent. Its resource name goes to Debug.e and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
