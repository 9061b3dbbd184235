/*
 * Wraps the discussion_header layout, exposing six descendant views and the root itself under the
 * name discussionHeader. bind walks the ids in a fixed order: add_comment, comment_count,
 * discussions, filter_name, sort_by, sort_container. It builds the holder only after all six are
 * found; the first absent one is passed by resource name to Debug.e and bind returns null. The
 * inflate overloads create the tree and delegate to bind.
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

public final class DiscussionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addComment;

  @NonNull
  public final TextView commentCount;

  /**
   * Same object as the private rootView. A descendant search cannot find the root, so this is
   * taken by cast rather than by id.
   */
  @NonNull
  public final ConstraintLayout discussionHeader;

  @NonNull
  public final TextView discussions;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final TextView sortBy;

  /**
   * A nested ConstraintLayout found by id among the descendants, unlike discussionHeader, which is
   * the root.
   */
  @NonNull
  public final ConstraintLayout sortContainer;

  private DiscussionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addComment, @NonNull TextView commentCount,
      @NonNull ConstraintLayout discussionHeader, @NonNull TextView discussions,
      @NonNull TextView filterName, @NonNull TextView sortBy,
      @NonNull ConstraintLayout sortContainer) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.commentCount = commentCount;
    this.discussionHeader = discussionHeader;
    this.discussions = discussions;
    this.filterName = filterName;
    this.sortBy = sortBy;
    this.sortContainer = sortContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The view is added to parent separately, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.discussion_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_comment;
      TextView addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      // This cast sits between lookups and runs unconditionally. Because it does not change id, a
      // later failure still reports the id of the lookup that failed.
      ConstraintLayout discussionHeader = (ConstraintLayout) rootView;

      id = R.id.discussions;
      TextView discussions = ViewBindings.findChildViewById(rootView, id);
      if (discussions == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.sort_by;
      TextView sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      id = R.id.sort_container;
      ConstraintLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      return new DiscussionHeaderBinding((ConstraintLayout) rootView, addComment, commentCount,
          discussionHeader, discussions, filterName, sortBy, sortContainer);
    }
    // For example, if sort_by is absent, id still holds the sort_by id here, so its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
