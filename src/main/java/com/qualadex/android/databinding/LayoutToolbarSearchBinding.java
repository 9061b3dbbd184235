/*
 * Binds the layout_toolbar_search layout: an AppBarLayout root holding a MaterialToolbar, a
 * CardView, an AppCompat SearchView and an ImageView. bind takes the root as appBar, then looks up
 * search, search_card, search_voice_icon and toolbar in that order; the first one not found is
 * logged by resource name and null is returned, otherwise the private constructor stores all six
 * references.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class LayoutToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as the AppCompat SearchView, so the layout must use that class or a subclass under this
   * id; the framework android.widget.SearchView would fail the cast.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final ImageView searchVoiceIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutToolbarSearchBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SearchView search, @NonNull CardView searchCard,
      @NonNull ImageView searchVoiceIcon, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.search = search;
    this.searchCard = searchCard;
    this.searchVoiceIcon = searchVoiceIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      AppBarLayout appBar = (AppBarLayout) rootView;

      // Order matters for the log: with search_card and toolbar both missing, the break happens at
      // search_card and toolbar is never checked.
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_card;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.search_voice_icon;
      ImageView searchVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchVoiceIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in appBar.
      return new LayoutToolbarSearchBinding((AppBarLayout) rootView, appBar, search, searchCard,
          searchVoiceIcon, toolbar);
    }
    // getResourceName resolves the id in rootView's resources, so the message shows a name of the
    // form package:id/entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
