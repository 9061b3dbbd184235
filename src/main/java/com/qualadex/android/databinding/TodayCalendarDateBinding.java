/*
 * Binds a calendar date cell: a date label, a day-of-week label and a selection indicator under a
 * LinearLayout root. inflate builds the layout and hands it to bind. bind resolves the ids in a
 * fixed order and throws, naming the first one not found. Otherwise it returns a binding whose
 * final fields expose the three views.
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

import com.qualadex.android.R;

public final class TodayCalendarDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dayOfWeek;

  /**
   * Typed only as View, so a view of any class with this id passes bind. Callers get only View
   * methods on it.
   */
  @NonNull
  public final View selectedIndicator;

  private TodayCalendarDateBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView dayOfWeek, @NonNull View selectedIndicator) {
    this.rootView = rootView;
    this.date = date;
    this.dayOfWeek = dayOfWeek;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayCalendarDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayCalendarDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The optional addView is the only attachment, so the view
    // is never added twice.
    View root = inflater.inflate(R.layout.today_calendar_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayCalendarDateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Lookups run date, day_of_week, then selected_indicator. If both date and selected_indicator
    // are absent, date is reported because it is checked first.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day_of_week;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // The root cast is done last, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      return new TodayCalendarDateBinding((LinearLayout) rootView, date, dayOfWeek,
          selectedIndicator);
    }
    // Only the id left by the break reaches this point. The successful path returns inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
