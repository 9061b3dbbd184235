/*
 * Binds the fragment_widget_tiles layout, a ConstraintLayout holding an included header and a
 * RecyclerView. inflate builds the tree and passes its root to bind. bind finds the header, wraps
 * it in a WidgetHeaderBinding, then finds the RecyclerView and stores both through the private
 * constructor.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetTilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included header subtree, giving typed access to the header's own
   * views.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWidgetTilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetTilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent affects only the root's layout params; addView below does any attaching.
    View root = inflater.inflate(R.layout.fragment_widget_tiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetTilesBinding bind(@NonNull View rootView) {
    int id;
    // The header is checked before recycler_view, so if both are missing only header is named in
    // the log.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built only after the header root is found, so the nested bind always gets a non-null view.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentWidgetTilesBinding((ConstraintLayout) rootView, binding_header,
          recyclerView);
    }
    // Turns the ID of the failed lookup into its resource name for the logged message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
