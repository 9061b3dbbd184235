/*
 * View click listener that forwards a catalog page click, with its context and extras map, to one
 * of two CatalogHelper handlers. The handler is fixed by which constructor built the listener.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class CatalogPageClickListener implements View.OnClickListener {
    // Chosen by the constructor: 0 or 1, picks the catalog handler to run.
    public final int selector;

    public final Context context;
    public final HashMap extras;
    public final CatalogPageAsset page;

    /**
     * The two constructors differ only in argument order; this order sets selector 0, the primary
     * page click handler.
     */
    public CatalogPageClickListener(Context context, CatalogPageAsset catalogPageAsset, HashMap hashMap) {
        this.selector = 0;
        this.context = context;
        this.page = catalogPageAsset;
        this.extras = hashMap;
    }

    /**
     * Swapping the page and map arguments sets selector 1, routing clicks to the secondary
     * handler.
     */
    public CatalogPageClickListener(Context context, HashMap hashMap, CatalogPageAsset catalogPageAsset) {
        this.selector = 1;
        this.context = context;
        this.extras = hashMap;
        this.page = catalogPageAsset;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                CatalogHelper.onCatalogPageClick(this.context, this.page, this.extras, view);
                return;
            // Covers selector 1; the other handler receives the same four arguments.
            default:
                CatalogHelper.onCatalogPageSecondaryClick(this.context, this.page, this.extras, view);
                return;
        }
    }
}
