/*
 * Binds the asset description layout: inflate builds the view tree, and bind looks up four
 * required children by id and keeps them as final fields next to the root. The root itself is a
 * CustomBaseLayout and doubles as the baseLayout field. If any lookup fails, bind logs the missing
 * id's resource name and returns null instead of a binding, so inflate can also return null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;

public final class ActivityAssetDescriptionBinding implements ViewBinding {
  @NonNull
  private final CustomBaseLayout rootView;

  @NonNull
  public final ConstraintLayout assetDescriptionActivity;

  @NonNull
  public final CustomBaseLayout baseLayout;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final FrameLayout containerHeader;

  @NonNull
  public final CustomCoordinatorLayout coordinatorLayout;

  private ActivityAssetDescriptionBinding(@NonNull CustomBaseLayout rootView,
      @NonNull ConstraintLayout assetDescriptionActivity, @NonNull CustomBaseLayout baseLayout,
      @NonNull FrameLayout containerContent, @NonNull FrameLayout containerHeader,
      @NonNull CustomCoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.assetDescriptionActivity = assetDescriptionActivity;
    this.baseLayout = baseLayout;
    this.containerContent = containerContent;
    this.containerHeader = containerHeader;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CustomBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters.
    // Attaching is then done by hand with addView, and only when asked.
    View root = inflater.inflate(R.layout.activity_asset_description, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so on a break id names exactly the view that was
    // missing. Lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.asset_description_activity;
      ConstraintLayout assetDescriptionActivity = ViewBindings.findChildViewById(rootView, id);
      if (assetDescriptionActivity == null) {
        break missingId;
      }

      // There is no lookup here: the root itself is cast, which throws ClassCastException if the
      // layout's root is some other type.
      CustomBaseLayout baseLayout = (CustomBaseLayout) rootView;

      id = R.id.container_content;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.container_header;
      FrameLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CustomCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      return new ActivityAssetDescriptionBinding((CustomBaseLayout) rootView,
          assetDescriptionActivity, baseLayout, containerContent, containerHeader,
          coordinatorLayout);
    }
    // Example: if container_header is absent, id still holds R.id.container_header here, and its
    // resource name is appended to the log message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
