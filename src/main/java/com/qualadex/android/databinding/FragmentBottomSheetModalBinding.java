/*
 * Keeps typed references to the btn_close and drag_image ImageViews and the FrameLayout container
 * of the fragment_bottom_sheet_modal layout, whose root is a ConstraintLayout. Both inflate
 * overloads inflate the layout and hand the root to bind. Bind checks the three ids in that order
 * and constructs the binding only when all are present. Otherwise it passes the first missing id's
 * name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentBottomSheetModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * A FrameLayout exposed so that callers can place other content into it. Bind only requires that
   * it exists.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView dragImage;

  private FragmentBottomSheetModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull FrameLayout container, @NonNull ImageView dragImage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.container = container;
    this.dragImage = dragImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the new root comes back from inflate. When attachToParent is true, it is
    // added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetModalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Id is set before each lookup, so after a break it names the view that was not found,
      // starting here with btn_close.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      // Reached only when all three children were found. The ConstraintLayout cast of the root
      // happens here and throws if the root is another type.
      return new FragmentBottomSheetModalBinding((ConstraintLayout) rootView, btnClose, container,
          dragImage);
    }
    // For example, with drag_image absent, id still holds R.id.drag_image. Its full resource name
    // goes to Debug.e and bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
