/*
 * Builds and holds the views of the next_up_list_holder layout: a LinearLayout root, an inner
 * LinearLayout, two TextViews for a label and a title, and an ImageView icon. The inflate
 * overloads create the tree from the layout resource and pass its root to bind, which can also
 * wrap a tree that already exists. bind finds the four children in a fixed order and builds the
 * immutable holder only when all are present. Otherwise it reports the first missing id and builds
 * nothing.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class NextUpListHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * nextUpHolder is a separate view found below the root, unlike a layout whose holder is the root
   * itself.
   */
  @NonNull
  public final LinearLayout nextUpHolder;

  @NonNull
  public final TextView nextUpLabel;

  @NonNull
  public final TextView nextUpTitle;

  @NonNull
  public final ImageView pinnedWidgetsIcon;

  private NextUpListHolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nextUpHolder, @NonNull TextView nextUpLabel,
      @NonNull TextView nextUpTitle, @NonNull ImageView pinnedWidgetsIcon) {
    this.rootView = rootView;
    this.nextUpHolder = nextUpHolder;
    this.nextUpLabel = nextUpLabel;
    this.nextUpTitle = nextUpTitle;
    this.pinnedWidgetsIcon = pinnedWidgetsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextUpListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NextUpListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with false the inflater returns this layout's root
    // for bind to wrap.
    View root = inflater.inflate(R.layout.next_up_list_holder, parent, false);
    // Attaching happens only on request and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NextUpListHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Each lookup reassigns id first, so when the break fires id names the view that was not
      // found.
      id = R.id.next_up_holder;
      LinearLayout nextUpHolder = ViewBindings.findChildViewById(rootView, id);
      if (nextUpHolder == null) {
        break missingId;
      }

      id = R.id.next_up_label;
      TextView nextUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextUpLabel == null) {
        break missingId;
      }

      id = R.id.next_up_title;
      TextView nextUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextUpTitle == null) {
        break missingId;
      }

      // The icon is searched last; if only it is missing, the three views found before it are not
      // kept, because no holder is built.
      id = R.id.pinned_widgets_icon;
      ImageView pinnedWidgetsIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinnedWidgetsIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, whatever children were found.
      return new NextUpListHolderBinding((LinearLayout) rootView, nextUpHolder, nextUpLabel,
          nextUpTitle, pinnedWidgetsIcon);
    }
    // The reported name has the form package:id/entry, for example ending in id/next_up_title when
    // the title is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
