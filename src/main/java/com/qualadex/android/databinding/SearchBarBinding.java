/*
 * Binds the search_bar layout, whose root is itself the SearchView, so no child is looked up and
 * the single view field and the root are the same object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final SearchView rootView;

  @NonNull
  public final SearchView search;

  /**
   * Both arguments are the same instance when bind builds the binding.
   */
  private SearchBarBinding(@NonNull SearchView rootView, @NonNull SearchView search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public SearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied until it is added somewhere.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup is needed. The only check is for a null root, which goes to Debug.e. A root of
   * another type fails at the cast.
   */
  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    SearchView search = (SearchView) rootView;

    return new SearchBarBinding((SearchView) rootView, search);
  }
}
