/*
 * Binds the three TextViews of quiz_list_popup_window_items. These views are inflated straight
 * into a caller-supplied parent rather than under a root of their own. The binding's root is that
 * parent, so getRoot returns the caller's container, and bind takes it uncast as a plain View.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class QuizListPopupWindowItemsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView restart;

  @NonNull
  public final TextView resume;

  private QuizListPopupWindowItemsBinding(@NonNull View rootView, @NonNull TextView remove,
      @NonNull TextView restart, @NonNull TextView resume) {
    this.rootView = rootView;
    this.remove = remove;
    this.restart = restart;
    this.resume = resume;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizListPopupWindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the inflate methods elsewhere, this one requires a parent. The check gives a failure
    // named for the parameter before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null,
    // so no addView call follows.
    inflater.inflate(R.layout.quiz_list_popup_window_items, parent);
    // Binds the parent, not the view returned by inflate, so the remove, restart and resume
    // lookups search the parent's children.
    return bind(parent);
  }

  @NonNull
  public static QuizListPopupWindowItemsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.restart;
      TextView restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
        break missingId;
      }

      id = R.id.resume;
      TextView resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      // No cast is made: the root may be any View that contains the three ids.
      return new QuizListPopupWindowItemsBinding(rootView, remove, restart, resume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
