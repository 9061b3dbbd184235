/*
 * Binds the flashcard_bowtie_column_header layout, a FrameLayout root holding one TextView with id
 * column_header. Both inflate overloads inflate without attaching, add the root to the parent by
 * hand when asked, and pass it to bind. bind finds the TextView among the root's descendants and
 * builds the binding. If the TextView is missing, it resolves the id's name, passes it to Debug.e
 * and returns null.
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

public final class FlashcardBowtieColumnHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView columnHeader;

  private FlashcardBowtieColumnHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView columnHeader) {
    this.rootView = rootView;
    this.columnHeader = columnHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieColumnHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout's own root rather than the parent, which bind
    // needs to search.
    View root = inflater.inflate(R.layout.flashcard_bowtie_column_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieColumnHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.column_header;
      TextView columnHeader = ViewBindings.findChildViewById(rootView, id);
      if (columnHeader == null) {
        break missingId;
      }

      return new FlashcardBowtieColumnHeaderBinding((FrameLayout) rootView, columnHeader);
    }
    // Only column_header can be missing here, so the logged name always ends in id/column_header.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
