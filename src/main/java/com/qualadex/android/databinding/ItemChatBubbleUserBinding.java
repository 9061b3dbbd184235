/*
 * Gives typed access to the item_chat_bubble_user layout, a FrameLayout root holding one bubble
 * text view. inflate builds the layout and calls bind. bind returns an instance holding the
 * TextView found by ID, or, when it is missing, reports R.id.chat_bubble_text through Debug.e and
 * returns null.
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

public final class ItemChatBubbleUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chatBubbleText;

  private ItemChatBubbleUserBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chatBubbleText) {
    this.rootView = rootView;
    this.chatBubbleText = chatBubbleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; adding to it happens below when requested.
    View root = inflater.inflate(R.layout.item_chat_bubble_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleUserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // With a single lookup, the only break out of this block comes from the bubble text, so the
    // failure path always names that ID.
    missingId: {
      id = R.id.chat_bubble_text;
      TextView chatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type throws ClassCastException.
      return new ItemChatBubbleUserBinding((FrameLayout) rootView, chatBubbleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
