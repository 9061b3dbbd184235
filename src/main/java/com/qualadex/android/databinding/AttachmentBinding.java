/*
 * Gives typed access to the four child views of the attachment layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which looks up each child by ID in a fixed
 * order and builds the binding only when all four are found. The three-argument inflate never lets
 * the inflater attach, and adds the root itself when asked, so bind always receives the inflated
 * layout's own root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class AttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout attachmentClickable;

  @NonNull
  public final TextView attachmentDescription;

  @NonNull
  public final ImageView attachmentPlay;

  @NonNull
  public final ImageView attachmentThumb;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private AttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout attachmentClickable, @NonNull TextView attachmentDescription,
      @NonNull ImageView attachmentPlay, @NonNull ImageView attachmentThumb) {
    this.rootView = rootView;
    this.attachmentClickable = attachmentClickable;
    this.attachmentDescription = attachmentDescription;
    this.attachmentPlay = attachmentPlay;
    this.attachmentThumb = attachmentThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching stays
    // false here: with true, inflate would return the parent instead of the layout root, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so the error can name the missing view.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below with id still set to the
    // missing view; the block never falls through because its last statement returns.
    missingId: {
      id = R.id.attachment_clickable;
      FrameLayout attachmentClickable = ViewBindings.findChildViewById(rootView, id);
      if (attachmentClickable == null) {
        break missingId;
      }

      id = R.id.attachment_description;
      TextView attachmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDescription == null) {
        break missingId;
      }

      id = R.id.attachment_play;
      ImageView attachmentPlay = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPlay == null) {
        break missingId;
      }

      id = R.id.attachment_thumb;
      ImageView attachmentThumb = ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumb == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AttachmentBinding((LinearLayout) rootView, attachmentClickable,
          attachmentDescription, attachmentPlay, attachmentThumb);
    }
    // Example: if attachment_play is missing, id holds R.id.attachment_play, getResourceName turns
    // it into its package:type/name string for the message, attachment_thumb is never looked up,
    // and the method returns null.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
