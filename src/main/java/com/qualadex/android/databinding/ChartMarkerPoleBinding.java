/*
 * Wraps the chart marker pole layout, a single plain View with no children, so rootView and
 * markerPole hold the same object; bind checks only for null and does no ID lookups.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ChartMarkerPoleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View markerPole;

  private ChartMarkerPoleBinding(@NonNull View rootView, @NonNull View markerPole) {
    this.rootView = rootView;
    this.markerPole = markerPole;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartMarkerPoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartMarkerPoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false so root is the pole view itself and not the parent.
    View root = inflater.inflate(R.layout.chart_marker_pole, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartMarkerPoleBinding bind(@NonNull View rootView) {
    // A null root gives null after Debug.e is called with the text "rootView".
    if (rootView == null) {
        Debug.e("rootView");
        return null;
    }

    // A cast to View cannot fail, so any non-null view is accepted, whatever layout it came from.
    View markerPole = (View) rootView;

    return new ChartMarkerPoleBinding(rootView, markerPole);
  }
}
