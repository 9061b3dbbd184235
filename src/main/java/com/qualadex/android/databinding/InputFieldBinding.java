/*
 * Binds the input_field layout: a LinearLayout root holding a label TextView, a ViewStub and a
 * TextInputLayout. inflate builds the views and passes the root to bind. bind looks up label,
 * text_input and text_input_layout in that order, and returns a holder only when all three are
 * found. At the first one that is absent, it passes a message naming that view to Debug.e.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class InputFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Holds the ViewStub itself, not the view it inflates into. Once the stub is inflated, it
   * replaces itself in its parent, so this field then refers to a stub that is no longer in the
   * layout.
   */
  @NonNull
  public final ViewStub textInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  private InputFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull ViewStub textInput, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.label = label;
    this.textInput = textInput;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text_input;
      // The stub must still be in the tree when bind runs; after it has been inflated, this lookup
      // by its own ID finds nothing and bind takes the failure path.
      ViewStub textInput = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // This line is reached only when all three lookups succeeded; the cast requires a
      // LinearLayout root.
      return new InputFieldBinding((LinearLayout) rootView, label, textInput, textInputLayout);
    }
    // id is the ID of the first lookup that returned null. getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
