/*
 * Binds the category list header: a filters text with its card and info icon, plus five tags
 * (bookmark, green, red, unanswered and yellow), each built from the category tag layout. bind
 * finds the three plain views first, then for each tag finds its view by ID and passes it to
 * CategoryTagBinding.bind, so the header holds nested bindings rather than raw views. Lookups run
 * in a fixed order, and the first missing ID ends the search with a null result.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class CategoryListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filters;

  @NonNull
  public final MaterialCardView filtersCard;

  @NonNull
  public final ImageView filtersInfo;

  /**
   * A nested binding: the tag's root and its text are reached through it, for example
   * tagBookmark.tagText; the other four tag fields work the same way.
   */
  @NonNull
  public final CategoryTagBinding tagBookmark;

  @NonNull
  public final CategoryTagBinding tagGreen;

  @NonNull
  public final CategoryTagBinding tagRed;

  @NonNull
  public final CategoryTagBinding tagUnanswered;

  @NonNull
  public final CategoryTagBinding tagYellow;

  private CategoryListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView filters,
      @NonNull MaterialCardView filtersCard, @NonNull ImageView filtersInfo,
      @NonNull CategoryTagBinding tagBookmark, @NonNull CategoryTagBinding tagGreen,
      @NonNull CategoryTagBinding tagRed, @NonNull CategoryTagBinding tagUnanswered,
      @NonNull CategoryTagBinding tagYellow) {
    this.rootView = rootView;
    this.filters = filters;
    this.filtersCard = filtersCard;
    this.filtersInfo = filtersInfo;
    this.tagBookmark = tagBookmark;
    this.tagGreen = tagGreen;
    this.tagRed = tagRed;
    this.tagUnanswered = tagUnanswered;
    this.tagYellow = tagYellow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryListHeaderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so the error can name the missing view.
    int id;
    // Labeled block: a missing view breaks out with id holding its ID; later lookups are skipped.
    missingId: {
      id = R.id.filters;
      TextView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filters_card;
      MaterialCardView filtersCard = ViewBindings.findChildViewById(rootView, id);
      if (filtersCard == null) {
        break missingId;
      }

      id = R.id.filters_info;
      ImageView filtersInfo = ViewBindings.findChildViewById(rootView, id);
      if (filtersInfo == null) {
        break missingId;
      }

      id = R.id.tag_bookmark;
      // Found as a plain View because its inner structure is checked by CategoryTagBinding.bind,
      // not here.
      View tagBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tagBookmark == null) {
        break missingId;
      }
      // Only the tag view's presence is checked here; its inner tag_text is looked up inside
      // CategoryTagBinding.bind, whose own report would name tag_text rather than tag_bookmark.
      CategoryTagBinding binding_tagBookmark = CategoryTagBinding.bind(tagBookmark);

      id = R.id.tag_green;
      View tagGreen = ViewBindings.findChildViewById(rootView, id);
      if (tagGreen == null) {
        break missingId;
      }
      // Each tag follows the same two steps: find the view by ID, then wrap it in its own
      // CategoryTagBinding.
      CategoryTagBinding binding_tagGreen = CategoryTagBinding.bind(tagGreen);

      id = R.id.tag_red;
      View tagRed = ViewBindings.findChildViewById(rootView, id);
      if (tagRed == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagRed = CategoryTagBinding.bind(tagRed);

      id = R.id.tag_unanswered;
      View tagUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (tagUnanswered == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagUnanswered = CategoryTagBinding.bind(tagUnanswered);

      id = R.id.tag_yellow;
      View tagYellow = ViewBindings.findChildViewById(rootView, id);
      if (tagYellow == null) {
        break missingId;
      }
      CategoryTagBinding binding_tagYellow = CategoryTagBinding.bind(tagYellow);

      // The cast expects the header's root to be a ConstraintLayout.
      return new CategoryListHeaderBinding((ConstraintLayout) rootView, filters, filtersCard,
          filtersInfo, binding_tagBookmark, binding_tagGreen, binding_tagRed, binding_tagUnanswered,
          binding_tagYellow);
    }
    // Example: if tag_red is missing, bookmark and green have already been bound, unanswered and
    // yellow are never looked up, and the message names tag_red.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
