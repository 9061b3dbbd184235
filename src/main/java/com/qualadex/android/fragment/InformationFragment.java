package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentInformationBinding;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * A page of explanatory text, e.g. what a progress figure means. The text and the toolbar title
 * come from the navigation item's extras "key_content" and "key_toolbar_title".
 */
public class InformationFragment extends BaseFragment {

    public static InformationFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        InformationFragment fragment = new InformationFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentInformationBinding binding = FragmentInformationBinding.inflate(inflater, container, false);

        // The content may hold HTML, which the smart view renders.
        binding.content.setContent(null, navigationItemAsset.getExtraBundle().getString("key_content"));

        mainView = binding.getRoot();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarTitle(navigationItemAsset.getExtraBundle().getString("key_toolbar_title"));
    }
}
