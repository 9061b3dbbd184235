/*
 * Binds fragment_topic_nested, a ConstraintLayout root with seven required descendants: an image,
 * a header FrameLayout, a close view, a ContentWebView title, a main-tab ConstraintLayout, a
 * nested-tab FrameLayout and a RecyclerView. The inflate overloads create the tree and defer to
 * bind. bind resolves the seven ids in a fixed order and builds the binding only when every one is
 * found. The first missing id stops the search, its resource name goes to Debug.e, and bind
 * returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

public final class FragmentTopicNestedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView graphic;

  @NonNull
  public final FrameLayout header;

  /**
   * Typed as plain View, so a widget of any kind with the header_close id satisfies the lookup;
   * callers get only View methods without casting.
   */
  @NonNull
  public final View headerClose;

  @NonNull
  public final ContentWebView headerTitle;

  /**
   * mainTab and nestedTab are separate lookups, and bind needs both to succeed.
   */
  @NonNull
  public final ConstraintLayout mainTab;

  @NonNull
  public final FrameLayout nestedTab;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTopicNestedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView graphic, @NonNull FrameLayout header, @NonNull View headerClose,
      @NonNull ContentWebView headerTitle, @NonNull ConstraintLayout mainTab,
      @NonNull FrameLayout nestedTab, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.header = header;
    this.headerClose = headerClose;
    this.headerTitle = headerTitle;
    this.mainTab = mainTab;
    this.nestedTab = nestedTab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicNestedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicNestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, the addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_topic_nested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicNestedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves this block with id still set to the lookup that returned null.
    missingId: {
      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_close;
      // As a plain View this lookup has no cast that can fail; it fails only if the id is absent.
      View headerClose = ViewBindings.findChildViewById(rootView, id);
      if (headerClose == null) {
        break missingId;
      }

      id = R.id.header_title;
      ContentWebView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.main_tab;
      ConstraintLayout mainTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTab == null) {
        break missingId;
      }

      id = R.id.nested_tab;
      FrameLayout nestedTab = ViewBindings.findChildViewById(rootView, id);
      if (nestedTab == null) {
        break missingId;
      }

      // The lookup searches only this root's descendants, so the recycler_view id that
      // fragment_topic also uses does not clash.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new FragmentTopicNestedBinding((ConstraintLayout) rootView, graphic, header,
          headerClose, headerTitle, mainTab, nestedTab, recyclerView);
    }
    // getResourceName converts the failed id to its resource name; Debug.e receives the full message
    // and null follows.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
