/*
 * Binds third_party_login_holder_collapsed, a ConstraintLayout root with a divider TextView and
 * two ImageButtons, all required. Callers get the three children and the root as final fields once
 * bind has found each one in turn. If a child is missing, its resource name goes to Debug.e
 * instead and the result is null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class ThirdPartyLoginHolderCollapsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dividerText;

  /**
   * Both buttons are typed ImageButton, so a plain ImageView carrying the same id fails the
   * implicit cast in bind.
   */
  @NonNull
  public final ImageButton facebookButton;

  @NonNull
  public final ImageButton googleButton;

  private ThirdPartyLoginHolderCollapsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dividerText, @NonNull ImageButton facebookButton,
      @NonNull ImageButton googleButton) {
    this.rootView = rootView;
    this.dividerText = dividerText;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPartyLoginHolderCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdPartyLoginHolderCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and only a true attachToParent adds it to parent.
    View root = inflater.inflate(R.layout.third_party_login_holder_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartyLoginHolderCollapsedBinding bind(@NonNull View rootView) {
    int id;
    // Checks run divider_text first, then the two button ids in declaration order. For example, if
    // only the last button is missing, the two earlier lookups pass and id is that button's id at
    // the exit.
    missingId: {
      id = R.id.divider_text;
      TextView dividerText = ViewBindings.findChildViewById(rootView, id);
      if (dividerText == null) {
        break missingId;
      }

      id = R.id.facebook_button;
      ImageButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.google_button;
      ImageButton googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      // This is reached only when all three lookups returned a view.
      return new ThirdPartyLoginHolderCollapsedBinding((ConstraintLayout) rootView, dividerText,
          facebookButton, googleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
