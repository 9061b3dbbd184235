/*
 * Binds the topic header: a divider, a graphic, a title shown in a ContentSmartView, and the
 * ConstraintLayout root under its own field. Both inflate overloads end in bind, which returns a
 * holder only when all three children exist.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class ViewTopicHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final ContentSmartView title;

  @NonNull
  public final ConstraintLayout topicHeader;

  private ViewTopicHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView graphic, @NonNull ContentSmartView title,
      @NonNull ConstraintLayout topicHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.graphic = graphic;
    this.title = title;
    this.topicHeader = topicHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, plus the manual addView, guarantees bind sees the inflated root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.view_topic_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching. A missing divider, graphic or title exits the
    // block with that id still set.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      // The title id is looked up as a ContentSmartView here, while the annotation overlay and
      // subscription option bindings look up the same id as a TextView. The type used depends only
      // on which layout is inflated.
      id = R.id.title;
      ContentSmartView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The header field is the root cast to ConstraintLayout. A different root type throws here.
      ConstraintLayout topicHeader = (ConstraintLayout) rootView;

      return new ViewTopicHeaderBinding((ConstraintLayout) rootView, divider, graphic, title,
          topicHeader);
    }
    // The message names the resource of the child that failed the lookup, and the method then
    // returns null.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
