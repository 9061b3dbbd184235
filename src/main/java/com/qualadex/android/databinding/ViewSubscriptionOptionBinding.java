/*
 * Binds the subscription option layout, whose only required child is a title text under a
 * ConstraintLayout root. Both inflate overloads end in bind, which builds the holder only when
 * that title is found.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ViewSubscriptionOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private ViewSubscriptionOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubscriptionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubscriptionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to the explicit addView below, so the View handed to bind is
    // the inflated root, never the parent.
    View root = inflater.inflate(R.layout.view_subscription_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubscriptionOptionBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, this block has one exit. When no view with the title id exists
    // under the root, execution falls through to the message below.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Any other root type
      // throws here instead of reaching the missing-id path.
      return new ViewSubscriptionOptionBinding((ConstraintLayout) rootView, title);
    }
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
