/*
 * Wraps the carousel card title layout, whose root is itself the TextView exposed as title, so
 * rootView and title refer to the same object; inflate builds the layout and bind only casts the
 * root, with no ID lookups.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class CarouselCardTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private CarouselCardTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselCardTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselCardTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so inflate returns the TextView itself; with true it would return
    // the parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.carousel_card_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselCardTitleBinding bind(@NonNull View rootView) {
    // A null root gives null after Debug.e is called with the text "rootView", so the cast below
    // is never reached.
    if (rootView == null) {
        Debug.e("rootView");
        return null;
    }

    // No child search: the cast throws ClassCastException if the layout's root is not a TextView.
    TextView title = (TextView) rootView;

    return new CarouselCardTitleBinding((TextView) rootView, title);
  }
}
