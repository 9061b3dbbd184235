/*
 * Binds the dialog_custom_item layout, a FrameLayout root that holds one TextView, item_name. The
 * inflate overloads inflate the layout and call bind, which looks up that one child and wraps both
 * views. If the child is absent, bind reports its resource name through Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DialogCustomItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemName;

  private DialogCustomItemBinding(@NonNull FrameLayout rootView, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, using parent only for layout params, then adds the root by hand when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only descendants of rootView are searched, so an item_name ID placed on the root itself
      // would not be found.
      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The cast throws if the root is not a FrameLayout.
      return new DialogCustomItemBinding((FrameLayout) rootView, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
