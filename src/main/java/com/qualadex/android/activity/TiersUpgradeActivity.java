/*
 * Shows purchase order tiers in a tabbed pager and, while a trial is active, a banner that counts
 * down the trial's remaining time. onCreate builds a view model, observes its data through
 * ActivityDataObserver with selector 5, and starts loading. The observer then calls forwardAssets,
 * which fills the adapter and picks the page. The countdown is rebuilt in onResume and cancelled
 * in onPause, so it only runs while the screen is in the foreground.
 */
package com.qualadex.android.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.UserHelper;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.adapter.TiersUpgradeAdapter;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.viewmodel.PurchaseOrderUpgradeViewModel;

import java.util.ArrayList;
import java.util.Locale;

public class TiersUpgradeActivity extends BasePagerActivity {

    /**
     * Taken from the navigation item's resource id; a value above 0 selects the matching tier's
     * page once data arrives.
     */
    private int mPurchaseOrderId;

    private TextView mTrialBanner;

    private CountDownTimer mCountDownTimer;

    private PurchaseOrderUpgradeViewModel mPurchaseOrderUpgradeViewModel;

    /**
     * Cancels any running timer first, so that repeated resumes never leave two timers updating
     * the banner. The banner stays hidden unless the user's upgrade status is an active trial; in
     * that case a timer counts down from the trial receipt's expiry minus the current time.
     */
    private void setupTrialBanner() {
        Debug.v();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(mContext);
        int visibility = View.GONE;
        if (upgradeStatus.status.equals(UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE)) {
            // Captured once so the timer callbacks can format it, together with the remaining
            // time, into the trial string.
            String trialName = upgradeStatus.highestTrialActivePurchaseOrder.getName();
            mCountDownTimer = new TrialCountDownTimer(
                    upgradeStatus
                            .highestTrialActivePurchaseOrder
                            .getPurchaseReceipt()
                            .getExpiresAt() - System.currentTimeMillis()) {
                @Override
                public void updateTimerView(@NonNull TimeHolder time) {
                    if (mTrialBanner != null) {
                        mTrialBanner.setText(Html.fromHtml(String.format(Locale.getDefault(),
                                mContext.getString(R.string.time_remaining_on_trial),
                                time,
                                trialName), Html.FROM_HTML_MODE_LEGACY));
                    }
                }

                @Override
                public void onFinish() {
                    // Hides the banner as soon as the countdown ends, without waiting for the next
                    // resume.
                    if (mTrialBanner != null) {
                        Debug.v("Times up");
                        mTrialBanner.setVisibility(View.GONE);
                    }
                }
            }.start();
            visibility = View.VISIBLE;
        }
        mTrialBanner.setVisibility(visibility);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_upgrade_tiers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        mPurchaseOrderId = mNavigationItemAsset.getResourceId();
        Debug.v("Requested Purchase Order Id: %s", mPurchaseOrderId);

        mTrialBanner = findViewById(R.id.trial_banner);

        setToolbarTitle(getString(R.string.action_upgrade));

        // ViewModel
        PurchaseOrderUpgradeViewModel.PurchaseOrderUpgradeViewModelFactory factory =
                new PurchaseOrderUpgradeViewModel.PurchaseOrderUpgradeViewModelFactory(
                        new PurchaseOrderUpgradeViewModel.RepositoryImpl());
        mPurchaseOrderUpgradeViewModel = new ViewModelProvider(this, factory).get(
                PurchaseOrderUpgradeViewModel.class);
        // Selector 5 routes each emitted list through ActivityDataObserver's default branch to
        // forwardAssets and then to updateUI.
        mPurchaseOrderUpgradeViewModel.getData().observe(this, new ActivityDataObserver(this, 5));
        mPurchaseOrderUpgradeViewModel.loadData(mContext, "Tiered Pricing");
    }

    @Override
    public void onResume() {
        super.onResume();
        setupTrialBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the screen is paused; onResume calls setupTrialBanner, which
        // starts a fresh timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public BasePagerAdapter setupAdapter() {
        return new TiersUpgradeAdapter((FragmentActivity) mContext, mNavigationItemAsset);
    }

    private void updateUI(ArrayList<PurchaseOrderAsset> assets) {
        Debug.v("purchase orders: %d", assets.size());
        mAdapter.setAssets(assets);

        int count = assets.size();
        // With one tier or none, no tabs are needed, so the tab row is hidden and the pager
        // position is left as it is.
        if (count > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
            setTabIcons();

            // Defaults to the last page, and the index of an asset matching the requested id wins.
            // Example: for ids 10, 20 and 30, a requested id of 20 gives page 1, while a requested
            // id of 0 or an unmatched id gives page 2.
            int desiredPosition = count - 1;
            if (mPurchaseOrderId > 0) {
                for (int it = 0; it < count; ++it) {
                    if (assets.get(it).getId() == mPurchaseOrderId) {
                        Debug.v("Select item: %d", it);
                        desiredPosition = it;
                        break;
                    }
                }
            }

            Debug.v("Sliding to page: %d", desiredPosition);
            mPager.setCurrentItem(desiredPosition);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    // Lets the data observer deliver loaded purchase orders to this activity.
    public static void forwardAssets(TiersUpgradeActivity activity, ArrayList list) {
        activity.updateUI(list);
    }

    public static TextView getTrialBanner(TiersUpgradeActivity activity) {
        return activity.mTrialBanner;
    }

    @Override
    public void onPageSelectedBehavior(int position) {
        Debug.v(position);
        // Retitles the toolbar for each selected page, using the adapter's tab title for that
        // position.
        setToolbarTitle(String.format(
                mContext.getString(R.string.upgrade_x_version),
                mAdapter.getTabTitle(position, true)));
    }
}
