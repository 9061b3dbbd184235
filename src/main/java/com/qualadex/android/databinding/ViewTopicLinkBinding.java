/*
 * Binds the topic link: a CardView with a graphic and a link title, under a FrameLayout root that
 * also has its own field. Both inflate overloads end in bind, which resolves the children in order
 * and builds the holder only when all are found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class ViewTopicLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final ContentSmartView linkTitle;

  @NonNull
  public final FrameLayout topicLink;

  @NonNull
  public final CardView topicLinkCard;

  private ViewTopicLinkBinding(@NonNull FrameLayout rootView, @NonNull ImageView graphic,
      @NonNull ContentSmartView linkTitle, @NonNull FrameLayout topicLink,
      @NonNull CardView topicLinkCard) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.linkTitle = linkTitle;
    this.topicLink = topicLink;
    this.topicLinkCard = topicLinkCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Deferring the attach keeps the returned View as the link's root frame. addView below
    // attaches it only on request.
    View root = inflater.inflate(R.layout.view_topic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicLinkBinding bind(@NonNull View rootView) {
    int id;
    // The order is graphic, link title, root cast, then card. Whichever lookup first returns null
    // decides the id that is reported.
    missingId: {
      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.link_title;
      ContentSmartView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // The root cast happens before the card lookup. A root that is not a FrameLayout therefore
      // throws even when the card is missing.
      FrameLayout topicLink = (FrameLayout) rootView;

      id = R.id.topic_link_card;
      CardView topicLinkCard = ViewBindings.findChildViewById(rootView, id);
      if (topicLinkCard == null) {
        break missingId;
      }

      return new ViewTopicLinkBinding((FrameLayout) rootView, graphic, linkTitle, topicLink,
          topicLinkCard);
    }
    // The failing id's resource name goes into the message, and null is returned in place of a
    // binding.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
