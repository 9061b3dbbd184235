/*
 * Routes a view click to one of two handlers, picked by the kind each constructor fixes. The
 * fragment-and-list constructor sets kind 1, so a click calls the fragment's list-item handler
 * with the list and index. The adapter constructor sets kind 0, so a click calls the adapter's
 * undo handler with the index and the item cast to BaseAsset.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.BaseAsset;

import java.util.ArrayList;

public final class AssetClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object item;

    public AssetClickListener(AssetDescriptionFragment assetDescriptionFragment, ArrayList arrayList, int i) {
        this.kind = 1;
        this.target = assetDescriptionFragment;
        this.item = arrayList;
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((BookmarksListFragment.BookmarkedAssetAdapter) this.target).onUndoClick(this.index, (BaseAsset) this.item, view);
                return;
            case 1:
                AssetDescriptionFragment.onListItemClick((AssetDescriptionFragment) this.target, (ArrayList) this.item, this.index, view);
                return;
            default:
                // The two constructors set only 0 or 1 and the fields are final, so this throw
                // fires only if a constructor adds another kind.
                throw new IllegalArgumentException("Unknown kind: " + this.kind);
        }
    }

    public AssetClickListener(BookmarksListFragment.BookmarkedAssetAdapter bookmarkedAssetAdapter, int i, Object obj) {
        this.kind = 0;
        this.target = bookmarkedAssetAdapter;
        this.index = i;
        this.item = obj;
    }
}
