/*
 * Gives typed access to the activity tracker widget screen. inflate inflates the layout without
 * attaching, adds the root to parent only when asked, and passes it to bind. bind looks up
 * thirteen children by ID in field order and wraps the included header in WidgetHeaderBinding. It
 * builds the object through the private constructor only when every lookup succeeded. On the first
 * missing ID it logs that ID's resource name and returns null, so no partially filled binding is
 * ever created.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressRing;

/**
 * Binds the fragment_widget_activity_tracker layout: the widget header, the calendar of days, the
 * questions answered card with its goal ring, the daily streak and the rate limit card.
 */
public final class FragmentWidgetActivityTrackerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView detailTitle;

  /**
   * A nested binding: the header's own views are reached through this object, not through fields
   * here.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final MaterialCardView progressCard;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final ProgressRing progressRing;

  @NonNull
  public final MaterialCardView rateLimitCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView streak;

  @NonNull
  public final TextView text;

  /**
   * Private, so instances come only from bind, after all thirteen views were found.
   */
  private FragmentWidgetActivityTrackerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background,
      @NonNull MaterialButton button,
      @NonNull TextView count,
      @NonNull TextView detailTitle,
      @NonNull WidgetHeaderBinding header,
      @NonNull MaterialCardView progressCard,
      @NonNull TextView progressNumber,
      @NonNull ProgressRing progressRing,
      @NonNull MaterialCardView rateLimitCard,
      @NonNull RecyclerView recyclerView,
      @NonNull ImageView statusIcon,
      @NonNull TextView streak,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.background = background;
    this.button = button;
    this.count = count;
    this.detailTitle = detailTitle;
    this.header = header;
    this.progressCard = progressCard;
    this.progressNumber = progressNumber;
    this.progressRing = progressRing;
    this.rateLimitCard = rateLimitCard;
    this.recyclerView = recyclerView;
    this.statusIcon = statusIcon;
    this.streak = streak;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetActivityTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetActivityTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent. The optional addView
    // below attaches it.
    View root = inflater.inflate(R.layout.fragment_widget_activity_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetActivityTrackerBinding bind(@NonNull View rootView) {
    // id always holds the ID of the current lookup, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      // The lookups run background, button, count, detail_title, header, progress_card,
      // progress_number, progress_ring, rate_limit_card, recycler_view, status_icon, streak, text.
      // Only the first absent one is reported. For example, with streak and text both absent, the
      // log names streak.
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.header;
      // The included header's root is found as a plain View and typed by WidgetHeaderBinding.bind
      // right after.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.progress_card;
      MaterialCardView progressCard = ViewBindings.findChildViewById(rootView, id);
      if (progressCard == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_ring;
      // findChildViewById returns its generic type by unchecked cast. A view under progress_ring
      // that is not a ProgressRing throws ClassCastException at this assignment.
      ProgressRing progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.rate_limit_card;
      MaterialCardView rateLimitCard = ViewBindings.findChildViewById(rootView, id);
      if (rateLimitCard == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.streak;
      TextView streak = ViewBindings.findChildViewById(rootView, id);
      if (streak == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several TextViews, two
      // ImageViews and two MaterialCardViews share types, so swapping any of them would compile
      // but bind the wrong view. The cast expects a ConstraintLayout root.
      return new FragmentWidgetActivityTrackerBinding((ConstraintLayout) rootView,
          background, button, count, detailTitle, binding_header, progressCard, progressNumber, progressRing, rateLimitCard, recyclerView, statusIcon, streak, text);
    }
    // Reached only through a break. The logged name is the package:type/name text from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
