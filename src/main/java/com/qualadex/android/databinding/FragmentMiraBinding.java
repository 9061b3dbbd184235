/*
 * Binds the Mira chat screen layout: a ConstraintLayout root, also exposed as backdropView,
 * holding a chat input card with its text field, an empty-state group, a RecyclerView and two
 * included layouts. inflate builds the tree from R.layout.fragment_mira and passes it to bind,
 * which finds eleven children by id. bind wraps the header and shortcuts children in
 * MiraHeaderBinding and FlashcardShortcutsItemBinding and only then constructs this object. A
 * missing child stops bind at that id, which is logged by resource name through Debug.e.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentMiraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself under a second name; bind fills it by casting rootView, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout backdropView;

  @NonNull
  public final MaterialCardView chatInputCard;

  @NonNull
  public final TextInputLayout chatInputLayout;

  @NonNull
  public final TextInputEditText chatInputText;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateMessageLine1;

  @NonNull
  public final TextView emptyStateMessageLine2;

  /**
   * Nested binding for the included header, so its views are reached through that binding's own
   * fields rather than being found again.
   */
  @NonNull
  public final MiraHeaderBinding header;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding built from the view under R.id.shortcuts, giving typed access to that included
   * layout's views.
   */
  @NonNull
  public final FlashcardShortcutsItemBinding shortcuts;

  private FragmentMiraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backdropView, @NonNull MaterialCardView chatInputCard,
      @NonNull TextInputLayout chatInputLayout, @NonNull TextInputEditText chatInputText,
      @NonNull ConstraintLayout emptyState, @NonNull ImageView emptyStateImage,
      @NonNull TextView emptyStateMessageLine1, @NonNull TextView emptyStateMessageLine2,
      @NonNull MiraHeaderBinding header, @NonNull ConstraintLayout inputLayout,
      @NonNull RecyclerView recyclerView, @NonNull FlashcardShortcutsItemBinding shortcuts) {
    this.rootView = rootView;
    this.backdropView = backdropView;
    this.chatInputCard = chatInputCard;
    this.chatInputLayout = chatInputLayout;
    this.chatInputText = chatInputText;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateMessageLine1 = emptyStateMessageLine1;
    this.emptyStateMessageLine2 = emptyStateMessageLine2;
    this.header = header;
    this.inputLayout = inputLayout;
    this.recyclerView = recyclerView;
    this.shortcuts = shortcuts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mira, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to ConstraintLayout before searching, since findChildViewById only looks below
   * the root; a root of another type throws ClassCastException before any lookup.
   */
  @NonNull
  public static FragmentMiraBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    ConstraintLayout backdropView = (ConstraintLayout) rootView;
    int id;
    // The eleven lookups run sorted by id name, so if both empty_state_image and recycler_view are
    // missing, empty_state_image is the one logged.
    missingId: {
      id = R.id.chat_input_card;
      MaterialCardView chatInputCard = ViewBindings.findChildViewById(rootView, id);
      if (chatInputCard == null) {
        break missingId;
      }

      id = R.id.chat_input_layout;
      TextInputLayout chatInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatInputLayout == null) {
        break missingId;
      }

      id = R.id.chat_input_text;
      TextInputEditText chatInputText = ViewBindings.findChildViewById(rootView, id);
      if (chatInputText == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_image;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.empty_state_message_line_1;
      TextView emptyStateMessageLine1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessageLine1 == null) {
        break missingId;
      }

      id = R.id.empty_state_message_line_2;
      TextView emptyStateMessageLine2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessageLine2 == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound only after its null check, so the nested bind receives a non-null
      // view.
      MiraHeaderBinding binding_header = MiraHeaderBinding.bind(header);

      id = R.id.input_layout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shortcuts;
      View shortcuts = ViewBindings.findChildViewById(rootView, id);
      if (shortcuts == null) {
        break missingId;
      }
      // Same order as for the header: the null check comes first, then the view is wrapped in its
      // own binding.
      FlashcardShortcutsItemBinding binding_shortcuts = FlashcardShortcutsItemBinding.bind(shortcuts);

      return new FragmentMiraBinding((ConstraintLayout) rootView, backdropView, chatInputCard,
          chatInputLayout, chatInputText, emptyState, emptyStateImage, emptyStateMessageLine1,
          emptyStateMessageLine2, binding_header, inputLayout, recyclerView, binding_shortcuts);
    }
    // For example, if only shortcuts is absent, every earlier check passes, id equals
    // R.id.shortcuts, and the log names that id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
