package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.fragment.ExhibitFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

/**
 * Pager of the exhibit tab screen: one page per exhibit topic of a flashcard, each tab titled with
 * the topic's title.
 */
public class ExhibitsPagerAdapter extends BasePagerAdapter<TopicAsset> {

    public ExhibitsPagerAdapter(@NonNull FragmentActivity activity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(activity, navigationItemAsset);

        Debug.v();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Debug.v("position: %d", position);

        return ExhibitFragment.newInstance(mNavigationItemAsset, getAssets().get(position));
    }

    @Override
    public int getTabCustomView() {
        return R.layout.tab_item_view;
    }

    @Nullable
    @Override
    public String getTabTitle(int position, boolean isActive) {
        return getAssets().get(position).getDisplayTitle();
    }
}
