/*
 * Wraps the pulse_view layout, whose root is itself a PulseLayout, so binding needs no child
 * lookups. Both inflate overloads end in bind, which only null-checks the view and casts it.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.R;
import com.qualadex.android.ui.PulseLayout;

public final class PulseViewBinding implements ViewBinding {
  @NonNull
  private final PulseLayout rootView;

  @NonNull
  public final PulseLayout pulse;

  private PulseViewBinding(@NonNull PulseLayout rootView, @NonNull PulseLayout pulse) {
    this.rootView = rootView;
    this.pulse = pulse;
  }

  @Override
  @NonNull
  public PulseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pulse_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulseViewBinding bind(@NonNull View rootView) {
    // Checks the annotated parameter at run time, so a null fails with the parameter name instead
    // of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The pulse field and the root are the same object. A root of any other type throws
    // ClassCastException here.
    PulseLayout pulse = (PulseLayout) rootView;

    return new PulseViewBinding((PulseLayout) rootView, pulse);
  }
}
