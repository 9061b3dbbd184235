/*
 * Binds the fragment_widget_start_expanded layout, a ConstraintLayout holding a button, a close
 * image and a ContentSmartView inside a NestedScrollView. inflate builds the tree and passes its
 * root to bind. bind finds the four children by ID and hands them to the private constructor,
 * which stores them in final fields. A missing child is reported by resource name through Debug.e.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentWidgetStartExpandedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ContentSmartView content;

  /**
   * The scroll container that wraps content; both are looked up separately from the root, so each
   * one needs its own ID.
   */
  @NonNull
  public final NestedScrollView contentHolder;

  private FragmentWidgetStartExpandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ImageView close, @NonNull ContentSmartView content,
      @NonNull NestedScrollView contentHolder) {
    this.rootView = rootView;
    this.button = button;
    this.close = close;
    this.content = content;
    this.contentHolder = contentHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetStartExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetStartExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and addView below performs any
    // attachment.
    View root = inflater.inflate(R.layout.fragment_widget_start_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetStartExpandedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, close, content, content_holder, and the first missing one ends the
    // block. That leaves its ID in id; if close and content are both gone, close is reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      ContentSmartView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_holder;
      NestedScrollView contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The root must be a ConstraintLayout, or
      // the cast throws.
      return new FragmentWidgetStartExpandedBinding((ConstraintLayout) rootView, button, close,
          content, contentHolder);
    }
    // The leftover numeric ID becomes a readable resource name in the logged message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
