/*
 * Feeds lifecycle observer updates into CatalogPageFragment. Kind 0 expects a CatalogPageAsset and
 * passes it to the page handler, and any other kind expects a List for the list handler, so the
 * observed data's type must match the kind or the cast throws.
 */
package com.qualadex.android.fragment;

import androidx.lifecycle.Observer;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.List;

public final class CatalogPageObserver implements Observer {
    public final int kind;
    public final CatalogPageFragment fragment;

    public CatalogPageObserver(CatalogPageFragment catalogPageFragment, int i) {
        this.kind = i;
        this.fragment = catalogPageFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                CatalogPageFragment.onCatalogPageChanged(this.fragment, (CatalogPageAsset) obj);
                return;
            default:
                CatalogPageFragment.onListChanged(this.fragment, (List) obj);
                return;
        }
    }
}
