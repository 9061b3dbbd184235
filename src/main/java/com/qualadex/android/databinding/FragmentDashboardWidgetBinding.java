/*
 * Wraps the fragment_dashboard_widget layout, whose root is a CustomCoordinatorLayout, in an
 * object that exposes a LinearLayout holder and a TooltipCard found by ID. inflate builds the tree
 * and passes its root to bind. bind looks up both children and builds the object only when both
 * exist; otherwise it passes the missing view's resource name to Debug.e.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.TooltipCard;

public final class FragmentDashboardWidgetBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final LinearLayout dashboardWidgetsHolder;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * looking up a child.
   */
  @NonNull
  public final CustomCoordinatorLayout floatingActionMenuView;

  @NonNull
  public final TooltipCard tooltipTheme;

  private FragmentDashboardWidgetBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull LinearLayout dashboardWidgetsHolder,
      @NonNull CustomCoordinatorLayout floatingActionMenuView,
      @NonNull TooltipCard tooltipTheme) {
    this.rootView = rootView;
    this.dashboardWidgetsHolder = dashboardWidgetsHolder;
    this.floatingActionMenuView = floatingActionMenuView;
    this.tooltipTheme = tooltipTheme;
  }

  @NonNull
  @Override
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand when asked, which requires a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.fragment_dashboard_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dashboard_widgets_holder;
      LinearLayout dashboardWidgetsHolder = ViewBindings.findChildViewById(rootView, id);
      if (dashboardWidgetsHolder == null) {
        break missingId;
      }

      // Needs no null check because it is rootView itself. The cast throws ClassCastException if
      // the root is any other type.
      CustomCoordinatorLayout floatingActionMenuView = (CustomCoordinatorLayout) rootView;

      // Runs only after the holder is found, so a missing tooltip leaves id set to
      // R.id.tooltip_theme for the message below.
      id = R.id.tooltip_theme;
      TooltipCard tooltipTheme = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTheme == null) {
        break missingId;
      }

      return new FragmentDashboardWidgetBinding((CustomCoordinatorLayout) rootView,
          dashboardWidgetsHolder, floatingActionMenuView, tooltipTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
