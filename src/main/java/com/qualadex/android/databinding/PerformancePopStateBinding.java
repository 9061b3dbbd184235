/*
 * Binds the performance_pop_state layout to typed fields for a Group, a LinearLayout and three
 * MaterialTextViews. The layout is inflated straight into a caller-supplied parent. Unlike the
 * other bindings, there is no parentless inflate and no attach flag: the layout's views go under
 * parent, and parent itself serves as the root. bind then finds the five children below that root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.R;

public final class PerformancePopStateBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the layout was inflated into, not a
   * view the layout declares.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout helper that groups other views by id rather than containing them.
   */
  @NonNull
  public final Group headerGroup;

  @NonNull
  public final LinearLayout levelsContainer;

  @NonNull
  public final MaterialTextView nextUpdate;

  @NonNull
  public final MaterialTextView nextUpdateDetails;

  @NonNull
  public final MaterialTextView title;

  private PerformancePopStateBinding(@NonNull View rootView, @NonNull Group headerGroup,
      @NonNull LinearLayout levelsContainer, @NonNull MaterialTextView nextUpdate,
      @NonNull MaterialTextView nextUpdateDetails, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.headerGroup = headerGroup;
    this.levelsContainer = levelsContainer;
    this.nextUpdate = nextUpdate;
    this.nextUpdateDetails = nextUpdateDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformancePopStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it. A null fails here with a named
    // exception instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so binding parent below finds the new children
    // among its descendants.
    inflater.inflate(R.layout.performance_pop_state, parent);
    return bind(parent);
  }

  @NonNull
  public static PerformancePopStateBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.header_group;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.levels_container;
      LinearLayout levelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelsContainer == null) {
        break missingId;
      }

      id = R.id.next_update;
      MaterialTextView nextUpdate = ViewBindings.findChildViewById(rootView, id);
      if (nextUpdate == null) {
        break missingId;
      }

      id = R.id.next_update_details;
      MaterialTextView nextUpdateDetails = ViewBindings.findChildViewById(rootView, id);
      if (nextUpdateDetails == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is needed, since the root field accepts any View.
      return new PerformancePopStateBinding(rootView, headerGroup, levelsContainer, nextUpdate,
          nextUpdateDetails, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
