/*
 * Gives typed access to the assistant profile screen. inflate inflates the layout without
 * attaching, adds the root to parent only when asked, and calls bind. bind first finds the
 * included header's root, binds it with ProfileHeaderBinding, and then finds the switch. The
 * private constructor receives both only when both were found. Otherwise bind logs the missing
 * ID's resource name and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Binding for R.layout.fragment_assistant_profile: the included profile header and the switch
 * that turns the assistant on or off.
 */
public final class FragmentAssistantProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final SwitchMaterial switchAssistant;

  /**
   * Private, so instances come only from bind.
   */
  private FragmentAssistantProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ProfileHeaderBinding header, @NonNull SwitchMaterial switchAssistant) {
    this.rootView = rootView;
    this.header = header;
    this.switchAssistant = switchAssistant;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssistantProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssistantProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from parent without being attached. addView below attaches
    // it only on request.
    View root = inflater.inflate(R.layout.fragment_assistant_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssistantProfileBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.header;
      // The included layout's root is found as a plain View. It gets its typed fields only when
      // handed to ProfileHeaderBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the switch lookup. If switch_assistant is then missing, this header binding is
      // dropped along with the rest.
      ProfileHeaderBinding binding_header = ProfileHeaderBinding.bind(header);

      id = R.id.switch_assistant;
      SwitchMaterial switchAssistant = ViewBindings.findChildViewById(rootView, id);
      if (switchAssistant == null) {
        break missingId;
      }

      // The cast expects the layout root to be a NestedScrollView. Another root type throws
      // ClassCastException.
      return new FragmentAssistantProfileBinding((NestedScrollView) rootView, binding_header,
          switchAssistant);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
