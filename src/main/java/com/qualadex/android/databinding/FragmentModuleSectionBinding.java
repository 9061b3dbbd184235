/*
 * Binds the fragment_module_section layout, whose root is a NestedScrollView, to four required
 * child views. inflate builds the tree and passes it to bind, which finds each child by ID and
 * stops at the first missing one with a NullPointerException naming it. The description field is
 * typed as the app's ContentSmartView, so the view under that ID must be of that class or the
 * assignment throws ClassCastException.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentModuleSectionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ContentSmartView description;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private FragmentModuleSectionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView complete, @NonNull ContentSmartView description, @NonNull View divider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.complete = complete;
    this.description = description;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root itself is returned. Attaching happens afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_module_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, after a break, it still names the missing child.
    missingId: {
      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.description;
      ContentSmartView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only here, after all four children are found. A root that is not a
      // NestedScrollView therefore surfaces as ClassCastException rather than as a missing ID.
      return new FragmentModuleSectionBinding((NestedScrollView) rootView, complete, description,
          divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
