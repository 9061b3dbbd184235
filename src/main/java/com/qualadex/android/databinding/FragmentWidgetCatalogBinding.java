/*
 * Wraps the fragment_widget_catalog layout so callers reach its header and catalog list through
 * typed fields instead of repeated id lookups. Either inflate overload creates the view tree and
 * hands it to bind, which finds each required child, binds the header view through
 * WidgetHeaderBinding, and builds the instance. bind can also be called directly on a tree
 * inflated elsewhere. A missing child stops construction with a NullPointerException naming that
 * id.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class FragmentWidgetCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view with id header, rather than the raw view.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerViewCatalog;

  private FragmentWidgetCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull RecyclerView recyclerViewCatalog) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerViewCatalog = recyclerViewCatalog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout params. Attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetCatalogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    View header;
    RecyclerView recyclerViewCatalog;
    int id;
    missingId: {
      id = R.id.header;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding___header = WidgetHeaderBinding.bind(header);

      id = R.id.recycler_view_catalog;
      recyclerViewCatalog = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCatalog == null) {
        break missingId;
      }

      return new FragmentWidgetCatalogBinding((ConstraintLayout) rootView, binding___header,
          recyclerViewCatalog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
