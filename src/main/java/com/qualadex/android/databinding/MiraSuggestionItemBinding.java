/*
 * Wraps the mira_suggestion_item layout, which is made of one MaterialTextView and no children.
 * The inflate overloads create that view and pass it to bind; bind does a null check and a cast,
 * and the holder gives access to the view only through getRoot.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class MiraSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private MiraSuggestionItemBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; false makes the inflater return the text view, not
    // the parent.
    View root = inflater.inflate(R.layout.mira_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraSuggestionItemBinding bind(@NonNull View rootView) {
    // This check replaces the child lookups done in other bind methods, as the root is the only
    // view kept.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // The cast requires the root to be a MaterialTextView; any other view type throws
    // ClassCastException.
    return new MiraSuggestionItemBinding((MaterialTextView) rootView);
  }
}
