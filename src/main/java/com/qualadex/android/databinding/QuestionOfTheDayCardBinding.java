/*
 * Binds the question_of_the_day_card layout, whose FrameLayout root holds three TextViews and one
 * ImageView. inflate turns the layout resource into a view tree and passes the root to bind. bind
 * checks date, day, question and status_icon in that order before building the binding. A missing
 * view ends binding with a NullPointerException that names it.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class QuestionOfTheDayCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView statusIcon;

  private QuestionOfTheDayCardBinding(@NonNull FrameLayout rootView, @NonNull TextView date,
      @NonNull TextView day, @NonNull TextView question, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.date = date;
    this.day = day;
    this.question = question;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionOfTheDayCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionOfTheDayCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; attaching is done by hand below. With a
    // null parent and attachToParent true, the addView call throws.
    View root = inflater.inflate(R.layout.question_of_the_day_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionOfTheDayCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the bound view is one. A different root type throws
      // ClassCastException after all four lookups have succeeded.
      return new QuestionOfTheDayCardBinding((FrameLayout) rootView, date, day, question,
          statusIcon);
    }
    // Resolves the id left in id when the block was exited, giving a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
