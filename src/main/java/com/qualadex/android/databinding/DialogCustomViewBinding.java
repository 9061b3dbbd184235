/*
 * Binds the dialog_custom_view layout, a CardView root holding twelve children: a title and a
 * subtitle of type ContentSmartView, an icon, a close icon, three MaterialButtons, a LinearLayout
 * named items, a loading ProgressBar, a spacer and two Barriers. inflate builds the view tree and
 * hands the root to bind, and bind can also wrap a tree inflated elsewhere. bind looks the
 * children up in a fixed order and stops at the first one that is absent. It sends that child's
 * resource name to Debug.e and returns null. In a built binding, dialogCustom and the root are the
 * same view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class DialogCustomViewBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the passed view to CardView, so a root of another type
   * throws there.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierContent;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonNeutral;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Not looked up: bind takes it from the root, because findChildViewById skips the root view
   * itself and would not find an ID placed on it.
   */
  @NonNull
  public final CardView dialogCustom;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout items;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Typed as plain View, so any view type with the spacer ID satisfies the lookup.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final ContentSmartView subtitle;

  @NonNull
  public final ContentSmartView title;

  /**
   * Called only from bind, once all twelve lookups succeed; the arguments must follow the order
   * bind uses, because a swap of same-typed views, such as the three MaterialButtons or the two
   * ContentSmartViews, would still compile.
   */
  private DialogCustomViewBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierContent, @NonNull MaterialButton buttonNegative,
      @NonNull MaterialButton buttonNeutral, @NonNull MaterialButton buttonPositive,
      @NonNull ImageView closeIcon, @NonNull CardView dialogCustom, @NonNull ImageView icon,
      @NonNull LinearLayout items, @NonNull ProgressBar loadingIndicator, @NonNull View spacer,
      @NonNull ContentSmartView subtitle, @NonNull ContentSmartView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierContent = barrierContent;
    this.buttonNegative = buttonNegative;
    this.buttonNeutral = buttonNeutral;
    this.buttonPositive = buttonPositive;
    this.closeIcon = closeIcon;
    this.dialogCustom = dialogCustom;
    this.icon = icon;
    this.items = items;
    this.loadingIndicator = loadingIndicator;
    this.spacer = spacer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; passing parent still lets the inflater derive layout params,
    // and the manual addView keeps the returned view as the CardView root, not the parent.
    View root = inflater.inflate(R.layout.dialog_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the child that failed; with
    // buttonNeutral absent, the search never reaches closeIcon and the message names
    // button_neutral.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_content;
      Barrier barrierContent = ViewBindings.findChildViewById(rootView, id);
      if (barrierContent == null) {
        break missingId;
      }

      id = R.id.button_negative;
      MaterialButton buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_neutral;
      MaterialButton buttonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.button_positive;
      MaterialButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Needs no null check since it is the argument itself; bind later passes the same object
      // again as the root.
      CardView dialogCustom = (CardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ContentSmartView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      ContentSmartView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView appears twice, as the root and as dialogCustom, matching the constructor's first
      // and eighth parameters.
      return new DialogCustomViewBinding((CardView) rootView, barrier, barrierContent,
          buttonNegative, buttonNeutral, buttonPositive, closeIcon, dialogCustom, icon, items,
          loadingIndicator, spacer, subtitle, title);
    }
    // Resolves the numeric ID to a name such as com.qualadex.android:id/spacer for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the null that follows is also what inflate returns to its
    // caller.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
