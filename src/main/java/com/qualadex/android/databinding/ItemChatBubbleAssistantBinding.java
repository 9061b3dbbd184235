/*
 * Gives typed access to the views of the item_chat_bubble_assistant layout: a WebView for the
 * bubble text, an inner content layout, a rating container, a Flexbox container for suggestions,
 * and thumbs up and thumbs down buttons. inflate builds the layout and passes its root to bind.
 * bind looks the six views up by ID in a fixed order and builds an instance only when none is
 * missing; otherwise it reports the missing ID through Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemChatBubbleAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView chatBubbleText;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final FlexboxLayout suggestionsContainer;

  @NonNull
  public final ImageButton thumbsDownButton;

  @NonNull
  public final ImageButton thumbsUpButton;

  private ItemChatBubbleAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView chatBubbleText, @NonNull ConstraintLayout content,
      @NonNull LinearLayout ratingContainer, @NonNull FlexboxLayout suggestionsContainer,
      @NonNull ImageButton thumbsDownButton, @NonNull ImageButton thumbsUpButton) {
    this.rootView = rootView;
    this.chatBubbleText = chatBubbleText;
    this.content = content;
    this.ratingContainer = ratingContainer;
    this.suggestionsContainer = suggestionsContainer;
    this.thumbsDownButton = thumbsDownButton;
    this.thumbsUpButton = thumbsUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent; the view is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_bubble_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleAssistantBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.chat_bubble_text;
      // findChildViewById searches the children of the root, not the root itself. If the root is
      // not a ViewGroup, this first lookup yields null and sends bind to the failure path before
      // any cast.
      WebView chatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      id = R.id.content;
      // Because only children are searched, content is a ConstraintLayout inside the root rather
      // than the root view itself.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.suggestions_container;
      FlexboxLayout suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      id = R.id.thumbs_down_button;
      ImageButton thumbsDownButton = ViewBindings.findChildViewById(rootView, id);
      if (thumbsDownButton == null) {
        break missingId;
      }

      id = R.id.thumbs_up_button;
      ImageButton thumbsUpButton = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a root of another type that holds all six views still
      // fails this cast with ClassCastException.
      return new ItemChatBubbleAssistantBinding((ConstraintLayout) rootView, chatBubbleText,
          content, ratingContainer, suggestionsContainer, thumbsDownButton, thumbsUpButton);
    }
    // With the first three views found but no suggestions container, id still holds
    // R.id.suggestions_container, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
