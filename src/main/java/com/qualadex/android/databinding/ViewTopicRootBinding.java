/*
 * Binds the view_topic_root layout: it inflates the layout or takes an already inflated root,
 * looks up six required child views by id, and exposes them as final fields together with the
 * root. Both inflate overloads end in bind. bind either returns a complete binding or throws,
 * naming the first absent id, so a binding never holds a null view. The root must be a
 * ConstraintLayout, and it is stored twice, as rootView and as topicRoot.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;

public final class ViewTopicRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssetAssociationFlexboxLayout associationsHolder;

  @NonNull
  public final ContentSmartView content;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageBookmark;

  @NonNull
  public final FrameLayout imageNote;

  @NonNull
  public final ContentSmartView title;

  /**
   * The same object that getRoot returns, not a child of it.
   */
  @NonNull
  public final ConstraintLayout topicRoot;

  private ViewTopicRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssetAssociationFlexboxLayout associationsHolder, @NonNull ContentSmartView content,
      @NonNull View divider, @NonNull ImageView imageBookmark, @NonNull FrameLayout imageNote,
      @NonNull ContentSmartView title, @NonNull ConstraintLayout topicRoot) {
    this.rootView = rootView;
    this.associationsHolder = associationsHolder;
    this.content = content;
    this.divider = divider;
    this.imageBookmark = imageBookmark;
    this.imageNote = imageNote;
    this.title = title;
    this.topicRoot = topicRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicRootBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, so the parent still
    // supplies layout params, and the root is then added by hand. With attachToParent true, a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_topic_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicRootBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding exactly the id that
    // was not found. The lookups run in a fixed order and the first failure wins.
    missingId: {
      id = R.id.associations_holder;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when nothing matches.
      AssetAssociationFlexboxLayout associationsHolder = ViewBindings.findChildViewById(rootView, id);
      if (associationsHolder == null) {
        break missingId;
      }

      id = R.id.content;
      ContentSmartView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      id = R.id.image_note;
      FrameLayout imageNote = ViewBindings.findChildViewById(rootView, id);
      if (imageNote == null) {
        break missingId;
      }

      id = R.id.title;
      ContentSmartView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout topicRoot = (ConstraintLayout) rootView;

      return new ViewTopicRootBinding((ConstraintLayout) rootView, associationsHolder, content,
          divider, imageBookmark, imageNote, title, topicRoot);
    }
    // getResourceName gives the full package:type/entry name, so a missing title reports an
    // id/title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
