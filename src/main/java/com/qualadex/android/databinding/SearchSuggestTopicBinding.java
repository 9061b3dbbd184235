/*
 * Binds search_suggest_topic, a ConstraintLayout root that is exposed both as getRoot and as
 * suggestTopicHolder and has one required TextView child. Inflation always goes through bind,
 * which reports a missing child's id to Debug.e.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class SearchSuggestTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView suggestTopic;

  /**
   * This is not a separate child: bind assigns the root to it, since the lookup helper never
   * returns the root view itself.
   */
  @NonNull
  public final ConstraintLayout suggestTopicHolder;

  private SearchSuggestTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView suggestTopic, @NonNull ConstraintLayout suggestTopicHolder) {
    this.rootView = rootView;
    this.suggestTopic = suggestTopic;
    this.suggestTopicHolder = suggestTopicHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggest_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.suggest_topic;
      // The lookup searches only descendants of rootView, and a view of the wrong class throws
      // ClassCastException rather than reaching the error path.
      TextView suggestTopic = ViewBindings.findChildViewById(rootView, id);
      if (suggestTopic == null) {
        break missingId;
      }

      ConstraintLayout suggestTopicHolder = (ConstraintLayout) rootView;

      return new SearchSuggestTopicBinding((ConstraintLayout) rootView, suggestTopic,
          suggestTopicHolder);
    }
    // This is reached only when suggest_topic was not found, since it is the only lookup, so the
    // message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
