/*
 * Binds the questions-answered widget layout to a holder with its card, header binding and
 * ProgressMetricsView. inflate creates the tree from
 * R.layout.fragment_widget_performance_questions_answered and calls bind. bind looks up the three
 * required children in order and builds the holder only if all of them exist.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressMetricsView;

public final class FragmentWidgetPerformanceQuestionsAnsweredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Holds a binding for the included header layout, not the raw header view.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  /**
   * The app's own view class. The view with this id must be a ProgressMetricsView, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ProgressMetricsView progressMetrics;

  private FragmentWidgetPerformanceQuestionsAnsweredBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull WidgetHeaderBinding header,
      @NonNull ProgressMetricsView progressMetrics) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.header = header;
    this.progressMetrics = progressMetrics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformanceQuestionsAnsweredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformanceQuestionsAnsweredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own ConstraintLayout instead of the parent. attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_performance_questions_answered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformanceQuestionsAnsweredBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so a break reports the first absent view among card_view,
    // header and progress_metrics, checked in that order.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.progress_metrics;
      ProgressMetricsView progressMetrics = ViewBindings.findChildViewById(rootView, id);
      if (progressMetrics == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentWidgetPerformanceQuestionsAnsweredBinding((ConstraintLayout) rootView,
          cardView, binding_header, progressMetrics);
    }
    // The message names the missing view by its resource name rather than its number.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
