/*
 * Gives typed access to the rate_limit_banner layout. Its ConstraintLayout root holds a Guideline,
 * a nested ConstraintLayout, a Button, three TextViews, an ImageView and a ProgressBar. inflate
 * builds the tree from the layout resource and passes its root to bind. bind resolves the eight
 * ids in a fixed order and builds the binding only if every one is found. The first id not found
 * is reported by resource name in a NullPointerException, and all fields are final once set.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class RateLimitBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout rateLimitActions;

  @NonNull
  public final Button rateLimitButton;

  @NonNull
  public final TextView rateLimitCounter;

  @NonNull
  public final TextView rateLimitDate;

  @NonNull
  public final ImageView rateLimitIcon;

  @NonNull
  public final ProgressBar rateLimitProgress;

  @NonNull
  public final TextView rateLimitTitle;

  private RateLimitBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ConstraintLayout rateLimitActions, @NonNull Button rateLimitButton,
      @NonNull TextView rateLimitCounter, @NonNull TextView rateLimitDate,
      @NonNull ImageView rateLimitIcon, @NonNull ProgressBar rateLimitProgress,
      @NonNull TextView rateLimitTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.rateLimitActions = rateLimitActions;
    this.rateLimitButton = rateLimitButton;
    this.rateLimitCounter = rateLimitCounter;
    this.rateLimitDate = rateLimitDate;
    this.rateLimitIcon = rateLimitIcon;
    this.rateLimitProgress = rateLimitProgress;
    this.rateLimitTitle = rateLimitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateLimitBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateLimitBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only lets the inflater build layout params for the root; attachment waits for
    // addView.
    View root = inflater.inflate(R.layout.rate_limit_banner, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateLimitBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Lookups run in this order: guideline, rate_limit_actions, rate_limit_button,
    // rate_limit_counter, rate_limit_date, rate_limit_icon, rate_limit_progress, rate_limit_title.
    // Reordering them changes which id is reported when several are missing.
    missingId: {
      id = R.id.guideline;
      // The result is cast to the declared type on assignment, so a view with this id of another
      // type throws ClassCastException rather than reaching the null check.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rate_limit_actions;
      ConstraintLayout rateLimitActions = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitActions == null) {
        break missingId;
      }

      id = R.id.rate_limit_button;
      Button rateLimitButton = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitButton == null) {
        break missingId;
      }

      id = R.id.rate_limit_counter;
      TextView rateLimitCounter = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitCounter == null) {
        break missingId;
      }

      id = R.id.rate_limit_date;
      TextView rateLimitDate = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitDate == null) {
        break missingId;
      }

      id = R.id.rate_limit_icon;
      ImageView rateLimitIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitIcon == null) {
        break missingId;
      }

      id = R.id.rate_limit_progress;
      ProgressBar rateLimitProgress = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitProgress == null) {
        break missingId;
      }

      id = R.id.rate_limit_title;
      TextView rateLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed, and the root cast can still throw
      // ClassCastException.
      return new RateLimitBannerBinding((ConstraintLayout) rootView, guideline, rateLimitActions,
          rateLimitButton, rateLimitCounter, rateLimitDate, rateLimitIcon, rateLimitProgress,
          rateLimitTitle);
    }
    // For example, with rate_limit_counter and rate_limit_title both absent, the block is left at
    // the counter check. Only rate_limit_counter's name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
