package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentExhibitBinding;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

/**
 * One exhibit page of the exhibit tab screen: the exhibit topic's HTML content in a web view.
 */
public class ExhibitFragment extends BaseFragment {

    private static final String KEY_TOPIC = "key_topic";

    public static ExhibitFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull TopicAsset topicAsset) {
        Debug.v("topicAsset: %s", topicAsset);

        ExhibitFragment fragment = new ExhibitFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        arguments.putParcelable(KEY_TOPIC, topicAsset);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentExhibitBinding binding = FragmentExhibitBinding.inflate(inflater, container, false);

        TopicAsset topicAsset = requireArguments().getParcelable(KEY_TOPIC);
        if (topicAsset != null) {
            binding.contentWebView.setContent(topicAsset, topicAsset.getContent());
        }

        mainView = binding.getRoot();
        return mainView;
    }
}
