/*
 * Binds the home widget layout: inflate builds the views, and bind checks five required children,
 * from the bottom navigation to the rate-limit banner, and keeps them with the root. The root is a
 * CustomBaseLayout that also serves as baseLayout. When a child is absent, bind logs that id's
 * resource name and returns null, and inflate passes that null on.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.RateLimitBanner;

public final class ActivityHomeWidgetBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final ConstraintLayout homeWidgetActivity;

  @NonNull
  public final RateLimitBanner rateLimitBanner;

  private ActivityHomeWidgetBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull CustomCoordinatorLayout coordinatorLayout, @NonNull LinearLayout home,
      @NonNull ConstraintLayout homeWidgetActivity, @NonNull RateLimitBanner rateLimitBanner) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.home = home;
    this.homeWidgetActivity = homeWidgetActivity;
    this.rateLimitBanner = rateLimitBanner;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater does not add the view. A non-null parent still shapes
    // its layout parameters, and addView attaches it below if requested.
    View root = inflater.inflate(R.layout.activity_home_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The root is cast before any lookup, so a wrong root type throws at once rather than being
    // reported as a missing id.
    missingId: {
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      // Each search first records its id, so a break leaves id on the missing view. With five
      // checks, only the first missing one in this order is logged.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home_widget_activity;
      ConstraintLayout homeWidgetActivity = ViewBindings.findChildViewById(rootView, id);
      if (homeWidgetActivity == null) {
        break missingId;
      }

      id = R.id.rate_limit_banner;
      RateLimitBanner rateLimitBanner = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitBanner == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as baseLayout, so both fields hold the same
      // view.
      return new ActivityHomeWidgetBinding((CustomBaseLayout) rootView, baseLayout,
          bottomNavigation, coordinatorLayout, home, homeWidgetActivity, rateLimitBanner);
    }
    // Example: if home is found but home_widget_activity is not, id is R.id.home_widget_activity,
    // and its name is appended to the error text.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
