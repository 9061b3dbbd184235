/*
 * Gives typed access to the item_chat_bubble_loading layout: a FrameLayout named loading, a
 * message TextView and a ProgressBar under a ConstraintLayout root. bind finds the three by ID, in
 * that order, and builds an instance only if all exist. The inflate overloads build the layout
 * first and then share that check, so they too give null when a view is missing.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ItemChatBubbleLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ProgressBar progressBar;

  private ItemChatBubbleLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loading, @NonNull TextView loadingMessage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingMessage = loadingMessage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to and no parent from which to derive the root's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_bubble_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleLoadingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // The failure path below is reached only by a break from this block, and id then names the
    // lookup that broke.
    missingId: {
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_message;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; another type throws ClassCastException here.
      return new ItemChatBubbleLoadingBinding((ConstraintLayout) rootView, loading, loadingMessage,
          progressBar);
    }
    // For instance, if only the progress bar is absent, id is R.id.progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
