/*
 * Keeps typed references to the four children of the fragment_asset_tray layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass the root to bind. Bind
 * looks up divider, tab_bar_icon, tab_layout and view_pager in that order. It builds an instance
 * only if all four are found. Otherwise it gives the first missing id's name to Debug.e and
 * returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentAssetTrayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView tabBarIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentAssetTrayBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView tabBarIcon, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.tabBarIcon = tabBarIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the new root instead of parent. Attaching, when requested, is
    // done separately through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asset_tray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTrayBinding bind(@NonNull View rootView) {
    int id;
    // Id is reassigned before each lookup, so a break leaves it holding the id that was not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tab_bar_icon;
      ImageView tabBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabBarIcon == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups. A root of another type
      // therefore fails with ClassCastException only once every child has been found.
      return new FragmentAssetTrayBinding((ConstraintLayout) rootView, divider, tabBarIcon,
          tabLayout, viewPager);
    }
    // Turns the failed id into its full resource name, such as the tab_layout entry when that view
    // is absent, and passes the message to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
