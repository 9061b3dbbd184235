/*
 * Binds a tooltip card: a MaterialCardView root holding an action label, an icon, a body text and
 * a title. inflate builds the card and passes it to bind. bind looks up the four children in a
 * fixed order and throws, naming the first one absent. Otherwise it returns a binding in which
 * tooltipCard and the private root are the same card.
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

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

public final class TooltipCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tooltipAction;

  /**
   * Aliases the root view rather than coming from an id lookup. It gives callers public, typed
   * access to the card itself.
   */
  @NonNull
  public final MaterialCardView tooltipCard;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final TextView tooltipText;

  @NonNull
  public final TextView tooltipTitle;

  private TooltipCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView tooltipAction,
      @NonNull MaterialCardView tooltipCard, @NonNull ImageView tooltipIcon,
      @NonNull TextView tooltipText, @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.tooltipAction = tooltipAction;
    this.tooltipCard = tooltipCard;
    this.tooltipIcon = tooltipIcon;
    this.tooltipText = tooltipText;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still provides layout params. The
    // addView branch below does the attaching when requested.
    View root = inflater.inflate(R.layout.tooltip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Checks tooltip_action, tooltip_icon, tooltip_text, then tooltip_title. For example, with
    // only the title missing, three lookups succeed and the message names tooltip_title.
    missingId: {
      id = R.id.tooltip_action;
      TextView tooltipAction = ViewBindings.findChildViewById(rootView, id);
      if (tooltipAction == null) {
        break missingId;
      }

      // No id check is needed, since this is the root. The cast throws ClassCastException if the
      // root is not a MaterialCardView, and this happens after tooltip_action is found.
      MaterialCardView tooltipCard = (MaterialCardView) rootView;

      id = R.id.tooltip_icon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as the public tooltipCard
      // field.
      return new TooltipCardBinding((MaterialCardView) rootView, tooltipAction, tooltipCard,
          tooltipIcon, tooltipText, tooltipTitle);
    }
    // The resource name of the failing id makes the exception point to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
