/*
 * Builds and holds the twenty views of the menu_navigation layout: the root, an asset tray with
 * its buttons and backgrounds, action buttons, drag and collapse graphics, navigation bar parts
 * and two ContentSmartView topic views. The inflate overloads create the tree from the layout
 * resource and pass its root to bind, which must find every required child before any holder is
 * built. The result is immutable; callers reuse its public fields rather than searching the tree
 * again, and getRoot returns the same root that bind received.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

/**
 * Every public field refers to a view inside the tree whose root is rootView, so the holder stays
 * valid only as long as that tree is in use.
 */
public final class MenuNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView assetTray;

  @NonNull
  public final View assetTrayBarBg1;

  @NonNull
  public final View assetTrayBarBg2;

  @NonNull
  public final LinearLayout assetTrayButtonsHolder;

  @NonNull
  public final ConstraintLayout assetTrayLayout;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton buttonActionPrimary;

  @NonNull
  public final Button buttonActionSecondary;

  @NonNull
  public final ImageButton buttonAssetTray;

  @NonNull
  public final ImageView dragIndicator;

  @NonNull
  public final View dragView;

  @NonNull
  public final ImageView graphicCollapse;

  @NonNull
  public final FrameLayout navigationBarBg1;

  @NonNull
  public final View navigationBarBg2;

  @NonNull
  public final LinearLayout navigationBarMenu;

  @NonNull
  public final ConstraintLayout toolbarHolder;

  /**
   * Both topic views use the app's own ContentSmartView type, so the layout must declare that
   * class under these ids for the typed lookups in bind to succeed.
   */
  @NonNull
  public final ContentSmartView viewTopicContent;

  @NonNull
  public final View viewTopicDivider;

  @NonNull
  public final ContentSmartView viewTopicTitle;

  /**
   * Private so that bind is the only way to build the holder, which ensures every argument was
   * found in the same tree; the argument order must match the call in bind exactly, since several
   * arguments share a type and a swap would still compile.
   */
  private MenuNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView assetTray, @NonNull View assetTrayBarBg1,
      @NonNull View assetTrayBarBg2, @NonNull LinearLayout assetTrayButtonsHolder,
      @NonNull ConstraintLayout assetTrayLayout, @NonNull Barrier barrier,
      @NonNull ImageButton buttonActionPrimary, @NonNull Button buttonActionSecondary,
      @NonNull ImageButton buttonAssetTray, @NonNull ImageView dragIndicator,
      @NonNull View dragView, @NonNull ImageView graphicCollapse,
      @NonNull FrameLayout navigationBarBg1, @NonNull View navigationBarBg2,
      @NonNull LinearLayout navigationBarMenu, @NonNull ConstraintLayout toolbarHolder,
      @NonNull ContentSmartView viewTopicContent, @NonNull View viewTopicDivider,
      @NonNull ContentSmartView viewTopicTitle) {
    this.rootView = rootView;
    this.assetTray = assetTray;
    this.assetTrayBarBg1 = assetTrayBarBg1;
    this.assetTrayBarBg2 = assetTrayBarBg2;
    this.assetTrayButtonsHolder = assetTrayButtonsHolder;
    this.assetTrayLayout = assetTrayLayout;
    this.barrier = barrier;
    this.buttonActionPrimary = buttonActionPrimary;
    this.buttonActionSecondary = buttonActionSecondary;
    this.buttonAssetTray = buttonAssetTray;
    this.dragIndicator = dragIndicator;
    this.dragView = dragView;
    this.graphicCollapse = graphicCollapse;
    this.navigationBarBg1 = navigationBarBg1;
    this.navigationBarBg2 = navigationBarBg2;
    this.navigationBarMenu = navigationBarMenu;
    this.toolbarHolder = toolbarHolder;
    this.viewTopicContent = viewTopicContent;
    this.viewTopicDivider = viewTopicDivider;
    this.viewTopicTitle = viewTopicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing false makes the inflater return the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.menu_navigation, parent, false);
    // Attaching happens after inflation, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNavigationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Any lookup that fails breaks out of this labelled block and skips the constructor, landing
    // at the error report below with id still set to the id that failed.
    missingId: {
      // id is reassigned before each lookup, so it always names the most recent search; the fixed
      // order below decides which id is reported when several are missing.
      id = R.id.asset_tray;
      // findChildViewById searches the views below the root, not the root itself, and the generic
      // result is cast on assignment, so a view of another class under this id throws
      // ClassCastException.
      HorizontalScrollView assetTray = ViewBindings.findChildViewById(rootView, id);
      if (assetTray == null) {
        break missingId;
      }

      id = R.id.asset_tray_bar_bg_1;
      View assetTrayBarBg1 = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayBarBg1 == null) {
        break missingId;
      }

      id = R.id.asset_tray_bar_bg_2;
      View assetTrayBarBg2 = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayBarBg2 == null) {
        break missingId;
      }

      id = R.id.asset_tray_buttons_holder;
      LinearLayout assetTrayButtonsHolder = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayButtonsHolder == null) {
        break missingId;
      }

      id = R.id.asset_tray_layout;
      ConstraintLayout assetTrayLayout = ViewBindings.findChildViewById(rootView, id);
      if (assetTrayLayout == null) {
        break missingId;
      }

      // The barrier is looked up and kept like any other child, so a layout without this id fails
      // binding just as a missing button would.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_action_primary;
      ImageButton buttonActionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionPrimary == null) {
        break missingId;
      }

      id = R.id.button_action_secondary;
      Button buttonActionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionSecondary == null) {
        break missingId;
      }

      id = R.id.button_asset_tray;
      ImageButton buttonAssetTray = ViewBindings.findChildViewById(rootView, id);
      if (buttonAssetTray == null) {
        break missingId;
      }

      id = R.id.drag_indicator;
      ImageView dragIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dragIndicator == null) {
        break missingId;
      }

      id = R.id.drag_view;
      View dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.graphic_collapse;
      ImageView graphicCollapse = ViewBindings.findChildViewById(rootView, id);
      if (graphicCollapse == null) {
        break missingId;
      }

      id = R.id.navigation_bar_bg_1;
      FrameLayout navigationBarBg1 = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarBg1 == null) {
        break missingId;
      }

      id = R.id.navigation_bar_bg_2;
      View navigationBarBg2 = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarBg2 == null) {
        break missingId;
      }

      id = R.id.navigation_bar_menu;
      LinearLayout navigationBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_holder;
      ConstraintLayout toolbarHolder = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHolder == null) {
        break missingId;
      }

      // If this lookup fails, every earlier view has already been found, yet none of them is kept,
      // because the holder is built only after all twenty lookups succeed.
      id = R.id.view_topic_content;
      ContentSmartView viewTopicContent = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicContent == null) {
        break missingId;
      }

      id = R.id.view_topic_divider;
      View viewTopicDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicDivider == null) {
        break missingId;
      }

      id = R.id.view_topic_title;
      ContentSmartView viewTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTopicTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree whose root has another type throws
      // even when all children exist.
      return new MenuNavigationBinding((ConstraintLayout) rootView, assetTray, assetTrayBarBg1,
          assetTrayBarBg2, assetTrayButtonsHolder, assetTrayLayout, barrier, buttonActionPrimary,
          buttonActionSecondary, buttonAssetTray, dragIndicator, dragView, graphicCollapse,
          navigationBarBg1, navigationBarBg2, navigationBarMenu, toolbarHolder, viewTopicContent,
          viewTopicDivider, viewTopicTitle);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing secondary
    // button is reported with its entry button_action_secondary rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Returned only if Debug.e returns instead of throwing, despite the NonNull annotation.
    return null;
  }
}
