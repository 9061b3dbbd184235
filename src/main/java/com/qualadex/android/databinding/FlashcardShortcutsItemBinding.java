/*
 * Gives typed access to the views of one layout. inflate always inflates without attaching, adds
 * the root to parent only when asked, then calls bind. bind looks up the required child and builds
 * the object through the private constructor, so an instance exists only once its view has been
 * found. A missing child is logged by resource name, and bind returns null instead of a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Binds the flashcard_shortcuts_item layout: the row of assistant shortcut buttons, also included by
 * fragment_mira.
 */
public final class FlashcardShortcutsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout shortcutsContainer;

  /**
   * Private, so instances come only from bind.
   */
  private FlashcardShortcutsItemBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout shortcutsContainer) {
    this.rootView = rootView;
    this.shortcutsContainer = shortcutsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardShortcutsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardShortcutsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it. The
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.flashcard_shortcuts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardShortcutsItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID that was not found.
    missingId: {
      id = R.id.shortcuts_container;
      FlexboxLayout shortcutsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsContainer == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new FlashcardShortcutsItemBinding((LinearLayout) rootView,
          shortcutsContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name text for the log.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
