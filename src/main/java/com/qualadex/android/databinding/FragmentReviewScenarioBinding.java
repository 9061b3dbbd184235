/*
 * Binds the scenario review screen: a LinearLayout root holding a Guideline, a RecyclerView, a
 * ScenarioBoxView and four TextViews for score, score value, time and time value. inflate builds
 * the tree and calls bind. bind resolves seven children in a fixed order and passes them all to
 * the private constructor. The first child that cannot be found ends the lookups; bind then hands
 * its resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ScenarioBoxView;

public final class FragmentReviewScenarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The guideline is stored like the other children, so bind fails if the layout has no view under
   * the guideline id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScenarioBoxView scenarioBox;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreValue;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeValue;

  /**
   * Arguments arrive in the same order as the lookups in bind. Adding or removing a field means
   * changing the field, the constructor, the lookup and the return statement together.
   */
  private FragmentReviewScenarioBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideline, @NonNull RecyclerView recyclerView,
      @NonNull ScenarioBoxView scenarioBox, @NonNull TextView score, @NonNull TextView scoreValue,
      @NonNull TextView time, @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.scenarioBox = scenarioBox;
    this.score = score;
    this.scoreValue = scoreValue;
    this.time = time;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewScenarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewScenarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the inflater itself never attaches the root.
    View root = inflater.inflate(R.layout.fragment_review_scenario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewScenarioBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookups run in declaration order, so when several views are missing only the first one in
    // this sequence is reported. For example, if both score and time are absent, only the name for
    // score reaches Debug.e.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scenario_box;
      ScenarioBoxView scenarioBox = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBox == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_value;
      TextView scoreValue = ViewBindings.findChildViewById(rootView, id);
      if (scoreValue == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new FragmentReviewScenarioBinding((LinearLayout) rootView, guideline, recyclerView,
          scenarioBox, score, scoreValue, time, timeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
