/*
 * Binds the home_widget_toolbar layout: a ConstraintLayout root holding three FrameLayout icons,
 * two ImageView dots and a TextView title. inflate builds the views and hands the root to bind.
 * bind looks up each required child by ID in a fixed order and returns a holder with all six only
 * when every lookup finds a view. At the first view that is absent, bind stops, builds a message
 * naming that view's resource and passes it to Debug.e.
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

public final class HomeWidgetToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dashboardIconMessages;

  @NonNull
  public final ImageView dashboardIconMessagesRedDot;

  @NonNull
  public final FrameLayout dashboardIconMira;

  @NonNull
  public final ImageView dashboardIconMiraRedDot;

  @NonNull
  public final FrameLayout dashboardIconSettings;

  @NonNull
  public final TextView dashboardTitle;

  private HomeWidgetToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dashboardIconMessages, @NonNull ImageView dashboardIconMessagesRedDot,
      @NonNull FrameLayout dashboardIconMira, @NonNull ImageView dashboardIconMiraRedDot,
      @NonNull FrameLayout dashboardIconSettings, @NonNull TextView dashboardTitle) {
    this.rootView = rootView;
    this.dashboardIconMessages = dashboardIconMessages;
    this.dashboardIconMessagesRedDot = dashboardIconMessagesRedDot;
    this.dashboardIconMira = dashboardIconMira;
    this.dashboardIconMiraRedDot = dashboardIconMiraRedDot;
    this.dashboardIconSettings = dashboardIconSettings;
    this.dashboardTitle = dashboardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeWidgetToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeWidgetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here only gives the new root its layout params; the view is added to parent
    // on the next line, and only when attachToParent is true, in which case parent must not be
    // null.
    View root = inflater.inflate(R.layout.home_widget_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeWidgetToolbarBinding bind(@NonNull View rootView) {
    // id always holds the ID most recently looked up, so after a break it still names the view
    // that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the failure
    // path below it. For example, if dashboard_icon_mira is absent, the break at its check leaves
    // id equal to R.id.dashboard_icon_mira, and the settings and title lookups never run.
    missingId: {
      id = R.id.dashboard_icon_messages;
      // findChildViewById returns null when no matching view is found, and casting null does not
      // throw. A view with this ID that is not a FrameLayout makes the cast throw
      // ClassCastException instead.
      FrameLayout dashboardIconMessages = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMessages == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_messages_red_dot;
      ImageView dashboardIconMessagesRedDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMessagesRedDot == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_mira;
      FrameLayout dashboardIconMira = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMira == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_mira_red_dot;
      ImageView dashboardIconMiraRedDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconMiraRedDot == null) {
        break missingId;
      }

      id = R.id.dashboard_icon_settings;
      FrameLayout dashboardIconSettings = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dashboardIconSettings == null) {
        break missingId;
      }

      id = R.id.dashboard_title;
      TextView dashboardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dashboardTitle == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeeded. The root cast requires the
      // layout root to be a ConstraintLayout.
      return new HomeWidgetToolbarBinding((ConstraintLayout) rootView, dashboardIconMessages,
          dashboardIconMessagesRedDot, dashboardIconMira, dashboardIconMiraRedDot,
          dashboardIconSettings, dashboardTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure message is passed to Debug.e, and the null return below then goes out from a
    // method marked @NonNull.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
