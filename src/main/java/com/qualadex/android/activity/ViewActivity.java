package com.qualadex.android.activity;

import android.os.Bundle;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;

/**
 * ViewActivity is a generic activity class used for any navigation item.
 * <p/>
 * It forwards to the appropriate Fragment for "mNavigationItemAsset" using FragmentFactory.
 *
 * @see com.qualadex.android.FragmentFactory
 */
public class ViewActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        // Adds the fragment only on first creation. After a restore, the fragment manager brings
        // back the fragment that was already there.
        if (savedInstanceState == null) {
            // Go to the corresponding fragment
            FragmentFactory.setFragment(this, mNavigationItemAsset, null);
        }
    }
}
