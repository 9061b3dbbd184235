/*
 * Wraps the flashcard_footer layout, a ConstraintLayout root containing a MaterialButton with id
 * view_all_comments, into a holder with typed fields. inflate creates the tree and passes it to
 * bind, which looks up the button by id and throws if it is absent.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.R;

public final class FlashcardFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final MaterialButton viewAllComments;

  private FlashcardFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout footer, @NonNull MaterialButton viewAllComments) {
    this.rootView = rootView;
    this.footer = footer;
    this.viewAllComments = viewAllComments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater produce matching layout params. addView does the actual
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.flashcard_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardFooterBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      // footer is the root itself, so footer and getRoot() return the same ConstraintLayout. The
      // cast fails with ClassCastException if the root is another type.
      ConstraintLayout footer = (ConstraintLayout) rootView;

      // Only the button is searched for, so any missing-view exception thrown below names
      // view_all_comments.
      id = R.id.view_all_comments;
      MaterialButton viewAllComments = ViewBindings.findChildViewById(rootView, id);
      if (viewAllComments == null) {
        break missingId;
      }

      return new FlashcardFooterBinding((ConstraintLayout) rootView, footer, viewAllComments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
