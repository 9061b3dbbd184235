/*
 * Runs the dashboard screen for one navigation item: a toolbar with its title and optional
 * messages and assistant buttons, a catalog banner for a purchase receipt, a holder of child
 * widget fragments, and a one-time theme tooltip. onCreate builds the view model, observes its
 * widget list and starts loading it; each delivery goes to createWidgets, which maps each widget
 * type to a child fragment or to the search button. onViewCreated must run before onResume,
 * because onResume and the banner code use the views stored there. Each resume recomputes the
 * banner, reloads messages, rechecks the tooltip and logs a view event. The banner countdown timer
 * is the one shared piece of mutable state; it is cancelled on pause and whenever the banner is
 * hidden. The public static methods at the end only forward to the private handlers, so code
 * outside the class can reach them.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.MessageHelper;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.Utils;
import com.qualadex.android.ViewClickListener;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.CatalogAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.TooltipCard;
import com.qualadex.android.viewmodel.DashboardWidgetViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.apache.commons.lang3.ArrayUtils;

public class DashboardWidgetFragment extends BaseFragment implements CustomCoordinatorLayout.ViewActions {

    /**
     * Only hideThemeTooltip sets this key to true. Once it is true, checkForThemeTooltip stops
     * requesting the session count, so the tip is not queued again.
     */
    private static final String THEME_TIP_VIEWED_PREF = "theme_tip_viewed_pref";
    /**
     * Compared with the session count string after parsing: "2" shows nothing, while "3" or "7"
     * queue the tip.
     */
    private static final int THEME_TIP_SESSION_MIN = 3;
    /**
     * Milliseconds between receiving a qualifying session count and posting the show runnable on
     * the tooltip view.
     */
    private static final long THEME_TIP_SHOW_DELAY = 1000;
    /**
     * Milliseconds the tooltip stays visible before showThemeTooltipCard's hide runnable runs, so
     * the tip ends about 6.5 s after the count arrives.
     */
    private static final long THEME_TIP_HIDE_DELAY = 5500;

    /**
     * mCatalogBannerContainer, mDashboardWidgetsHolder and mCustomCoordinatorLayout are assigned
     * in onViewCreated, and the four icon fields in setupToolbar. They stay null until then.
     */
    private View                    mCatalogBannerContainer;
    private View                    mDashboardWidgetsHolder;
    private View                    mDashboardIconMessages;
    private View                    mDashboardIconMessagesRedDot;
    private View                    mDashboardIconMira;
    private View                    mDashboardIconMiraRedDot;
    private CustomCoordinatorLayout mCustomCoordinatorLayout;
    /**
     * Holds the most recently started banner countdown. onPause and displayCatalogBanner(false)
     * cancel it, and checkCatalogBannerVisibility replaces it.
     */
    private CountDownTimer          mCatalogBannerCountDownTimer;

    /**
     * Assigned in onCreate, before any view exists, so widget deliveries do not depend on the view
     * lifecycle.
     */
    private DashboardWidgetViewModel mDashboardWidgetViewModel;

    /**
     * If the theme tip has not been viewed yet, load the session count dimension to decide
     * whether the tip should be shown.
     */
    private void checkForThemeTooltip() {
        // Called on every resume. The session-count lookup is only requested while the viewed flag
        // is still false.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activityContext);
        boolean isViewed = sp.getBoolean(THEME_TIP_VIEWED_PREF, false);

        if (!isViewed) {
            // The dimension is read off the main thread. handleThemeTipSessionCount is the handler
            // that turns a count into a delayed show.
            Analytics.getLocalyticsDimensionOffMainThread(9, new FragmentFunction1(this, 6));
        }
    }

    /**
     * Of these CustomCoordinatorLayout.ViewActions callbacks, only onButtonPrimaryClick does more
     * than log. The rest exist to satisfy the interface.
     */
    @Override
    public void sendMenuAnalytics(int menuActionEventID) {
        Debug.v();
    }

    @Override
    public void onButtonAssetTrayClick() {
        Debug.v();
    }

    @Override
    public void onButtonPrimaryClick() {
        Debug.v();
        // Reached when the FAB configured in setupSearchWidget is pressed, because that setup
        // passes this fragment as the actions receiver.
        Utils.openSearchViaWidget(activityContext);
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable) {
        Debug.v();
    }

    /**
     * Create a new instance of DashboardWidgetFragment with the supplied data.
     *
     * @param navigationItemAsset the navigation item asset to display widget layout for.
     *
     * @return A new instance of DashboardWidgetFragment.
     */
    public static DashboardWidgetFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        DashboardWidgetFragment fragment = new DashboardWidgetFragment();
        // onCreate hands the whole argument Bundle to the view model's loadData, so this key is
        // what that call receives.
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is made directly from its factory, with a fresh repository, rather than
        // fetched through a ViewModelProvider.
        mDashboardWidgetViewModel = DashboardWidgetViewModel.getFactory().create(DashboardWidgetViewModel.class, DashboardWidgetViewModel.creationExtras(new DashboardWidgetViewModel.RepositoryImpl()));
        // Observing with the fragment as owner keeps updates flowing across view re-creation. A
        // delivery adds the listed widgets only when the child fragment manager holds none yet, as
        // after a restore it already does.
        mDashboardWidgetViewModel.getData().observe(this, new DashboardWidgetFragmentObserver(this, 1));
        // Loading starts after the observer is attached, so the observer receives the first result
        // that the view model publishes.
        mDashboardWidgetViewModel.loadData(activityContext, getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Debug.v();
        // mainView is kept so that setupToolbar and handleThemeTipSessionCount can look up their
        // views later.
        return (this.mainView = inflater.inflate(R.layout.fragment_dashboard_widget, container, false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // findViewById returns null when the layout lacks an id. setupSearchWidget and
        // updateCatalogBannerContent check for that, while displayCatalogBanner and onResume do
        // not.
        mCustomCoordinatorLayout = (CustomCoordinatorLayout) view.findViewById(R.id.floating_action_menu_view);
        mCatalogBannerContainer = view.findViewById(R.id.catalog_banner);
        mDashboardWidgetsHolder = view.findViewById(R.id.dashboard_widgets_holder);

        // setupToolbar runs first because it assigns mDashboardIconMiraRedDot, which the Mira
        // observer writes to.
        setupToolbar();
        observeMiraMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // The banner is rebuilt from the current clock on each resume, which also restarts the
        // countdown that onPause cancelled.
        reloadBanners();
        reloadMessages();
        checkForThemeTooltip();
        // When rate limiting is off, the padding is set back to 0, so extra padding from an
        // earlier resume does not remain.
        mDashboardWidgetsHolder.setPaddingRelative(0, 0, 0, RateLimitHelper.isRateLimitEnabled(activityContext) ?
                getResources().getDimensionPixelSize(R.dimen.rate_limit_extra_bottom_padding_home) : 0);

        Map<String, String> eventProperties = new HashMap<>();
        // Relies on the inherited navigationItemAsset being set; its name becomes the event
        // property value.
        eventProperties.put(getString(R.string.property_nav_item_name), navigationItemAsset.getName());
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_dashboard), eventProperties);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer may never have been created, for example when no banner applied, hence the
        // null check.
        if (mCatalogBannerCountDownTimer != null) {
            mCatalogBannerCountDownTimer.cancel();
        }
    }

    /**
     * Retrieve and set banner text and styling.
     */
    private void reloadBanners() {
        Debug.v();

        // Setup catalog banner.
        checkCatalogBannerVisibility(navigationItemAsset.getResourceId());
    }

    /**
     * Load the messages to update the unread messages flag.
     */
    private void reloadMessages() {
        Debug.v();
        // Repeated on every resume, so the messages red dot is recomputed each time the dashboard
        // returns to the foreground.
        MessageHelper.loadMessages(activityContext, new DashboardWidgetFragmentCallback(this));
    }

    /**
     * Setup Search Widget. This hooks up the floating action menu's FAB to display
     * the search widget and its click listeners.
     */
    private void setupSearchWidget() {
        Debug.v();

        // createWidgets can call this from the fragment-owned observer, so the layout reference is
        // checked before use.
        if (mCustomCoordinatorLayout != null) {
            // Passing this fragment as the ViewActions receiver is what routes FAB presses to
            // onButtonPrimaryClick.
            mCustomCoordinatorLayout.setupMenu(1, null, this);
            mCustomCoordinatorLayout.setFabIcon(R.drawable.icon_search, Utils.getSearchWidgetColor(activityContext));
        }
    }

    /**
     * Setup the toolbar with the current NavigationItemAsset, clicks, etc...
     */
    private void setupToolbar() {
        Debug.v();

        TextView title = mainView.findViewById(R.id.dashboard_title);
        title.setText(navigationItemAsset.getName());

        // AirshipMessages button.
        boolean showAirshipMessagesButton = AssetHelper.loadProductVar(activityContext, activityContext.getString(R.string.show_airship_messages_button), false);
        Debug.v("showAirshipMessagesButton: %b", showAirshipMessagesButton);

        mDashboardIconMessages = mainView.findViewById(R.id.dashboard_icon_messages);
        mDashboardIconMessagesRedDot = mainView.findViewById(R.id.dashboard_icon_messages_red_dot);

        // The hidden case also clears the listener. Each toolbar button gets its own
        // DashboardWidgetClickListener, told apart by the index 0, 1 or 2.
        if (showAirshipMessagesButton) {
            mDashboardIconMessages.setVisibility(View.VISIBLE);
            mDashboardIconMessages.setOnClickListener(new DashboardWidgetClickListener(this, 0));
        } else {
            mDashboardIconMessages.setVisibility(View.GONE);
            mDashboardIconMessages.setOnClickListener(null);
        }

        // Settings button.
        View dashboardIconSettings = mainView.findViewById(R.id.dashboard_icon_settings);
        // The settings icon is always wired; unlike the other two buttons, its visibility is never
        // changed here.
        dashboardIconSettings.setOnClickListener(new DashboardWidgetClickListener(this, 1));

        // Mira button.
        boolean miraAvailable = Mira.isAvailable();

        // The same Mira.isAvailable() check gates observeMiraMessages, so the red-dot observer is
        // only registered when this button is shown.
        mDashboardIconMira = mainView.findViewById(R.id.dashboard_icon_mira);
        mDashboardIconMiraRedDot = mainView.findViewById(R.id.dashboard_icon_mira_red_dot);

        if (miraAvailable) {
            mDashboardIconMira.setVisibility(View.VISIBLE);
            mDashboardIconMira.setOnClickListener(new DashboardWidgetClickListener(this, 2));
        } else {
            mDashboardIconMira.setVisibility(View.GONE);
            mDashboardIconMira.setOnClickListener(null);
        }
    }

    /**
     * Apply the banner's content for the "Activate Access" or the "Add-on available".
     */
    private void updateCatalogBannerContent(@NonNull final CatalogPageAsset catalogPageAsset, @NonNull final PurchaseReceiptAsset purchaseReceiptAsset, @NonNull final CharSequence string, @Nullable String actionText) {
        Debug.v();

        // The text, action and click target are all redrawn on each call, so the countdown timer
        // can call this on every tick.
        if (mCatalogBannerContainer != null) {
            TextView bannerText = mCatalogBannerContainer.findViewById(R.id.text);
            bannerText.setText(string);
            TextView bannerAction = mCatalogBannerContainer.findViewById(R.id.action_text);
            // The OR keeps the existing paint flags and adds underlining, instead of replacing
            // them.
            bannerAction.setPaintFlags(bannerAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // actionText may be null, which leaves the action view with empty text.
            bannerAction.setText(actionText);

            // The listener captures the receipt, page and exact text shown now, and a later call
            // replaces it with the newer text.
            mCatalogBannerContainer.setOnClickListener(new ViewClickListener(this, purchaseReceiptAsset, catalogPageAsset, string));

            // Visibility is set last, so the banner appears only after its content has been filled
            // in.
            displayCatalogBanner(true);
        }
    }

    /**
     * Update the unread messages flag once the messages have been loaded.
     */
    private void handleUnreadMessages(ArrayList airshipMessages, boolean hasUnreadMessages) {
        Debug.v("hasUnreadMessages: %b", hasUnreadMessages);

        // Flag for unread messages.
        mDashboardIconMessagesRedDot.setVisibility(hasUnreadMessages ? View.VISIBLE : View.GONE);
    }

    /**
     * Open the Airship Messages screen.
     */
    private void openMessages(View view) {
        Debug.v();

        // Only the destination is set on this fresh asset before it is handed to FragmentFactory.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("messages");
        FragmentFactory.setFragment((Activity) activityContext, navigationItemAsset);
    }

    /**
     * Open the User Account screen.
     */
    private void openUserAccount(View view) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("user_account");
        Bundle extras = navigationItemAsset.getExtraBundle();
        // The action code is placed in the asset's extra bundle before the asset is passed on.
        extras.putInt("key_user_action", 106);
        FragmentFactory.setFragment((Activity) activityContext, navigationItemAsset);
    }

    /**
     * Open the Mira Assistant screen.
     *
     * @param view the view that was clicked.
     */
    private void openMira(View view) {
        Debug.v();

        ((BaseActivity) activityContext).openMira();

        // Fire open mira analytics event
        Map<String, String> eventProperties = new HashMap<>();
        // The event records the dashboard as its source, which tells it apart from other places
        // that open Mira.
        eventProperties.put(getString(R.string.property_source), getString(R.string.value_dashboard));
        Analytics.trackEvent(activityContext, getString(R.string.event_mira_opened_mira), eventProperties);
    }

    /**
     * Set up the mira messages flag.
     */
    private void observeMiraMessages() {
        if (Mira.isAvailable()) {
            // Owned by the view lifecycle, so the observer is removed when the view is destroyed
            // and added again on the next onViewCreated.
            Mira.hasNewMessage(activityContext).observe(getViewLifecycleOwner(), new DashboardWidgetFragmentObserver(this, 0));
        }
    }

    /**
     * Handle the case where Mira messages have been updated.
     */
    private void handleMiraMessages(Boolean hasNewMessage) {
        // Flag for unread messages.
        mDashboardIconMiraRedDot.setVisibility(hasNewMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Does the same as hideThemeTooltip, so every dismissal path also records the tip as viewed.
     */
    private void dismissThemeTooltip(TooltipCard themeTooltip) {
        hideThemeTooltip(themeTooltip);
    }

    /**
     * Hide the theme tooltip and also set the SharedPreference so we don't show again.
     */
    private void hideThemeTooltip(TooltipCard boomarkTooltip) {
        // The view is hidden immediately, while apply() writes the flag asynchronously; either
        // way, later checks skip the tip.
        boomarkTooltip.setVisibility(View.GONE);

        // Set shared preference that contextual tip has been viewed.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activityContext);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putBoolean(THEME_TIP_VIEWED_PREF, true);
        spEditor.apply();
    }

    /**
     * Show the theme tooltip and hide it again after a delay.
     */
    private void showThemeTooltipCard(final TooltipCard themeTooltip){

        // The tooltip is made visible first, and the runnable with index 1 is then posted on the
        // tooltip view itself, THEME_TIP_HIDE_DELAY later.
        themeTooltip.setVisibility(View.VISIBLE);

        themeTooltip.postDelayed(new DashboardTooltipRunnable(this, themeTooltip, 1), THEME_TIP_HIDE_DELAY);
    }

    /**
     * The Unit return type lets this serve as a Kotlin function-type callback. It returns null,
     * and the value carries no meaning.
     */
    private Unit handleThemeTipSessionCount(String result){
        // A null or empty count leaves the tip unscheduled. A non-numeric count makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(result)) {
            // Show tip on 3rd session or more.
            if (Integer.parseInt(result) >= THEME_TIP_SESSION_MIN){
                // Show the theme tooltip after a short delay.
                final TooltipCard themeTooltip = mainView.findViewById(R.id.tooltip_theme);
                // A tap at any time, before or after the automatic hide, both hides the tip and
                // opens additional settings.
                themeTooltip.setOnClickListener(view -> handleThemeTooltipSettingsClick(themeTooltip));

                // The runnable with index 0 is posted on the tooltip view itself,
                // THEME_TIP_SHOW_DELAY after the count arrives.
                themeTooltip.postDelayed(new DashboardTooltipRunnable(this, themeTooltip, 0), THEME_TIP_SHOW_DELAY);
            }
        }
        return null;
    }

    /**
     * Handle a click on the theme tooltip: hide it and open the additional settings.
     *
     * @param themeTooltip the theme tooltip view.
     */
    private void handleThemeTooltipSettingsClick(TooltipCard themeTooltip) {
        hideThemeTooltip(themeTooltip);
        // The destination is resolved by name into a navigation item, which is then opened.
        final NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("internal_profile_additional_settings");
        FragmentFactory.setFragment((Activity) activityContext, navigationItemAsset);
    }

    /**
     * Check if the dashboard has the catalog banner to be shown. If yes, then display it.
     */
    private void checkCatalogBannerVisibility(int dashboardId) {
        Debug.v("dashboard_id: %d", dashboardId);

        // Loop through the purchase orders and their receipts to see which one's need to show a banner.
        CatalogAsset catalogAsset = PurchaseOrderHelper.getInstance(activityContext).getPurchaseData().catalogAsset;
        if (catalogAsset != null) {
            PurchaseOrderAsset matchingPurchaseOrderAsset = null;
            ArrayList<PurchaseOrderAsset> catalogPurchaseOrderAssets = PurchaseOrderHelper.getInstance(activityContext).getPurchaseData().catalogPurchaseOrderAssets;

            // Find the purchase order that includes this dashboard id.
            for (PurchaseOrderAsset purchaseOrderAsset : catalogPurchaseOrderAssets) {
                int[] appDashboardIds = purchaseOrderAsset.getAppDashboardIds();
                Debug.v("appDashboardIds: %s", Arrays.toString(appDashboardIds));
                boolean containsId = ArrayUtils.contains(appDashboardIds, dashboardId);
                Debug.v("containsId: %b", containsId);
                if (containsId) {
                    matchingPurchaseOrderAsset = purchaseOrderAsset;
                    break;
                }
            }

            final PurchaseOrderAsset finalPurchaseOrderAsset = matchingPurchaseOrderAsset;
            Debug.v("finalPurchaseOrderAsset: %s", finalPurchaseOrderAsset);
            if (finalPurchaseOrderAsset != null) {
                // Without a receipt for the matched order, control falls through to the final hide
                // call.
                PurchaseReceiptAsset purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptCatalog(activityContext, finalPurchaseOrderAsset.getId(), false);
                Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset);

                if (purchaseReceiptAsset != null) {
                    CatalogPageAsset catalogPageAsset = AssetHelper.loadCatalogPageAssetByPurchaseOrder(activityContext, finalPurchaseOrderAsset.getId());
                    Debug.v("catalogPageAsset: %s", catalogPageAsset);
                    if (catalogPageAsset != null) {
                        // Use this timestamp for the day calculations and the CountDownTimer case.
                        final long nowMillis = System.currentTimeMillis();

                        Date now = new Date(nowMillis);
                        Date expiresDate = new Date(purchaseReceiptAsset.getExpiresAt());
                        // before() is strict, so a receipt expiring at exactly nowMillis is still
                        // treated as active.
                        boolean isExpired = expiresDate.before(now);
                        Debug.v("isExpired: %b", isExpired);

                        // Unrealized purchase?
                        if (purchaseReceiptAsset.isUnrealized()) {
                            Debug.v("Unrealized purchase receipt");
                            PurchaseOrderAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(activityContext.getContentResolver(), purchaseReceiptAsset.getPurchaseOrderId());
                            // If the order cannot be loaded, this branch ends without returning,
                            // so the banner is hidden.
                            if (purchaseOrderAsset != null) {
                                updateCatalogBannerContent(catalogPageAsset, purchaseReceiptAsset, activityContext.getString(R.string.catalog_want_to_start_your_x_day_access, purchaseOrderAsset.getDaysUntilExpiration()), activityContext.getString(R.string.catalog_im_ready));
                                return;
                            }

                            // Expired add-on?
                        } else if (isExpired) {
                            String expiredBannerTextTemplate = finalPurchaseOrderAsset.getExpiredBannerTextTemplate();
                            if (!TextUtils.isEmpty(expiredBannerTextTemplate)) {
                                // Days since expiry, rounded down, plus one. Expired 5 minutes ago
                                // gives 0+1 = 1; expired 30 hours ago gives 108000000/86400000 =
                                // 1, then +1 = 2.
                                int days = (int) (((nowMillis - expiresDate.getTime()) / 86400000L) + 1);
                                Debug.v("days: %s", days);
                                // The day count is formatted through a string resource and
                                // substituted into the order's template.
                                CharSequence expiredBannerText = CatalogHelper.getCatalogSubstitutedString(catalogPageAsset, expiredBannerTextTemplate, activityContext.getString(R.string.addon_banner_days, days));
                                updateCatalogBannerContent(catalogPageAsset, purchaseReceiptAsset, expiredBannerText, finalPurchaseOrderAsset.getExpiredBannerActionText());
                                return;
                            }

                            // Active addon, late into trial?
                        } else {
                            String extendBannerTextTemplate = finalPurchaseOrderAsset.getExtendBannerTextTemplate();
                            if (!TextUtils.isEmpty(extendBannerTextTemplate)) {
                                // Days left, rounded down, plus one. For example, 50 hours left
                                // gives 2+1 = 3 and 20 hours left gives 0+1 = 1, so days is 1 only
                                // when less than 24 hours remain.
                                int days = (int) (((expiresDate.getTime() - nowMillis) / 86400000L) + 1);
                                Debug.v("days: %s", days);

                                // Show banner if we're within the purchase order's extend banner show days.
                                int extendBannerShowDays = finalPurchaseOrderAsset.getExtendBannerShowDays();
                                // With extendBannerShowDays = 3, 50 hours left (days 3) shows the
                                // banner, while 80 hours left (days 4) falls through to the hide
                                // call.
                                if (days <= extendBannerShowDays) {

                                    // Two or more days left shows static day text. Exactly 1 day
                                    // left, meaning under 24 hours, switches to a live hours,
                                    // minutes and seconds countdown.
                                    if (days > 1) {
                                        Debug.v("static format - x days remaining");

                                        CharSequence extendBannerText = CatalogHelper.getCatalogSubstitutedString(catalogPageAsset, extendBannerTextTemplate, activityContext.getString(R.string.addon_banner_days, days));
                                        updateCatalogBannerContent(catalogPageAsset, purchaseReceiptAsset, extendBannerText, finalPurchaseOrderAsset.getExtendBannerActionText());
                                    } else {
                                        Debug.v("countdown format - hours, mins, secs format");

                                        // Setup a timer countdown for the banner for hours, mins, secs.
                                        mCatalogBannerCountDownTimer = new TrialCountDownTimer(purchaseReceiptAsset.getExpiresAt() - nowMillis) {
                                            @Override
                                            public void updateTimerView(@NonNull TimeHolder timeHolder) {
                                                CharSequence timerText = CatalogHelper.getCatalogSubstitutedString(catalogPageAsset, finalPurchaseOrderAsset.getExtendBannerTextTemplate(), activityContext.getString(R.string.addon_banner_timer, timeHolder.hours, timeHolder.minutes, timeHolder.seconds));
                                                updateCatalogBannerContent(catalogPageAsset, purchaseReceiptAsset, timerText, finalPurchaseOrderAsset.getExtendBannerActionText());
                                            }

                                            @Override
                                            public void onFinish() {
                                                Debug.v("AddOn time is up");
                                                // When time runs out, the whole check runs again
                                                // with the same dashboard id. The receipt is then
                                                // expired, so the expired banner appears or the
                                                // banner is hidden.
                                                checkCatalogBannerVisibility(dashboardId);
                                            }
                                        }.start();
                                    }
                                    // Both the static and countdown cases return here, which skips
                                    // the final hide call.
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Banner was never shown if we made it this far.
            displayCatalogBanner(false);
        }
    }

    /**
     * Add all widgets from a list of {@link DashboardWidgetAsset} types to the dashboard widgets holder using each widget's
     * {@link DashboardWidgetAsset#getWidgetType()}.
     *
     * @param dashboardWidgets the list of widgets to add.
     */
    private void createWidgets(@NonNull List<DashboardWidgetAsset> dashboardWidgets) {
        Debug.v("dashboardWidgets: %s", dashboardWidgets);
        // Computed once, before the loop: fragments are added only when the holder has no child
        // fragment at all.
        boolean addFragments = getChildFragmentManager().findFragmentById(R.id.dashboard_widgets_holder) == null;

        for (DashboardWidgetAsset dashboardWidgetAsset : dashboardWidgets) {
            String widgetType = dashboardWidgetAsset.getWidgetType();
            Debug.v("widgetType: %s", widgetType);
            // A null type is skipped, and unknown types reach the default case and add nothing.
            if (widgetType != null) {
                BaseBindingFragment fragment = null;
                switch (widgetType) {
                    case "question_of_the_day":
                        fragment = WidgetQuestionOfTheDayFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "countdown":
                        fragment = WidgetCountdownFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "streak_and_goal":
                        fragment = WidgetStreakAndGoalFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "checklist":
                        fragment = WidgetChecklistFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "tiles":
                        fragment = WidgetTilesFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "carousel":
                        fragment = WidgetCarouselFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    // These three types all map to the same deck widget fragment.
                    case "carousel_deck":
                    case "showcase":
                    case "block":
                        fragment = WidgetDeckFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "upgrade":
                        fragment = WidgetUpgradeFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "start":
                        fragment = WidgetStartFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "lesson":
                        fragment = WidgetLessonsFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "resume":
                        fragment = WidgetResumeFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "performance_possibility_of_passing":
                        fragment = WidgetPerformancePopFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "performance_questions_answered":
                        fragment = WidgetPerformanceQuestionsAnswered.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "performance_overall":
                        fragment = WidgetPerformanceOverall.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "performance_category":
                        fragment = WidgetPerformanceCategory.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "custom_quiz":
                        fragment = WidgetCustomQuizFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "rate_limit":
                        fragment = WidgetRateLimitFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "today":
                        fragment = WidgetActivityTrackerFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "media_library":
                        fragment = WidgetMediaLibraryFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "social_proof":
                        fragment = WidgetSocialProofFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "todo_list":
                        fragment = WidgetTodoListFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "catalog":
                        fragment = WidgetCatalogFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "social_lobby":
                        fragment = WidgetSocialLobbyFragment.newInstance(navigationItemAsset, dashboardWidgetAsset);
                        break;
                    case "search":
                        // Search adds no fragment, so the FAB is configured on every delivery,
                        // including when addFragments is false.
                        setupSearchWidget();
                        break;
                    default:
                        break;
                }

                // Each widget is added in its own transaction, in list order.
                // commitAllowingStateLoss is not rejected after state saving, but such a commit
                // can be lost on restore.
                if (fragment != null && addFragments) {
                    // Warning: using ChildFragmentManager to manage child fragments.
                    getChildFragmentManager().beginTransaction().add(R.id.dashboard_widgets_holder, fragment, null).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Handle the result of the activate purchase receipt dialog.
     */
    private void handleCatalogUpgradeResult(Object result) {
        // Reopen the dashboard on a positive result.
        if (Boolean.TRUE.equals(result)) {
            // Boolean.TRUE.equals treats null or any non-Boolean result as negative, so the
            // dashboard is reopened only for an actual true.
            CatalogHelper.openDashboard((Activity) activityContext, navigationItemAsset.getResourceId());
        }
    }

    /**
     *  Handle the click event for the Catalog Banner.
     */
    private void handleCatalogBannerClick(@NonNull PurchaseReceiptAsset purchaseReceiptAsset, @NonNull CatalogPageAsset catalogPageAsset, @NonNull CharSequence text) {
        Debug.v();

        // Fire event and prepare event properties.
        Map<String, String> eventProperties = new HashMap<>();
        // Every banner event carries the navigation item's id, name and destination as its source.
        eventProperties.put(getString(R.string.property_source_id), String.valueOf(navigationItemAsset.getResourceId()));
        eventProperties.put(getString(R.string.property_source_name), navigationItemAsset.getName());
        eventProperties.put(getString(R.string.property_source_type), navigationItemAsset.getNavigationDestination());
        if (purchaseReceiptAsset.isUnrealized()) {
            // Unrealized purchase banner.
            CatalogHelper.displayActivatePurchaseReceiptDialog(activityContext, purchaseReceiptAsset, new HashMap<>(eventProperties), new DashboardWidgetFragmentCallback(this));
        } else {
            // Addon banner, go to addons.
            Uri deeplink = Utils.createDeeplinkUri(CatalogHelper.openCatalogUpgradeScreen(activityContext, catalogPageAsset, 1));
            long timeLeft = purchaseReceiptAsset.getExpiresAt() - System.currentTimeMillis();
            long secondsLeft = 0;
            // Remaining time is clamped at zero and truncated to whole seconds: 90,500 ms left
            // logs 90, and an expired receipt logs 0.
            if (timeLeft > 0) {
                secondsLeft = timeLeft / 1000;
            }
            eventProperties.put(getString(R.string.property_time_left_on_banner), String.valueOf(secondsLeft));
            eventProperties.put(getString(R.string.property_link_link_destination), deeplink.toString());
        }
        // The logged text is the banner text that the click listener captured, which for a
        // countdown is the text of the latest tick.
        eventProperties.put(getString(R.string.property_text), text.toString());
        Analytics.trackEvent(activityContext, getString(R.string.event_selected_banner), eventProperties);
    }

    /**
     * There is no null check on the container, so a call before onViewCreated would throw. Hiding
     * also stops any running countdown, while showing leaves the timer alone.
     */
    private void displayCatalogBanner(boolean show) {
        Debug.v();

        if (show) {
            mCatalogBannerContainer.setVisibility(View.VISIBLE);
        } else {
            mCatalogBannerContainer.setVisibility(View.GONE);
            if (mCatalogBannerCountDownTimer != null) {
                mCatalogBannerCountDownTimer.cancel();
            }
        }
    }

    /**
     * Each of these static methods forwards its arguments to a private handler of the given
     * fragment, so code outside the class can reach those handlers.
     */
    public static void onMessagesClick(DashboardWidgetFragment fragment, View view) {
        fragment.openMessages(view);
    }

    public static void onUserAccountClick(DashboardWidgetFragment fragment, View view) {
        fragment.openUserAccount(view);
    }

    public static void onMiraClick(DashboardWidgetFragment fragment, View view) {
        fragment.openMira(view);
    }

    public static void onUnreadMessagesChanged(DashboardWidgetFragment fragment, ArrayList airshipMessages, boolean hasUnreadMessages) {
        fragment.handleUnreadMessages(airshipMessages, hasUnreadMessages);
    }

    public static void onCatalogUpgradeResult(DashboardWidgetFragment fragment, Object result) {
        fragment.handleCatalogUpgradeResult(result);
    }

    public static void onMiraMessagesChanged(DashboardWidgetFragment fragment, Boolean hasNewMessage) {
        fragment.handleMiraMessages(hasNewMessage);
    }

    /**
     * The ArrayList is passed to createWidgets, whose List parameter accepts it directly.
     */
    public static void onWidgetsLoaded(DashboardWidgetFragment fragment, ArrayList<DashboardWidgetAsset> dashboardWidgets) {
        fragment.createWidgets(dashboardWidgets);
    }

    public static void onCatalogBannerClick(DashboardWidgetFragment fragment, PurchaseReceiptAsset purchaseReceiptAsset, CatalogPageAsset catalogPageAsset, CharSequence text, View view) {
        fragment.handleCatalogBannerClick(purchaseReceiptAsset, catalogPageAsset, text);
    }

    /**
     * Returns the handler's Unit result unchanged, so this can stand in as the function-type
     * callback.
     */
    public static Unit onThemeTipSessionCountLoaded(DashboardWidgetFragment fragment, String result) {
        return fragment.handleThemeTipSessionCount(result);
    }

    public static void showThemeTooltip(DashboardWidgetFragment fragment, TooltipCard themeTooltip) {
        fragment.showThemeTooltipCard(themeTooltip);
    }

    public static void onThemeTooltipHidden(DashboardWidgetFragment fragment, TooltipCard themeTooltip) {
        fragment.dismissThemeTooltip(themeTooltip);
    }

    public static void onTooltipClick(DashboardWidgetFragment fragment, TooltipCard themeTooltip, View view) {
        fragment.handleThemeTooltipSettingsClick(themeTooltip);
    }
}
