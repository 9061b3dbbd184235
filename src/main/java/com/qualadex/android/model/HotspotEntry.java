/*
 * Holds one tap and judges it against a HotspotAsset rectangle; the JSON that toString produces is
 * how a tap is stored.
 */
package com.qualadex.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * Where the user tapped on a hotspot image, in the pixels of the image's own width (see
 * {@link HotspotAsset#getWidth()}), as kept in a flashcard state's raw answer data.
 */
public class HotspotEntry {

    private int x;
    private int y;

    /**
     * Lets Gson build an instance when it reads the stored JSON back.
     */
    public HotspotEntry() {
        // No code necessary.
    }

    public HotspotEntry(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * A tap is correct when it falls inside the hotspot's rectangle, edges included.
     */
    public boolean isAnsweredCorrectly(@Nullable HotspotAsset hotspotAsset) {
        if (hotspotAsset == null) {
            return false;
        }
        // Edges count as inside. For x from 100 to 300 and y from 50 to 150, a tap at (100, 150)
        // is correct and a tap at (99, 150) is not.
        return x >= Math.min(hotspotAsset.getX1(), hotspotAsset.getX2())
                && x <= Math.max(hotspotAsset.getX1(), hotspotAsset.getX2())
                && y >= Math.min(hotspotAsset.getY1(), hotspotAsset.getY2())
                && y <= Math.max(hotspotAsset.getY1(), hotspotAsset.getY2());
    }

    /**
     * The JSON form stored as a flashcard state's raw answer data.
     */
    @NonNull
    @Override
    public String toString() {
        // Gson writes the private fields, giving {"x":120,"y":80} for a tap at (120, 80).
        return new Gson().toJson(this);
    }
}
