/*
 * Binds one key/value row of the catalog social proof layout: two TextViews under a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds key and then value, and
 * returns a binding only when both exist. If either is missing, bind returns null after reporting
 * which view it could not find.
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

public final class CatalogSocialProofItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView key;

  @NonNull
  public final TextView value;

  private CatalogSocialProofItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView key,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.key = key;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogSocialProofItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogSocialProofItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false so root is the row's ConstraintLayout and not the parent; attaching
    // happens below when requested.
    View root = inflater.inflate(R.layout.catalog_social_proof_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogSocialProofItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so the error can name the missing view.
    int id;
    // Labeled block: a failed lookup breaks out with id naming the missing view.
    missingId: {
      id = R.id.key;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast expects the row's root to be a ConstraintLayout.
      return new CatalogSocialProofItemBinding((ConstraintLayout) rootView, key, value);
    }
    // Example: if key is missing, value is never looked up, id stays R.id.key, and the message
    // names key.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
