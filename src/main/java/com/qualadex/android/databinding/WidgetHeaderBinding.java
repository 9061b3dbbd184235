/*
 * Binds the widget_header layout: a ConstraintLayout root that also serves as the header field,
 * with three TextView children for description, title and a view-all label. The root can come from
 * inflate, or from a parent binding such as WidgetDeckViewBinding, which passes its header subtree
 * to bind. bind checks the children in the order description, title, view_all and throws
 * NullPointerException naming the first one missing.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class WidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * The same object as the root. When bound through WidgetDeckViewBinding, it is the view found
   * there under R.id.header.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewAll;

  private WidgetHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ConstraintLayout header, @NonNull TextView title, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.description = description;
    this.header = header;
    this.title = title;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException after description is found but before title is checked.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      return new WidgetHeaderBinding((ConstraintLayout) rootView, description, header, title,
          viewAll);
    }
    // id keeps the last value assigned before the break, which is the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
