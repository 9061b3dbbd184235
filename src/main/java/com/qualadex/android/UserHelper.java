/*
 * Reads per-user state from default shared preferences, keyed by the active user id stored under
 * PREFS_ACTIVE_USER, and works out purchase standing from assets loaded through AssetHelper.
 * Recent searches and the popup time use keys with the user id formatted in, so each user keeps
 * their own and switching the active user switches them too. getUpgradeStatus first finds the
 * highest paid tier offered, then sorts the owned orders' receipts into trial or paid and active
 * or expired, before choosing one status. All methods are static and the class cannot be
 * instantiated.
 */
package com.qualadex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.model.App;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The active user and what the user's purchase receipts allow. Sign-in, sign-up and logout live
 * in {@link UserUtils}; this class only reads and keeps the user's state.
 */
public class UserHelper {

    // Read and cleared under this name by DatabaseHelper when the user table is rebuilt.
    private static final String PREFS_ACTIVE_USER = "prefs_active_user";
    private static final String PREFS_RECENT_SEARCHES_USER_X = "prefs_recent_searches_%d";
    private static final String PREFS_VIEWED_UPGRADE_SCREEN_POPUP_USER_X = "prefs_viewed_upgrade_screen_popup_%d";
    /**
     * addRecentSearch trims the list to this many.
     */
    private static final int RECENT_SEARCHES_MAX = 10;

    private UserHelper() {
        // No instances.
    }

    /**
     * The upgrade state of the active user for the app's purchase order type, from the user's
     * receipts: the orders behind it are kept so screens can show names and dates.
     */
    public static class UpgradeStatus {

        public enum Status {
            UPGRADE_AVAILABLE,
            NO_UPGRADE_AVAILABLE,
            NOT_UPGRADEABLE_APP,
            TRIAL_ACTIVE,
            TRIAL_EXPIRED
        }

        /**
         * Holds this default until getUpgradeStatus chooses the final value.
         */
        public Status status = Status.UPGRADE_AVAILABLE;
        @Nullable public PurchaseOrderAsset highestNonTrialActivePurchaseOrder;
        @Nullable public PurchaseOrderAsset highestTrialActivePurchaseOrder;
        @Nullable public PurchaseOrderAsset latestTrialExpiredPurchaseOrder;
        @Nullable public PurchaseOrderAsset firstPurchaseOrder;
    }

    /**
     * @return the id of the signed-in user, or 0 when nobody is signed in.
     */
    public static int getActiveUser(@NonNull Context context) {
        // When nobody is signed in, the per-user keys are formatted with 0, so signed-out use
        // shares one set of searches and popup time.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREFS_ACTIVE_USER, 0);
    }

    // commit() so the choice of user is on disk before any sync or restart that follows.
    @SuppressLint("ApplySharedPref")
    public static void setActiveUser(@NonNull Context context, int userId) {
        Debug.v("userId: %d", userId);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREFS_ACTIVE_USER, userId).commit();
    }

    /**
     * A receipt is active from starts_at (inclusive) until expires_at (exclusive); an expires_at
     * of 0 never expires. The same window the provider's owned queries use.
     */
    public static boolean isPurchaseReceiptActive(@Nullable PurchaseReceiptAsset purchaseReceipt, long now) {
        // Example: starts_at 100 and expires_at 200 make the receipt active for now from 100 to
        // 199, not at 200.
        return purchaseReceipt != null
                && purchaseReceipt.getStartsAt() <= now
                && (purchaseReceipt.getExpiresAt() == 0 || purchaseReceipt.getExpiresAt() > now);
    }

    /**
     * Works out the upgrade status from the receipts the active user holds for orders of the
     * app's purchase order type. Only a current, non-trial receipt for the highest paid tier
     * offered means nothing is left to buy; a trial never does.
     */
    @NonNull
    public static UpgradeStatus getUpgradeStatus(@NonNull Context context) {
        UpgradeStatus upgradeStatus = new UpgradeStatus();
        String purchaseOrderTypeName = App.getInstance(context).getPurchaseOrderTypeName();

        // The paid tiers offered to this user; an app without any has nothing to upgrade to.
        int highestTierSortOrder = Integer.MIN_VALUE;
        // A null or empty type name skips the lookup, leaving the MIN_VALUE sentinel and so
        // NOT_UPGRADEABLE_APP.
        if (!TextUtils.isEmpty(purchaseOrderTypeName)) {
            for (PurchaseOrderAsset offered : AssetHelper.loadPurchaseOrdersUpgradeScreen(context.getContentResolver(),
                    purchaseOrderTypeName)) {
                // Free orders are not tiers to upgrade to, so only paid orders set the top order
                // value.
                if (!offered.isFree()) {
                    highestTierSortOrder = Math.max(highestTierSortOrder, offered.getOrder());
                }
            }
        }
        if (highestTierSortOrder == Integer.MIN_VALUE) {
            upgradeStatus.status = UpgradeStatus.Status.NOT_UPGRADEABLE_APP;
            return upgradeStatus;
        }

        long now = System.currentTimeMillis();
        for (PurchaseOrderAsset purchaseOrder : AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(),
                purchaseOrderTypeName, true, true, false, true, false)) {
            PurchaseReceiptAsset receipt = purchaseOrder.getPurchaseReceipt();
            // An order without a receipt counts for nothing.
            if (receipt == null) {
                continue;
            }
            boolean active = isPurchaseReceiptActive(receipt, now);
            if (receipt.isTrialMode()) {
                // Among active trials the highest order wins, among expired ones the receipt that
                // expired last. A trial with expires_at 0 that is not active has not started yet,
                // so it fills neither field.
                if (active) {
                    if (upgradeStatus.highestTrialActivePurchaseOrder == null
                            || purchaseOrder.getOrder() > upgradeStatus.highestTrialActivePurchaseOrder.getOrder()) {
                        upgradeStatus.highestTrialActivePurchaseOrder = purchaseOrder;
                    }
                } else if (receipt.getExpiresAt() != 0 && receipt.getExpiresAt() <= now
                        && (upgradeStatus.latestTrialExpiredPurchaseOrder == null
                        || receipt.getExpiresAt() > upgradeStatus.latestTrialExpiredPurchaseOrder.getPurchaseReceipt().getExpiresAt())) {
                    upgradeStatus.latestTrialExpiredPurchaseOrder = purchaseOrder;
                }
            } else {
                // Only a strictly higher order replaces the one found, so ties keep the first in
                // the provider's order.
                if (active && (upgradeStatus.highestNonTrialActivePurchaseOrder == null
                        || purchaseOrder.getOrder() > upgradeStatus.highestNonTrialActivePurchaseOrder.getOrder())) {
                    upgradeStatus.highestNonTrialActivePurchaseOrder = purchaseOrder;
                }
                // Expired paid receipts count here too, so this is the earliest paid purchase the
                // user ever held.
                if (upgradeStatus.firstPurchaseOrder == null
                        || receipt.getPurchasedAt() < upgradeStatus.firstPurchaseOrder.getPurchaseReceipt().getPurchasedAt()) {
                    upgradeStatus.firstPurchaseOrder = purchaseOrder;
                }
            }
        }

        // An active top-tier paid receipt beats everything, an active trial beats a lower paid
        // tier, and an expired trial counts only with no active paid receipt. Example: active paid
        // order 1, top tier 2 and an expired trial give UPGRADE_AVAILABLE.
        if (upgradeStatus.highestNonTrialActivePurchaseOrder != null
                && upgradeStatus.highestNonTrialActivePurchaseOrder.getOrder() >= highestTierSortOrder) {
            upgradeStatus.status = UpgradeStatus.Status.NO_UPGRADE_AVAILABLE;
        } else if (upgradeStatus.highestTrialActivePurchaseOrder != null) {
            upgradeStatus.status = UpgradeStatus.Status.TRIAL_ACTIVE;
        } else if (upgradeStatus.highestNonTrialActivePurchaseOrder == null
                && upgradeStatus.latestTrialExpiredPurchaseOrder != null) {
            upgradeStatus.status = UpgradeStatus.Status.TRIAL_EXPIRED;
        } else {
            upgradeStatus.status = UpgradeStatus.Status.UPGRADE_AVAILABLE;
        }
        Debug.v("upgradeStatus: %s", upgradeStatus.status);
        return upgradeStatus;
    }

    /**
     * The names of the purchase orders the user's current receipts give, for support mails and
     * analytics.
     */
    @NonNull
    public static String getOwnedPackagesString(@NonNull Context context, @NonNull UserAsset user) {
        // A list keeps the provider's order while skipping repeated names; orders without a name
        // are left out.
        ArrayList<String> names = new ArrayList<>();
        for (PurchaseOrderAsset purchaseOrder : AssetHelper.loadPurchaseOrdersOwned(context.getContentResolver(), user,
                null, false, true, false, false, false)) {
            if (purchaseOrder.getName() != null && !names.contains(purchaseOrder.getName())) {
                names.add(purchaseOrder.getName());
            }
        }
        // With no owned orders the result is an empty string.
        return TextUtils.join(", ", names);
    }

    /**
     * Whether the active user holds a current, paid, non-trial subscription receipt.
     */
    public static boolean isSubscriptionUser(@NonNull Context context) {
        // No loaded user counts as not a subscriber.
        UserAsset user = AssetHelper.loadUser(context, getActiveUser(context));
        return user != null && user.isPaid();
    }

    /**
     * Puts the search first in the active user's recent searches, once, keeping the newest few.
     */
    public static void addRecentSearch(@NonNull Context context, @NonNull SavedSearch savedSearch) {
        ArrayList<SavedSearch> recentSearches = getRecentSearches(context);
        // remove relies on SavedSearch equality, so an equal search moves to the front instead of
        // appearing twice.
        recentSearches.remove(savedSearch);
        recentSearches.add(0, savedSearch);
        // Example: with 10 stored, adding a new one makes 11 and the oldest, at the end, is
        // dropped.
        while (recentSearches.size() > RECENT_SEARCHES_MAX) {
            recentSearches.remove(recentSearches.size() - 1);
        }
        // The whole list is rewritten as JSON under the active user's key.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(String.format(PREFS_RECENT_SEARCHES_USER_X, getActiveUser(context)), new Gson().toJson(recentSearches))
                .apply();
    }

    /**
     * The active user's recent searches, newest first.
     */
    @NonNull
    public static ArrayList<SavedSearch> getRecentSearches(@NonNull Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(String.format(PREFS_RECENT_SEARCHES_USER_X, getActiveUser(context)), null);
        ArrayList<SavedSearch> recentSearches = null;
        if (json != null) {
            try {
                // Gson gives null for a stored JSON null; that and unreadable data both end as an
                // empty list.
                recentSearches = new Gson().fromJson(json, new TypeToken<ArrayList<SavedSearch>>() {
                }.getType());
            } catch (RuntimeException exception) {
                // Bad data is logged and read as no searches instead of failing the caller.
                Debug.e("Unreadable recent searches: %s", exception);
            }
        }
        return recentSearches != null ? recentSearches : new ArrayList<>();
    }

    public static void clearRecentSearches(@NonNull Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(String.format(PREFS_RECENT_SEARCHES_USER_X, getActiveUser(context)))
                .apply();
    }

    /**
     * Notes the day the active user was shown the upgrade popup.
     */
    public static void setViewedUpgradeScreenPopup(@NonNull Context context) {
        // Stores epoch milliseconds; isUpgradeScreenPopupDisabled compares them by calendar day.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(String.format(PREFS_VIEWED_UPGRADE_SCREEN_POPUP_USER_X, getActiveUser(context)), System.currentTimeMillis())
                .apply();
    }

    /**
     * The popup is shown at most once a day to a user: after it was seen, it stays off until the
     * next calendar day.
     */
    public static boolean isUpgradeScreenPopupDisabled(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long viewedAt = prefs.getLong(String.format(PREFS_VIEWED_UPGRADE_SCREEN_POPUP_USER_X, getActiveUser(context)), 0);
        // A user never shown the popup is not held back.
        if (viewedAt == 0) {
            return false;
        }
        Calendar viewed = Calendar.getInstance();
        viewed.setTimeInMillis(viewedAt);
        Calendar today = Calendar.getInstance();
        // Both days are taken in the device's current time zone, and the year check keeps the same
        // day of an earlier year from matching. Example: seen at 23:59, the popup is allowed again
        // a minute later, at midnight.
        return viewed.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && viewed.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
