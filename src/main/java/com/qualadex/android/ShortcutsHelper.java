package com.qualadex.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import androidx.annotation.NonNull;

import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Handles creating and updating Android dynamic shortcuts.
 */
public class ShortcutsHelper
{
    public static final String ACTION = "com.qualadex.awwa.shortcuts";

    /**
     * Replaces the whole dynamic shortcut set with the items in the "shortcuts" navigation group;
     * an empty or missing group clears every existing shortcut.
     */
    public static void updateShortcuts(
        @NonNull
        Context context)
    {
        Debug.v();

        // Get the system service that handles shortcuts.
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // The service may be unavailable, in which case shortcuts are left as they were.
        if(shortcutManager != null) {
            ArrayList<ShortcutInfo> shortcutInfos = new ArrayList<>();

            // Get all navigation items put in the "shortcuts" navigation group.
            BaseAsset navigationShortcutsGroupAsset = AssetHelper.loadNavigationGroupByName(context, "shortcuts");
            if(navigationShortcutsGroupAsset != null) {
                // Add a shortcut for each item in the group.
                ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItemsByGroupId(context, navigationShortcutsGroupAsset.getId(), null);
                for(NavigationItemAsset navigationItemAsset : navigationItemAssets) {
                    Debug.v("Creating shortcut for navigation item: %s", navigationItemAsset);
                    // Using the item id as shortcut id keeps each shortcut stable across updates,
                    // so the launcher can match it to the same item.
                    ShortcutInfo.Builder shortcutInfoBuilder = new ShortcutInfo.Builder(context, String.valueOf(navigationItemAsset.getId()));

                    // Set the short label.
                    shortcutInfoBuilder.setShortLabel(navigationItemAsset.getName());

                    // Set the rank only if the order is positive.
                    if(navigationItemAsset.getOrder() > 0) {
                        // Rank stays at the builder default for zero or negative orders.
                        shortcutInfoBuilder.setRank(navigationItemAsset.getOrder());
                    }

                    // Set the icon (only if we find one).
                    int navigationIconId = navigationItemAsset.getNavigationIconId();
                    if(navigationIconId != 0) {
                        // Icons are looked up by name, e.g. icon id 7 uses drawable "nav_icon_7";
                        // a missing drawable leaves the shortcut without an icon.
                        int iconId = Utils.getResourceDrawableFromString(context, "nav_icon_" + navigationIconId);
                        if(iconId != 0) {
                            shortcutInfoBuilder.setIcon(Icon.createWithResource(context, iconId));
                        }
                    }

                    // The custom action lets the receiving activity tell shortcut launches apart
                    // from other deep links.
                    Intent intent = new Intent(ACTION, Utils.createDeeplinkUri(navigationItemAsset));
                    shortcutInfoBuilder.setIntent(intent);

                    shortcutInfos.add(shortcutInfoBuilder.build());
                }
            }

            // Update the shortcuts.
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }
    }
}
