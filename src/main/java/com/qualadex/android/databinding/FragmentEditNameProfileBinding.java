/*
 * Wraps the fragment_edit_name_profile layout, rooted in a NestedScrollView, in an object holding
 * a nested header binding, a label, a LinearLayout of sections and a TextInputEditText. inflate
 * builds the tree and calls bind. bind finds the views by ID and only then calls the private
 * constructor; for a missing view it passes the resource name to Debug.e instead.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentEditNameProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A ProfileHeaderBinding made from the view with ID header, giving access to that included
   * layout's own views.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final LinearLayout sections;

  @NonNull
  public final TextInputEditText textInputEditText;

  private FragmentEditNameProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull TextView nameLabel,
      @NonNull LinearLayout sections, @NonNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.header = header;
    this.nameLabel = nameLabel;
    this.sections = sections;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNameProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds the root manually, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_name_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped before the other lookups run, so ProfileHeaderBinding.bind is called
      // even when a later view turns out to be missing.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.sections;
      LinearLayout sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      // The search covers the whole subtree under rootView, so this view may sit below the root at
      // any depth, not only as a direct child.
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // The cast requires the root view to be a NestedScrollView and throws ClassCastException
      // otherwise.
      return new FragmentEditNameProfileBinding((NestedScrollView) rootView, binding_header,
          nameLabel, sections, textInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
