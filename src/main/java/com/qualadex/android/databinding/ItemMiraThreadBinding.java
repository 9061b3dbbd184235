/*
 * Gives typed access to the item_mira_thread layout: an options menu ImageView and TextViews for
 * the thread name and timestamp under a ConstraintLayout root. inflate builds the layout and hands
 * its root to bind. bind finds the three views by ID and builds an instance only if all are
 * present; otherwise it reports the missing ID through Debug.e and returns null.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemMiraThreadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView optionsMenuButton;

  @NonNull
  public final TextView threadName;

  @NonNull
  public final TextView threadTimestamp;

  private ItemMiraThreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView optionsMenuButton, @NonNull TextView threadName,
      @NonNull TextView threadTimestamp) {
    this.rootView = rootView;
    this.optionsMenuButton = optionsMenuButton;
    this.threadName = threadName;
    this.threadTimestamp = threadTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiraThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiraThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false in the inflater call, so only the check below decides whether the row
    // joins parent.
    View root = inflater.inflate(R.layout.item_mira_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiraThreadBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.options_menu_button;
      // findChildViewById searches below the root. A root that is not a ViewGroup makes this first
      // lookup null and ends in the failure path.
      ImageView optionsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuButton == null) {
        break missingId;
      }

      id = R.id.thread_name;
      TextView threadName = ViewBindings.findChildViewById(rootView, id);
      if (threadName == null) {
        break missingId;
      }

      id = R.id.thread_timestamp;
      TextView threadTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (threadTimestamp == null) {
        break missingId;
      }

      return new ItemMiraThreadBinding((ConstraintLayout) rootView, optionsMenuButton, threadName,
          threadTimestamp);
    }
    // If the name and the timestamp are both absent, id is R.id.thread_name, the first of the two
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
