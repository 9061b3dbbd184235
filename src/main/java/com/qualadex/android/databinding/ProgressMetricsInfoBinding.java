/*
 * Holds typed references to the ConstraintLayout root of the progress_metrics_info layout and five
 * views inside it. Either inflate overload builds the view tree from the layout resource and
 * passes its root to bind. bind looks up each required id in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find. The references are final and set once
 * in the private constructor, so a binding always points at the tree it was bound to.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class ProgressMetricsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final ConstraintLayout additionalInfoHolder;

  @NonNull
  public final TextView label;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView total;

  private ProgressMetricsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfo, @NonNull ConstraintLayout additionalInfoHolder,
      @NonNull TextView label, @NonNull View separator, @NonNull TextView total) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.additionalInfoHolder = additionalInfoHolder;
    this.label = label;
    this.separator = separator;
    this.total = total;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressMetricsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressMetricsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but the inflater
    // never attaches it. Attaching is left to the step below, and with attachToParent true a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.progress_metrics_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressMetricsInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.additional_info;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.additional_info_holder;
      ConstraintLayout additionalInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoHolder == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast still throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ProgressMetricsInfoBinding((ConstraintLayout) rootView, additionalInfo,
          additionalInfoHolder, label, separator, total);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // names the view. For example, if only the total view is absent, id still holds R.id.total
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
