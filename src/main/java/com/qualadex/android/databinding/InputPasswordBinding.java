/*
 * Binds the input_password layout, whose root is a single TextInputEditText. bind casts the root
 * and stores that one view as both the root and the password field. getRoot() and password are
 * therefore the same object.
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

public final class InputPasswordBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText rootView;

  @NonNull
  public final TextInputEditText password;

  private InputPasswordBinding(@NonNull TextInputEditText rootView,
      @NonNull TextInputEditText password) {
    this.rootView = rootView;
    this.password = password;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent only supplies layout params; the view joins parent on the next line, and
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.input_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPasswordBinding bind(@NonNull View rootView) {
    // On null, Debug.e is invoked with "rootView" and null is returned although the method is
    // declared @NonNull.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }
    // No child lookup is done because the layout root is itself the password field. The cast
    // throws ClassCastException if the root is another view type.
    TextInputEditText view = (TextInputEditText) rootView;
    return new InputPasswordBinding(view, view);
  }
}
