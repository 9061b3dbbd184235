/*
 * Binds the fragment_note layout: a ConstraintLayout root holding a title, a text input, close and
 * delete images, a submit button and two separator views. inflate builds the tree and calls bind,
 * which looks up each child by ID in field order. bind stops at the first absent child and throws
 * a NullPointerException carrying that child's resource name. Only a fully resolved tree reaches
 * the private constructor.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class FragmentNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final ImageView buttonDelete;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View divider;

  /**
   * Set from the root view itself, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout fragmentNote;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final TextView title;

  private FragmentNoteBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBar,
      @NonNull ImageView buttonDelete, @NonNull Button buttonSubmit, @NonNull ImageView close,
      @NonNull View divider, @NonNull ConstraintLayout fragmentNote, @NonNull EditText textInput,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDelete = buttonDelete;
    this.buttonSubmit = buttonSubmit;
    this.close = close;
    this.divider = divider;
    this.fragmentNote = fragmentNote;
    this.textInput = textInput;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not resolved into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root; attaching, if requested, happens next and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces a chain of nested ifs. Any break skips the return and falls
    // through to the exception, with id still set to the failed lookup.
    missingId: {
      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This is a cast rather than a search, so id is not updated. A root of another type throws
      // ClassCastException here, after the first five lookups have passed.
      ConstraintLayout fragmentNote = (ConstraintLayout) rootView;

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentNoteBinding((ConstraintLayout) rootView, bottomBar, buttonDelete,
          buttonSubmit, close, divider, fragmentNote, textInput, title);
    }
    // For example, if text_input is absent, the message ends with id/text_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
