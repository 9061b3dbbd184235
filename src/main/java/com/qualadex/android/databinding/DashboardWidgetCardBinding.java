/*
 * Wraps the dashboard_widget_card layout in an object with typed, final references to its root and
 * eighteen public view fields, one of which is the root itself, so callers skip repeated
 * findViewById calls. Both inflate overloads end in bind, and bind can also wrap a view tree
 * inflated elsewhere. bind looks each child up in a fixed order and stops at the first ID it
 * cannot find. It then reports that ID's resource name through Debug.e and returns null instead of
 * a binding. The fields are set once in the private constructor, so a binding keeps pointing at
 * the same view tree.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DashboardWidgetCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so a layout whose
   * top view has another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final ConstraintLayout contentSourceHolder;

  @NonNull
  public final ImageView contentSourceImage;

  @NonNull
  public final CardView contentSourceImageHolder;

  @NonNull
  public final TextView contentSourceText;

  /**
   * Same object as rootView: bind takes it from the root instead of searching, because this card's
   * ID belongs to the root view itself.
   */
  @NonNull
  public final ConstraintLayout dashboardWidgetCard;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBookmark;

  @NonNull
  public final ImageView imageIconDefault;

  @NonNull
  public final TextView metaData;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing, but bind
   * still requires it to be present like any other child.
   */
  @NonNull
  public final Barrier metaDataBarrier;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout statusHolder;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; the
   * arguments must follow bind's order, because many share a type and a swap would still compile.
   */
  private DashboardWidgetCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardImage, @NonNull ConstraintLayout contentSourceHolder,
      @NonNull ImageView contentSourceImage, @NonNull CardView contentSourceImageHolder,
      @NonNull TextView contentSourceText, @NonNull ConstraintLayout dashboardWidgetCard,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull ImageView image,
      @NonNull ImageView imageBookmark, @NonNull ImageView imageIconDefault,
      @NonNull TextView metaData, @NonNull Barrier metaDataBarrier, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout statusHolder, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.contentSourceHolder = contentSourceHolder;
    this.contentSourceImage = contentSourceImage;
    this.contentSourceImageHolder = contentSourceImageHolder;
    this.contentSourceText = contentSourceText;
    this.dashboardWidgetCard = dashboardWidgetCard;
    this.description = description;
    this.icon = icon;
    this.image = image;
    this.imageBookmark = imageBookmark;
    this.imageIconDefault = imageIconDefault;
    this.metaData = metaData;
    this.metaDataBarrier = metaDataBarrier;
    this.progressBar = progressBar;
    this.statusHolder = statusHolder;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static DashboardWidgetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardWidgetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true; parent is used only so the
    // inflater can build fitting layout params, and the view is added by hand, so bind receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dashboard_widget_card, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing ID produces null rather than an exception, so callers of bind, and of both inflate
   * overloads, must check the result.
   */
  @NonNull
  public static DashboardWidgetCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id set to the view that
    // was missing; with both description and title absent, the search stops at description and
    // only that ID is reported.
    missingId: {
      id = R.id.card_image;
      // findChildViewById searches only the root's descendants, not the root itself, and returns
      // null when nothing matches.
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.content_source_holder;
      ConstraintLayout contentSourceHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceHolder == null) {
        break missingId;
      }

      id = R.id.content_source_image;
      ImageView contentSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceImage == null) {
        break missingId;
      }

      id = R.id.content_source_image_holder;
      CardView contentSourceImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceImageHolder == null) {
        break missingId;
      }

      id = R.id.content_source_text;
      TextView contentSourceText = ViewBindings.findChildViewById(rootView, id);
      if (contentSourceText == null) {
        break missingId;
      }

      // Needs no null check because it is the argument itself; the cast throws if the root is not
      // a ConstraintLayout.
      ConstraintLayout dashboardWidgetCard = (ConstraintLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      id = R.id.image_icon_default;
      ImageView imageIconDefault = ViewBindings.findChildViewById(rootView, id);
      if (imageIconDefault == null) {
        break missingId;
      }

      id = R.id.meta_data;
      TextView metaData = ViewBindings.findChildViewById(rootView, id);
      if (metaData == null) {
        break missingId;
      }

      id = R.id.meta_data_barrier;
      Barrier metaDataBarrier = ViewBindings.findChildViewById(rootView, id);
      if (metaDataBarrier == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_holder;
      ConstraintLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as dashboardWidgetCard, so both fields refer to
      // one view.
      return new DashboardWidgetCardBinding((ConstraintLayout) rootView, cardImage,
          contentSourceHolder, contentSourceImage, contentSourceImageHolder, contentSourceText,
          dashboardWidgetCard, description, icon, image, imageBookmark, imageIconDefault, metaData,
          metaDataBarrier, progressBar, statusHolder, statusIcon, statusText, title);
    }
    // Turns the numeric ID into its resource name, such as com.qualadex.android:id/title, so the
    // message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the null below takes the place of a binding and is also what
    // inflate returns.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
