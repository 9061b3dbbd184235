/*
 * Holds typed references to the views of the tips layout so callers need no lookups of their own.
 * Either inflate overload builds the layout and passes its root to bind. bind finds each required
 * child by id, throws naming the first one it cannot find, and stores the results in final fields.
 * The root also serves as tipLayout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class TipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tipGraphic;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  private TipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView tipGraphic,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.tipGraphic = tipGraphic;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout params. Attachment then happens once, through addView, and only when asked
    // for.
    View root = inflater.inflate(R.layout.tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the view that failed. For
    // example, if tip_graphic is found but tip_text is not, the message names tip_text.
    missingId: {
      id = R.id.tip_graphic;
      ImageView tipGraphic = ViewBindings.findChildViewById(rootView, id);
      if (tipGraphic == null) {
        break missingId;
      }

      // No lookup happens here, because the root itself is the layout. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      LinearLayout tipLayout = (LinearLayout) rootView;

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new TipsBinding((LinearLayout) rootView, tipGraphic, tipLayout, tipText);
    }
    // Turns the integer id into its readable package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
