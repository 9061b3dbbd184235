/*
 * Binds the views of the fragment_widget_start layout, whose root is a MaterialCardView holding a
 * button, an inner question card, two images, a ContentSmartView and two TextViews. inflate builds
 * the tree and passes its root to bind. bind resolves each child by ID in field order, then passes
 * the results to the private constructor, which keeps them in final fields. If a required child is
 * missing, bind logs that child's resource name instead of building a binding.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentWidgetStartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialCardView cardQuestion;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ContentSmartView question;

  /**
   * Comes from casting the root in bind rather than from a lookup, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final MaterialCardView startWidget;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentWidgetStartBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton button, @NonNull MaterialCardView cardQuestion,
      @NonNull ImageView icon, @NonNull ImageView info, @NonNull ContentSmartView question,
      @NonNull MaterialCardView startWidget, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.cardQuestion = cardQuestion;
    this.icon = icon;
    this.info = info;
    this.question = question;
    this.startWidget = startWidget;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root suitable layout params. Attachment is
    // done separately with addView, so bind gets the same root view in both cases.
    View root = inflater.inflate(R.layout.fragment_widget_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetStartBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labelled block with id still naming the missing view.
    // The checks run button first, so a layout missing button and title reports only button.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_question;
      MaterialCardView cardQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestion == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // The root is used as this widget directly, so no lookup can fail for it. A root that is not
      // a MaterialCardView makes this cast throw.
      MaterialCardView startWidget = (MaterialCardView) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentWidgetStartBinding((MaterialCardView) rootView, button, cardQuestion, icon,
          info, question, startWidget, subtitle, title);
    }
    // Maps the numeric ID left by the failed step to its resource name for the log line.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
