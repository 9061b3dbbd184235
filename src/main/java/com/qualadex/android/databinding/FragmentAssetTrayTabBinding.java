/*
 * Keeps a typed reference to the single assets_holder LinearLayout of the fragment_asset_tray_tab
 * layout, whose root is a NestedScrollView. Inflate builds the tree and bind checks for that one
 * child. Bind returns an instance when the child is found, and otherwise gives its resource name
 * to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentAssetTrayTabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout assetsHolder;

  private FragmentAssetTrayTabBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout assetsHolder) {
    this.rootView = rootView;
    this.assetsHolder = assetsHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTrayTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTrayTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root, not parent, is returned. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_asset_tray_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTrayTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.assets_holder;
      // Since this is the only lookup, any break means assets_holder itself is missing, and id
      // still names it.
      LinearLayout assetsHolder = ViewBindings.findChildViewById(rootView, id);
      if (assetsHolder == null) {
        break missingId;
      }

      // The NestedScrollView cast happens only after the child is found, so a root of another type
      // throws here.
      return new FragmentAssetTrayTabBinding((NestedScrollView) rootView, assetsHolder);
    }
    // Bind returns null after the message is passed to Debug.e, so inflate can return null as
    // well.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
