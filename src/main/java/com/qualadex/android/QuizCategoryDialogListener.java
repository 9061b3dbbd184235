/*
 * Dialog listener that passes a category dialog click, with the stored context, navigation asset,
 * item list and category state, to one of three QuizUtils handlers chosen by kind. All three
 * handlers receive identical arguments; only the target method differs.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public final class QuizCategoryDialogListener implements DialogInterface.OnClickListener {
    // Selects which quiz dialog handler runs.
    public final int kind;

    public final Context context;
    public final NavigationItemAsset asset;
    public final ArrayList items;
    public final CategoryState state;

    /**
     * kind comes last and is not range-checked, so any value is accepted.
     */
    public QuizCategoryDialogListener(Context context, NavigationItemAsset navigationItemAsset, ArrayList arrayList, CategoryState categoryState, int n) {
        this.kind = n;
        this.context = context;
        this.asset = navigationItemAsset;
        this.items = arrayList;
        this.state = categoryState;
    }

    /**
     * The int is the clicked button constant or list item position, as given by DialogInterface,
     * and is forwarded unchanged.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0:
                QuizUtils.handleCategoryDialogClick(this.context, this.asset, this.items, this.state, dialogInterface, n);
                return;
            case 1:
                QuizUtils.handleCategoryDialogChoice(this.context, this.asset, this.items, this.state, dialogInterface, n);
                return;
            // kind 2 and any other value, including negatives, run the action handler.
            default:
                QuizUtils.handleCategoryDialogAction(this.context, this.asset, this.items, this.state, dialogInterface, n);
                return;
        }
    }
}
