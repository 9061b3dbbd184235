/*
 * Binds the fragment_mira_history layout to typed fields. inflate builds the view tree and bind
 * walks it, finding each required child by ID and passing the results to the private constructor,
 * which only stores references. The root ConstraintLayout is stored twice, as rootView and as
 * backdropView. The header subtree is exposed as a nested MiraHeaderBinding rather than as a raw
 * View. Callers either inflate, which ends in bind, or call bind directly on a tree they already
 * hold; a missing child ends in a NullPointerException naming its ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.R;

public final class FragmentMiraHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backdropView;

  @NonNull
  public final FrameLayout bottomToolbar;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateMessageLine1;

  @NonNull
  public final TextView emptyStateMessageLine2;

  @NonNull
  public final MaterialCardView emptyStateNewThreadButton;

  @NonNull
  public final ImageView emptyStateNewThreadIcon;

  /**
   * Wraps the header subtree, so reach the header's own children through this binding rather than
   * as fields here.
   */
  @NonNull
  public final MiraHeaderBinding header;

  @NonNull
  public final MaterialCardView newThreadButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sortToggle;

  @NonNull
  public final View topDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentMiraHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backdropView, @NonNull FrameLayout bottomToolbar,
      @NonNull ConstraintLayout emptyState, @NonNull ImageView emptyStateImage,
      @NonNull TextView emptyStateMessageLine1, @NonNull TextView emptyStateMessageLine2,
      @NonNull MaterialCardView emptyStateNewThreadButton,
      @NonNull ImageView emptyStateNewThreadIcon, @NonNull MiraHeaderBinding header,
      @NonNull MaterialCardView newThreadButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView sortToggle, @NonNull View topDivider) {
    this.rootView = rootView;
    this.backdropView = backdropView;
    this.bottomToolbar = bottomToolbar;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateMessageLine1 = emptyStateMessageLine1;
    this.emptyStateMessageLine2 = emptyStateMessageLine2;
    this.emptyStateNewThreadButton = emptyStateNewThreadButton;
    this.emptyStateNewThreadIcon = emptyStateNewThreadIcon;
    this.header = header;
    this.newThreadButton = newThreadButton;
    this.recyclerView = recyclerView;
    this.sortToggle = sortToggle;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiraHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into LayoutParams by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiraHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the inflated root rather than the parent; the
    // parent is still passed so the root's layout attributes are resolved against it.
    View root = inflater.inflate(R.layout.fragment_mira_history, parent, false);
    // Attaching happens here instead of inside inflate. attachToParent true with a null parent
    // fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiraHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was not found. Checks run in field order, and only the first missing ID
    // is reported.
    missingId: {
      // This is a cast, not a search: a root of another type throws ClassCastException before any
      // child is checked.
      ConstraintLayout backdropView = (ConstraintLayout) rootView;

      id = R.id.bottom_toolbar;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // ID. The assignment applies the declared type, so a view of another class under this ID
      // throws ClassCastException.
      FrameLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_image;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.empty_state_message_line_1;
      TextView emptyStateMessageLine1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessageLine1 == null) {
        break missingId;
      }

      id = R.id.empty_state_message_line_2;
      TextView emptyStateMessageLine2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessageLine2 == null) {
        break missingId;
      }

      id = R.id.empty_state_new_thread_button;
      MaterialCardView emptyStateNewThreadButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateNewThreadButton == null) {
        break missingId;
      }

      id = R.id.empty_state_new_thread_icon;
      ImageView emptyStateNewThreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateNewThreadIcon == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the header view is found, so the nested bind never receives null.
      MiraHeaderBinding bindingHeader = MiraHeaderBinding.bind(header);

      id = R.id.new_thread_button;
      MaterialCardView newThreadButton = ViewBindings.findChildViewById(rootView, id);
      if (newThreadButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort_toggle;
      TextView sortToggle = ViewBindings.findChildViewById(rootView, id);
      if (sortToggle == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field.
      return new FragmentMiraHistoryBinding((ConstraintLayout) rootView, backdropView, bottomToolbar,
          emptyState, emptyStateImage, emptyStateMessageLine1, emptyStateMessageLine2,
          emptyStateNewThreadButton, emptyStateNewThreadIcon, bindingHeader, newThreadButton,
          recyclerView, sortToggle, topDivider);
    }
    // getResourceName turns the numeric ID into its full resource name; for example, a missing
    // sort_toggle gives a message ending in id/sort_toggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
