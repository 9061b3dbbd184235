/*
 * Binds the numeric_entry_with_unit layout, a LinearLayout that pairs a nested numeric entry with
 * a unit TextView. bind finds the nested entry's root by id and wraps it with
 * NumericEntryBinding.bind, so the outer binding exposes a nested binding rather than a raw view.
 * Both inflate overloads end in that same bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class NumericEntryWithUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumericEntryBinding numeric;

  @NonNull
  public final TextView unit;

  private NumericEntryWithUnitBinding(@NonNull LinearLayout rootView,
      @NonNull NumericEntryBinding numeric, @NonNull TextView unit) {
    this.rootView = rootView;
    this.numeric = numeric;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericEntryWithUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericEntryWithUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params without attaching. attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.numeric_entry_with_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericEntryWithUnitBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.numeric;
      View numeric = ViewBindings.findChildViewById(rootView, id);
      if (numeric == null) {
        break missingId;
      }
      // The nested bind casts the found view to EditText, so the view carrying the numeric id must
      // be an EditText. A wrong type fails with ClassCastException before unit is looked up.
      NumericEntryBinding binding_numeric = NumericEntryBinding.bind(numeric);

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new NumericEntryWithUnitBinding((LinearLayout) rootView, binding_numeric, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
