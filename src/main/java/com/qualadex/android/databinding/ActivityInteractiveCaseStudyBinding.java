/*
 * Binds the interactive case study layout: inflate builds the views, and bind finds the
 * ics_complete TextView and the interactive_case_study LinearLayout by id. The
 * CustomCoordinatorLayout root is kept as coordinatorLayout too. If either child is missing, bind
 * logs its resource name and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

public final class ActivityInteractiveCaseStudyBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView icsComplete;

  @NonNull
  public final LinearLayout interactiveCaseStudy;

  private ActivityInteractiveCaseStudyBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout coordinatorLayout, @NonNull TextView icsComplete,
      @NonNull LinearLayout interactiveCaseStudy) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.icsComplete = icsComplete;
    this.interactiveCaseStudy = interactiveCaseStudy;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractiveCaseStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractiveCaseStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters during inflation. The view is added to it
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_interactive_case_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractiveCaseStudyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is used as it is, so it must be a CustomCoordinatorLayout or this cast throws.
      CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) rootView;

      // id is set before each lookup, so breaking out leaves it on the missing view. ics_complete
      // is checked before interactive_case_study.
      id = R.id.ics_complete;
      TextView icsComplete = ViewBindings.findChildViewById(rootView, id);
      if (icsComplete == null) {
        break missingId;
      }

      id = R.id.interactive_case_study;
      LinearLayout interactiveCaseStudy = ViewBindings.findChildViewById(rootView, id);
      if (interactiveCaseStudy == null) {
        break missingId;
      }

      return new ActivityInteractiveCaseStudyBinding((CustomCoordinatorLayout) rootView,
          coordinatorLayout, icsComplete, interactiveCaseStudy);
    }
    // If both children are absent, only ics_complete is named, since the first failed check breaks
    // out at once.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
