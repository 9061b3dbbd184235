/*
 * Binds the input_email layout, whose root is a single TextInputEditText. bind casts that root and
 * stores it twice, as the root and as the email field. As a result, getRoot() and email refer to
 * the same view.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class InputEmailBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText rootView;

  @NonNull
  public final TextInputEditText email;

  private InputEmailBinding(@NonNull TextInputEditText rootView,
      @NonNull TextInputEditText email) {
    this.rootView = rootView;
    this.email = email;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here only sets the layout params; the view is added afterwards, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailBinding bind(@NonNull View rootView) {
    // A null rootView is passed to Debug.e, and the method returns null despite its @NonNull
    // contract.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }
    // The layout has no children to look up, so the root view itself is the email field. The cast
    // throws ClassCastException if the root is some other type.
    TextInputEditText view = (TextInputEditText) rootView;
    return new InputEmailBinding(view, view);
  }
}
