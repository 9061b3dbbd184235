/*
 * Dialog button listener that stores four untyped arguments and, for selector 0, casts them to a
 * context, catalog page, callback and extras map for the catalog dialog handler.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    // 0 runs the catalog dialog handler.
    public final int selector;

    /**
     * The slots are untyped, so their order and types must match the casts in onClick.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    public MultiDialogClickListener(int n, Object object, Object object2, Object object3, Object object4) {
        this.selector = n;
        this.arg1 = object;
        this.arg2 = object2;
        this.arg3 = object3;
        this.arg4 = object4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.selector) {
            case 0:
                CatalogHelper.onCatalogDialogClick((Context) this.arg1, (CatalogPageAsset) this.arg2, (Callback) this.arg3, (HashMap) this.arg4, dialogInterface, n);
                return;
            // Any selector other than 0 fails only when a button is clicked, not at construction,
            // with an IllegalArgumentException naming the value.
            default:
                throw new IllegalArgumentException("Unknown kind: " + this.selector);
        }
    }
}
