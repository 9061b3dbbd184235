/*
 * Binds the quiz review screen: a LinearLayout root holding category and title labels, a
 * PerformanceStatsView and a RecyclerView. inflate creates the tree and calls bind. bind resolves
 * the four children in the order they are declared and builds the binding only when every one
 * exists. On the first missing child, it stops, reports the resource name through Debug.e and
 * returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformanceStatsView;

public final class FragmentReviewQuizBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblQuizCategory;

  @NonNull
  public final TextView lblQuizTitle;

  @NonNull
  public final PerformanceStatsView performanceStats;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * All fields are final and set only here, so a binding never switches to other views after bind
   * creates it.
   */
  private FragmentReviewQuizBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblQuizCategory, @NonNull TextView lblQuizTitle,
      @NonNull PerformanceStatsView performanceStats, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.lblQuizCategory = lblQuizCategory;
    this.lblQuizTitle = lblQuizTitle;
    this.performanceStats = performanceStats;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container supplies layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_review_quiz, parent, false);
    // Attaching only after inflation keeps one code path for both cases; parent must be non-null
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewQuizBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.lbl_quiz_category;
      // Each lookup searches the root's children by id and yields null when no view carries that
      // id, which triggers the break.
      TextView lblQuizCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblQuizCategory == null) {
        break missingId;
      }

      id = R.id.lbl_quiz_title;
      TextView lblQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblQuizTitle == null) {
        break missingId;
      }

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

      return new FragmentReviewQuizBinding((LinearLayout) rootView, lblQuizCategory, lblQuizTitle,
          performanceStats, recyclerView);
    }
    // This point is reached only through a break, since the successful path returns inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
