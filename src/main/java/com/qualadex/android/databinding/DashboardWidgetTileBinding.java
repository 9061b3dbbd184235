/*
 * Binds the dashboard_widget_tile layout, whose root is a single TextView with no children to look
 * up. inflate creates the view and passes it to bind, which only casts the root and wraps it, so
 * getRoot is the only way to reach the text view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DashboardWidgetTileBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DashboardWidgetTileBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardWidgetTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardWidgetTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_widget_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardWidgetTileBinding bind(@NonNull View rootView) {
    // A null root is reported through Debug.e with the word rootView and yields null instead of a
    // binding; any non-null view goes on to the cast below.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // Throws ClassCastException when the root is not a TextView.
    return new DashboardWidgetTileBinding((TextView) rootView);
  }
}
