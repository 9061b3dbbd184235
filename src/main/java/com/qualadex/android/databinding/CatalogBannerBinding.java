/*
 * Binds the catalog banner layout: two TextViews, action_text and text, plus the ConstraintLayout
 * root, which is also exposed as catalogBanner. bind looks up the two text views in that order and
 * takes catalogBanner straight from the root. A layout missing either text view yields null, while
 * the root itself never needs a lookup.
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

public final class CatalogBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ConstraintLayout catalogBanner;

  @NonNull
  public final TextView text;

  private CatalogBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionText,
      @NonNull ConstraintLayout catalogBanner, @NonNull TextView text) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.catalogBanner = catalogBanner;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.catalog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBannerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // catalogBanner is the root itself, taken by a cast rather than a lookup, since
      // findChildViewById searches only below the root; getRoot and catalogBanner return the same
      // object.
      ConstraintLayout catalogBanner = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Both the root and catalogBanner come from the same cast of rootView, so a
      // non-ConstraintLayout root already fails at the earlier cast.
      return new CatalogBannerBinding((ConstraintLayout) rootView, actionText, catalogBanner, text);
    }
    // Example: if action_text is found but text is not, id still holds R.id.text and the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
