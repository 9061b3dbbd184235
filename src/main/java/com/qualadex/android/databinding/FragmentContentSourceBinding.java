/*
 * Binds the fragment_content_source layout, whose root is a NestedScrollView, to its child views.
 * These are a ContentWebView, two images, ConstraintLayout and CardView preview holders, and a
 * name text view. inflate builds the tree and hands the root to bind, which looks each child up by
 * id in order and stops at the first missing one. Success passes everything to the private
 * constructor; failure logs the missing id's resource name and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

public final class FragmentContentSourceBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot; it is the same object as assetDescription.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Not looked up by id: bind assigns the root view here, so this field aliases rootView.
   */
  @NonNull
  public final NestedScrollView assetDescription;

  /**
   * The lookup is generic, so the view with this id must really be a ContentWebView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ContentWebView descriptionHtml;

  @NonNull
  public final ImageView featuredAttachment;

  @NonNull
  public final ConstraintLayout holderPreview;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView previewAttachment;

  @NonNull
  public final CardView previewAttachmentHolder;

  /**
   * All arguments come from bind, after every lookup succeeded.
   */
  private FragmentContentSourceBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView assetDescription, @NonNull ContentWebView descriptionHtml,
      @NonNull ImageView featuredAttachment, @NonNull ConstraintLayout holderPreview,
      @NonNull TextView name, @NonNull ImageView previewAttachment,
      @NonNull CardView previewAttachmentHolder) {
    this.rootView = rootView;
    this.assetDescription = assetDescription;
    this.descriptionHtml = descriptionHtml;
    this.featuredAttachment = featuredAttachment;
    this.holderPreview = holderPreview;
    this.name = name;
    this.previewAttachment = previewAttachment;
    this.previewAttachmentHolder = previewAttachmentHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. parent only supplies
    // LayoutParams here, and it must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_content_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a NestedScrollView throws
      // here rather than being reported as missing.
      NestedScrollView assetDescription = (NestedScrollView) rootView;

      id = R.id.description_html;
      ContentWebView descriptionHtml = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHtml == null) {
        break missingId;
      }

      id = R.id.featured_attachment;
      ImageView featuredAttachment = ViewBindings.findChildViewById(rootView, id);
      if (featuredAttachment == null) {
        break missingId;
      }

      id = R.id.holder_preview;
      ConstraintLayout holderPreview = ViewBindings.findChildViewById(rootView, id);
      if (holderPreview == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview_attachment;
      ImageView previewAttachment = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachment == null) {
        break missingId;
      }

      id = R.id.preview_attachment_holder;
      CardView previewAttachmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (previewAttachmentHolder == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as assetDescription.
      return new FragmentContentSourceBinding((NestedScrollView) rootView, assetDescription,
          descriptionHtml, featuredAttachment, holderPreview, name, previewAttachment,
          previewAttachmentHolder);
    }
    // Converts the numeric id of the failed lookup into its resource name for the log line.
    String missingId = rootView.getResources().getResourceName(id);
    // Report the missing view id
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
