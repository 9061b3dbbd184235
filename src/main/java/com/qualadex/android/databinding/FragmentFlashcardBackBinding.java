/*
 * Binds the fragment_flashcard_back layout: a comment entry area (a TextInputLayout with its
 * TextInputEditText, a holder ConstraintLayout and a submit ImageView), a RecyclerView, a
 * TooltipCard and two included layouts. inflate creates the tree and passes its root to bind,
 * which looks up the eight children in constructor order and stops at the first one missing. The
 * included layouts are found as plain views and wrapped in their own binding classes, so their
 * children are reached through knowButtons and navigationView.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.TooltipCard;

public final class FragmentFlashcardBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final ConstraintLayout commentHolder;

  @NonNull
  public final TextInputLayout commentInputLayout;

  /**
   * Nested binding for the included know_buttons layout. Its views are reached as
   * knowButtons.<child> rather than as fields of this class.
   */
  @NonNull
  public final LayoutFlashcardFiltersBinding knowButtons;

  @NonNull
  public final LayoutFlashcardNavigationBinding navigationView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView submitComment;

  @NonNull
  public final TooltipCard tooltipStrikethrough;

  private FragmentFlashcardBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText comment, @NonNull ConstraintLayout commentHolder,
      @NonNull TextInputLayout commentInputLayout, @NonNull LayoutFlashcardFiltersBinding knowButtons,
      @NonNull LayoutFlashcardNavigationBinding navigationView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView submitComment,
      @NonNull TooltipCard tooltipStrikethrough) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentHolder = commentHolder;
    this.commentInputLayout = commentInputLayout;
    this.knowButtons = knowButtons;
    this.navigationView = navigationView;
    this.recyclerView = recyclerView;
    this.submitComment = submitComment;
    this.tooltipStrikethrough = tooltipStrikethrough;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then attached by hand only when attachToParent is true,
    // which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_flashcard_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardBackBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the code breaks out of this labeled block with id holding the missing
    // view's resource. The message after the block is built from that id.
    missingId: {
      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_holder;
      ConstraintLayout commentHolder = ViewBindings.findChildViewById(rootView, id);
      if (commentHolder == null) {
        break missingId;
      }

      id = R.id.comment_input_layout;
      TextInputLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.know_buttons;
      // The include is fetched as a plain View because its root is handed straight to the nested
      // binding class on the next line and never stored directly.
      View knowButtons = ViewBindings.findChildViewById(rootView, id);
      if (knowButtons == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it has already happened even when a
      // later view such as recycler_view turns out to be missing.
      LayoutFlashcardFiltersBinding binding_knowButtons = LayoutFlashcardFiltersBinding.bind(knowButtons);

      id = R.id.navigation_view;
      View navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }
      // This is the same binding class FragmentFlashcardFrontBinding uses for its
      // navigation_buttons include, so both fragments expose the same navigation type.
      LayoutFlashcardNavigationBinding binding_navigationView = LayoutFlashcardNavigationBinding.bind(navigationView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_comment;
      ImageView submitComment = ViewBindings.findChildViewById(rootView, id);
      if (submitComment == null) {
        break missingId;
      }

      id = R.id.tooltip_strikethrough;
      TooltipCard tooltipStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (tooltipStrikethrough == null) {
        break missingId;
      }

      return new FragmentFlashcardBackBinding((ConstraintLayout) rootView, comment, commentHolder,
          commentInputLayout, binding_knowButtons, binding_navigationView, recyclerView,
          submitComment, tooltipStrikethrough);
    }
    // For example, if submit_comment is the first absent view, both nested bindings have already
    // been built and discarded. The message then names submit_comment, and tooltip_strikethrough
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
