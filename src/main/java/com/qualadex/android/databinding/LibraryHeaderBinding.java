/*
 * Binds the library_header layout, whose only required child is the primary tag label, to a typed
 * holder. inflate builds the view tree and delegates to bind, which finds the label by ID and
 * pairs it with the ConstraintLayout root.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class LibraryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblPrimaryTag;

  private LibraryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblPrimaryTag) {
    this.rootView = rootView;
    this.lblPrimaryTag = lblPrimaryTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; the view is attached by addView afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.library_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lbl_primary_tag;
      // This is the single lookup; if the label is absent the block breaks and the fallback
      // reports lbl_primary_tag.
      TextView lblPrimaryTag = ViewBindings.findChildViewById(rootView, id);
      if (lblPrimaryTag == null) {
        break missingId;
      }

      return new LibraryHeaderBinding((ConstraintLayout) rootView, lblPrimaryTag);
    }
    // Passes the missing ID's resource name to Debug.e and yields null in place of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
