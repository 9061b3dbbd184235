/*
 * Fills the screen with the fragment that FragmentFactory chooses for the inherited navigation
 * item. The fragment is set only on first creation, and getContentView names a layout without a
 * toolbar.
 */
package com.qualadex.android.activity;

import android.os.Bundle;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;

/**
 * FullscreenActivity shows one navigation item over the whole screen, without a toolbar, e.g. the
 * expanded start widget.
 * <p/>
 * It forwards to the appropriate Fragment for "mNavigationItemAsset" using FragmentFactory.
 *
 * @see com.qualadex.android.FragmentFactory
 */
public class FullscreenActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_fullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        // After a restore, the fragment manager brings back the fragment that was already there.
        if (savedInstanceState == null) {
            // No extra arguments are passed, so the fragment shown depends only on the navigation
            // item.
            FragmentFactory.setFragment(this, mNavigationItemAsset, null);
        }
    }
}
