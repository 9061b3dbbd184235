/*
 * Binds the library_list_header layout to a holder exposing its sort button and the header
 * container. The container is not looked up like a child: it is the inflated root itself, so
 * libraryListHeader and getRoot() return the same object.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class LibraryListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSort;

  /**
   * Same instance as rootView; bind sets it by casting the root.
   */
  @NonNull
  public final ConstraintLayout libraryListHeader;

  private LibraryListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSort, @NonNull ConstraintLayout libraryListHeader) {
    this.rootView = rootView;
    this.btnSort = btnSort;
    this.libraryListHeader = libraryListHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; when attachToParent is set, addView below does it
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.library_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The sort button is the only lookup that can fail, so btn_sort is the only ID the fallback
      // can ever report.
      id = R.id.btn_sort;
      MaterialButton btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      // No search is needed because the root itself is the header; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout libraryListHeader = (ConstraintLayout) rootView;

      return new LibraryListHeaderBinding((ConstraintLayout) rootView, btnSort, libraryListHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
