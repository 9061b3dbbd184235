/*
 * Binds social_proof_details_detail, a ConstraintLayout row with a label TextView, a value
 * TextView and two divider Views, all four required. inflate builds the view tree and hands it to
 * bind, which looks the children up in order and either builds the holder or reports the first id
 * it could not find.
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

public final class SocialProofDetailsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Both dividers are typed as plain View, so any view class carrying these ids is accepted.
   */
  @NonNull
  public final View lowerDivider;

  @NonNull
  public final View upperDivider;

  @NonNull
  public final TextView value;

  private SocialProofDetailsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull View lowerDivider, @NonNull View upperDivider,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.lowerDivider = lowerDivider;
    this.upperDivider = upperDivider;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialProofDetailsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialProofDetailsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation happens detached, so a caller passing false must add getRoot to a container
    // itself.
    View root = inflater.inflate(R.layout.social_proof_details_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialProofDetailsDetailBinding bind(@NonNull View rootView) {
    int id;
    // The order is label, lower_divider, upper_divider, value. If two are missing, for example
    // lower_divider and value, only lower_divider is named, because the block exits at the first
    // miss.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lower_divider;
      View lowerDivider = ViewBindings.findChildViewById(rootView, id);
      if (lowerDivider == null) {
        break missingId;
      }

      id = R.id.upper_divider;
      View upperDivider = ViewBindings.findChildViewById(rootView, id);
      if (upperDivider == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Each argument is non-null here because every null lookup broke out earlier.
      return new SocialProofDetailsDetailBinding((ConstraintLayout) rootView, label, lowerDivider,
          upperDivider, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
