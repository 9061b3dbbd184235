/*
 * Binds the dashboard_widget_library_item layout: a ConstraintLayout root plus four children,
 * which are two plain View backgrounds, an image and a name label. Both inflate overloads inflate
 * the layout and hand the root to bind. bind looks each child up in order and builds the binding
 * only when all four are found. The first missing child stops the search; bind sends its resource
 * name to Debug.e and returns null instead of a binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DashboardWidgetLibraryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view type with this ID passes the lookup, and callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View bgCircle;

  @NonNull
  public final View bgSquare;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private DashboardWidgetLibraryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgCircle, @NonNull View bgSquare, @NonNull ImageView image,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.bgCircle = bgCircle;
    this.bgSquare = bgSquare;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardWidgetLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardWidgetLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and attaches by hand, so bind receives the inflated
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.dashboard_widget_library_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardWidgetLibraryItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call and leaves id at the child that was not
    // found; if bg_square is missing, id still holds R.id.bg_square when the message is built.
    missingId: {
      id = R.id.bg_circle;
      View bgCircle = ViewBindings.findChildViewById(rootView, id);
      if (bgCircle == null) {
        break missingId;
      }

      id = R.id.bg_square;
      View bgSquare = ViewBindings.findChildViewById(rootView, id);
      if (bgSquare == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws otherwise, even after all
      // four children were found.
      return new DashboardWidgetLibraryItemBinding((ConstraintLayout) rootView, bgCircle, bgSquare,
          image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
