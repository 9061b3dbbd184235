/*
 * Binds the input_first_name layout, whose root is a single TextInputEditText. bind casts that
 * root and passes it as both the root and the firstName field. Because of this, getRoot() and
 * firstName always refer to the same view.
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

public final class InputFirstNameBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText rootView;

  @NonNull
  public final TextInputEditText firstName;

  private InputFirstNameBinding(@NonNull TextInputEditText rootView,
      @NonNull TextInputEditText firstName) {
    this.rootView = rootView;
    this.firstName = firstName;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFirstNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFirstNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only sets the layout params; the view joins parent on the next line, and only
    // if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.input_first_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFirstNameBinding bind(@NonNull View rootView) {
    // A null input goes to Debug.e and the method then returns null, breaking its @NonNull
    // annotation.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }
    // The layout has no child lookups because the root is the field itself. A root of any other
    // type makes this cast throw ClassCastException.
    TextInputEditText view = (TextInputEditText) rootView;
    return new InputFirstNameBinding(view, view);
  }
}
