/*
 * Binds the fragment_category_completed_transition layout: a ConstraintLayout root holding two
 * background images, a category image and two text views. inflate creates the tree and passes its
 * root to bind, which fetches the five children in field order. On success all five go to the
 * private constructor. On the first missing one, the id being looked up is resolved to its
 * resource name and logged, and null is returned.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentCategoryCompletedTransitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgBlue;

  @NonNull
  public final ImageView bgWhite;

  @NonNull
  public final TextView categoryComplete;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView categoryName;

  /**
   * Only bind calls this, and only after all five lookups succeeded, so no field ends up null.
   */
  private FragmentCategoryCompletedTransitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgBlue, @NonNull ImageView bgWhite, @NonNull TextView categoryComplete,
      @NonNull ImageView categoryImage, @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.bgBlue = bgBlue;
    this.bgWhite = bgWhite;
    this.categoryComplete = categoryComplete;
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes get no parent LayoutParams, and the caller
   * attaches the view later.
   */
  @NonNull
  public static FragmentCategoryCompletedTransitionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryCompletedTransitionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root; the manual addView below attaches it the
    // same way true would, without inflate returning the parent instead.
    View root = inflater.inflate(R.layout.fragment_category_completed_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryCompletedTransitionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides what is reported when several views are absent: only the first
      // missing id is logged.
      id = R.id.bg_blue;
      ImageView bgBlue = ViewBindings.findChildViewById(rootView, id);
      if (bgBlue == null) {
        break missingId;
      }

      id = R.id.bg_white;
      ImageView bgWhite = ViewBindings.findChildViewById(rootView, id);
      if (bgWhite == null) {
        break missingId;
      }

      id = R.id.category_complete;
      TextView categoryComplete = ViewBindings.findChildViewById(rootView, id);
      if (categoryComplete == null) {
        break missingId;
      }

      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      return new FragmentCategoryCompletedTransitionBinding((ConstraintLayout) rootView, bgBlue,
          bgWhite, categoryComplete, categoryImage, categoryName);
    }
    // id still holds the value set just before the failed lookup. If bg_blue and bg_white are
    // found but category_complete is not, the name logged is category_complete's.
    String missingId = rootView.getResources().getResourceName(id);
    // Report the missing view id
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
