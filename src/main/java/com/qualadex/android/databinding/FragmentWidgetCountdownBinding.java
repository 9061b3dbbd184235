/*
 * Wraps the fragment_widget_countdown layout and exposes its single text view, test_date_info, as
 * a typed field. The inflate overloads create the tree and pass it to bind, which searches the
 * root's descendants for that id and builds the binding. When the text view is absent, its
 * resource name goes into a NullPointerException message.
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

public final class FragmentWidgetCountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView testDateInfo;

  private FragmentWidgetCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView testDateInfo) {
    this.rootView = rootView;
    this.testDateInfo = testDateInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only gives layout params. addView below does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetCountdownBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.test_date_info;
      TextView testDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (testDateInfo == null) {
        break missingId;
      }

      return new FragmentWidgetCountdownBinding((ConstraintLayout) rootView, testDateInfo);
    }
    // Reached only through the break. With a single lookup, id is always R.id.test_date_info here,
    // so the message ends in the package:id/test_date_info resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
