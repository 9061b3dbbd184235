/*
 * Holds the card lock overlay's button, message and title, found under a FrameLayout root.
 * Inflating and binding follow one path: inflate creates the view tree, optionally adds it to the
 * parent, and hands it to bind. bind checks the three children in a fixed order and stops at the
 * first one that is absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ViewCardOverlayLockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cardOverlayLockButton;

  @NonNull
  public final TextView cardOverlayLockMessage;

  @NonNull
  public final TextView cardOverlayLockTitle;

  private ViewCardOverlayLockBinding(@NonNull FrameLayout rootView,
      @NonNull Button cardOverlayLockButton, @NonNull TextView cardOverlayLockMessage,
      @NonNull TextView cardOverlayLockTitle) {
    this.rootView = rootView;
    this.cardOverlayLockButton = cardOverlayLockButton;
    this.cardOverlayLockMessage = cardOverlayLockMessage;
    this.cardOverlayLockTitle = cardOverlayLockTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardOverlayLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardOverlayLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned View as the inflated
    // root. The parent still supplies the layout params.
    View root = inflater.inflate(R.layout.view_card_overlay_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardOverlayLockBinding bind(@NonNull View rootView) {
    int id;
    // The checks run button, then message, then title. Only the first missing child is reported,
    // because the break skips every later check.
    missingId: {
      id = R.id.card_overlay_lock_button;
      Button cardOverlayLockButton = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayLockButton == null) {
        break missingId;
      }

      id = R.id.card_overlay_lock_message;
      TextView cardOverlayLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayLockMessage == null) {
        break missingId;
      }

      id = R.id.card_overlay_lock_title;
      TextView cardOverlayLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayLockTitle == null) {
        break missingId;
      }

      // Unlike the other holders, this one has no field for the root under its own id. The root is
      // reachable only through getRoot, and it is cast to FrameLayout here, which throws if the
      // layout root has another type.
      return new ViewCardOverlayLockBinding((FrameLayout) rootView, cardOverlayLockButton,
          cardOverlayLockMessage, cardOverlayLockTitle);
    }
    // id holds whichever lookup failed, and its resource name is appended to the message. The
    // method then returns null.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
