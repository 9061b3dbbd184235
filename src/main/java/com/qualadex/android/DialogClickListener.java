/*
 * Routes a dialog button click to one of six helper methods, chosen by the kind fixed at
 * construction, and passes along three stored objects plus the dialog and the button index. Each
 * stored object is cast to the type the chosen helper expects, so a caller must pair each kind
 * with matching arguments. A mismatch surfaces as a ClassCastException only when the button is
 * clicked, not when the listener is built.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;

import com.qualadex.android.appwidget.AppWidgetResumeHelper;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.WidgetSocialProofConfig;

import java.util.HashMap;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                CatalogHelper.activatePurchaseReceiptOnConfirm((Context)this.arg1, (HashMap)this.arg2, (PurchaseReceiptAsset)this.arg3, dialog, which);
                return;
            case 1:
                CatalogHelper.startAddOnQuestionnaire((Context)this.arg1, (CatalogPageAsset)this.arg3, (HashMap)this.arg2, dialog, which);
                return;
            case 2:
                MediaHelper.sendFileErrorEmail((Context)this.arg1, (Uri)this.arg2, (String)this.arg3, dialog, which);
                return;
            case 3:
                ShareHelper.onSocialProofShareMessageClicked((Activity)this.arg1, (WidgetSocialProofConfig)this.arg2, (Uri)this.arg3, dialog, which);
                return;
            case 4:
                Utils.onRateDialogPositiveClick((DialogInterface.OnClickListener)this.arg1, (Activity)this.arg2, (SharedPreferences)this.arg3, dialog, which);
                return;
            // Any kind outside 0 through 4, negative values included, falls through to the
            // resume-category confirmation.
            default:
                AppWidgetResumeHelper.onResumeCategoryConfirmed((Activity)this.arg1, (CategoryAsset)this.arg2, (NavigationItemAsset)this.arg3, dialog, which);
        }
    }

    /**
     * Shortcut for kind 1 that puts the catalog page into arg3 and the properties map into arg2,
     * the slots case 1 casts them from.
     */
    public DialogClickListener(Context context, CatalogPageAsset catalogPage, HashMap properties) {
        this.kind = 1;
        this.arg1 = context;
        this.arg3 = catalogPage;
        this.arg2 = properties;
    }

    /**
     * General constructor in which the caller chooses kind and must order the arguments as that
     * case's casts read them.
     */
    public DialogClickListener(Object arg1, int kind, Object arg2, Object arg3) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    public final int kind;
    public final Object arg1;
    public final Object arg3;
    public final Object arg2;
}
