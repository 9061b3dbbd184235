/*
 * Wraps the annotation overlay layout, exposing its close icon, content web view, title and root
 * frame as typed fields. Both inflate overloads end in bind, which looks up each required child by
 * id and builds the holder only when every lookup succeeds.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

public final class ViewAnnotationOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ContentWebView contentWebView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout viewAnnotationOverlay;

  private ViewAnnotationOverlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull ContentWebView contentWebView, @NonNull TextView title,
      @NonNull FrameLayout viewAnnotationOverlay) {
    this.rootView = rootView;
    this.close = close;
    this.contentWebView = contentWebView;
    this.title = title;
    this.viewAnnotationOverlay = viewAnnotationOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnnotationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnnotationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // done by hand afterwards. With attach set to true, LayoutInflater would return the parent
    // instead of the layout root, and bind needs that root.
    View root = inflater.inflate(R.layout.view_annotation_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnnotationOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a child is missing, the break leaves the
    // block with id still naming that child, and the code after the block uses that id.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_web_view;
      ContentWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The overlay field is the root view itself, so it is cast rather than looked up. A root
      // that is not a FrameLayout makes this cast throw a ClassCastException.
      FrameLayout viewAnnotationOverlay = (FrameLayout) rootView;

      return new ViewAnnotationOverlayBinding((FrameLayout) rootView, close, contentWebView, title,
          viewAnnotationOverlay);
    }
    // The id left by the failed step is turned into its full resource name for the message, and
    // null is returned instead of a binding.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
