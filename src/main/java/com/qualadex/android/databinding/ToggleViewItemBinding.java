/*
 * Binds a toggle item whose ConstraintLayout root acts as the toggle button and holds a status
 * icon, a status label and a toggle label. inflate creates the item and passes it to bind. bind
 * resolves the children by id and throws, naming the first one missing. The root is stored twice,
 * as the private rootView and as the public toggleButton.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class ToggleViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  /**
   * Set from the root rather than found by id, so toggleButton and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout toggleButton;

  @NonNull
  public final TextView toggleText;

  private ToggleViewItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull ConstraintLayout toggleButton,
      @NonNull TextView toggleText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.toggleButton = toggleButton;
    this.toggleText = toggleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached. Only addView, when requested, puts it into parent, so the
    // inflater and this method never both add it.
    View root = inflater.inflate(R.layout.toggle_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleViewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Order is status_icon, status_text, toggle_text. A failed lookup leaves id naming that view
    // for the message after the block.
    missingId: {
      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast between the lookups, so a non-ConstraintLayout root throws
      // ClassCastException once both status views are found, before toggle_text is checked.
      ConstraintLayout toggleButton = (ConstraintLayout) rootView;

      id = R.id.toggle_text;
      TextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      return new ToggleViewItemBinding((ConstraintLayout) rootView, statusIcon, statusText,
          toggleButton, toggleText);
    }
    // Reached only through a break. It converts the failing id to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
