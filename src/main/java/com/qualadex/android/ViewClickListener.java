/*
 * Dispatches a view click to one of four handlers chosen by the kind field, and hands each handler
 * four stored objects plus the clicked view. Two constructors fix kind 1 or 2 and place their
 * arguments into the slots those cases read. The general constructor takes kind explicitly, and
 * its second argument is typed Comparable, which a String passes for the default case. Stored
 * objects are cast at click time, so wrong pairings fail only when the view is clicked.
 */
package com.qualadex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.appwidget.AppWidgetResumeHelper;
import com.qualadex.android.dialog.ShareFreeTrialDialog;
import com.qualadex.android.fragment.DashboardWidgetFragment;
import com.qualadex.android.fragment.WidgetResumeFragment;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.HashMap;

public final class ViewClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                CatalogHelper.onDisableActionClick((Context)this.arg1, (CatalogPageAsset)this.arg2, (HashMap)this.arg3, (Callback)this.arg4, view);
                break;
            case 1:
                ShareFreeTrialDialog.handleShareClick((ShareFreeTrialDialog)this.arg2, (TextInputEditText)this.arg3, (Context)this.arg1, (AlertDialog)this.arg4, view);
                break;
            case 2:
                DashboardWidgetFragment.onCatalogBannerClick((DashboardWidgetFragment)this.arg1, (PurchaseReceiptAsset)this.arg3, (CatalogPageAsset)this.arg2, (CharSequence)this.arg4, view);
                break;
            // Every kind other than 0, 1 and 2 goes to the resume card handler, with arg2 cast to
            // String.
            default:
                WidgetResumeFragment.onCardClick((AppWidgetResumeHelper.ResumeData)this.arg1, (String)this.arg2, (CategoryAsset)this.arg3, (WidgetResumeFragment)this.arg4, view);
        }

    }

    /**
     * Slot order differs from parameter order: the share dialog lands in arg2, the edit text in
     * arg3, the context in arg1 and the dialog in arg4, as case 1 casts them.
     */
    public ViewClickListener(AlertDialog dialog, Context context, TextInputEditText editText, ShareFreeTrialDialog shareDialog) {
        this.kind = 1;
        this.arg2 = shareDialog;
        this.arg3 = editText;
        this.arg1 = context;
        this.arg4 = dialog;
    }

    /**
     * The receipt goes to arg3 and the catalog page to arg2, the reverse of the parameter order,
     * which matches the casts in case 2.
     */
    public ViewClickListener(DashboardWidgetFragment fragment, PurchaseReceiptAsset purchaseReceipt, CatalogPageAsset catalogPage, CharSequence text) {
        this.kind = 2;
        this.arg1 = fragment;
        this.arg3 = purchaseReceipt;
        this.arg2 = catalogPage;
        this.arg4 = text;
    }

    public ViewClickListener(Object arg1, Comparable arg2, Object arg3, Object arg4, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    public final int kind;
    public final Object arg2;
    public final Object arg3;
    public final Object arg1;
    public final Object arg4;
}
