/*
 * Binds the image_fullscreen_instruction layout: a LinearLayout root with two required TextViews.
 * inflate builds the views and passes the root to bind. bind finds lbl_pinch_drag first and
 * missing_image second, and returns a holder only when both are present. Otherwise it passes a
 * message naming the first absent view to Debug.e.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ImageFullscreenInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblPinchDrag;

  @NonNull
  public final TextView missingImage;

  private ImageFullscreenInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblPinchDrag, @NonNull TextView missingImage) {
    this.rootView = rootView;
    this.lblPinchDrag = lblPinchDrag;
    this.missingImage = missingImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFullscreenInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFullscreenInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_fullscreen_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFullscreenInstructionBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the lookup that failed. If lbl_pinch_drag
    // is present but missing_image is not, id equals R.id.missing_image, and that is the name
    // reported below.
    missingId: {
      id = R.id.lbl_pinch_drag;
      TextView lblPinchDrag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblPinchDrag == null) {
        break missingId;
      }

      id = R.id.missing_image;
      TextView missingImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (missingImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ImageFullscreenInstructionBinding((LinearLayout) rootView, lblPinchDrag,
          missingImage);
    }
    // getResourceName converts id to its package:type/entry form so that the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
