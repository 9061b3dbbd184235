/*
 * Binds the overall-performance widget layout, whose root is a FrameLayout, to a holder with its
 * header, item container and click area. inflate creates the tree from
 * R.layout.fragment_widget_performance_overall and passes its root to bind. bind checks the three
 * required children in turn and builds the holder only when all of them are found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetPerformanceOverallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final LinearLayoutCompat itemHolder;

  @NonNull
  public final FrameLayout widgetClick;

  private FragmentWidgetPerformanceOverallBinding(@NonNull FrameLayout rootView,
      @NonNull WidgetHeaderBinding header, @NonNull LinearLayoutCompat itemHolder,
      @NonNull FrameLayout widgetClick) {
    this.rootView = rootView;
    this.header = header;
    this.itemHolder = itemHolder;
    this.widgetClick = widgetClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformanceOverallBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_* attributes are not resolved against anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformanceOverallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes parent only for layout params and never attaches there, so root stays the
    // layout's own FrameLayout, which bind casts. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_performance_overall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformanceOverallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so on a break it holds the first missing id in the order
    // header, item_holder, widget_click.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.item_holder;
      LinearLayoutCompat itemHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemHolder == null) {
        break missingId;
      }

      id = R.id.widget_click;
      FrameLayout widgetClick = ViewBindings.findChildViewById(rootView, id);
      if (widgetClick == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout requires bind to receive this layout's root, not one of
      // its children.
      return new FragmentWidgetPerformanceOverallBinding((FrameLayout) rootView, binding_header,
          itemHolder, widgetClick);
    }
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
