/*
 * Wraps the flashcard_hotspot_answer layout, a FrameLayout root with an image, an info text and
 * two target images, in a holder with a typed field for each. inflate builds the tree and passes
 * it to bind. bind searches for the four children in a fixed order and either constructs the
 * holder or throws naming the first one not found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class FlashcardHotspotAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView hotspotImage;

  @NonNull
  public final TextView hotspotInfo;

  @NonNull
  public final ImageView hotspotTarget;

  @NonNull
  public final ImageView hotspotTargetCorrect;

  private FlashcardHotspotAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView hotspotImage, @NonNull TextView hotspotInfo,
      @NonNull ImageView hotspotTarget, @NonNull ImageView hotspotTargetCorrect) {
    this.rootView = rootView;
    this.hotspotImage = hotspotImage;
    this.hotspotInfo = hotspotInfo;
    this.hotspotTarget = hotspotTarget;
    this.hotspotTargetCorrect = hotspotTargetCorrect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardHotspotAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardHotspotAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; addView performs the attachment when requested and
    // needs a non-null parent then.
    View root = inflater.inflate(R.layout.flashcard_hotspot_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardHotspotAnswerBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    // id tracks the current lookup through all four steps. For example, if hotspot_image is
    // present but hotspot_info is not, the break leaves id at hotspot_info and the message carries
    // that resource name.
    missingId: {
      id = R.id.hotspot_image;
      ImageView hotspotImage = ViewBindings.findChildViewById(rootView, id);
      if (hotspotImage == null) {
        break missingId;
      }

      id = R.id.hotspot_info;
      TextView hotspotInfo = ViewBindings.findChildViewById(rootView, id);
      if (hotspotInfo == null) {
        break missingId;
      }

      id = R.id.hotspot_target;
      ImageView hotspotTarget = ViewBindings.findChildViewById(rootView, id);
      if (hotspotTarget == null) {
        break missingId;
      }

      id = R.id.hotspot_target_correct;
      ImageView hotspotTargetCorrect = ViewBindings.findChildViewById(rootView, id);
      if (hotspotTargetCorrect == null) {
        break missingId;
      }

      // Reaching the constructor means all four lookups succeeded, so the only remaining failure
      // is the FrameLayout cast on a root of another type.
      return new FlashcardHotspotAnswerBinding((FrameLayout) rootView, hotspotImage, hotspotInfo,
          hotspotTarget, hotspotTargetCorrect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
