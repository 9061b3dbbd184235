/*
 * Binds the views of the library_carousel_holder layout so callers reach the item count, recycler
 * view, secondary tag name and view-all text through typed fields. Both inflate overloads create
 * the layout and hand the root to bind. bind resolves each child by ID in a fixed order and builds
 * the holder only when all four are found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class LibraryCarouselHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondaryTagName;

  @NonNull
  public final TextView viewAll;

  private LibraryCarouselHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCount, @NonNull RecyclerView recyclerView,
      @NonNull TextView secondaryTagName, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.itemCount = itemCount;
    this.recyclerView = recyclerView;
    this.secondaryTagName = secondaryTagName;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryCarouselHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryCarouselHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params; attaching is done
    // by addView below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.library_carousel_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryCarouselHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and the first null one breaks out with id still holding its resource
    // ID; if recycler_view and view_all are both absent, only recycler_view is reported.
    missingId: {
      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondary_tag_name;
      TextView secondaryTagName = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTagName == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LibraryCarouselHolderBinding((ConstraintLayout) rootView, itemCount, recyclerView,
          secondaryTagName, viewAll);
    }
    // Reached only through a break, so id names the first missing view; its resource name goes to
    // Debug.e and null is returned instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
