/*
 * Binds the lesson review screen: a ConstraintLayout holding an included continue button, a
 * PerformanceStatsView and a RecyclerView. inflate builds the tree and delegates to bind. bind
 * finds each child in turn and turns the continue button's view into a ContinueButtonBinding
 * before creating this object. Any child that is not found makes bind stop and return null, so
 * callers must not assume a binding comes back.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformanceStatsView;

public final class FragmentReviewLessonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This nested binding is built from the continue_button_holder view by
   * ContinueButtonBinding.bind.
   */
  @NonNull
  public final ContinueButtonBinding continueButtonHolder;

  @NonNull
  public final PerformanceStatsView performanceStats;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentReviewLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContinueButtonBinding continueButtonHolder,
      @NonNull PerformanceStatsView performanceStats, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.continueButtonHolder = continueButtonHolder;
    this.performanceStats = performanceStats;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent for its layout params, but the inflater never
    // attaches it; the check below decides attachment.
    View root = inflater.inflate(R.layout.fragment_review_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewLessonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.continue_button_holder;
      View continueButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonHolder == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it is called even when a later child
      // turns out to be missing.
      ContinueButtonBinding binding_continueButtonHolder = ContinueButtonBinding.bind(continueButtonHolder);

      id = R.id.performance_stats;
      PerformanceStatsView performanceStats = ViewBindings.findChildViewById(rootView, id);
      if (performanceStats == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentReviewLessonBinding((ConstraintLayout) rootView,
          binding_continueButtonHolder, performanceStats, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message passed
    // to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
