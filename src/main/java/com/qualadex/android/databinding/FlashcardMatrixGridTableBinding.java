/*
 * Gives typed access to the views of the flashcard_matrix_grid_table layout: a ConstraintLayout
 * root holding a tip text, a RecyclerView, left and right scroll images and a sticky header row.
 * inflate builds the view tree and hands its root to bind, which looks up each child by id in a
 * fixed order and builds the binding only when all five are found. The root is exposed twice,
 * through getRoot and as matrixGridHolder.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FlashcardMatrixGridTableBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView explantionTip;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout matrixGridHolder;

  @androidx.annotation.NonNull
  public final RecyclerView matrixGridTable;

  @androidx.annotation.NonNull
  public final ImageView scrollLeft;

  @androidx.annotation.NonNull
  public final ImageView scrollRight;

  @androidx.annotation.NonNull
  public final LinearLayout stickyHeader;

  private FlashcardMatrixGridTableBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView explantionTip,
      @androidx.annotation.NonNull ConstraintLayout matrixGridHolder,
      @androidx.annotation.NonNull RecyclerView matrixGridTable,
      @androidx.annotation.NonNull ImageView scrollLeft,
      @androidx.annotation.NonNull ImageView scrollRight,
      @androidx.annotation.NonNull LinearLayout stickyHeader) {
    this.rootView = rootView;
    this.explantionTip = explantionTip;
    this.matrixGridHolder = matrixGridHolder;
    this.matrixGridTable = matrixGridTable;
    this.scrollLeft = scrollLeft;
    this.scrollRight = scrollRight;
    this.stickyHeader = stickyHeader;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FlashcardMatrixGridTableBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FlashcardMatrixGridTableBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand after inflating unattached, so the returned view is the
    // layout root; attaching therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.flashcard_matrix_grid_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FlashcardMatrixGridTableBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can name it; for example, if scroll_left is absent,
    // explantion_tip and matrix_grid_table are found first and the log names the scroll_left
    // resource.
    missingId: {
      id = R.id.explantion_tip;
      TextView explantionTip = ViewBindings.<TextView>findChildViewById(rootView, id);
      if (explantionTip == null) {
        break missingId;
      }

      // The holder is the root view itself; ViewBindings.findChildViewById searches only the
      // root's descendants, so the root's own id could not be found that way.
      ConstraintLayout matrixGridHolder = (ConstraintLayout) rootView;

      id = R.id.matrix_grid_table;
      RecyclerView matrixGridTable = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
      if (matrixGridTable == null) {
        break missingId;
      }

      id = R.id.scroll_left;
      ImageView scrollLeft = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (scrollLeft == null) {
        break missingId;
      }

      id = R.id.scroll_right;
      ImageView scrollRight = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (scrollRight == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      LinearLayout stickyHeader = ViewBindings.<LinearLayout>findChildViewById(rootView, id);
      if (stickyHeader == null) {
        break missingId;
      }

      return new FlashcardMatrixGridTableBinding((ConstraintLayout) rootView, explantionTip,
          matrixGridHolder, matrixGridTable, scrollLeft, scrollRight, stickyHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
