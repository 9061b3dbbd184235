/*
 * Binds the rate-limit widget layout, a ConstraintLayout with a calendar image and two text views,
 * to a holder of typed fields. inflate builds the tree from R.layout.fragment_widget_rate_limit
 * and passes its root to bind. bind verifies that each of the three views exists before
 * constructing the holder. Unlike the other widget bindings, this one has no header binding.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetRateLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final TextView rateLimitText;

  @NonNull
  public final TextView upgradeText;

  private FragmentWidgetRateLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calendar, @NonNull TextView rateLimitText, @NonNull TextView upgradeText) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.rateLimitText = rateLimitText;
    this.upgradeText = upgradeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetRateLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_* attributes are not applied against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetRateLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root rather than parent, which is the view bind
    // needs. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_widget_rate_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetRateLimitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so if rate_limit_text is missing, for example, id holds
    // R.id.rate_limit_text and upgrade_text is never checked.
    missingId: {
      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.rate_limit_text;
      TextView rateLimitText = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitText == null) {
        break missingId;
      }

      id = R.id.upgrade_text;
      TextView upgradeText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeText == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout.
      return new FragmentWidgetRateLimitBinding((ConstraintLayout) rootView, calendar, rateLimitText,
          upgradeText);
    }
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
