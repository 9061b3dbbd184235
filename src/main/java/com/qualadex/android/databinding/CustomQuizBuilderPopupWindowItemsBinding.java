/*
 * Binds the custom_quiz_builder_popup_window_items layout, looking up its two TextViews under
 * whatever view bind is given. Here inflate always attaches the layout to a required parent and
 * then binds the parent itself. getRoot() therefore returns that parent, not a view created from
 * the layout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class CustomQuizBuilderPopupWindowItemsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView subjects;

  private CustomQuizBuilderPopupWindowItemsBinding(@NonNull View rootView,
      @NonNull TextView remove, @NonNull TextView subjects) {
    this.rootView = rootView;
    this.remove = remove;
    this.subjects = subjects;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomQuizBuilderPopupWindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with a NullPointerException whose message is just the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the inflated views to parent, and bind then searches parent.
    // Calling this twice on the same parent adds the views twice.
    inflater.inflate(R.layout.custom_quiz_builder_popup_window_items, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomQuizBuilderPopupWindowItemsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.subjects;
      TextView subjects = ViewBindings.findChildViewById(rootView, id);
      if (subjects == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view that holds both ids can be
      // bound.
      return new CustomQuizBuilderPopupWindowItemsBinding(rootView, remove, subjects);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
