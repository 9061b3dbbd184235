/*
 * Binds the fragment_flingable_dialog layout, whose LinearLayout root holds a close ImageView, a
 * FlingableContainer and a ViewStub for image instructions. inflate builds the tree and passes its
 * root to bind, which finds the three children in order and constructs the binding only when every
 * one is present.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.FlingableContainer;

public final class FragmentFlingableDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FlingableContainer flingableContainer;

  /**
   * A ViewStub is only a placeholder until inflate() is called on it. Inflating swaps the stub out
   * of its parent for the real layout, so this field then refers to a detached stub, and calling
   * inflate() on it a second time throws. Use the view that inflate() returns instead.
   */
  @NonNull
  public final ViewStub imageInstructions;

  private FragmentFlingableDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull FlingableContainer flingableContainer,
      @NonNull ViewStub imageInstructions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flingableContainer = flingableContainer;
    this.imageInstructions = imageInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlingableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlingableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so parent only supplies layout parameters. It is added
    // manually when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_flingable_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlingableDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the view that was not found.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.flingable_container;
      FlingableContainer flingableContainer = ViewBindings.findChildViewById(rootView, id);
      if (flingableContainer == null) {
        break missingId;
      }

      id = R.id.image_instructions;
      // On a tree that inflate has just built, the stub has not been inflated yet, so it is still
      // present under its own id.
      ViewStub imageInstructions = ViewBindings.findChildViewById(rootView, id);
      if (imageInstructions == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentFlingableDialogBinding((LinearLayout) rootView, btnClose,
          flingableContainer, imageInstructions);
    }
    // For example, if flingable_container is missing, btn_close has already been found,
    // image_instructions is never looked up, and the message names flingable_container.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
