/*
 * Gives typed access to the views of the activity_tiered_subscription layout. Each inflate
 * overload builds the view tree and forwards its root to bind. bind takes the root itself as
 * baseLayout, then looks up seven children by id in declaration order. It builds the binding only
 * when all seven are present. Otherwise it passes the first missing id's resource name to Debug.e
 * and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;

public final class ActivityTieredSubscriptionBinding implements ViewBinding {

  /**
   * The same instance as baseLayout, because bind stores the root in both.
   */
  @NonNull private final CustomBaseLayout rootView;

  @NonNull public final CustomBaseLayout baseLayout;

  @NonNull public final FrameLayout close;

  /**
   * Found by id under the root, so it is a child view, not the root itself.
   */
  @NonNull public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull public final ConstraintLayout header;

  @NonNull public final TextView headerSubtitle;

  @NonNull public final TextView headerTitle;

  @NonNull public final TabLayout tabs;

  @NonNull public final ViewPager2 viewPager;

  private ActivityTieredSubscriptionBinding(@NonNull CustomBaseLayout rootView,
      @NonNull CustomBaseLayout baseLayout, @NonNull FrameLayout close,
      @NonNull CustomCoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout header,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.close = close;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTieredSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTieredSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only provides layout parameters; attaching happens
    // through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tiered_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTieredSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // before any missing child could be reported.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.close;
      FrameLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views.
      return new ActivityTieredSubscriptionBinding((CustomBaseLayout) rootView, baseLayout, close,
          coordinatorLayout, header, headerSubtitle, headerTitle, tabs, viewPager);
    }
    // Names the first lookup that failed; for example, if close through header_title resolve but
    // tabs does not, id is R.id.tabs here.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // A missing view gives null, not an exception, so callers must check the result.
    return null;
  }
}
