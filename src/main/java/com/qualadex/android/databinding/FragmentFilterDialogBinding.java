/*
 * Binds the fragment_filter_dialog layout, a ConstraintLayout root holding a close ImageView, a
 * RecyclerView, a title TextView and a divider View. inflate builds the tree and passes its root
 * to bind, which checks each child in turn and constructs the binding only when all four are
 * found. The root is stored twice: as rootView for getRoot, and as the public filterDialog field.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ConstraintLayout filterDialog;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleDivider;

  private FragmentFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ConstraintLayout filterDialog,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull View titleDivider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.filterDialog = filterDialog;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new root unattached while still taking layout parameters from
    // parent. The manual addView below runs only when attachToParent is true, and it needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this block, leaving id set to that view's resource, so
    // only the first missing view is reported and later ids are never checked.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // filterDialog is the root itself rather than a child lookup, because
      // ViewBindings.findChildViewById only searches beneath the root. This cast and the one in
      // the constructor call both need the root to be a ConstraintLayout.
      ConstraintLayout filterDialog = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      return new FragmentFilterDialogBinding((ConstraintLayout) rootView, btnClose, filterDialog,
          recyclerView, title, titleDivider);
    }
    // For example, if btn_close, recycler_view and title are all missing, id is still
    // R.id.btn_close when the block exits. The message therefore names only the btn_close entry.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
