/*
 * Shows one flashcard's exhibit assets in a pager and remembers, per flashcard, the page last
 * viewed. onCreate reads the flashcard id, fills the adapter and restores the saved page from
 * default shared preferences. Each page selection writes the index back and logs a viewed-exhibit
 * analytics event, and the close button finishes the activity.
 */
package com.qualadex.android.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.adapter.ExhibitsPagerAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.BaseAsset;

import java.util.HashMap;

public class ExhibitTabActivity extends BasePagerActivity implements View.OnClickListener {

    /**
     * The %s is filled with the flashcard id, so id 42 gives
     * "prefs_key_index_exhibit_flashcard_id_42" and each flashcard keeps its own saved index.
     */
    public static final String PREFS_KEY_INDEX_EXHIBIT = "prefs_key_index_exhibit_flashcard_id_%s";

    private Button mButtonClose;

    private int mFlashcardId;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v(mAssets);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        mFlashcardId = mNavigationItemAsset.getResourceId();

        mButtonClose = findViewById(R.id.btn_close);
        mButtonClose.setOnClickListener(this);

        // Notify adapters there is now data.
        mAdapter.setAssets(mAssets);

        // The saved index must be read after the adapter has its assets, because it is clamped
        // against their count.
        int position = getCurrentPosition();
        if (position > 0) {
            // Setting current item without smooth scrolling so it appears that it is already on
            // screen which is what is desired.
            mPager.setCurrentItem(position);
        } else {
            // At index 0 the pager is not moved, so the save-and-log step runs directly for the
            // first page.
            onPageSelectedBehavior(0);
        }

        setTabIcons();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    public BasePagerAdapter setupAdapter() {
        return new ExhibitsPagerAdapter((FragmentActivity) mContext, mNavigationItemAsset);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onPageSelectedBehavior(int position) {
        Debug.v("position: %d", position);

        if (mAssets.size() > 0) {
            // commit() writes synchronously rather than queuing the write as apply() would, which
            // is why the lint warning is suppressed above.
            mSharedPreferences.edit().putInt(getFormattedPrefKey(), position).commit();

            // Cast assumes every entry in mAssets is a BaseAsset.
            BaseAsset asset = (BaseAsset) mAssets.get(position);
            HashMap<String, String> properties = new HashMap<>();
            properties.put(getString(R.string.property_asset_id), String.valueOf(asset.getId()));
            properties.put(getString(R.string.property_asset_type), String.valueOf(asset.getType()));

            Analytics.trackEvent(mContext, getString(R.string.event_viewed_exhibit), properties);
        }
    }

    private int getCurrentPosition() {
        Debug.v();

        int position = mSharedPreferences.getInt(getFormattedPrefKey(), 0);
        // An index past the list end falls back to 0; a saved 5 with 3 assets gives 0, as does an
        // empty list.
        position = mAssets.size() == 0 || mAssets.size() <= position ? 0 : position;

        Debug.v("position: %d", position);

        return position;
    }

    private String getFormattedPrefKey() {
        Debug.v("flashcardId: %d", mFlashcardId);
        return String.format(PREFS_KEY_INDEX_EXHIBIT, mFlashcardId);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exhitib_tab;
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        if (view.getId() == R.id.btn_close) {
            finish();
        }
    }
}
