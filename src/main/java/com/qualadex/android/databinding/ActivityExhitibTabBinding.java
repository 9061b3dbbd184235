/*
 * Binds the exhibit tab layout: inflate builds the views, and bind finds the close button, exhibit
 * view, tab layout and view pager by id. The CoordinatorLayout root is also stored as
 * coordinatorLayout. A missing view makes bind log its resource name and return null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ActivityExhitibTabBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout exhibitView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityExhitibTabBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnClose,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout exhibitView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.coordinatorLayout = coordinatorLayout;
    this.exhibitView = exhibitView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExhitibTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhitibTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here. The view is attached below by
    // addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_exhitib_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExhitibTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id variable is updated before each search, so breaking out leaves it on the missing
    // view. The order is btn_close, exhibit_view, tab_layout, view_pager.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root is the coordinator layout itself, so the two fields refer to one object. A root
      // of another type makes this cast throw.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.exhibit_view;
      LinearLayout exhibitView = ViewBindings.findChildViewById(rootView, id);
      if (exhibitView == null) {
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

      return new ActivityExhitibTabBinding((CoordinatorLayout) rootView, btnClose,
          coordinatorLayout, exhibitView, tabLayout, viewPager);
    }
    // getResourceName turns the numeric id into its resource name, for example the name for
    // view_pager when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
