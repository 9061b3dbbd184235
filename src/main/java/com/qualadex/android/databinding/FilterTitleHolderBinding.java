/*
 * Binds the filter_title_holder layout, whose FrameLayout root holds one TextView with id title.
 * The inflate overloads inflate the layout and hand the root to bind. bind looks up title among
 * the root's descendants and reuses the root itself as titleHolder. If title is missing, it passes
 * the id's resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FilterTitleHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleHolder;

  private FilterTitleHolderBinding(@NonNull FrameLayout rootView, @NonNull TextView title,
      @NonNull FrameLayout titleHolder) {
    this.rootView = rootView;
    this.title = title;
    this.titleHolder = titleHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTitleHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTitleHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_title_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTitleHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // titleHolder is the root itself, so it and getRoot() return the same FrameLayout. A root of
      // another type makes this cast throw ClassCastException, but only after title was found.
      FrameLayout titleHolder = (FrameLayout) rootView;

      return new FilterTitleHolderBinding((FrameLayout) rootView, title, titleHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
