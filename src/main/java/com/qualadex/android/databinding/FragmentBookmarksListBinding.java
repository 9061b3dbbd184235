/*
 * Keeps typed references to the views of the fragment_bookmarks_list layout: the empty-state
 * group, image and text, a RecyclerView, and the sort_by text. Inflate builds the tree and bind
 * looks up the five ids in declaration order. The first id that cannot be found ends the search,
 * its name goes to Debug.e, and null is returned instead of a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentBookmarksListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which lets the empty-state image and text be shown or hidden
   * together through one reference.
   */
  @NonNull
  public final Group emptyStateGroup;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final MaterialTextView emptyStateText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialTextView sortBy;

  private FragmentBookmarksListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group emptyStateGroup, @NonNull ImageView emptyStateImage,
      @NonNull MaterialTextView emptyStateText, @NonNull RecyclerView recyclerView,
      @NonNull MaterialTextView sortBy) {
    this.rootView = rootView;
    this.emptyStateGroup = emptyStateGroup;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateText = emptyStateText;
    this.recyclerView = recyclerView;
    this.sortBy = sortBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root. When attachToParent is
    // true, the root is added to parent afterwards, so parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_bookmarks_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block to the error path. Id is updated before each
    // lookup, so it names the view that was not found.
    missingId: {
      id = R.id.empty_state_group;
      Group emptyStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateGroup == null) {
        break missingId;
      }

      id = R.id.empty_state_image;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.empty_state_text;
      MaterialTextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      // Finds the RecyclerView child by its recycler_view id.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort_by;
      MaterialTextView sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      // Runs only when all five children were found. The root is cast to ConstraintLayout here, so
      // a root of another type throws at this point.
      return new FragmentBookmarksListBinding((ConstraintLayout) rootView, emptyStateGroup,
          emptyStateImage, emptyStateText, recyclerView, sortBy);
    }
    // For example, if sort_by is absent, the four earlier lookups succeed. Id then holds
    // R.id.sort_by, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
