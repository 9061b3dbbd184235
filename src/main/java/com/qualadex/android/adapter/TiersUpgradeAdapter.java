package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.fragment.UpgradeOptionFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;

/**
 * Pager of the tiered in-app purchase screen: one upgrade option page per purchase order, each
 * tab titled with the purchase order's name.
 */
public class TiersUpgradeAdapter extends BasePagerAdapter<PurchaseOrderAsset> {

    public TiersUpgradeAdapter(@NonNull FragmentActivity activity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(activity, navigationItemAsset);

        Debug.v();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Debug.v("position: %d", position);

        return UpgradeOptionFragment.newInstance(mNavigationItemAsset, getAssets().get(position), position);
    }

    @Override
    public int getTabCustomView() {
        return R.layout.tab_item_view_upgrade;
    }

    @Nullable
    @Override
    public String getTabTitle(int position, boolean isActive) {
        return getAssets().get(position).getName();
    }
}
