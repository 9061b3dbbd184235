/*
 * Gives typed access to the views of the activity_viewpager layout. inflate builds the layout and
 * passes the root to bind. bind looks up six children by id in a fixed order and takes the root
 * itself as baseLayout. It constructs the binding only when every lookup succeeds. On the first
 * missing id, bind reports that id's resource name and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.ProgressMeter;
import com.qualadex.android.ui.RateLimitBanner;
import com.qualadex.android.ui.TooltipCard;

public final class ActivityViewpagerBinding implements ViewBinding {

  /**
   * The same instance as baseLayout; bind assigns the root to both.
   */
  @NonNull private final CustomBaseLayout rootView;

  /**
   * This is the first lookup in bind, so if it is missing it is reported before the root's type is
   * checked.
   */
  @NonNull public final ProgressMeter bar;

  @NonNull public final CustomBaseLayout baseLayout;

  @NonNull public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull public final RateLimitBanner rateLimitBanner;

  /**
   * tooltipStrikethrough and tooltipTag share the type TooltipCard, so only their ids tell them
   * apart; swapping those ids in the layout would swap the fields without any error.
   */
  @NonNull public final TooltipCard tooltipStrikethrough;

  @NonNull public final TooltipCard tooltipTag;

  @NonNull public final ViewPager2 viewPager;

  private ActivityViewpagerBinding(@NonNull CustomBaseLayout rootView, @NonNull ProgressMeter bar,
      @NonNull CustomBaseLayout baseLayout, @NonNull CustomCoordinatorLayout coordinatorLayout,
      @NonNull RateLimitBanner rateLimitBanner, @NonNull TooltipCard tooltipStrikethrough,
      @NonNull TooltipCard tooltipTag, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bar = bar;
    this.baseLayout = baseLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.rateLimitBanner = rateLimitBanner;
    this.tooltipStrikethrough = tooltipStrikethrough;
    this.tooltipTag = tooltipTag;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; addView below attaches it only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bar;
      ProgressMeter bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      // Cast only after bar is found, so a root that is not a CustomBaseLayout throws
      // ClassCastException only in that case.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.rate_limit_banner;
      RateLimitBanner rateLimitBanner = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitBanner == null) {
        break missingId;
      }

      id = R.id.tooltip_strikethrough;
      TooltipCard tooltipStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (tooltipStrikethrough == null) {
        break missingId;
      }

      id = R.id.tooltip_tag;
      TooltipCard tooltipTag = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTag == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ActivityViewpagerBinding((CustomBaseLayout) rootView, bar, baseLayout,
          coordinatorLayout, rateLimitBanner, tooltipStrikethrough, tooltipTag, viewPager);
    }
    // id holds the lookup that failed; for example, if bar, coordinator_layout and
    // rate_limit_banner resolve but tooltip_strikethrough does not, that id's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // A missing view gives null instead of an exception, here and through both inflate overloads.
    return null;
  }
}
