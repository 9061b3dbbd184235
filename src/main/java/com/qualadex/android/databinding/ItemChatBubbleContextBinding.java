/*
 * Gives typed access to the item_chat_bubble_context layout: the bubble text, a divider and a show
 * more/less text view under a ConstraintLayout root. bind looks the three up by ID and builds an
 * instance only if all are present. inflate builds the layout and delegates to bind, so both paths
 * share the same checks and the same null result on a missing view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemChatBubbleContextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatBubbleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView showMoreLessButton;

  private ItemChatBubbleContextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatBubbleText, @NonNull View divider,
      @NonNull TextView showMoreLessButton) {
    this.rootView = rootView;
    this.chatBubbleText = chatBubbleText;
    this.divider = divider;
    this.showMoreLessButton = showMoreLessButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleContextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleContextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent is used for layout params only and the root stays
    // detached.
    View root = inflater.inflate(R.layout.item_chat_bubble_context, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleContextBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.chat_bubble_text;
      TextView chatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is typed as a plain View, so any view class with this ID is accepted. The text
      // lookups, by contrast, need a TextView or a subclass.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.show_more_less_button;
      TextView showMoreLessButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLessButton == null) {
        break missingId;
      }

      return new ItemChatBubbleContextBinding((ConstraintLayout) rootView, chatBubbleText, divider,
          showMoreLessButton);
    }
    // id holds the lookup that failed; a layout lacking only the button gives
    // R.id.show_more_less_button here.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
