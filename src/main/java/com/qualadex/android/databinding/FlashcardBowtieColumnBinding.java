/*
 * Binds the flashcard_bowtie_column layout, a FrameLayout root holding one RecyclerView with id
 * bowtie_column. inflate creates the root and passes it to bind, which searches the root's
 * descendants for that RecyclerView. If it is found, bind casts the root and builds the binding;
 * otherwise it passes the id's resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardBowtieColumnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bowtieColumn;

  private FlashcardBowtieColumnBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bowtieColumn) {
    this.rootView = rootView;
    this.bowtieColumn = bowtieColumn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBowtieColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBowtieColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_bowtie_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBowtieColumnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bowtie_column;
      // A view with id bowtie_column that is not a RecyclerView throws ClassCastException on this
      // assignment, since the lookup's return type is inferred from it.
      RecyclerView bowtieColumn = ViewBindings.findChildViewById(rootView, id);
      if (bowtieColumn == null) {
        break missingId;
      }

      return new FlashcardBowtieColumnBinding((FrameLayout) rootView, bowtieColumn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
