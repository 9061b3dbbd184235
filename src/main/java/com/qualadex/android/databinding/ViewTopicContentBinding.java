/*
 * Binds the topic content block: an asset-association flexbox, a content view, a links container,
 * a spacer, and the ConstraintLayout root under its own field. The project view types
 * ContentSmartView and AssetAssociationFlexboxLayout are resolved by the same id lookup as
 * platform widgets. Both inflate overloads end in bind, which fills every field or none.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;

public final class ViewTopicContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssetAssociationFlexboxLayout associationsHolder;

  @NonNull
  public final ContentSmartView content;

  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final Space space;

  @NonNull
  public final ConstraintLayout topicContent;

  private ViewTopicContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssetAssociationFlexboxLayout associationsHolder,
      @NonNull ContentSmartView content, @NonNull LinearLayout linksContainer,
      @NonNull Space space, @NonNull ConstraintLayout topicContent) {
    this.rootView = rootView;
    this.associationsHolder = associationsHolder;
    this.content = content;
    this.linksContainer = linksContainer;
    this.space = space;
    this.topicContent = topicContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value as the layout root. The explicit addView then
    // performs the attach only when the caller asked for it.
    View root = inflater.inflate(R.layout.view_topic_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run associations, content, links, space, then the root cast. The first null result
    // ends the block, with id naming that child.
    missingId: {
      id = R.id.associations_holder;
      // The found view is assigned to the AssetAssociationFlexboxLayout type without a check. If a
      // view with this id has a different class, a ClassCastException is thrown rather than the
      // missing-id path being taken.
      AssetAssociationFlexboxLayout associationsHolder = ViewBindings.findChildViewById(rootView, id);
      if (associationsHolder == null) {
        break missingId;
      }

      id = R.id.content;
      ContentSmartView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.links_container;
      LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // topicContent is the root view itself, cast after all four children are found. It is the
      // same object that getRoot returns.
      ConstraintLayout topicContent = (ConstraintLayout) rootView;

      return new ViewTopicContentBinding((ConstraintLayout) rootView, associationsHolder, content,
          linksContainer, space, topicContent);
    }
    // The resource name of the failing id is appended to the message, and null is returned.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
