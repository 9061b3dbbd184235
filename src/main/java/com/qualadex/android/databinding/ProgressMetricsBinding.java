/*
 * Binds the progress_metrics layout: a ConstraintLayout root with ImageViews, TextViews, a
 * RadioGroup, RadioButtons, a ViewStub, a Group, a BarChart and two included holders. inflate
 * builds the tree and passes it to bind. bind looks up fifteen children in the order written and
 * returns the holder only if every lookup succeeds. The two included holders are each handed to
 * ProgressMetricsInfoBinding.bind, so callers reach their inner views through those nested
 * bindings.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ProgressMetricsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView btnToday;

  @NonNull
  public final TextView dateRange;

  /**
   * Keeps the stub as found at bind time. Once a ViewStub is inflated it removes itself from the
   * hierarchy, so this field still points at the stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub daysGoalMetHolder;

  @NonNull
  public final RadioGroup filterGroup;

  @NonNull
  public final Group menuGroup;

  @NonNull
  public final RadioButton month;

  /**
   * A nested binding, not a View. It is built by passing the view with ID most_answered_holder to
   * ProgressMetricsInfoBinding.bind.
   */
  @NonNull
  public final ProgressMetricsInfoBinding mostAnsweredHolder;

  @NonNull
  public final TextView questionsAnsweredLabel;

  @NonNull
  public final ProgressMetricsInfoBinding rangeTotalHolder;

  @NonNull
  public final View space;

  @NonNull
  public final BarChart statsChart;

  @NonNull
  public final RadioButton week;

  @NonNull
  public final RadioButton year;

  private ProgressMetricsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrevious, @NonNull TextView btnToday, @NonNull TextView dateRange,
      @NonNull ViewStub daysGoalMetHolder, @NonNull RadioGroup filterGroup,
      @NonNull Group menuGroup, @NonNull RadioButton month,
      @NonNull ProgressMetricsInfoBinding mostAnsweredHolder,
      @NonNull TextView questionsAnsweredLabel,
      @NonNull ProgressMetricsInfoBinding rangeTotalHolder, @NonNull View space,
      @NonNull BarChart statsChart, @NonNull RadioButton week, @NonNull RadioButton year) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnToday = btnToday;
    this.dateRange = dateRange;
    this.daysGoalMetHolder = daysGoalMetHolder;
    this.filterGroup = filterGroup;
    this.menuGroup = menuGroup;
    this.month = month;
    this.mostAnsweredHolder = mostAnsweredHolder;
    this.questionsAnsweredLabel = questionsAnsweredLabel;
    this.rangeTotalHolder = rangeTotalHolder;
    this.space = space;
    this.statsChart = statsChart;
    this.week = week;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout parameters. With attachToParent true, addView is called on
    // it, so it must be non-null.
    View root = inflater.inflate(R.layout.progress_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressMetricsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break leaves id naming the first missing view
      // in this sequence. With btn_next and btn_previous found but btn_today absent, the log names
      // btn_today and the later lookups never run.
      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_today;
      TextView btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      // This lookup succeeds only while the stub has not yet been inflated, since inflating
      // removes the ViewStub from the tree.
      id = R.id.days_goal_met_holder;
      ViewStub daysGoalMetHolder = ViewBindings.findChildViewById(rootView, id);
      if (daysGoalMetHolder == null) {
        break missingId;
      }

      id = R.id.filter_group;
      RadioGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.menu_group;
      Group menuGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuGroup == null) {
        break missingId;
      }

      id = R.id.month;
      RadioButton month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.most_answered_holder;
      // Looked up as a plain View because it is only handed on to ProgressMetricsInfoBinding.bind.
      // The nested binding, not this View, is what the holder stores.
      View mostAnsweredHolder = ViewBindings.findChildViewById(rootView, id);
      if (mostAnsweredHolder == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups and leaves id unchanged. Any failure
      // logged by this method's own branch therefore names one of the views it searches itself.
      ProgressMetricsInfoBinding binding_mostAnsweredHolder = ProgressMetricsInfoBinding.bind(mostAnsweredHolder);

      id = R.id.questions_answered_label;
      TextView questionsAnsweredLabel = ViewBindings.findChildViewById(rootView, id);
      if (questionsAnsweredLabel == null) {
        break missingId;
      }

      id = R.id.range_total_holder;
      View rangeTotalHolder = ViewBindings.findChildViewById(rootView, id);
      if (rangeTotalHolder == null) {
        break missingId;
      }
      // Same pattern as mostAnsweredHolder: the found View is replaced by its
      // ProgressMetricsInfoBinding, and both nested bindings share that one type.
      ProgressMetricsInfoBinding binding_rangeTotalHolder = ProgressMetricsInfoBinding.bind(rangeTotalHolder);

      // space is kept as a bare View, so a view of any View subclass with this ID satisfies the
      // lookup.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stats_chart;
      BarChart statsChart = ViewBindings.findChildViewById(rootView, id);
      if (statsChart == null) {
        break missingId;
      }

      id = R.id.week;
      RadioButton week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      id = R.id.year;
      RadioButton year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. For the two included
      // holders, the nested bindings are passed rather than the found Views.
      return new ProgressMetricsBinding((ConstraintLayout) rootView, btnNext, btnPrevious, btnToday,
          dateRange, daysGoalMetHolder, filterGroup, menuGroup, month, binding_mostAnsweredHolder,
          questionsAnsweredLabel, binding_rangeTotalHolder, space, statsChart, week, year);
    }
    // Reached only on a failed lookup at this level. The missing ID's resource name goes to Debug.e,
    // then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
