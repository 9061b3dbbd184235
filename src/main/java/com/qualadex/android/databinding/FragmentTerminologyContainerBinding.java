/*
 * Binds fragment_terminology_container, whose ConstraintLayout root holds a TooltipCard, a
 * FrameLayout container, and an icon with its text. The two inflate overloads lead into bind,
 * which resolves the four children in order and builds the binding only when all of them are
 * present. A missing child stops the lookups at once, its resource name is passed to Debug.e, and
 * null is returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.TooltipCard;

public final class FragmentTerminologyContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TooltipCard bookmarkTooltip;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView iconImproveTerminology;

  @NonNull
  public final TextView textImproveTerminology;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private FragmentTerminologyContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TooltipCard bookmarkTooltip, @NonNull FrameLayout container,
      @NonNull ImageView iconImproveTerminology, @NonNull TextView textImproveTerminology) {
    this.rootView = rootView;
    this.bookmarkTooltip = bookmarkTooltip;
    this.container = container;
    this.iconImproveTerminology = iconImproveTerminology;
    this.textImproveTerminology = textImproveTerminology;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTerminologyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminologyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only supplies layout params here; attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_terminology_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminologyContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bookmark_tooltip;
      TooltipCard bookmarkTooltip = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTooltip == null) {
        break missingId;
      }

      // This container is a child found by id, not the ConstraintLayout root.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_improve_terminology;
      ImageView iconImproveTerminology = ViewBindings.findChildViewById(rootView, id);
      if (iconImproveTerminology == null) {
        break missingId;
      }

      id = R.id.text_improve_terminology;
      TextView textImproveTerminology = ViewBindings.findChildViewById(rootView, id);
      if (textImproveTerminology == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new FragmentTerminologyContainerBinding((ConstraintLayout) rootView,
          bookmarkTooltip, container, iconImproveTerminology, textImproveTerminology);
    }
    // Example: if the tooltip and container resolve but icon_improve_terminology does not, the
    // text view is never looked up and the icon's name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
