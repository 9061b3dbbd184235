/*
 * Hosts the home screen: a bottom navigation bar whose tabs come from items loaded by
 * BottomNavigationViewModel, a trial banner driven by the user's upgrade status, and prompts for
 * deeplinks, in-app updates, splash results, notifications and sharing. Item maps keyed by menu
 * item id are turned into menu items by updateBottomNavigation, which stores each item's visible
 * position under KEY_DASHBOARD_INDEX. selectTabIndex matches that position to select a tab, and
 * the selection runs onNavigationItemSelected, which swaps the container fragment. Changes to
 * purchase receipts or user data, and the end of the trial countdown, go through
 * updateUserContent, which re-reads the status, redraws the banner and reloads navigation. Update
 * checks flow from checkForAppUpdate through handleAppUpdateInfo to requestAppUpdate, and a
 * cancelled flow is re-checked as a rejection.
 */
package com.qualadex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.NotificationHelper;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.SplashResults;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.TourHelper;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.ShareFreeTrialDialog;
import com.qualadex.android.fragment.TabbedFragment;
import com.qualadex.android.fragment.TabbedInnerFragment;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.viewmodel.BottomNavigationViewModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.DelicateCoroutinesApi;

/**
 * The activity is both the bottom bar's item-selected listener and the install-state listener for
 * flexible updates, so both kinds of callback land on this one instance.
 */
public class HomeWidgetActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener, InstallStateUpdatedListener {

    /**
     * Extras key for an item's visible tab position; selectTabIndex reads it with -1 as the
     * default, so an item that was never given a position never matches.
     */
    public static final String KEY_DASHBOARD_INDEX = "key_dashboard_index";

    /**
     * Replaced by every checkForAppUpdate call and null until the first one, which is why
     * onDestroy and requestInstallUpdate check it before use.
     */
    private AppUpdateManager mAppUpdateManager;
    /**
     * Snapshot from UserHelper.getUpgradeStatus, refreshed in onCreate, onResume and
     * updateUserContent; the trial banner, the share prompt and the banner analytics all read it.
     */
    private UserHelper.UpgradeStatus mUpgradeStatus;
    private BottomNavigationView mBottomNavigationView;
    private BottomNavigationViewModel mBottomNavigationViewModel;
    /**
     * Kept so onPause can cancel the countdown that checkTrialBannerStatus started.
     */
    private CountDownTimer mTrialCountDownTimer;
    /**
     * Insertion order of this map is the tab order. applyNavigationItems replaces it as a whole
     * rather than merging into it.
     */
    private LinkedHashMap<Integer, NavigationItemAsset> mBottomNavigationItemsAssets = new LinkedHashMap<>();
    private ContentObserver mContentObserver;
    private TextView mTrialDetails;
    private TextView mTrialMemberCta;
    private View mTrialBannerContainer;
    private View mContainer;
    /**
     * Enabled only while a tab other than the first is shown, so pressing back on the first tab
     * falls through to the default back handling.
     */
    private OnBackPressedCallback mOnBackPressedCallback;
    /**
     * Dashboard id taken from a "dashboard" deeplink, 0 otherwise; it guides the first tab choice,
     * is passed to TabbedInnerFragment, and is reset to 0 once selectTabIndex selects an item.
     */
    private int mPreferredDashboardId;

    @Override
    public int getContentView() {
        return R.layout.activity_home_widget;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        Debug.v();
        // Tagged after the base toolbar setup, so the screen tag is sent each time the toolbar is
        // set up.
        Analytics.tagScreen(getString(R.string.screen_tag_home_dashboards));
    }

    @Override
    public boolean displayToolbarTitle() {
        return false;
    }

    @Override
    public boolean supportsAiAssistant() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the view model and observers are created, because the
        // callbacks that follow write to these fields.
        super.onCreate(savedInstanceState);

        Debug.v("savedInstanceState: %s", savedInstanceState);

        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mBottomNavigationView
                .setOnItemSelectedListener(this);

        mTrialBannerContainer = findViewById(R.id.trial_banner);
        mTrialBannerContainer.setOnClickListener(new HomeWidgetClickListener(this, 0));

        mTrialDetails = findViewById(R.id.details);
        mTrialMemberCta = findViewById(R.id.member_cta);

        mContainer = findViewById(R.id.container);

        // Create view model.
        mBottomNavigationViewModel = BottomNavigationViewModel.getFactory().create(BottomNavigationViewModel.class,
                BottomNavigationViewModel.creationExtras(new BottomNavigationViewModel.RepositoryImpl()));
        mBottomNavigationViewModel.getData().observe(this, new ActivityDataObserver(this, 1));

        // Register for changes to purchase receipts and user data.
        mContentObserver = new ContentObserver(new Handler()) {
            // The Handler is created on the thread that runs onCreate, the main thread, so
            // onChange and the view updates in updateUserContent run there too.
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Debug.v("Data updated (selfChange: %b, uri: %s)", selfChange, uri);

                // Process changes.
                updateUserContent();
            }
        };
        // Receipts are watched only at their exact URI (false), while user data also reports
        // changes at any descendant URI (true). Both registrations share one observer, so the
        // single unregister in onDestroy removes both.
        mContext.getContentResolver().registerContentObserver(DatabaseContract.PurchaseReceipts.CONTENT_URI, false, mContentObserver);
        mContext.getContentResolver().registerContentObserver(DatabaseContract.User.CONTENT_URI, true, mContentObserver);

        // Reload content.
        updateUpgradeStatus();
        // The upgrade status is read before navigation reloads; the loaded items come back later
        // through applyNavigationItems, which rebuilds the bar.
        reloadNavigation();

        // Check for activity tasks when app is being fresh launched.
        if (savedInstanceState == null) {
            // Check if this activity was opened from a deeplink.
            checkForDeeplinks();

            // Check for available update.
            checkForAppUpdate(false);

            // Like the deeplink and update checks above, this runs only on a fresh launch, so a
            // recreation does not repeat the prompts. checkForDeeplinks runs before
            // updateBottomNavigation so that a dashboard deeplink's id is already set when the
            // first tab is chosen.
            checkShareAppMessage();

            // Setup navigation to be shown.
            updateBottomNavigation();

            // Check if an upgrade screen needs to be shown (based on splash screen results).
            checkSplashScreenResults();
        }

        // Starts disabled; onNavigationItemSelected turns it on whenever the shown tab's menu
        // order is not 0.
        mOnBackPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // A TabbedFragment may handle back itself by navigating within its own tabs. Only
                // when navigateBack returns false does back move to the first tab, and selecting
                // that tab disables this callback again.
                Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
                if (fragment instanceof TabbedFragment) {
                    TabbedFragment tabbedFragment = (TabbedFragment) fragment;
                    boolean canGoBack = tabbedFragment.navigateBack();
                    Debug.v("canGoBack: %b", canGoBack);
                    if (canGoBack) {
                        return;
                    }
                }

                selectTabIndex(0, false);
            }
        };

        // Registered with the activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Debug.v();

        // Unregister from changes to purchase receipts and user data.
        mContext.getContentResolver().unregisterContentObserver(mContentObserver);

        // Unregister installed update listener
        if (mAppUpdateManager != null) {
            mAppUpdateManager.unregisterListener(this);
        }
    }

    /**
     * Returns whether BottomNavigationView should mark the item as selected. It returns false for
     * unknown ids and for destinations opened outside the tabs, so in those cases the previous tab
     * stays highlighted.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Debug.v("menuItem: %s", menuItem);

        // Get the associated navigation item asset.
        NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(menuItem.getItemId());
        if (navigationItemAsset != null) {
            // Everything below works on this copy built from the stored asset, including the
            // extras added for upgrade destinations and the asset sent to analytics.
            NavigationItemAsset navigationItemAssetCopy = new NavigationItemAsset(mContext, navigationItemAsset);

            // Check how the navigation item asset is supported.
            String destination = navigationItemAssetCopy.getNavigationDestination();
            Debug.v("destination: %s", destination);
            final boolean supported = NavigationDestination.isNavigationItemSupportedInsideTab(destination);
            Debug.v("supported: %b", supported);
            if (supported) {
                // Update the menu item icons.
                setupBottomNavigationMenuItem(mContext, menuItem, navigationItemAssetCopy, true);

                TabbedFragment fragment = null;
                // A "dashboard_group" item gets a TabbedInnerFragment that carries the preferred
                // dashboard id, so a dashboard deeplink can open inside its group. Any other
                // supported destination gets a plain TabbedFragment.
                if ("dashboard_group".equals(navigationItemAssetCopy.getNavigationDestination())) {
                    fragment = TabbedInnerFragment.newInstance(navigationItemAssetCopy, mPreferredDashboardId);
                } else {
                    fragment = TabbedFragment.newInstance(navigationItemAssetCopy);
                }

                // commitAllowingStateLoss lets the swap happen even after the activity state has
                // been saved, with the risk that the transaction is lost if the activity is
                // restored.
                mFragmentManager.beginTransaction()
                        .replace(R.id.container, fragment)
                        .commitAllowingStateLoss();
                // The container's accessibility description follows the tab title, so screen
                // readers announce which tab's content is shown.
                mContainer.setContentDescription(menuItem.getTitle());

                // Menu order equals the visible index set in updateBottomNavigation, so order 0
                // means the first tab. Example: selecting the third item (order 2) enables the
                // back callback, and selecting the first disables it.
                mOnBackPressedCallback.setEnabled(menuItem.getOrder() != 0);
            }
            else {
                // Set the preferred PO configuration for upgrade destinations.
                if (NavigationDestination.isUpgradeDestination(destination)) {
                    // An upgrade destination opened from the bar is tagged with the buy-now
                    // preferred purchase-order config before FragmentFactory opens it.
                    navigationItemAssetCopy.getExtraBundle().putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_buy_now);
                }

                FragmentFactory.setFragment((Activity) mContext, navigationItemAssetCopy);
            }
            // Analytics run for both branches and use the copy, so the event reflects any extras
            // added above.
            sendAnalytics(navigationItemAssetCopy);

            return supported;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        Debug.v();

        // Cancel any running count down timers.
        if (mTrialCountDownTimer != null) {
            // Stops the countdown ticks while the activity is paused. onResume calls
            // checkTrialBannerStatus, which starts a new timer from the time then remaining.
            mTrialCountDownTimer.cancel();
        }
    }

    @OptIn(markerClass = DelicateCoroutinesApi.class)
    @Override
    public void onResume() {
        // Runs on every resume, including the first, so each step must tolerate repetition; the
        // notification and share prompts limit themselves with stored flags, cooldowns and
        // timestamps.
        super.onResume();

        Debug.v();

        // Update upgrade status.
        updateUpgradeStatus();

        // Check the status of the trial.
        checkTrialBannerStatus();

        // Check if a tour needs to be played.
        TourHelper.checkForTour(
                mContext,
                "topic_bookmarks",
                mContext.getString(R.string.tour_topic_bookmarks_2_title),
                mContext.getString(R.string.tour_topic_bookmarks_2_text),
                null,
                "bookmarks",
                false,
                2
        );

        // Start syncing analytics data.
        Analytics.syncAnalyticsData(this);

        checkNotificationsEnabled();

        // Check if share free trial ab test is enabled
        checkShareFreeTrialABTest();

        // Schedule Mira worker.
        Mira.scheduleAssistantWorker(getApplicationContext());

        // Update assistant scope
        updateMiraScope("home");

        // The user session for rate limiting is started after the other resume work.
        RateLimitHelper.initUserSession(this.mContext);
    }

    @Override
    public void onStateUpdate(InstallState installState) {
        Debug.v("Install status: %s; Install error code: %s", installState.installStatus(), installState.installErrorCode());
        switch (installState.installStatus()) {
            case InstallStatus.DOWNLOADED:
                requestInstallUpdate();
                break;
            case InstallStatus.FAILED:
                Debug.v("App update failed. Error code: %s", installState.installErrorCode());
                break;
            case InstallStatus.CANCELED:
                Debug.v("User cancelled app update.");
                break;
        }
    }

    private void checkForAppUpdate(boolean didUserReject) {
        // Each call builds a new AppUpdateManager and asks for update info asynchronously. Only a
        // success listener is attached, so a failed query does nothing. didUserReject is true only
        // when processAppUpdateLauncherResult saw a cancelled flow.
        Debug.v("Checking for app update.");

        mAppUpdateManager = AppUpdateManagerFactory.create(mContext);
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo ->
                // On successful update info retrieval.
                handleAppUpdateInfo(didUserReject, appUpdateInfo));
    }

    private void checkForDeeplinks() {
        // Routes the inherited mNavigationItemAsset. Home-type destinations need nothing,
        // "dashboard" only records an id for the later tab choice, an assistant notification opens
        // Mira at its message when Mira is available, and any other destination is started by
        // FragmentFactory.
        Debug.v("Deeplink: %s", mNavigationItemAsset);
        switch (mNavigationItemAsset.getNavigationDestination()) {
            case "home" :
            case "login" :
            case "home_reference":
            case "internal_landing":
                Debug.v("Already on home screen.");
                break;

            case "dashboard":
                Debug.v("Dashboard");
                // Stored here and used only later by updateBottomNavigation and
                // onNavigationItemSelected, since the tabs do not exist yet at this point.
                mPreferredDashboardId = mNavigationItemAsset.getResourceId();
                break;

            case "internal_assistant_notification":
                Debug.v("Assistant message from notification");
                if (Mira.isAvailable()) {
                    long messageId = mNavigationItemAsset.getResourceId();
                    Debug.v("messageId: %s", messageId);
                    // The message is dismissed as an in-app message and then opened, so it does
                    // not also appear as a pending in-app prompt.
                    mMiraSharedViewModel.dismissInAppMessage(messageId);
                    mMiraSharedViewModel.openToMessage(messageId);
                    openMira();
                }
                break;

            default:
                FragmentFactory.startDeeplinkNavigationItem(this, mNavigationItemAsset);
                break;
        }
    }

    private void checkNotificationsEnabled() {
        // The pre-permission modal appears only when all three hold: the general channel is off,
        // the dashboard modal eligibility flag is set, and the cooldown has ended.
        Debug.v();
        if (!NotificationHelper.isGeneralChannelEnabled(mContext) &&
                NotificationHelper.isEligibleForDashboardNotificationModal(mContext) &&
                NotificationHelper.isNotificationModalCoolDownFinished(mContext)) {

            HashMap<String, String> eventMap = new HashMap<>();
            // The same map instance goes to the created listener and to both button listeners;
            // trackNotificationModalCreated adds the title to it.
            eventMap.put(getString(R.string.property_source_type), getString(R.string.value_dashboard));

            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // it ends only through one of its two buttons.
            CustomDialogFragment dialog = new CustomDialogFragment.Builder(mContext)
                    .setCancelable(false)
                    .setProductVarTypeId(R.string.modal_config_push_notification_dashboard)
                    .setIcon(R.drawable.ic_calendar_clock)
                    .setIconHeight(R.dimen.modal_icon_size)
                    .setTitle(R.string.news_you_can_use)
                    .setSubTitle(R.string.turn_on_notifications)
                    .setOnDialogCreatedListener(new TabAndDialogListener(this, eventMap))
                    .setPositiveButton(getString(R.string.yes), new HomeWidgetDialogClickListener(this, eventMap, 0))
                    .setNegativeButton(R.string.not_right_now, new HomeWidgetDialogClickListener(this, eventMap, 1))
                    .create();
            dialog.show();

            // Eligibility is cleared and the cooldown updated as soon as the modal is shown,
            // whatever the answer, so the next resume does not show it again.
            NotificationHelper.setEligibleForDashboardNotificationModal(mContext, false);
            NotificationHelper.updateNotificationModalCoolDownState(mContext);
        }
    }

    private void checkShareAppMessage() {
        ShareHelper.checkHomeShareMessage(this);
    }

    /**
     * Will check if free trial share ab test is enabled and if it needs to be shown by viewing the
     * user's current UpgradeStatus. Then it will check if it has been shown to this user or if it
     * needs to be shown a second time if it has been at least 3 days since it was first shown.
     */
    private void checkShareFreeTrialABTest() {
        Debug.v();

        // The prompt needs a non-null status, the A/B flag enabled and the NO_UPGRADE_AVAILABLE
        // status; a trial or upgradeable user never sees it.
        if (mUpgradeStatus != null &&
                ApptimizeHelper.enableShareFreeTrial(mContext) &&
                UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(mUpgradeStatus.status) &&
                !UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(mUpgradeStatus.status)) {
            Debug.v("user is paid check when it was purchased");
            final PurchaseOrderAsset purchaseOrder = mUpgradeStatus.highestNonTrialActivePurchaseOrder;

            // Without a receipt on the highest non-trial active order, nothing is shown and no
            // timestamps are stored.
            if (purchaseOrder != null && purchaseOrder.getPurchaseReceipt() != null) {
                final int activeUserId = UserHelper.getActiveUser(mContext);
                final long timePurchased = mUpgradeStatus.highestNonTrialActivePurchaseOrder.getPurchaseReceipt().getPurchasedAt();
                final long timeNow = System.currentTimeMillis();
                Debug.v("timePurchased: %s, timeNow: %s", timePurchased, timeNow);
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                // Per-user key with suffix _1 that holds when the first prompt was shown; 0 means
                // it was never shown.
                final long countMillis = sharedPreferences.getLong(String.format("share_free_trial_reminder_user_%1$s_1", activeUserId), 0);

                // check if the dialog has been shown yet
                if (countMillis == 0) {
                    ShareFreeTrialDialog.display(mFragmentManager);

                    // set this time to show the reminder
                    sharedPreferences.edit()
                            .putLong(String.format("share_free_trial_reminder_user_%1$s_1", activeUserId), timeNow)
                            .apply();
                    Analytics.trackEvent(mContext, getString(R.string.event_viewed_ab_share_popup_1_from_home_screen));
                } else {
                    final long countMillis2 = sharedPreferences.getLong(String.format("share_free_trial_reminder_user_%1$s_2", activeUserId), 0);
                    // 72 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int. Example: first
                    // shown at T, the second prompt appears on the first resume after T +
                    // 259,200,000 and is stored under _2. Once both keys are set, neither branch
                    // shows the prompt again.
                    final long time3DaysLater = countMillis + 72 * 60 * 60 * 1000;

                    if (countMillis2 == 0 && time3DaysLater < timeNow) {
                        ShareFreeTrialDialog.display(mFragmentManager);
                        // set this time to show the reminder
                        sharedPreferences.edit()
                                .putLong(String.format("share_free_trial_reminder_user_%1$s_2", activeUserId), timeNow)
                                .apply();
                        Analytics.trackEvent(mContext, getString(R.string.event_viewed_ab_share_popup_2_from_home_screen));
                    }
                }
            }
        }
    }

    private void checkSplashScreenResults() {
        // Results are read from the "key_intent_extra" bundle. The onboarding upgrade takes
        // precedence over the regular one, and without the bundle or the parcelable nothing is
        // shown.
        Debug.v();
        Bundle intentExtras = getIntent().getBundleExtra("key_intent_extra");
        if (intentExtras != null) {
            SplashResults splashResults = intentExtras.getParcelable("args_splash_results");
            Debug.v("splashResults: %s", splashResults);

            if (splashResults != null) {
                if (splashResults.showOnboardingUpgrade) {
                    // Show upgrade screen designed for onboarding.
                    showOnboardingUpgradeScreen();
                } else if (splashResults.showUpgrade) {
                    // Show upgrade screen.
                    showUpgradeScreen();
                }
            }
        }
    }

    private void checkTrialBannerStatus() {
        // Sets the banner to one of three states from mUpgradeStatus: an active trial with a live
        // countdown, an expired trial when the product var allows it, or hidden.
        Debug.v();

        // Check the user's upgrade status.
        if (mUpgradeStatus.status == UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE) {
            // The countdown runs for the active trial receipt's expiry minus the current time, in
            // milliseconds.
            Debug.v("Trial Active");

            // Start a count down timer.
            mTrialCountDownTimer = new TrialCountDownTimer(mUpgradeStatus.highestTrialActivePurchaseOrder.getPurchaseReceipt().getExpiresAt() - System.currentTimeMillis()) {
                @Override
                public void updateTimerView(@NonNull TrialCountDownTimer.TimeHolder timeHolder) {
                    Debug.v("Trial Time Remaining: %s", timeHolder.toString());

                    String details;
                    // Days are rounded up by adding one to the whole days. Example: 50 hours left
                    // gives 50 / 24 + 1 = 3 days, exactly 24 hours gives 2 days, and 23 hours
                    // shows hours, minutes and seconds instead.
                    if (timeHolder.hours >= 24) {
                        long days = (timeHolder.hours / 24) + 1;
                        details = getString(R.string.x_remain_of_full_free_access, getString(R.string.x_days, days));
                    } else {
                        details = getString(
                                R.string.x_remain_of_full_free_access,
                                getString(R.string.x_hr_y_min_z_sec, timeHolder.hours, timeHolder.minutes, timeHolder.seconds));
                    }

                    mTrialDetails.setText(details);
                }

                @Override
                public void onFinish() {
                    // On expiry, updateUserContent re-reads the status, so the banner switches to
                    // its expired or hidden form without waiting for a resume.
                    Debug.v("Trial Time's Up");

                    // Update user content.
                    updateUserContent();
                }
            }.start();

            // Active-trial colours; the expired branch below sets its own colours, because the
            // same views are reused for both states.
            mTrialMemberCta.setTextColor(ContextCompat.getColor(mContext, R.color.accent_three));
            mTrialBannerContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.nav_item_5));
            mTrialBannerContainer.setVisibility(View.VISIBLE);
        } else if (mUpgradeStatus.status == UserHelper.UpgradeStatus.Status.TRIAL_EXPIRED || (mUpgradeStatus.status == UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE && mUpgradeStatus.latestTrialExpiredPurchaseOrder != null)) {
            // The trial has expired, or the user can upgrade and has an expired trial.
            Debug.v("Trial Expired and user can upgrade");

            // Check if the trial expired banner is enabled via product vars.
            boolean showExpiredTrialBanner = AssetHelper.loadProductVar(mContext, getString(R.string.show_expired_trial_banner), false);
            // The product var defaults to false, so the expired banner stays hidden unless the var
            // is enabled.
            Debug.v("showExpiredTrialBanner: %b", showExpiredTrialBanner);
            if (showExpiredTrialBanner) {
                // Show the expired trial banner.
                mTrialDetails.setText(getString(R.string.your_full_access_has_expired));

                mTrialMemberCta.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTrialBannerContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.accent_two));
                mTrialBannerContainer.setVisibility(View.VISIBLE);
            } else {
                // Hide the trial banner.
                mTrialBannerContainer.setVisibility(View.GONE);
            }
        } else {
            Debug.v("Trial Not Available");
            mTrialBannerContainer.setVisibility(View.GONE);
        }
    }

    private void createMenuTags() {
        // Tags each bottom bar item view with its destination string. This relies on the bar's
        // first child being the BottomNavigationMenuView and on its children being in menu order;
        // an item with no stored asset or no matching child view is left untagged.
        Debug.v();

        // Get the inner bottom menu view so we can tag each row.
        View firstMenuItem = mBottomNavigationView.getChildAt(0);
        if (firstMenuItem instanceof BottomNavigationMenuView) {
            // Get the menu.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) firstMenuItem;
            Menu menu = mBottomNavigationView.getMenu();

            // Iterate menu.
            for (int index = 0; index < menu.size(); index++) {
                // Get the menu item.
                MenuItem menuItem = menu.getItem(index);

                // Get the associated navigation item asset.
                NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(menuItem.getItemId());
                if (navigationItemAsset != null) {
                    // Set the tag.
                    View menuItemView = menuView.getChildAt(index);
                    if (menuItemView != null) {
                        menuItemView.setTag(navigationItemAsset.getNavigationDestination());
                    }
                }
            }
        }
    }

    private int getMenuIconResourceId(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, boolean selected) {
        // Returns 0 when the item has no icon id; otherwise it resolves the drawable named
        // "nav_icon_" plus the id. Example: inactive id 7 with no nav_icon_7 drawable gives
        // icon_btn_default. A selected lookup that fails stays 0, so that setMenuIcon can fall
        // back to the inactive icon.
        int navigationIconId = selected
                ? navigationItemAsset.getActiveNavigationIconId()
                : navigationItemAsset.getNavigationIconId();

        if (navigationIconId != 0) {
            navigationIconId = Utils.getResourceDrawableFromString(context, "nav_icon_" + navigationIconId);
            // If the non-active icon resource is not found, then fall back to default icon.
            if (navigationIconId == 0 && !selected) {
                navigationIconId = R.drawable.icon_btn_default;
            }
        }

        return navigationIconId;
    }

    private void handleAppUpdateInfo(boolean userRejected, AppUpdateInfo appUpdateInfo) {
        // With no rejection, an update of priority above 3 that allows IMMEDIATE starts an
        // immediate flow; otherwise an update that is stale with FLEXIBLE allowed starts a
        // flexible one. After a rejection, only a critical update reaches the required-update
        // dialog. Example: priority 4 after a rejection does nothing.
        Debug.v("Update availability: %s; Update version code: %s", appUpdateInfo.updateAvailability(), appUpdateInfo.availableVersionCode());
        switch (appUpdateInfo.updateAvailability()) {
            case UpdateAvailability.UNKNOWN:
            case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                Debug.v("No app updates");
                break;

            case UpdateAvailability.UPDATE_AVAILABLE:
                Debug.v("Update available. Priority: %s", appUpdateInfo.updatePriority());

                if (!userRejected) {
                    if (isHighPriorityUpdate(appUpdateInfo)) {
                        requestAppUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
                    } else if (notifyOfStaleUpdate(appUpdateInfo)) {
                        // The listener is registered before the flexible request, so download
                        // progress reaches onStateUpdate.
                        mAppUpdateManager.registerListener(this);
                        requestAppUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE);
                    }
                } else if (isCriticalUpdate(appUpdateInfo)) {
                    notifyUpdateRequired(appUpdateInfo);
                }

                break;

            // An update already started by the app resumes as an immediate flow when it is high
            // priority; otherwise a flexible download that has already finished goes straight to
            // the restart prompt.
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                Debug.v("Update in progress. Continuing...");

                if (isHighPriorityUpdate(appUpdateInfo)) {
                    requestAppUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    requestInstallUpdate();
                }
                break;
        }
    }

    private boolean isCriticalUpdate(AppUpdateInfo appUpdateInfo) {
        // Priority 5, the top of the 0–5 range set for an update in the Play Console, counts as
        // critical only if an immediate flow is allowed.
        return appUpdateInfo.updatePriority() == 5 &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
    }

    private boolean isHighPriorityUpdate(AppUpdateInfo appUpdateInfo) {
        // Priorities 4 and 5 count as high.
        return appUpdateInfo.updatePriority() > 3 &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
    }

    private boolean notifyOfStaleUpdate(AppUpdateInfo appUpdateInfo) {
        Integer staleDays = appUpdateInfo.clientVersionStalenessDays();
        // Unknown staleness (null) counts as stale. Example: 2 days gives false, and 4 days gives
        // true when FLEXIBLE is allowed.
        return ((staleDays == null || staleDays > 3) &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));
    }

    private void notifyUpdateRequired(AppUpdateInfo appUpdateInfo) {
        // Reached only after the user backed out of an update flow for a critical update. The
        // dialog cannot be cancelled, so the user must press one of its two buttons.
        new CustomDialogFragment.Builder(mContext)
                .setTitle(R.string.update_required)
                .setSubTitle(R.string.critical_update_required)
                .setPositiveButton(R.string.update_now, new MultiDialogClickListener(this, appUpdateInfo, 3))
                .setNegativeButton(R.string.later, new ActivityDialogClickListener(this, 2))
                .setCancelable(false)
                .create()
                .show();
    }

    private void processAppUpdateLauncherResult(ActivityResult result) {
        // Returns early if the context or result is null. RESULT_CANCELED re-runs the check as a
        // rejection, which can lead to the required-update dialog; RESULT_OK and any other code
        // are only logged.
        Debug.v(result);

        if (mContext == null || result == null) {
            return;
        }

        Debug.v("App Update Activity Response: %s", result.getResultCode());
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                Debug.v("User accepted app update");
                break;
            case Activity.RESULT_CANCELED:
                Debug.v("User rejected app update");
                checkForAppUpdate(true);
                break;
        }

    }

    //region Actions

    private void selectTabIndex(int selectIndex, boolean forceSelection) {
        // Selects the first item whose stored KEY_DASHBOARD_INDEX equals selectIndex, through the
        // bar, so onNavigationItemSelected swaps the fragment. Example: with stored indices 0, 1
        // and 2, selectIndex 1 picks the second item; an index with no match selects nothing.
        // Without forceSelection, an item that is already selected is left alone.
        Debug.v("selectIndex: %b", selectIndex);

        boolean itemSelected = false;

        int selectedItemId = mBottomNavigationView.getSelectedItemId();
        Debug.v("selectedItemId: %d", selectedItemId);

        if (mBottomNavigationItemsAssets.size() > 0) {
            for (Map.Entry<Integer, NavigationItemAsset> entry : mBottomNavigationItemsAssets.entrySet()) {
                Integer itemId = entry.getKey();
                NavigationItemAsset navigationItemAsset = entry.getValue();

                int dashboardIndex = navigationItemAsset.getExtraBundle().getInt(KEY_DASHBOARD_INDEX, -1);
                if (dashboardIndex == selectIndex) {
                    if (selectedItemId != itemId || forceSelection) {
                        mBottomNavigationView.setSelectedItemId(itemId);
                        itemSelected = true;
                        // Cleared only after the selection call, so later rebuilds of the bar are
                        // no longer given the deeplinked id.
                        mPreferredDashboardId = 0;
                    }
                    break;
                }
            }
        }

        Debug.v("itemSelected: %b", itemSelected);
    }

    private void sendAnalytics(@NonNull NavigationItemAsset navigationItemAsset) {
        // Send analytics data.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(mContext.getString(R.string.property_nav_item_id), String.valueOf(navigationItemAsset.getId()));
        eventMap.put(mContext.getString(R.string.property_nav_item_name), navigationItemAsset.getName());
        eventMap.put(mContext.getString(R.string.property_nav_group_id), String.valueOf(navigationItemAsset.getNavigationGroupId()));
        eventMap.put(mContext.getString(R.string.property_nav_group_name), navigationItemAsset.getExtraBundle().getString("key_navigation_group_name"));
        Analytics.trackEvent(mContext, getString(R.string.event_selected_nav_item), eventMap);
    }

    private void sendTrialBannerAnalytics() {
        // Destination and resource id stay null when no item is selected, when the selected id has
        // no stored asset, or, for the id, when it is 0. Time left is the milliseconds until the
        // active trial expires, or 0 when there is no active trial.
        HashMap<String, String> eventMap = new HashMap<>();

        String destination = null;
        String resourceId = null;

        int selectedItemId = mBottomNavigationView.getSelectedItemId();
        if (selectedItemId != 0) {
            NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(selectedItemId);
            if (navigationItemAsset != null) {
                destination = navigationItemAsset.getNavigationDestination();
                if (navigationItemAsset.getResourceId() != 0) {
                    resourceId = String.valueOf(navigationItemAsset.getResourceId());
                }
            }
        }
        eventMap.put(getString(R.string.property_destination), destination);
        eventMap.put(getString(R.string.property_resource_id), resourceId);

        long timeLeft = 0L;
        PurchaseOrderAsset highestTrialActivePurchaseOrder = mUpgradeStatus.highestTrialActivePurchaseOrder;
        if (highestTrialActivePurchaseOrder != null) {
            long expiresAt = highestTrialActivePurchaseOrder.getPurchaseReceipt().getExpiresAt();
            long now = System.currentTimeMillis();
            timeLeft = expiresAt - now;
        }
        eventMap.put(getString(R.string.property_time_left_in_trial), String.valueOf(timeLeft));

        Analytics.trackEvent(mContext, getString(R.string.event_selected_trial_banner), eventMap);
    }

    private void setMenuIcon(@NonNull Context context, @NonNull MenuItem menuItem, @NonNull NavigationItemAsset navigationItemAsset, boolean selected) {
        // If the selected icon resolves to 0, the inactive icon is used instead.
        int navigationIconId = getMenuIconResourceId(context, navigationItemAsset, selected);
        if (navigationIconId == 0) {
            // Fallback to non-active icon if active icon is not available.
            navigationIconId = getMenuIconResourceId(context, navigationItemAsset, false);
        }
        menuItem.setIcon(navigationIconId);
    }

    private void setupBottomNavigationMenuItem(@NonNull Context context, @NonNull MenuItem menuItem, @NonNull NavigationItemAsset navigationItemAsset, boolean selected) {
        Debug.v("menuItem: %s, selected: %b", menuItem, selected);

        // Before an item is marked selected, every item is reset to its inactive icon, so only one
        // item at a time shows an active icon.
        if (selected) {
            Menu menu = mBottomNavigationView.getMenu();
            for (int index = 0; index < menu.size(); index++) {
                MenuItem otherMenuItem = menu.getItem(index);
                NavigationItemAsset otherNavigationItemAsset = mBottomNavigationItemsAssets.get(otherMenuItem.getItemId());
                if (otherNavigationItemAsset != null) {
                    setMenuIcon(context, otherMenuItem, otherNavigationItemAsset, false);
                }
            }
        }

        setMenuIcon(context, menuItem, navigationItemAsset, selected);
    }

    private void showOnboardingUpgradeScreen() {
        Debug.v();
        // Create a temporary "Purchase Order" navigation asset.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("purchase_order");
        navigationItemAsset.getExtraBundle().putBoolean("key_extra_preferred_po_onboarding", true);
        navigationItemAsset.getExtraBundle().putString(getString(R.string.property_source_type),
            getString(R.string.property_upgrade_screen_source_app_launch));
        FragmentFactory.setFragment(this, navigationItemAsset);
    }

    private void showUpgradeScreen() {
        Debug.v();

        int activeUserId = UserHelper.getActiveUser(mContext);
        UserAsset user = AssetHelper.loadUser(mContext, activeUserId);
        if (user != null) {
            BaseAsset asset = SubscriptionHelper.getPreferredPurchaseOrderAsset(mContext, user);
            if (asset != null) {
                // Show fragment for the preferred purchase order.
                NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("purchase_order");
                navigationItemAsset.setResourceId(asset.getId());
                // Add "app launch" as the source.
                navigationItemAsset.getExtraBundle().putString(getString(R.string.property_source_type),
                    getString(R.string.property_upgrade_screen_source_app_launch));
                FragmentFactory.setFragment(this, navigationItemAsset);
            } else {
                // Show the upgrade screen.
                FragmentFactory.showUpgradeScreen(mContext);
            }

            // Update the flag to note that the user has viewed the upgrade screen popup.
            UserHelper.setViewedUpgradeScreenPopup(mContext);
        }
    }

    private void updateBottomNavigation() {
        // Rebuilds the menu from scratch from the stored map and adds at most getMaxItemCount
        // items in map order; any extra items are dropped. Example: three items where the second
        // matches the preferred dashboard get indices 0, 1 and 2, and then selectTabIndex(1, true)
        // opens the second.
        Debug.v();

        int preferredDashboardIndex = 0;
        int visibleIndex = 0;

        Menu menu = mBottomNavigationView.getMenu();
        menu.clear();

        int menuSize = mBottomNavigationItemsAssets.size();
        int maxMenuSize = mBottomNavigationView.getMaxItemCount();
        Debug.v("menuSize: %d, maxMenuSize: %d", menuSize, maxMenuSize);

        // With one item or none the bar is hidden; a single item is still added and selected
        // below, so its fragment is shown.
        if (menuSize > 1) {
            mBottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            mBottomNavigationView.setVisibility(View.GONE);
        }

        if (menuSize > 0 && maxMenuSize > 0) {
            for (Map.Entry<Integer, NavigationItemAsset> entry : mBottomNavigationItemsAssets.entrySet()) {
                if (maxMenuSize <= 0) {
                    break;
                }

                NavigationItemAsset navigationItemAsset = entry.getValue();
                // If several items match, the last one wins, because each match overwrites the
                // index.
                if (Utils.isPreferredDashboard(navigationItemAsset, mPreferredDashboardId)) {
                    preferredDashboardIndex = visibleIndex;
                    Debug.v("isPreferredDashboard index: %d", preferredDashboardIndex);
                }

                // Store the index of the dashboard for later use.
                navigationItemAsset.getExtraBundle().putInt(KEY_DASHBOARD_INDEX, visibleIndex);

                // Get the name to display for the menu item.
                String navItemName = navigationItemAsset.getName();

                // Add item to menu.
                MenuItem menuItem = menu.add(Menu.NONE, entry.getKey(), visibleIndex, navItemName);

                // Set the menu item icon.
                setupBottomNavigationMenuItem(mContext, menuItem, navigationItemAsset, false);

                // Increment the index for visible items.
                visibleIndex++;
                // Counts the remaining slots; the check at the top of the loop stops adding once
                // the bar is full.
                maxMenuSize--;
            }

            // Selection is forced so the container fragment is rebuilt even when the chosen id
            // equals the current selection id.
            selectTabIndex(preferredDashboardIndex, true);
            // Tags are applied only after the menu items exist, because the item views are created
            // from them.
            createMenuTags();
        }
    }

    private void updateUpgradeStatus() {
        Debug.v();

        mUpgradeStatus = UserHelper.getUpgradeStatus(mContext);
        Debug.v("upgradeStatus: %s", mUpgradeStatus.status);
    }

    private void updateUserContent() {
        // The status is read first, because the banner depends on it; navigation reloads last and
        // returns asynchronously through applyNavigationItems.
        Debug.v();

        // Update the UserAsset status
        updateUpgradeStatus();

        // Check the status of the trial.
        checkTrialBannerStatus();

        // Refresh navigation.
        reloadNavigation();
    }

    private void reloadNavigation() {
        Debug.v();

        // Starts a load on the view model; the result arrives through the data observed in
        // onCreate.
        mBottomNavigationViewModel.loadData(mContext);
    }
    //endregion

    //region Listeners
    private void applyNavigationItems(LinkedHashMap<Integer, NavigationItemAsset> navigationItemAssets) {
        Debug.v();
        // Any earlier items, including their stored tab positions, are discarded before the
        // rebuild.
        mBottomNavigationItemsAssets = navigationItemAssets;

        updateBottomNavigation();
    }

    private void dismissNotificationModal(HashMap<String, String> eventMap, DialogInterface dialog, int which) {
        Analytics.trackEvent(mContext, getString(R.string.event_dismissed_premessage_modal), eventMap);
    }

    private void exitAppOnUpdateRequired(DialogInterface dialog, int which) {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        finishAffinity();
    }

    private void onTrialBannerClickedInternal(View view) {
        // Show the upgrade screen to the user.
        FragmentFactory.showUpgradeScreen(mContext, getString(R.string.property_upgrade_screen_source_home_trial_banner), null);

        // Send analytics.
        sendTrialBannerAnalytics();
    }

    private void requestInstallUpdate() {
        // The snackbar is indefinite, so it stays until its action is used or it is dismissed.
        Debug.v("Request install update");
        if (mContext != null && mAppUpdateManager != null) {
            Snackbar snackbar = Snackbar.make(
                    mCoordinatorLayout,
                    mContext.getString(R.string.an_update_has_just_been_downloaded_restart_now),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(mContext.getString(R.string.yes), new HomeWidgetClickListener(this, 1));
            snackbar.show();
        }
    }

    private void requestAppUpdate(@NonNull AppUpdateInfo appUpdateInfo, @AppUpdateType int appUpdateType) {
        // The flow is launched through mAppUpdateLauncher, registered in a field initializer; that
        // runs during construction, before the activity starts, as registerForActivityResult
        // requires. Any exception from starting the flow is printed and not retried here.
        Debug.v("Requesting app update type code: %s", appUpdateType);

        try {
            mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, mAppUpdateLauncher,
                    AppUpdateOptions.newBuilder(appUpdateType).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void completeInstallUpdate(View view) {
        // completeUpdate installs the downloaded flexible update, which restarts the app.
        mAppUpdateManager.completeUpdate();
    }
    //endregion

    //region Interactions
    private final ActivityResultLauncher<IntentSenderRequest> mAppUpdateLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    new ActivityResultDispatcher(this, 0));
    //endregion

    //region Callbacks
    public static void onAppUpdateInfoLoaded(HomeWidgetActivity target, boolean userRejected,
            AppUpdateInfo appUpdateInfo) {
        // Each public static method takes the target activity, holds no state and forwards to one
        // private handler or field.
        target.handleAppUpdateInfo(userRejected, appUpdateInfo);
    }

    public static void onAppUpdateLauncherResult(HomeWidgetActivity target,
            ActivityResult result) {
        // Hands the update flow's result to processAppUpdateLauncherResult.
        target.processAppUpdateLauncherResult(result);
    }

    public static void onInstallSnackbarClicked(HomeWidgetActivity target, View view) {
        target.completeInstallUpdate(view);
    }

    public static void onNavigationItemsLoaded(HomeWidgetActivity target,
            LinkedHashMap<Integer, NavigationItemAsset> data) {
        // Hands a newly loaded item map to applyNavigationItems, which replaces the stored map and
        // rebuilds the bar.
        target.applyNavigationItems(data);
    }

    public static void onNotificationModalAccepted(HomeWidgetActivity target,
            HashMap<String, String> eventMap, DialogInterface dialog, int which) {
        target.acceptNotificationModal(eventMap, dialog, which);
    }

    public static void onNotificationModalCreated(HomeWidgetActivity target,
            HashMap<String, String> eventMap, CustomDialogFragment dialog) {
        target.trackNotificationModalCreated(eventMap, dialog);
    }

    public static void onNotificationModalDismissed(HomeWidgetActivity target,
            HashMap<String, String> eventMap, DialogInterface dialog, int which) {
        target.dismissNotificationModal(eventMap, dialog, which);
    }

    public static void onTrialBannerClicked(HomeWidgetActivity target, View view) {
        target.onTrialBannerClickedInternal(view);
    }

    public static void onUpdateRequiredConfirmed(HomeWidgetActivity target,
            AppUpdateInfo appUpdateInfo, DialogInterface dialog, int which) {
        target.startAppUpdateFromDialog(appUpdateInfo, dialog, which);
    }

    public static void onUpdateRequiredExit(HomeWidgetActivity target, DialogInterface dialog,
            int which) {
        target.exitAppOnUpdateRequired(dialog, which);
    }
    //endregion

    private void acceptNotificationModal(HashMap<String, String> eventMap, DialogInterface dialog,
            int which) {
        // Accepting starts the notification request for the general channel and resets the
        // cooldown, in addition to the eligibility and cooldown changes made when the modal was
        // shown.
        NotificationHelper.startNotificationsRequest(this, "hlt_notification_channel_general");
        NotificationHelper.resetNotificationModalCoolDown(mContext);
        Analytics.trackEvent(mContext, getString(R.string.event_selected_yes_on_premessage_modal), eventMap);
    }

    private void startAppUpdateFromDialog(AppUpdateInfo appUpdateInfo, DialogInterface dialog, int which) {
        // Restarts the update as an IMMEDIATE flow. Its result goes back to
        // processAppUpdateLauncherResult, so cancelling again leads back to the required-update
        // dialog.
        requestAppUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
    }

    public static TextView getTrialDetails(HomeWidgetActivity target) {
        // Exposes the banner's details view, which the countdown rewrites on every tick.
        return target.mTrialDetails;
    }

    private void trackNotificationModalCreated(HashMap<String, String> eventMap,
            CustomDialogFragment dialog) {
        // The title is added to the shared map before tracking, so the map also carries the title
        // afterwards.
        eventMap.put(getString(R.string.property_title_text), dialog.getTitle());
        Analytics.trackEvent(mContext, getString(R.string.event_viewed_premessage_modal), eventMap);
    }

    public static void selectDefaultTab(HomeWidgetActivity target) {
        // Same target as the back fallback: position 0, not forced, so it does nothing when the
        // first tab is already selected.
        target.selectTabIndex(0, false);
    }

    public static void refreshUserContent(HomeWidgetActivity target) {
        // Runs the same status, banner and navigation refresh as a data change.
        target.updateUserContent();
    }

}
