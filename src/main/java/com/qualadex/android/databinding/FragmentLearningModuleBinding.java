/*
 * Binds the learning-module layout: a NestedScrollView whose children include two ContentSmartView
 * blocks, a title and a completion TextView, a featured image and a divider. inflate builds the
 * view tree from R.layout.fragment_learning_module and passes it to bind. bind looks up all six
 * children by id and returns a binding only when every one is found. On the first missing id, bind
 * logs its resource name through Debug.e and returns null instead.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentLearningModuleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ContentSmartView additionalInformation;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ContentSmartView description;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView featuredImage;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, after each of the six lookups has succeeded.
   */
  private FragmentLearningModuleBinding(@NonNull NestedScrollView rootView,
      @NonNull ContentSmartView additionalInformation, @NonNull TextView complete,
      @NonNull ContentSmartView description, @NonNull View divider,
      @NonNull ImageView featuredImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalInformation = additionalInformation;
    this.complete = complete;
    this.description = description;
    this.divider = divider;
    this.featuredImage = featuredImage;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_learning_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root. The cast to NestedScrollView comes after the lookups, so
   * a wrong root type with all ids present ends in ClassCastException rather than the log message.
   */
  @NonNull
  public static FragmentLearningModuleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run sorted by id name, additional_information first and title last; if description
    // and title are both missing, description is the one reported.
    missingId: {
      id = R.id.additional_information;
      ContentSmartView additionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionalInformation == null) {
        break missingId;
      }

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

      id = R.id.featured_image;
      ImageView featuredImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentLearningModuleBinding((NestedScrollView) rootView, additionalInformation,
          complete, description, divider, featuredImage, title);
    }
    // id still holds the failed lookup's id here, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
