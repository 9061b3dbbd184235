/*
 * Binds a trial banner: a LinearLayout root holding a details label and a member call-to-action
 * label. inflate creates the banner and hands it to bind. bind finds both labels by id and throws,
 * naming the first one missing. The root is exposed both through getRoot and through the public
 * trialBanner field.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class TrialBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView memberCta;

  /**
   * Same object as rootView, because bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout trialBanner;

  private TrialBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView details,
      @NonNull TextView memberCta, @NonNull LinearLayout trialBanner) {
    this.rootView = rootView;
    this.details = details;
    this.memberCta = memberCta;
    this.trialBanner = trialBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the single optional addView is the only attachment.
    View root = inflater.inflate(R.layout.trial_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // details is checked before member_cta. If both are missing, details is the one named.
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.member_cta;
      TextView memberCta = ViewBindings.findChildViewById(rootView, id);
      if (memberCta == null) {
        break missingId;
      }

      // Cast only after both lookups succeed, so a wrong root type shows up as ClassCastException
      // rather than a missing-view message.
      LinearLayout trialBanner = (LinearLayout) rootView;

      return new TrialBannerBinding((LinearLayout) rootView, details, memberCta, trialBanner);
    }
    // Reached only by a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
