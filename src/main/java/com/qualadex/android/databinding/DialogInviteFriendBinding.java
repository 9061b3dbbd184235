/*
 * Binds the dialog_invite_friend layout, a LinearLayout root holding one TextInputEditText with
 * the ID code_input. inflate creates the view tree and passes its root to bind, which looks up the
 * input field and wraps it together with the root. If the field is absent, bind reports its
 * resource name through Debug.e and returns null instead of a binding, so callers must check the
 * result.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DialogInviteFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText codeInput;

  private DialogInviteFriendBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText codeInput) {
    this.rootView = rootView;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is attached afterwards by
    // addView when attachToParent is true, so the binding wraps the layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_invite_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's descendants and returns null when nothing matches,
      // which triggers the break.
      id = R.id.code_input;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // The cast throws if the layout's root is not a LinearLayout.
      return new DialogInviteFriendBinding((LinearLayout) rootView, codeInput);
    }
    // Resolves the failed ID to its resource name, for example com.qualadex.android:id/code_input,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after the break; no binding is built on this path.
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
