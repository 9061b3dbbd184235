/*
 * Binds the chart marker layout: a CardView root, also exposed as descriptionHolder, holding date
 * and number TextViews. The inflate overloads end in bind, which looks up description_date, takes
 * the holder from the root, and then looks up description_number. A missing text view yields null
 * and a report naming it.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ChartMarkerViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionDate;

  @NonNull
  public final CardView descriptionHolder;

  @NonNull
  public final TextView descriptionNumber;

  private ChartMarkerViewBinding(@NonNull CardView rootView, @NonNull TextView descriptionDate,
      @NonNull CardView descriptionHolder, @NonNull TextView descriptionNumber) {
    this.rootView = rootView;
    this.descriptionDate = descriptionDate;
    this.descriptionHolder = descriptionHolder;
    this.descriptionNumber = descriptionNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false so root is the marker's CardView and not the parent.
    View root = inflater.inflate(R.layout.chart_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartMarkerViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so the error can name the missing view.
    int id;
    // Labeled block: a failed lookup breaks out with id naming the missing view.
    missingId: {
      id = R.id.description_date;
      TextView descriptionDate = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDate == null) {
        break missingId;
      }

      // descriptionHolder is the root itself, taken by a cast because the child lookup searches
      // only below the root; getRoot and descriptionHolder return the same CardView.
      CardView descriptionHolder = (CardView) rootView;

      id = R.id.description_number;
      TextView descriptionNumber = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNumber == null) {
        break missingId;
      }

      // Same cast as for the holder, so root and holder cannot differ.
      return new ChartMarkerViewBinding((CardView) rootView, descriptionDate, descriptionHolder,
          descriptionNumber);
    }
    // Example: if description_date is missing, description_number is never looked up and the
    // message names description_date.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
