/*
 * Keeps typed references to the views of the fragment_asset_description layout so that callers do
 * not repeat id lookups. Each inflate overload builds the view tree and passes it to bind. Bind
 * casts the root to NestedScrollView and looks up each required child by id in a fixed order. It
 * wraps the included rating view through ViewRatingBinding, and only then calls the private
 * constructor. If a child is not found, the search stops at that child, its resource name goes to
 * Debug.e, and bind returns null instead of an instance.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Instances come only from bind because the constructor is private. Every field is final and
 * points into the single view tree that bind received.
 */
public final class FragmentAssetDescriptionBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot. Bind passes this same object here and
   * to assetDescription, so the two fields are the same view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView assetDescription;

  @NonNull
  public final ConstraintLayout assetViewHolder;

  @NonNull
  public final TextView assetViews;

  @NonNull
  public final View assetViewsLineDown;

  @NonNull
  public final View assetViewsLineUp;

  @NonNull
  public final Button buttonOpen;

  @NonNull
  public final Button buttonRestart;

  @NonNull
  public final CardView contentSourceCard;

  @NonNull
  public final ConstraintLayout contentSourceHolder;

  @NonNull
  public final ImageView contentSourceImage;

  @NonNull
  public final TextView contentSourceName;

  @NonNull
  public final TextView difficulty;

  @NonNull
  public final TextView displayDescription;

  @NonNull
  public final TextView displayTitle;

  @NonNull
  public final TextView dotSpacer;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ImageView heroPreviewAttachment;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView metaData;

  @NonNull
  public final ConstraintLayout metaDataHolder;

  @NonNull
  public final ImageView previewAttachment;

  @NonNull
  public final ConstraintLayout previewAttachmentHolder;

  /**
   * Holds a binding built by ViewRatingBinding.bind from the child with id rating, not the raw
   * view itself.
   */
  @NonNull
  public final ViewRatingBinding rating;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores each argument unchanged. Bind has already rejected null for every child before calling
   * this, so no checks are repeated here.
   */
  private FragmentAssetDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView assetDescription, @NonNull ConstraintLayout assetViewHolder,
      @NonNull TextView assetViews, @NonNull View assetViewsLineDown, @NonNull View assetViewsLineUp,
      @NonNull Button buttonOpen, @NonNull Button buttonRestart, @NonNull CardView contentSourceCard,
      @NonNull ConstraintLayout contentSourceHolder, @NonNull ImageView contentSourceImage,
      @NonNull TextView contentSourceName, @NonNull TextView difficulty,
      @NonNull TextView displayDescription, @NonNull TextView displayTitle,
      @NonNull TextView dotSpacer, @NonNull ImageView fullscreen,
      @NonNull ImageView heroPreviewAttachment, @NonNull ImageView icon, @NonNull TextView metaData,
      @NonNull ConstraintLayout metaDataHolder, @NonNull ImageView previewAttachment,
      @NonNull ConstraintLayout previewAttachmentHolder, @NonNull ViewRatingBinding rating,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.assetDescription = assetDescription;
    this.assetViewHolder = assetViewHolder;
    this.assetViews = assetViews;
    this.assetViewsLineDown = assetViewsLineDown;
    this.assetViewsLineUp = assetViewsLineUp;
    this.buttonOpen = buttonOpen;
    this.buttonRestart = buttonRestart;
    this.contentSourceCard = contentSourceCard;
    this.contentSourceHolder = contentSourceHolder;
    this.contentSourceImage = contentSourceImage;
    this.contentSourceName = contentSourceName;
    this.difficulty = difficulty;
    this.displayDescription = displayDescription;
    this.displayTitle = displayTitle;
    this.dotSpacer = dotSpacer;
    this.fullscreen = fullscreen;
    this.heroPreviewAttachment = heroPreviewAttachment;
    this.icon = icon;
    this.metaData = metaData;
    this.metaDataHolder = metaDataHolder;
    this.previewAttachment = previewAttachment;
    this.previewAttachmentHolder = previewAttachmentHolder;
    this.rating = rating;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the root
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true. With true, inflate would return parent
    // instead of the new root, and bind needs the root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_asset_description, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns whatever bind returns, including null when a required child is missing.
    return bind(root);
  }

  @NonNull
  public static FragmentAssetDescriptionBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type throws ClassCastException here
    // instead of reaching the null path.
    NestedScrollView assetDescription = (NestedScrollView) rootView;

    // Id is set before every lookup. After a break it therefore still holds the id of the first
    // view that was not found.
    int id;
    // In this labeled block, a missing view breaks out to the error path after the block. That
    // skips the remaining lookups and the constructor call.
    missingId: {
      id = R.id.asset_view_holder;
      // FindChildViewById searches the views below rootView by id and yields null when none
      // matches.
      ConstraintLayout assetViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (assetViewHolder == null) {
        break missingId;
      }

      id = R.id.asset_views;
      TextView assetViews = ViewBindings.findChildViewById(rootView, id);
      if (assetViews == null) {
        break missingId;
      }

      id = R.id.asset_views_line_down;
      View assetViewsLineDown = ViewBindings.findChildViewById(rootView, id);
      if (assetViewsLineDown == null) {
        break missingId;
      }

      id = R.id.asset_views_line_up;
      View assetViewsLineUp = ViewBindings.findChildViewById(rootView, id);
      if (assetViewsLineUp == null) {
        break missingId;
      }

      id = R.id.button_open;
      Button buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.button_restart;
      Button buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      id = R.id.content_source_card;
      CardView contentSourceCard = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceCard == null) {
        break missingId;
      }

      id = R.id.content_source_holder;
      ConstraintLayout contentSourceHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceHolder == null) {
        break missingId;
      }

      id = R.id.content_source_image;
      ImageView contentSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceImage == null) {
        break missingId;
      }

      id = R.id.content_source_name;
      TextView contentSourceName = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceName == null) {
        break missingId;
      }

      id = R.id.difficulty;
      TextView difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.display_description;
      TextView displayDescription = ViewBindings.findChildViewById(rootView, id);
      if (displayDescription == null) {
        break missingId;
      }

      id = R.id.display_title;
      TextView displayTitle = ViewBindings.findChildViewById(rootView, id);
      if (displayTitle == null) {
        break missingId;
      }

      id = R.id.dot_spacer;
      TextView dotSpacer = ViewBindings.findChildViewById(rootView, id);
      if (dotSpacer == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.hero_preview_attachment;
      ImageView heroPreviewAttachment = ViewBindings.findChildViewById(rootView, id);
      if (heroPreviewAttachment == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.meta_data;
      TextView metaData = ViewBindings.findChildViewById(rootView, id);
      if (metaData == null) {
        break missingId;
      }

      id = R.id.meta_data_holder;
      ConstraintLayout metaDataHolder = ViewBindings.findChildViewById(rootView, id);
      if (metaDataHolder == null) {
        break missingId;
      }

      id = R.id.preview_attachment;
      ImageView previewAttachment = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachment == null) {
        break missingId;
      }

      id = R.id.preview_attachment_holder;
      ConstraintLayout previewAttachmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachmentHolder == null) {
        break missingId;
      }

      id = R.id.rating;
      // Looked up as a plain View and wrapped by ViewRatingBinding.bind right afterwards, so the
      // stored field is that binding.
      View rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }
      // Runs before the recycler_view check, so ViewRatingBinding.bind is called even if
      // recycler_view then turns out to be missing.
      ViewRatingBinding binding_rating = ViewRatingBinding.bind(rating);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all lookups found their view. The arguments follow the constructor's
      // parameter order, with rootView cast again to the same type.
      return new FragmentAssetDescriptionBinding((NestedScrollView) rootView, assetDescription,
          assetViewHolder, assetViews, assetViewsLineDown, assetViewsLineUp, buttonOpen,
          buttonRestart, contentSourceCard, contentSourceHolder, contentSourceImage,
          contentSourceName, difficulty, displayDescription, displayTitle, dotSpacer, fullscreen,
          heroPreviewAttachment, icon, metaData, metaDataHolder, previewAttachment,
          previewAttachmentHolder, binding_rating, recyclerView);
    }
    // For example, if button_open is absent, id still equals R.id.button_open here.
    // GetResourceName then gives its full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Callers of bind and of both inflate overloads receive null here instead of an exception, so
    // they need to handle a null result.
    return null;
  }
}
