/*
 * Binds study_goal_option: it inflates or takes a FrameLayout root, finds its one required
 * TextView and keeps both in final fields for callers.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class StudyGoalOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView studyGoalOptionNumber;

  /**
   * The constructor is private, so instances come only from bind, after the child has been found.
   */
  private StudyGoalOptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView studyGoalOptionNumber) {
    this.rootView = rootView;
    this.studyGoalOptionNumber = studyGoalOptionNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyGoalOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root is neither attached nor given layout params from a
    // container; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyGoalOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the explicit addView below does that
    // instead, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.study_goal_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * study_goal_option_number is required. Without it, the method passes the missing id's name to
   * Debug.e and returns null. A root that is not a FrameLayout fails at the cast.
   */
  @NonNull
  public static StudyGoalOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the block so the error path after it can still read which lookup
    // failed.
    missingId: {
      id = R.id.study_goal_option_number;
      TextView studyGoalOptionNumber = ViewBindings.findChildViewById(rootView, id);
      if (studyGoalOptionNumber == null) {
        break missingId;
      }

      return new StudyGoalOptionBinding((FrameLayout) rootView, studyGoalOptionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
