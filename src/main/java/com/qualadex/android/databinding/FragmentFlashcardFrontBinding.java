/*
 * Binds the fragment_flashcard_front layout, whose ConstraintLayout root holds an included
 * navigation layout, a RecyclerView and a FrameLayout tip container. inflate builds the tree and
 * passes its root to bind. bind finds the three children in order, wraps the included one in
 * LayoutFlashcardNavigationBinding, and constructs the binding only when all three are present.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentFlashcardFrontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutFlashcardNavigationBinding navigationButtons;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout tipContainer;

  private FragmentFlashcardFrontBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutFlashcardNavigationBinding navigationButtons,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout tipContainer) {
    this.rootView = rootView;
    this.navigationButtons = navigationButtons;
    this.recyclerView = recyclerView;
    this.tipContainer = tipContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardFrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so the parent only provides layout parameters.
    // Attaching happens manually when requested, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_flashcard_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardFrontBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that fails breaks out of this block with id naming that view, so only the first
    // missing one is reported.
    missingId: {
      id = R.id.navigation_buttons;
      // The include's root is fetched as a plain View and wrapped by its binding class on the next
      // line, which exposes the included children as navigationButtons.<child>.
      View navigationButtons = ViewBindings.findChildViewById(rootView, id);
      if (navigationButtons == null) {
        break missingId;
      }
      LayoutFlashcardNavigationBinding binding_navigationButtons = LayoutFlashcardNavigationBinding.bind(navigationButtons);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tip_container;
      FrameLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentFlashcardFrontBinding((ConstraintLayout) rootView,
          binding_navigationButtons, recyclerView, tipContainer);
    }
    // For example, with navigation_buttons and recycler_view present but tip_container absent, id
    // is R.id.tip_container here. The resource name passed to Debug.e then ends in
    // "id/tip_container".
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
