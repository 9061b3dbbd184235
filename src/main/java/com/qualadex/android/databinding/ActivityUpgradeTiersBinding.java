/*
 * Gives typed access to the views of the activity_upgrade_tiers layout. inflate builds the layout
 * and forwards its root to bind. bind casts the root to CustomBaseLayout as baseLayout, then
 * resolves four children by id in a fixed order. It constructs the binding once every child is
 * found. If a child is absent, bind reports the id of the first one missing and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;

public final class ActivityUpgradeTiersBinding implements ViewBinding {

  @NonNull private final CustomBaseLayout rootView;

  @NonNull public final CustomBaseLayout baseLayout;

  /**
   * A view under R.id.coordinator_layout that is not a CoordinatorLayout fails the implicit cast
   * at its lookup in bind and throws ClassCastException.
   */
  @NonNull public final CoordinatorLayout coordinatorLayout;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final TextView trialBanner;

  @NonNull public final ViewPager2 viewPager;

  private ActivityUpgradeTiersBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView trialBanner,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.tabLayout = tabLayout;
    this.trialBanner = trialBanner;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeTiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller gets a detached root to install itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeTiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout parameters; attaching happens below,
    // and only on request.
    View root = inflater.inflate(R.layout.activity_upgrade_tiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeTiersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, so a wrongly typed root fails before any child lookup runs.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.trial_banner;
      TextView trialBanner = ViewBindings.findChildViewById(rootView, id);
      if (trialBanner == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views.
      return new ActivityUpgradeTiersBinding((CustomBaseLayout) rootView, baseLayout,
          coordinatorLayout, tabLayout, trialBanner, viewPager);
    }
    // Resolves the last id tried; for example, if coordinator_layout and tab_layout are found but
    // trial_banner is not, R.id.trial_banner is named.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Returns null rather than throwing, so callers of bind and inflate must handle a missing
    // binding.
    return null;
  }
}
