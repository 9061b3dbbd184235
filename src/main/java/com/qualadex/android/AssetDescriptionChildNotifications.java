/*
 * Callbacks that a hosted fragment implements, so the host can push changes in views, content
 * source, position, rating and finishing down to it.
 */
package com.qualadex.android;

/**
 * Implemented by fragments hosted on an asset description screen; the host tells them when the
 * data they show has changed.
 */
public interface AssetDescriptionChildNotifications {

    void assetViewsUpdated();

    void contentSourceUpdated();

    void indexUpdated();

    void notifyFinish();

    void ratingUpdated();
}
