/*
 * Gives typed access to the four views of the additional_content_item_holder layout under its
 * ConstraintLayout root. inflate builds the layout and passes the root to bind. bind resolves
 * duration, image, image card and title by id, in that order. It builds the binding only when all
 * four exist, and otherwise reports the first missing id and returns null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class AdditionalContentItemHolderBinding implements ViewBinding {

  /**
   * The root is cast to ConstraintLayout only in the final constructor call, so a root of another
   * type throws ClassCastException after all four lookups succeed.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView assetDuration;

  @NonNull public final ImageView assetImage;

  /**
   * assetImage and assetImageCard are looked up separately and both are required; bind does not
   * check how they are nested.
   */
  @NonNull public final CardView assetImageCard;

  @NonNull public final TextView assetTitle;

  private AdditionalContentItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assetDuration, @NonNull ImageView assetImage,
      @NonNull CardView assetImageCard, @NonNull TextView assetTitle) {
    this.rootView = rootView;
    this.assetDuration = assetDuration;
    this.assetImage = assetImage;
    this.assetImageCard = assetImageCard;
    this.assetTitle = assetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalContentItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalContentItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root gets the parent's layout parameters but is
    // not added, leaving containers that attach children themselves to add it.
    View root = inflater.inflate(R.layout.additional_content_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalContentItemHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.asset_duration;
      TextView assetDuration = ViewBindings.findChildViewById(rootView, id);
      if (assetDuration == null) {
        break missingId;
      }

      id = R.id.asset_image;
      ImageView assetImage = ViewBindings.findChildViewById(rootView, id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_image_card;
      CardView assetImageCard = ViewBindings.findChildViewById(rootView, id);
      if (assetImageCard == null) {
        break missingId;
      }

      id = R.id.asset_title;
      TextView assetTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new AdditionalContentItemHolderBinding((ConstraintLayout) rootView, assetDuration,
          assetImage, assetImageCard, assetTitle);
    }
    // Names the failed lookup; for example, if asset_duration and asset_image resolve but
    // asset_image_card does not, that id's name is passed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Returns null instead of throwing when a view is missing, so callers must check for it.
    return null;
  }
}
