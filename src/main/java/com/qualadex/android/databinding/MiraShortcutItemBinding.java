/*
 * Wraps the mira_shortcut_item layout, whose whole tree is a single MaterialTextView root. The
 * inflate overloads create that view from the layout resource and pass it to bind, which checks
 * for null and casts it without any child lookups.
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

public final class MiraShortcutItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private MiraShortcutItemBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiraShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiraShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the text view itself, and any attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.mira_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiraShortcutItemBinding bind(@NonNull View rootView) {
    // Null is the only input checked here, since there are no child ids to look up in this layout.
    if (rootView == null) {
      Debug.e("rootView");
      return null;
    }

    // A root of any class other than MaterialTextView throws ClassCastException at this cast.
    return new MiraShortcutItemBinding((MaterialTextView) rootView);
  }
}
