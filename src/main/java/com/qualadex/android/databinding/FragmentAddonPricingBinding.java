/*
 * Wraps the addon pricing layout, whose root is a NestedScrollView, and exposes eight required
 * child views as final fields: two ViewPager2s, two TabLayouts, two FrameLayouts and two
 * TextViews. Both inflate overloads end in bind. bind resolves the ids in a fixed order inside a
 * labeled block and breaks out at the first one it cannot find. It then passes that id's resource
 * name to Debug.e and returns null; only a complete pass reaches the private constructor.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentAddonPricingBinding implements ViewBinding {
  /**
   * Private root handed out by getRoot; it is bind's argument cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final ViewPager2 marquee;

  @NonNull
  public final TabLayout marqueePageIndicator;

  @NonNull
  public final ViewPager2 packages;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout tabsHolder;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it just stores the
   * references.
   */
  private FragmentAddonPricingBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout btnClose, @NonNull TextView disclaimer, @NonNull ViewPager2 marquee,
      @NonNull TabLayout marqueePageIndicator, @NonNull ViewPager2 packages,
      @NonNull TextView productName, @NonNull TabLayout tabs, @NonNull FrameLayout tabsHolder) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.disclaimer = disclaimer;
    this.marquee = marquee;
    this.marqueePageIndicator = marqueePageIndicator;
    this.packages = packages;
    this.productName = productName;
    this.tabs = tabs;
    this.tabsHolder = tabsHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddonPricingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddonPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the NestedScrollView and not the parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_addon_pricing, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddonPricingBinding bind(@NonNull View rootView) {
    // id tracks the id most recently tried, so after a break it names the missing view. For
    // example, if btn_close and disclaimer are found but marquee is not, id equals R.id.marquee.
    int id;
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.marquee;
      ViewPager2 marquee = ViewBindings.findChildViewById(rootView, id);
      if (marquee == null) {
        break missingId;
      }

      id = R.id.marquee_page_indicator;
      TabLayout marqueePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (marqueePageIndicator == null) {
        break missingId;
      }

      id = R.id.packages;
      ViewPager2 packages = ViewBindings.findChildViewById(rootView, id);
      if (packages == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_holder;
      FrameLayout tabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabsHolder == null) {
        break missingId;
      }

      // Requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentAddonPricingBinding((NestedScrollView) rootView, btnClose, disclaimer,
          marquee, marqueePageIndicator, packages, productName, tabs, tabsHolder);
    }
    // Reached only through a break; the resource name of id goes into the message passed to
    // Debug.e, and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
