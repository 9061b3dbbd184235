/*
 * Base activity for the app's screens: it inflates the subclass layout, wires the toolbar, tints
 * the status bar for night mode, and, when a subclass opts in, hosts the Mira assistant as a side
 * panel that slides in and out. The assistant's view model delivers pending in-app messages and
 * actionable events, which become dialogs or navigation. A local broadcast receiver is registered
 * in onResume and unregistered in onPause; it reacts to sync-upgrade and re-authentication
 * requests. One back-press callback is shared by the Mira panel and the HTML5 fullscreen video
 * overlay; the methods that show them enable it and the methods that hide them disable it.
 */
package com.qualadex.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.webkit.WebChromeClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.net.UriKt;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.UserUtils;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.assistant.database.model.MessageData;
import com.qualadex.android.assistant.fragment.MiraFragment;
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel;
import com.qualadex.android.assistant.viewmodel.MiraViewModelFactory;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.LoadingDialogFragment;
import com.qualadex.android.model.AiEventAsset;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.urbanairship.Airship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must supply getContentView(), and they may override supportsAiAssistant() or
 * displayToolbarTitle() to turn the assistant or the toolbar title on or off.
 */
@SuppressWarnings("ConstantConditions")
public abstract class BaseActivity extends AppCompatActivity
    implements MiraFragment.BackdropListener {

  public static final String ARGS_SPLASH_RESULTS = "args_splash_results";

  protected Context mContext;
  protected FragmentManager mFragmentManager;

  protected NavigationItemAsset mNavigationItemAsset;
  protected ArrayList<Asset> mAssets;
  private ActionBar mActionBar;
  protected MaterialToolbar mToolbar;
  private AppBarLayout mAppBarLayout;
  protected CoordinatorLayout mCoordinatorLayout;
  /**
   * Null when the inflated layout has no R.id.base_layout view, so each use is guarded.
   */
  @Nullable
  private CustomBaseLayout mCustomBaseLayout;
  private BroadcastReceiver mBroadcastReceiver;
  /**
   * True while a forced content update or a priority-asset sync is running;
   * showAppIsUpgradingDialog sets it and isUpdateInProgress reads it.
   */
  private boolean mContentUpdateInProgress;
  /**
   * Non-null only while the upgrading dialog is showing, which stops a second dialog from being
   * created on repeated checks.
   */
  private LoadingDialogFragment mLoadingDialog;
  /**
   * Starts disabled, so back presses reach the default handling until Mira or a fullscreen video
   * is opened.
   */
  private OnBackPressedCallback mOnbackPressedCallback;
  /**
   * Stays null unless supportsAiAssistant() returned true during onCreate.
   */
  protected MiraSharedViewModel mMiraSharedViewModel;
  /**
   * Set on every onResume and passed to Analytics.flush in onPause, so it marks the start of the
   * current foreground period.
   */
  private long appStartTime;

  private void addMiraFragment() {
    Debug.v();

    // Uses replace rather than add, so running this again swaps the fragment in
    // R.id.mira_container instead of stacking a second copy; the fragment is given an empty
    // NavigationItemAsset.
    Fragment fragment = MiraFragment.newInstance(new NavigationItemAsset());
    mFragmentManager.beginTransaction()
        .replace(R.id.mira_container, fragment)
        .commit();
  }

  /**
   * Sets up the observers for the {@link MiraSharedViewModel} to observe {@link androidx.lifecycle.LiveData} changes.
   */
  private void setupMiraObservers() {
    Debug.v();

    // Both observers are bound to this activity's lifecycle, so they only receive values while the
    // activity is started and are removed when it is destroyed.
    mMiraSharedViewModel.getPendingInAppMessage().observe(this, this::handlePendingMessage);

    mMiraSharedViewModel.getActionableMessageEvent().observe(this, this::handleActionableMessage);
  }

  /**
   * Checks if the user is currently being authenticated.
   *
   * @return true if authentication is in progress, otherwise false.
   */
  private boolean isUserAuthenticating() {
    Debug.v();

    // Reads mNavigationItemAsset, so it must not run before onCreate has set that field. Example:
    // SplashActivity gives true; UserAccountActivity whose extra bundle has key_user_action 106
    // gives false; the same activity with any other value gives true; any other activity gives
    // false.
    boolean userIsAuthenticating = false;

    // Determine whether the user is signing in to the app
    boolean isSplash = mContext instanceof SplashActivity;

    boolean isUserAccount = mContext instanceof UserAccountActivity;
    boolean isProfile = isUserAccount && (mNavigationItemAsset.getExtraBundle().getInt("key_user_action") == 106);

    Debug.v("Splash: %b, UserAccount: %b, Profile: %b", isSplash, isUserAccount, isProfile);
    userIsAuthenticating = (isSplash || (isUserAccount && !isProfile));

    Debug.v("userIsAuthenticating: %b", userIsAuthenticating);

    return userIsAuthenticating;
  }

  /**
   * The history panel is closed first, so both panels slide out together when the backdrop is
   * tapped; the view argument is not used.
   */
  private void closeMiraFromBackdrop(View view) {
    // Close backdrop history
    closeMiraHistoryFragment();

    // Close the backdrop
    closeMira();
  }

  /**
   * An InAppMessage dialog appears if there is a pending message.
   *
   * @param messageData to be shown in the dialog (if present).
   */
  private void handlePendingMessage(MessageData messageData) {
    // Null values from the LiveData are ignored; a non-null message is shown once and then
    // reported to the view model as shown.
    if (messageData != null) {
      showInAppMessageDialog(messageData);
      mMiraSharedViewModel.onInAppMessageShown();
    }
  }

  private void handleActionableMessage(MessageData messageData) {
    Debug.v();

    // The message is marked handled and the event consumed even when the action is empty or does
    // not resolve to a navigation item, so a bad action is not delivered again.
    if (messageData != null) {

      //Perform action

      //If navigationItemAsset cannot be obtained
      if (messageData.getAction() != null && !messageData.getAction().isEmpty()) {
        // The action string is parsed as a URI and turned into a navigation item; FragmentFactory
        // then opens that content.
        NavigationItemAsset navigationItemAsset = Utils.getNavigationItemAssetFromUri(this, UriKt.toUri(messageData.getAction()));
        if (navigationItemAsset != null) {
          // Action: Navigate to content
          FragmentFactory.setFragment(this, navigationItemAsset);
        }
      }

      //Mark action is handled
      mMiraSharedViewModel.markActionAsHandled(messageData.getId());

      //Event is dismissed from queue
      mMiraSharedViewModel.onActionEventConsumed();
    }
  }

  /**
   * Tells the view model which message to open Mira at before sliding the panel in.
   */
  private void onInAppMessagePositive(MessageData messageData, DialogInterface dialog, int i) {
    Debug.v();

    // Open Mira at this message
    mMiraSharedViewModel.openToMessage(messageData.getId());
    openMira();
  }
  /**
   * The dismiss button only logs; the dialog closes on its own.
   */
  private static void onInAppMessageNegative(DialogInterface dialog, int i) {
    Debug.v();
  }

  /**
   * Static entry points that forward to private handlers of the given activity, for callers
   * outside this class.
   */
  public static void onInAppMessagePositiveClick (BaseActivity activity, MessageData messageData, DialogInterface dialogInterface, int i) {
    activity.onInAppMessagePositive(messageData, dialogInterface, i);
  }

  public static void onInAppMessageNegativeClick(DialogInterface dialog, int i) {
    onInAppMessageNegative(dialog, i);
  }

  private void removeMiraFragment() {
    Debug.v();

    Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_container);
    if (fragment != null) {
      mFragmentManager.beginTransaction().remove(fragment).commit();
    }
  }

  /**
   * Tracks the update state and shows or cancels the loading dialog to match. Example: prefs
   * report an update, so the dialog is created; a later call with show false cancels it and, if
   * restart is true, resets the activity. If no dialog was showing, restart has no effect.
   */
  @SuppressLint("ApplySharedPref")
  private void showAppIsUpgradingDialog(boolean show, boolean restart) {
    Debug.v("contentUpdateInProgress: %s, allowRestart: %b", show, restart);

    // Keep track of the content update in progress
    mContentUpdateInProgress = show;

    // Check if update is currently in progress
    if (isUpdateInProgress()) {
      // Show loading dialog
      if (mLoadingDialog == null) {
        // The dialog is created only once per update; repeated calls while it is showing do
        // nothing.
        mLoadingDialog = LoadingDialogFragment.newInstance(getString(R.string.app_is_upgrading));
        mLoadingDialog.show((FragmentActivity) mContext);
      }
    } else {
      // Check if we're currently showing the loading dialog
      if (mLoadingDialog != null) {
        // Cancel the dialog
        mLoadingDialog.cancel();
        mLoadingDialog = null;

        // Check if we're allowed to restart
        if (restart) {
          // The activity is reset only after a dialog was actually dismissed, so a sync that
          // finished while nothing was shown causes no reload.
          UserUtils.resetActivity(this);
        }
      }
    }
  }

  /**
   * The positive button opens Mira at this message; the negative button only closes the dialog.
   */
  private void showInAppMessageDialog(MessageData messageData) {
    Debug.v("message id: %s", messageData.getId());

    //Create dialog
    new CustomDialogFragment.Builder(mContext)
      .setSubTitle(messageData.getTitle())
      .setPositiveButton(R.string.assistant_in_app_message_show_me, (dialog, which) -> onInAppMessagePositive(messageData, dialog, which))
      .setNegativeButton(R.string.assistant_in_app_message_dismiss, BaseActivity::onInAppMessageNegative)
      .create()
      .show();

    // Cancel and dismiss the notification if it is associated with this in-app message
    if (messageData.getAi_event_id() != null) {
      // The notification id is the message's AI event id narrowed to an int, so the system
      // notification for the same event is removed once the message is shown in the app.
      Debug.v("Canceling notification for message ID: %d", messageData.getAi_event_id());
      NotificationManagerCompat.from(mContext)
        .cancel(messageData.getAi_event_id().intValue());
    }
  }

  private void hideSystemUi() {
    Debug.v();

    // Replaces all system UI flags with immersive fullscreen that also hides the navigation bar,
    // for the fullscreen video overlay.
    int visibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN |
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    getWindow().getDecorView().setSystemUiVisibility(visibility);
  }

  public static void onPendingInAppMessage(BaseActivity activity, MessageData messageData) {
    activity.handlePendingMessage(messageData);
  }

  private void showSystemUi() {
    Debug.v();

    // Replaces the flags with only LAYOUT_STABLE, so the fullscreen and hide-navigation flags set
    // by hideSystemUi are cleared together.
    int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    getWindow().getDecorView().setSystemUiVisibility(visibility);
  }

  public static void onActionableMessage(BaseActivity activity, MessageData messageData) {
    activity.handleActionableMessage(messageData);
  }

  public static void onMiraBackdropClick(BaseActivity activity, View view) {
    activity.closeMiraFromBackdrop(view);
  }

  public static boolean checkUserAuthenticating(BaseActivity activity) {
    return activity.isUserAuthenticating();
  }

  /**
   * Runs from onResume and from the broadcast receiver. Either of the two preference flags being
   * true counts as an update in progress; once both are false the dialog closes and a restart is
   * allowed.
   */
  public void checkForSyncUpgradeDialogStatus() {
    Debug.v();

    // Check if we should be displaying the content upgrade dialog
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    boolean syncForcedContentUpdate = sharedPreferences.getBoolean("SYNC_FORCED_CONTENT_UPDATE", false);
    boolean syncPriorityAssets = sharedPreferences.getBoolean("SYNC_PRIORITY_ASSETS", false);
    showAppIsUpgradingDialog(syncForcedContentUpdate || syncPriorityAssets, true);
  }

  public void closeMira() {
    Debug.v();

    // The panel width is the screen width in pixels times MiraFragment.MIRA_EXPANDED_WIDTH,
    // truncated by the int cast (for example, 863.9 becomes 863). Sliding by this width moves the
    // panel fully off the screen's end edge.
    final int width = (int) (getResources().getDisplayMetrics().widthPixels * MiraFragment.MIRA_EXPANDED_WIDTH);

    final View miraHolder = findViewById(R.id.mira_holder);
    final View miraBackground = findViewById(R.id.mira_background);
    final View miraContainer = findViewById(R.id.mira_container);

    Animator miraAnimator = ObjectAnimator.ofFloat(miraContainer, "translationX", 0, width);
    miraAnimator.setInterpolator(new FastOutLinearInInterpolator());

    Animator alphaAnimator = ObjectAnimator.ofFloat(miraBackground, "alpha", 1f, 0f);
    alphaAnimator.setInterpolator(new FastOutLinearInInterpolator());

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300);
    animatorSet.playTogether(miraAnimator, alphaAnimator);
    // Views are hidden only when the animation ends, so the slide-out stays visible for its full
    // 300 ms.
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        miraContainer.setVisibility(View.GONE);
        miraBackground.setVisibility(View.GONE);
        miraHolder.setVisibility(View.GONE);
      }
    });

    animatorSet.start();
    // Disabled at the start of the animation, so a back press during the slide-out falls through
    // to the default handling.
    mOnbackPressedCallback.setEnabled(false);

    // The fragment is told the backdrop closed only if the container really holds a MiraFragment.
    Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_container);
    if (fragment instanceof MiraFragment) {
      ((MiraFragment) fragment).onBackdropClosed();
    }
  }

  public void closeMiraHistoryFragment() {
    Debug.v();

    // Uses the same width as openHistoryFragment so the history panel slides out by exactly the
    // distance it slid in.
    final int width = (int) (getResources().getDisplayMetrics().widthPixels * MiraFragment.MIRA_EXPANDED_WIDTH);

    final View historyContainer = findViewById(R.id.mira_history_container);

    Animator animator = ObjectAnimator.ofFloat(historyContainer, "translationX", 0, width);
    animator.setInterpolator(new FastOutLinearInInterpolator());
    animator.setDuration(300);
    // The history fragment is removed once the slide-out ends, so it exists only while its panel
    // is shown and is created again on each open. The back callback is left enabled because the
    // Mira panel behind it is still open.
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        historyContainer.setVisibility(View.GONE);

        Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_history_container);
        if (fragment != null) {
          mFragmentManager.beginTransaction().remove(fragment).commit();
        }
      }
    });

    animator.start();
  }

  /**
   * Subclasses return false to keep the action bar title empty; setToolbarTitle still tags the
   * screen for analytics either way.
   */
  public boolean displayToolbarTitle() {
    return true;
  }

  @Override
  public @Nullable Asset getContextAsset() {
    // Only ViewPagerActivity yields an asset. Example: with 3 assets, index 2 returns the third;
    // index 3 fails the size check and null is returned.
    Asset asset = null;

    if (this instanceof ViewPagerActivity) {
      ViewPagerActivity viewPagerActivity = (ViewPagerActivity) this;

      ArrayList<Asset> assets = viewPagerActivity.mAssets;
      if (assets != null) {
        int currentIndex = viewPagerActivity.mCurrentIndex;
        if (assets.size() > currentIndex) {
          asset = assets.get(currentIndex);
        }
      }
    }

    return asset;
  }

  /**
   * Layout resource inflated in onCreate; it is expected to contain the views found by id here,
   * and a missing view simply leaves the matching field null.
   */
  public abstract int getContentView();

  public @Nullable CoordinatorLayout getCoordinatorLayout() {
    return mCoordinatorLayout;
  }

  public @Nullable CustomBaseLayout getCustomBaseLayout() {
    return mCustomBaseLayout;
  }

  /**
   * Returns true only when an overlay was found and removed, which lets the back callback stop
   * there instead of also closing Mira.
   */
  public boolean hideHTML5FullscreenVideo() {
    Debug.v();

    boolean success = false;

    if (mCoordinatorLayout != null) {
      // Get the video overlay view
      View videoOverlay = mCoordinatorLayout.findViewById(R.id.video_overlay);
      if (videoOverlay != null) {
        // Dismiss the fullscreen view
        ((WebChromeClient.CustomViewCallback) videoOverlay.getTag()).onCustomViewHidden();

        // Remove the view
        mCoordinatorLayout.removeView(videoOverlay);

        // Show the system UI
        showSystemUi();

        mOnbackPressedCallback.setEnabled(false);

        success = true;
      }
    }

    Debug.v("successful: %b", success);

    return success;
  }

  public void hideToolbar(boolean hide) {
    Debug.v(hide);

    if (mAppBarLayout != null) {
      mAppBarLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * True only when a MiraFragment is in the container and at least one AI shortcut has the context
   * "highlight", compared without case; a null shortcut list gives false.
   */
  public boolean isMiraHighlightAvailable() {
    Debug.v();

    boolean isMiraHighlightAvailable = false;

    Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_container);
    if(!(fragment instanceof  MiraFragment)) {
      return false;
    }

    List<AiEventAsset> shortcuts = Mira.aiShortcuts;
    if(shortcuts != null) {
      for(AiEventAsset shortcut : shortcuts) {
        if("highlight".equalsIgnoreCase(shortcut.getContext())) {
          isMiraHighlightAvailable = true;
          break;
        }
      }
    }

    return isMiraHighlightAvailable;
  }

  public boolean isUpdateInProgress() {
    return mContentUpdateInProgress;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Debug.v("requestCode: %d, resultCode: %d", requestCode, resultCode);

    // Dispatches on the request code passed when the child activity was started; codes not listed
    // here are ignored.
    switch (requestCode) {
      case 71: {
        // Leave the app when the result was canceled
        if (resultCode == Activity.RESULT_CANCELED) {
          finishAffinity();
        }
        break;
      }
      case 74: {
        if(data != null) {
          Bundle bundle = data.getBundleExtra("key_intent_extra");
          if (bundle != null) {
            int eventResId = 0;
            // Only RESULT_OK and RESULT_CANCELED set an event; any other result code leaves
            // eventResId at 0 and nothing is tracked.
            switch (resultCode) {
              case Activity.RESULT_CANCELED: {
                eventResId = R.string.event_abandoned_custom_quiz_creation;
                break;
              }
              case Activity.RESULT_OK: {
                NavigationItemAsset navigationItemAsset = bundle.getParcelable("key_navigation_item_asset");
                if (navigationItemAsset != null) {
                  FragmentFactory.setFragment(this, navigationItemAsset);
                }
                eventResId = R.string.event_started_custom_quiz;
                break;
              }
            }

            // Track the result with the passed analytics properties
            HashMap properties = (HashMap) bundle.getSerializable("key_analytics_properties");
            // Tracking needs both an event and the analytics properties passed in the result
            // bundle.
            if (eventResId != 0 && properties != null) {
              Analytics.trackEvent(mContext, getString(eventResId), properties);
            }
          }
        }
        break;
      }
      case 81: {
        // On RESULT_OK, the result's navigation item carries a catalog page in its extra bundle;
        // that page's app dashboard asset is loaded and opened. Any other result code does
        // nothing.
        Debug.v("Catalog Questionnaire");
        switch (resultCode) {
          case Activity.RESULT_OK: {
            if (data != null) {
              Bundle bundle = data.getBundleExtra("key_intent_extra");
              Debug.v("bundle: %s", bundle);
              NavigationItemAsset navigationItemAsset = bundle.getParcelable("key_navigation_item_asset");
              Debug.v("navigationItemAsset: %s", navigationItemAsset);
              if (navigationItemAsset != null) {
                CatalogPageAsset catalogPageAsset = navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
                Debug.v("catalogPageAsset: %s", catalogPageAsset);
                if (catalogPageAsset != null) {
                  // Load the appDashboardAsset
                  BaseAsset appDashboardAsset = AssetHelper.loadCatalogAppDashboardAsset(mContext, catalogPageAsset.getId());
                  Debug.v("appDashboardAsset: %s", appDashboardAsset);
                  if (appDashboardAsset != null) {
                    // Open dashboard
                    CatalogHelper.openDashboard((Activity) mContext, appDashboardAsset.getId());
                  }
                }
              }
            }
            break;
          }
        }
      }
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    Debug.v();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Debug.v();

    mContext = this;
    mFragmentManager = getSupportFragmentManager();

    // The layout has to be set before any findViewById below, or every lookup would return null.
    setContentView(getContentView());
    mCustomBaseLayout = findViewById(R.id.base_layout);
    mCoordinatorLayout = findViewById(R.id.coordinator_layout);

    // Check if we're in night mode
    boolean isDarkMode = Utils.isNightModeActive(this);

    // Configure status bar theme
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Get the window insets controller
      WindowInsetsController insetsController = getWindow().getInsetsController();
      // The mask limits the change to the light status bar bit: dark mode clears it (value 0) so
      // status icons are drawn light, and light mode sets it so they are drawn dark.
      if (insetsController != null) {
        // Update the light status bar flag to set dark theme
        insetsController.setSystemBarsAppearance(isDarkMode ? 0 : WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
      }
    } else {
      // Use deprecated system UI visibility flags
      @SuppressWarnings("deprecation") int flag = isDarkMode
          ? 0
          : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

      // Update the light status bar flag to set dark theme
      getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    // Check if the AI assistant is supported
    boolean supported = supportsAiAssistant();
    // Mira setup happens only in subclasses that enable it; otherwise the container fragment is
    // left as is and the view model stays null.
    Debug.v("Supports Ai Assistant functionality: %b", supported);
    if (supported) {
      // Check if MIRA is available
      boolean available = Mira.isAvailable();
      Debug.v("isAvailable: %b", available);
      // When Mira is not available, a fragment left in the container, for example one restored by
      // the fragment manager, is removed.
      if (available) {
        addMiraFragment();
      } else {
        removeMiraFragment();
      }

      //Define viewModel that shares the data between fragments

      Application application = getApplication();
      MiraViewModelFactory viewModelFactory = new MiraViewModelFactory(application);

      // The view model is scoped to this activity, so fragments using the same provider and
      // factory share its data.
      mMiraSharedViewModel = new ViewModelProvider(this, viewModelFactory).get(MiraSharedViewModel.class);
      setupMiraObservers();
    }

    // Check for intent extras
    Intent intent = getIntent();
    // The navigation item and asset list come from the intent's nested bundle, and each falls back
    // to an empty instance, so later code can use both fields without null checks.
    Bundle bundle = intent.getBundleExtra("key_intent_extra");
    if (bundle != null) {
      // Load object(s) from bundle if they exist
      mNavigationItemAsset = bundle.getParcelable("key_navigation_item_asset");
      mAssets = bundle.getParcelableArrayList("key_assets");
    }

    // If the objects are still null, create new ones
    if (mNavigationItemAsset == null) {
      mNavigationItemAsset = new NavigationItemAsset();
    }
    if (mAssets == null) {
      mAssets = new ArrayList<>();
    }

    Debug.v("Navigation item: %s, assets: %s", mNavigationItemAsset, mAssets.size());

    setupToolbar();

    // Created here but registered only between onResume and onPause, so broadcasts sent while the
    // activity is paused are not received.
    mBroadcastReceiver = new BroadcastReceiver() {
      /**
       * This method is called when we receive a broadcast for the registered intent filter(s).
       *
       * @param context of our activity
       * @param intent of the broadcast
       */
      @Override
      public void onReceive(Context context, Intent intent) {
        Debug.v("Broadcast received: %s", intent);

        if (intent.getAction() == null) {
          return;
        }

        switch (intent.getAction()) {
          // Both sync actions just re-read the preference flags, so the dialog follows the stored
          // state rather than the broadcast payload.
          case "SYNC_FORCED_CONTENT_UPDATE": case "SYNC_PRIORITY_ASSETS": {
            Debug.v();

            // Check the in progress sync upgrade dialog status
            checkForSyncUpgradeDialogStatus();

            break;
          }
          // Ignored while the user is already signing in. The key_user_action extra defaults to
          // 102, and only the value 100 opens the user account screen with the session-expired
          // message.
          case "com.qualadex.awwa.SYNC_AUTHENTICATE": {
            Debug.v("Re-authenticate user request.");

            // Check if we're currently being authenticated
            if (!checkUserAuthenticating(BaseActivity.this)) {
              // Determine the action major for user sign in or registration request
              int actionMajor = intent.getIntExtra("key_user_action", 102);
              if (actionMajor == 100) {
                Debug.v("Requested user sign in.");

                // We're not currently signing in the user, therefore, tell them the
                //  session has expired, and require them to login
                FragmentFactory.startUserAccountActivityForResults(BaseActivity.this, getIntent(), null, getString(R.string.ua_message_session_expired_please_sign_back_in), actionMajor);
              }
            }
            break;
          }
          default: {
            // Do nothing...
          }
        }
      }
    };

    // Fullscreen video is checked first; only if no video was closed does back go to Mira, closing
    // the history panel before the main panel. With neither shown, the press is consumed and
    // nothing happens.
    mOnbackPressedCallback = new OnBackPressedCallback(false) {
      @Override
      public void handleOnBackPressed() {
        if (!hideHTML5FullscreenVideo()) {
          View miraView = findViewById(R.id.mira_holder);
          if (miraView != null && miraView.getVisibility() == View.VISIBLE) {
            // MIRA is visible
            View historyView = findViewById(R.id.mira_history_container);
            if (historyView != null && historyView.getVisibility() == View.VISIBLE) {
              // History fragment is visible, close it
              closeMiraHistoryFragment();
            } else {
              // Close MIRA
              closeMira();
            }
          }
        }
      }
    };

    getOnBackPressedDispatcher().addCallback(this, mOnbackPressedCallback);

    addMenuProvider(new MenuProvider() {
      @Override
      public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        // Do nothing...
      }

      @Override
      public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        Debug.v();

        // Only the toolbar's Home item is handled; everything else returns false so other menu
        // providers or fragments can handle it.
        return (menuItem.getItemId() == android.R.id.home) ? onUpPressed() : false;
      }
    }, this);
  }

  @Override
  public void onPause() {
    super.onPause();

    Debug.v();

    if (mBroadcastReceiver != null) {
      Debug.v("Unregistering receiver");
      // Paired with the registration in onResume, so the receiver is registered at most once at a
      // time.
      LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
    }

    // Hide the app is upgrading dialog
    showAppIsUpgradingDialog(false, false);

    // Flush the tracked events
    Analytics.flush(this, appStartTime);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Handle the notification permission result.
    if (requestCode == 82) {
      // An empty result array, as given when the request is interrupted, is ignored.
      if (grantResults.length > 0) {
        boolean isNotificationEnabled = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        Debug.v("Is notification permission granted: %b", isNotificationEnabled);

        // If notification is enabled, also enable notifications in Airship (Urban Airship)
        if (isNotificationEnabled && Airship.isFlying()) {
          Airship.getPush().setUserNotificationsEnabled(true);
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    Debug.v();

    appStartTime = System.currentTimeMillis();

    if (mBroadcastReceiver != null) {
      // Init and register intent filter(s) for local broadcasts
      IntentFilter intentFilter = new IntentFilter();

      // Synchronization upgrade notifications
      intentFilter.addAction("SYNC_FORCED_CONTENT_UPDATE");
      intentFilter.addAction("SYNC_PRIORITY_ASSETS");

      // On demand sync notifications
      intentFilter.addAction("com.qualadex.awwa.SYNC_UPDATE");

      // On demand authentication request notifications
      intentFilter.addAction("com.qualadex.awwa.SYNC_AUTHENTICATE");

      Debug.v("Registering receiver");
      LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    // Check if the dialog to lock the interface, while the system is updating,
    //  is showing and should currently be shown
    checkForSyncUpgradeDialogStatus();

    // Check subscription status
    if (mCustomBaseLayout != null) {
      mCustomBaseLayout.checkUpgradeFAB(mContext);
    }

    if(mMiraSharedViewModel != null) {
      // Guarded because the view model exists only when the assistant is supported; any pending
      // message reaches handlePendingMessage through the observer.
      mMiraSharedViewModel.checkForPendingMessage();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Written before the call to super, so the key is in the saved state along with what the
    // framework adds.
    outState.putInt("key_user_action", 102);
    super.onSaveInstanceState(outState);
  }

  /**
   * Sends the toolbar up button through the back dispatcher, so it follows the same path as a
   * hardware back press, including closing Mira or a video first.
   */
  public boolean onUpPressed() {
    // Simply defer to the back press handling
    getOnBackPressedDispatcher().onBackPressed();

    return true;
  }

  public void openHistoryFragment(@NonNull Fragment fragment) {
    Debug.v();

    // The history panel gets the same width as Mira and starts shifted by that width, off screen,
    // before sliding to 0 over 300 ms.
    final int width = (int) (getResources().getDisplayMetrics().widthPixels * MiraFragment.MIRA_EXPANDED_WIDTH);

    View historyContainer = findViewById(R.id.mira_history_container);
    ViewGroup.LayoutParams layoutParams = historyContainer.getLayoutParams();
    layoutParams.width = width;
    historyContainer.setLayoutParams(layoutParams);
    historyContainer.setVisibility(View.VISIBLE);
    historyContainer.setTranslationX(width);

    // Replacing lets a new history fragment take the place of any earlier one in the container.
    mFragmentManager.beginTransaction()
        .replace(R.id.mira_history_container, fragment)
        .commit();

    ObjectAnimator animator = ObjectAnimator.ofFloat(historyContainer, "translationX", width, 0);
    animator.setInterpolator(new FastOutSlowInInterpolator());
    animator.setDuration(300);
    animator.start();

    Analytics.trackEvent(mContext, getString(R.string.event_mira_opened_history));
  }

  public void openMira() {
    Debug.v();

    final int width = (int) (getResources().getDisplayMetrics().widthPixels * MiraFragment.MIRA_EXPANDED_WIDTH);

    View miraHolder = findViewById(R.id.mira_holder);
    final View miraBackground = findViewById(R.id.mira_background);
    final View miraContainer = findViewById(R.id.mira_container);

    // Width is set on every open, so the panel matches the current screen width after a rotation.
    ViewGroup.LayoutParams layoutParams = miraContainer.getLayoutParams();
    layoutParams.width = width;
    miraContainer.setLayoutParams(layoutParams);

    // Close Mira when the background is tapped
    miraBackground.setOnClickListener(this::closeMiraFromBackdrop);

    miraHolder.setVisibility(View.VISIBLE);
    miraContainer.setVisibility(View.VISIBLE);
    miraBackground.setVisibility(View.VISIBLE);

    // The start values are set before the views are drawn so the panel does not flash at its final
    // place before the animation begins.
    miraContainer.setTranslationX(width);
    miraBackground.setAlpha(0);

    Animator miraAnimator = ObjectAnimator.ofFloat(miraContainer, "translationX", width, 0);
    miraAnimator.setInterpolator(new FastOutSlowInInterpolator());

    Animator alphaAnimator = ObjectAnimator.ofFloat(miraBackground, "alpha", 0f, 1f);
    alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300);
    animatorSet.playTogether(miraAnimator, alphaAnimator);
    animatorSet.start();

    // Enabled so the next back press closes Mira instead of leaving the screen.
    mOnbackPressedCallback.setEnabled(true);

    Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_container);
    if (fragment instanceof MiraFragment) {
      ((MiraFragment) fragment).onBackdropOpened();
    }
  }

  public void setHomeAsUpIndicator(@DrawableRes int backArrow) {
    Debug.v(backArrow);

    if (mActionBar != null) {
      mActionBar.setHomeAsUpIndicator(backArrow);
    }
  }

  public void setToolbarTitle(@Nullable String toolbarTitle) {
    Debug.v("title: %s", toolbarTitle);

    // The title is read as HTML, so tags such as bold show as styled text; a null title clears the
    // action bar title.
    Spanned spanned = null;
    if (toolbarTitle != null) {
      // Convert string to HTML
      spanned = Html.fromHtml(toolbarTitle, Html.FROM_HTML_MODE_COMPACT);
    }

    if (mActionBar != null) {
      mActionBar.setTitle(displayToolbarTitle() ? spanned : null);
    }

    // Update the analytics current screen
    if (!TextUtils.isEmpty(spanned)) {
      Analytics.tagScreen(String.valueOf(spanned));
    }
  }

  public void setupToolbar() {
    Debug.v();

    // Connect the appbar
    mAppBarLayout = findViewById(R.id.app_bar);

    // Screens without an R.id.app_bar view get no action bar setup, and mActionBar stays null, so
    // the title and up-button methods do nothing there.
    if (mAppBarLayout != null) {
      // Connect the toolbar
      mToolbar = findViewById(R.id.toolbar);
      if (mToolbar != null) {
        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
      }

      // Setup the activity to use a support action bar
      setSupportActionBar(mToolbar);

      mActionBar = getSupportActionBar();
      if (mActionBar != null) {
        // Starts with an empty title until the subclass sets one.
        setToolbarTitle(null);
      }

      showHomeAsUp(true);
    }
  }

  public void showAnnotationOverlay(@NonNull AnnotationAsset annotationAsset, @Nullable String annotatedValue, @Nullable Syncable syncable) {
    Debug.v();

    // The overlay needs the coordinator layout to be a CustomCoordinatorLayout; otherwise nothing
    // is shown and nothing is tracked.
    if (mContext != null && (mCoordinatorLayout != null & mCoordinatorLayout instanceof CustomCoordinatorLayout)) {
      ((CustomCoordinatorLayout) mCoordinatorLayout).showAnnotationOverlay(annotationAsset, annotatedValue);

      // Track analytics when viewing annotation overlays
      HashMap<String, String> properties = new HashMap<>();
      properties.put(mContext.getString(R.string.property_annotation_id), String.valueOf(annotationAsset.getId()));
      properties.put(mContext.getString(R.string.property_annotated_text), annotatedValue);

      // Asset id and type are added only when the annotation belongs to a syncable asset.
      if (syncable != null) {
        properties.put(mContext.getString(R.string.property_asset_id), String.valueOf(syncable.getId()));
        properties.put(mContext.getString(R.string.property_asset_type), syncable.getType());
      }

      Analytics.trackEvent(mContext, mContext.getString(R.string.event_viewed_annotation), properties);
    }
  }

  public void showHTML5FullscreenVideo(@NonNull View videoView, WebChromeClient.CustomViewCallback callback) {
    Debug.v();

    if (mCoordinatorLayout != null) {
      // Inflate the video view from layout
      ViewGroup videoOverlay = (ViewGroup) LayoutInflater.from(mContext)
          .inflate(R.layout.view_video_fullscreen, mCoordinatorLayout, false);
      // The callback is kept on the overlay's tag so hideHTML5FullscreenVideo can find it later
      // without a separate field.
      videoOverlay.setTag(callback);

      // Add the view to the overlay
      ViewGroup videoHolder = videoOverlay.findViewById(R.id.video_holder);
      videoHolder.addView(videoView);

      // Add the overlay to the coordinator layout
      mCoordinatorLayout.addView(videoOverlay);

      // Hide the system UI
      hideSystemUi();

      // Intercept back pressed for future
      mOnbackPressedCallback.setEnabled(true);
    }
  }

  public void showHomeAsUp(boolean visible) {
    Debug.v(visible);

    if (mActionBar != null) {
      mActionBar.setDisplayHomeAsUpEnabled(visible);
      mActionBar.setHomeButtonEnabled(visible);

      // When the logo is showing, add extra padding between the logo and parent
      if (mToolbar != null && mToolbar.getLogo() != null) {
        // The title margin is small while the up arrow is shown and extra large otherwise, and
        // only when the toolbar has a logo.
        mToolbar.setTitleMarginStart(getResources().getDimensionPixelSize(
            visible? R.dimen.global_padding_small : R.dimen.global_padding_xlarge));
      }
    }
  }

  public void showMessage(@NonNull String message) {
    Debug.v();

    showMessage(message, 0, null);
  }

  public void showMessage(@StringRes int stringResId) {
    Debug.v();

    showMessage(getString(stringResId));
  }

  public void showMessage(@NonNull String message, @StringRes int actionStringResId, @Nullable View.OnClickListener listener) {
    Debug.v("message: %s", message);

    // Check that we have a coordinator layout to work with
    if (mCoordinatorLayout != null) {
      // Nothing is shown when the layout has no coordinator layout. An action res id of 0 means no
      // action button, which is what the single-argument overloads pass.
      Snackbar snackbar = Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG);
      if (actionStringResId != 0) {
        snackbar.setAction(actionStringResId, listener);
      }

      snackbar.show();
    }
  }

  public void submitMiraHighlight(String shortcutText) {
    Debug.v("Activity received highlight text: %s", shortcutText);

    // The panel opens only after the highlight reaches a MiraFragment; without one, the text is
    // dropped.
    Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_container);
    if (fragment instanceof MiraFragment) {
      ((MiraFragment) fragment).submitHighlightShortcut(shortcutText);
      openMira();
    }
  }

  public void submitShortcut(@NonNull AiEventAsset shortcut) {
    Debug.v("shortcut: %s", shortcut);

    MiraFragment miraFragment = (MiraFragment) mFragmentManager.findFragmentById(R.id.mira_container);
    if (miraFragment != null) {
      miraFragment.submitShortcut(shortcut);
    }
  }

  /**
   * Default is off; subclasses return true to get the Mira panel, its view model and message
   * handling in onCreate.
   */
  public boolean supportsAiAssistant() {
    return false;
  }

  public void updateMiraScope(@NonNull String assetType) {
    Debug.v();

    // Without a MiraFragment in the container, the scope change is ignored.
    Fragment fragment = mFragmentManager.findFragmentById(R.id.mira_container);
    if (fragment instanceof MiraFragment) {
      ((MiraFragment) fragment).updateScope(assetType);
    }
  }
}
