/*
 * Binds the pop performance widget layout to one holder with a public field per view. The layout
 * has a ConstraintLayout root holding an action button, texts, two icons, a progress indicator, a
 * card, a constraint group and a PerformancePopStateView. inflate builds the tree from
 * R.layout.fragment_widget_performance_pop and passes its root to bind, and bind may also wrap a
 * root inflated elsewhere. bind checks ten required children in a fixed order and returns a holder
 * only when every one is present.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.PerformancePopStateView;

public final class FragmentWidgetPerformancePopBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final MaterialTextView description;

  /**
   * Holds a binding for the included header layout, built in bind from the view with id header,
   * rather than the raw view.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView info;

  /**
   * A ConstraintLayout Group is a view with its own id, so it is looked up and held like the
   * others. It refers to its member views by id and does not contain them.
   */
  @NonNull
  public final Group initialStateGroup;

  @NonNull
  public final MaterialCardView itemCard;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final MaterialTextView progressNumber;

  /**
   * Typed as the app's PerformancePopStateView, so the view under R.id.state_card must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PerformancePopStateView stateCard;

  /**
   * Private so that only bind, after its null checks, creates instances.
   */
  private FragmentWidgetPerformancePopBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAction, @NonNull MaterialTextView description,
      @NonNull WidgetHeaderBinding header, @NonNull ImageView icon, @NonNull ImageView info,
      @NonNull Group initialStateGroup, @NonNull MaterialCardView itemCard,
      @NonNull LinearProgressIndicator progressBar, @NonNull MaterialTextView progressNumber,
      @NonNull PerformancePopStateView stateCard) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.description = description;
    this.header = header;
    this.icon = icon;
    this.info = info;
    this.initialStateGroup = initialStateGroup;
    this.itemCard = itemCard;
    this.progressBar = progressBar;
    this.progressNumber = progressNumber;
    this.stateCard = stateCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetPerformancePopBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, layout_* attributes on the root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetPerformancePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, so the returned view is the layout's root and not the parent.
    // bind depends on that, since it searches from root and casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_widget_performance_pop, parent, false);
    // Attaching is done here by hand. A true attachToParent with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetPerformancePopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so after a break it names the first missing view. For
    // example, if btn_action and description exist but header does not, id is R.id.header and the
    // seven later lookups are skipped.
    missingId: {
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped only after its null check, so WidgetHeaderBinding.bind always gets a
      // found view.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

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

      id = R.id.initial_state_group;
      // The group is found by id like any child, because it is part of the view tree.
      Group initialStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (initialStateGroup == null) {
        break missingId;
      }

      id = R.id.item_card;
      MaterialCardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_number;
      MaterialTextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.state_card;
      PerformancePopStateView stateCard = ViewBindings.findChildViewById(rootView, id);
      if (stateCard == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new FragmentWidgetPerformancePopBinding((ConstraintLayout) rootView, btnAction,
          description, binding_header, icon, info, initialStateGroup, itemCard, progressBar,
          progressNumber, stateCard);
    }
    // getResourceName gives the package:type/entry name for id, so the message names the missing
    // view.
    Debug.e("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
