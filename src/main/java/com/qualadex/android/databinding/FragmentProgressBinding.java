/*
 * Gives typed access to the views of the fragment_progress layout, including the custom
 * PerformanceStatsView and ProgressMetricsView, without searching the tree on each use. The
 * inflate overloads build the tree and pass its root to bind. bind finds the five child views by
 * ID, casts the root to NestedScrollView and passes everything to the private constructor. The
 * root is stored twice, as rootView for getRoot and as the public progressView.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformanceStatsView;
import com.qualadex.android.ui.ProgressMetricsView;

public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PerformanceStatsView performanceStats;

  @NonNull
  public final ProgressMetricsView progressMetrics;

  @NonNull
  public final View progressMetricsLowerDivider;

  @NonNull
  public final View progressMetricsUpperDivider;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final NestedScrollView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentProgressBinding(@NonNull NestedScrollView rootView,
      @NonNull PerformanceStatsView performanceStats,
      @NonNull ProgressMetricsView progressMetrics, @NonNull View progressMetricsLowerDivider,
      @NonNull View progressMetricsUpperDivider, @NonNull NestedScrollView progressView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.performanceStats = performanceStats;
    this.progressMetrics = progressMetrics;
    this.progressMetricsLowerDivider = progressMetricsLowerDivider;
    this.progressMetricsUpperDivider = progressMetricsUpperDivider;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so the value handed to bind is the layout root and not
    // parent.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.performance_stats;
      PerformanceStatsView performanceStats = ViewBindings.findChildViewById(rootView, id);
      if (performanceStats == null) {
        break missingId;
      }

      id = R.id.progress_metrics;
      ProgressMetricsView progressMetrics = ViewBindings.findChildViewById(rootView, id);
      if (progressMetrics == null) {
        break missingId;
      }

      id = R.id.progress_metrics_lower_divider;
      View progressMetricsLowerDivider = ViewBindings.findChildViewById(rootView, id);
      if (progressMetricsLowerDivider == null) {
        break missingId;
      }

      id = R.id.progress_metrics_upper_divider;
      View progressMetricsUpperDivider = ViewBindings.findChildViewById(rootView, id);
      if (progressMetricsUpperDivider == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root is cast directly; a root of
      // another type throws ClassCastException here, before recycler_view is even looked up.
      NestedScrollView progressView = (NestedScrollView) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both casts act on the same
      // object and give the same reference.
      return new FragmentProgressBinding((NestedScrollView) rootView, performanceStats,
          progressMetrics, progressMetricsLowerDivider, progressMetricsUpperDivider, progressView,
          recyclerView);
    }
    // Worked example: if both performance_stats and recycler_view are absent, the first check
    // breaks out and id holds R.id.performance_stats. Only that name, of the form
    // package:id/performance_stats, reaches Debug.e, and null is then returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
