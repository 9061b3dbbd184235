/*
 * Binds the item_catalog_section layout: a ConstraintLayout root holding a divider view and a
 * header TextView. inflate builds the views and passes the root to bind. bind finds divider first
 * and header second, and returns a holder only when both are present. Otherwise it passes a
 * message naming the first absent view to Debug.e.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemCatalogSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget with the divider ID satisfies bind, and no cast can fail
   * for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView header;

  private ItemCatalogSectionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView header) {
    this.rootView = rootView;
    this.divider = divider;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent only supplies layout params; the view is added on the next line, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_catalog_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogSectionBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the failed lookup. If divider is found but
    // header is not, id equals R.id.header.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeeded. The root cast throws
      // ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemCatalogSectionBinding((ConstraintLayout) rootView, divider, header);
    }
    // The resource name of the missing ID goes into the failure message given to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
