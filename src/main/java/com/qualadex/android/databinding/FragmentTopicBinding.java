/*
 * Binds fragment_topic, rooted at a CustomCoordinatorLayout that holds a RecyclerView and a
 * ConstraintLayout with the id topic. bind does not search for floatingActionMenuView; it takes
 * the root itself for that field, so getRoot and floatingActionMenuView return the same object.
 * bind then looks up recycler_view and topic. If either is missing, it reports through Debug.e and
 * returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomCoordinatorLayout;

public final class FragmentTopicBinding implements ViewBinding {
  @NonNull
  private final CustomCoordinatorLayout rootView;

  /**
   * Same object as the root whenever the binding comes from bind.
   */
  @NonNull
  public final CustomCoordinatorLayout floatingActionMenuView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topic;

  private FragmentTopicBinding(@NonNull CustomCoordinatorLayout rootView,
      @NonNull CustomCoordinatorLayout floatingActionMenuView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout topic) {
    this.rootView = rootView;
    this.floatingActionMenuView = floatingActionMenuView;
    this.recyclerView = recyclerView;
    this.topic = topic;
  }

  @Override
  @NonNull
  public CustomCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // No lookup happens here: the root serves as this view, and the cast throws
      // ClassCastException if the root is another type.
      CustomCoordinatorLayout floatingActionMenuView = (CustomCoordinatorLayout) rootView;

      // id is first assigned here, which is before any break can occur.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topic;
      ConstraintLayout topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      return new FragmentTopicBinding((CustomCoordinatorLayout) rootView, floatingActionMenuView,
          recyclerView, topic);
    }
    // Only recycler_view or topic can be named here, because those are the only lookups that break
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
