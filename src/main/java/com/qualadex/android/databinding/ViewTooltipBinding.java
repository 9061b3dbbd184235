/*
 * Binds the tooltip layout: a close touch area and its icon, top and bottom guidelines, an arrow
 * view on each side, a bubble holding title, text and button, and the ConstraintLayout root. Both
 * inflate overloads end in bind. bind resolves ten children in a fixed order and casts the root
 * once; a single missing child aborts the whole binding. All fields are final, so a holder is
 * built only from a complete set of views.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ViewTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View close;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ConstraintLayout tooltip;

  @NonNull
  public final View tooltipArrowBottom;

  @NonNull
  public final View tooltipArrowTop;

  @NonNull
  public final LinearLayout tooltipBubble;

  @NonNull
  public final Button tooltipButton;

  @NonNull
  public final TextView tooltipText;

  @NonNull
  public final TextView tooltipTitle;

  private ViewTooltipBinding(@NonNull ConstraintLayout rootView, @NonNull View close,
      @NonNull ImageView closeImage, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull ConstraintLayout tooltip,
      @NonNull View tooltipArrowBottom, @NonNull View tooltipArrowTop,
      @NonNull LinearLayout tooltipBubble, @NonNull Button tooltipButton,
      @NonNull TextView tooltipText, @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.close = close;
    this.closeImage = closeImage;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.tooltip = tooltip;
    this.tooltipArrowBottom = tooltipArrowBottom;
    this.tooltipArrowTop = tooltipArrowTop;
    this.tooltipBubble = tooltipBubble;
    this.tooltipButton = tooltipButton;
    this.tooltipText = tooltipText;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attachment is done separately so that the
    // returned View is the tooltip root itself.
    View root = inflater.inflate(R.layout.view_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. A null result breaks out with id pointing at the child that
    // failed, so the message after the block can name it.
    missingId: {
      id = R.id.close;
      // The close area is typed as a plain View, so any view class with this id satisfies the
      // lookup.
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      // The guidelines are required like any visible child. A layout without either one fails to
      // bind at this step.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // The tooltip field is the root itself, cast rather than looked up, so it and getRoot return
      // the same object. The cast throws if the root is not a ConstraintLayout.
      ConstraintLayout tooltip = (ConstraintLayout) rootView;

      id = R.id.tooltip_arrow_bottom;
      // Both arrow views must be present, even though a layout might show only one at a time.
      // Removing either from the layout makes bind fail here.
      View tooltipArrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrowBottom == null) {
        break missingId;
      }

      id = R.id.tooltip_arrow_top;
      View tooltipArrowTop = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrowTop == null) {
        break missingId;
      }

      id = R.id.tooltip_bubble;
      LinearLayout tooltipBubble = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBubble == null) {
        break missingId;
      }

      id = R.id.tooltip_button;
      Button tooltipButton = ViewBindings.findChildViewById(rootView, id);
      if (tooltipButton == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, because several
      // parameters share a type. Swapping two View, Guideline or TextView arguments would still
      // compile but would bind the wrong child.
      return new ViewTooltipBinding((ConstraintLayout) rootView, close, closeImage, guidelineBottom,
          guidelineTop, tooltip, tooltipArrowBottom, tooltipArrowTop, tooltipBubble, tooltipButton,
          tooltipText, tooltipTitle);
    }
    // On failure the message carries the full resource name of the id that failed, and the method
    // returns null.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
