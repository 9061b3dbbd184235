/*
 * Wraps the card layout scenario_box_view. The card comes either from inflation or from a root the
 * caller already inflated, and its four required descendants are found by id and kept with the
 * root in final fields. Both inflate overloads end in bind, so bind is the one place where the
 * lookups and the failure handling live.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class ScenarioBoxViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView scenarioBoxArrow;

  @NonNull
  public final ContentSmartView scenarioBoxContent;

  @NonNull
  public final View scenarioBoxExpandCollapseView;

  @NonNull
  public final TextView scenarioBoxHideShow;

  @NonNull
  public final MaterialCardView scenarioBoxView;

  private ScenarioBoxViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView scenarioBoxArrow, @NonNull ContentSmartView scenarioBoxContent,
      @NonNull View scenarioBoxExpandCollapseView, @NonNull TextView scenarioBoxHideShow,
      @NonNull MaterialCardView scenarioBoxView) {
    this.rootView = rootView;
    this.scenarioBoxArrow = scenarioBoxArrow;
    this.scenarioBoxContent = scenarioBoxContent;
    this.scenarioBoxExpandCollapseView = scenarioBoxExpandCollapseView;
    this.scenarioBoxHideShow = scenarioBoxHideShow;
    this.scenarioBoxView = scenarioBoxView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without adding the view. The add is then done by hand, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.scenario_box_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioBoxViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, so id then holds the id of the
    // missing view. For example, if the arrow is found but scenario_box_content is absent, id is
    // R.id.scenario_box_content when the block exits.
    missingId: {
      id = R.id.scenario_box_arrow;
      // The helper's generic return takes the variable's type, so a view with this id but of
      // another class throws ClassCastException here instead of giving null.
      ImageView scenarioBoxArrow = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxArrow == null) {
        break missingId;
      }

      id = R.id.scenario_box_content;
      ContentSmartView scenarioBoxContent = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxContent == null) {
        break missingId;
      }

      id = R.id.scenario_box_expand_collapse_view;
      View scenarioBoxExpandCollapseView = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxExpandCollapseView == null) {
        break missingId;
      }

      id = R.id.scenario_box_hide_show;
      TextView scenarioBoxHideShow = ViewBindings.findChildViewById(rootView, id);
      if (scenarioBoxHideShow == null) {
        break missingId;
      }

      // The root is taken by a cast because findChildViewById looks only among the root's
      // descendants. scenarioBoxView and rootView end up as the same card.
      MaterialCardView scenarioBoxView = (MaterialCardView) rootView;

      return new ScenarioBoxViewBinding((MaterialCardView) rootView, scenarioBoxArrow,
          scenarioBoxContent, scenarioBoxExpandCollapseView, scenarioBoxHideShow, scenarioBoxView);
    }
    // Reached only by a break. The resource name turns the numeric id into a readable one for the
    // message passed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
