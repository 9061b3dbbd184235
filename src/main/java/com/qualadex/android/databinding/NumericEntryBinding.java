/*
 * Binds the numeric_entry layout, whose root is itself an EditText with no bound children, so the
 * binding exposes only that root. NumericEntryWithUnitBinding also calls bind to wrap an EditText
 * found inside its own layout.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;

public final class NumericEntryBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  private NumericEntryBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.numeric_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericEntryBinding bind(@NonNull View rootView) {
    // Keeps the root non-null, because the cast below would let a null through unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any view that is not an EditText.
    return new NumericEntryBinding((EditText) rootView);
  }
}
